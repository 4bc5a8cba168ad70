/*
 * Lists the pages a redirect can lead to, each paired with a fixed path string.
 */
package com.ralvilix.core.domain.home.model

enum class RedirectPage(val link: String) {
    /**
     * EXTERNAL, DEEP_LINK and HOME all carry an empty path, so the link value alone cannot tell
     * them apart.
     */
    EXTERNAL(""),
    PLP("/product-list"),
    LOYALTY("/loyalty"),
    PDP("/product"),
    SIGN_IN("/sign-in"),
    SIGN_UP("/register"),
    RESET_PASSWORD("/password-reset"),
    LOYALTY_REGISTER("/loyalty-register"),
    LOYALTY_COMPLETE_REGISTRATION("/loyalty-complete-register"),
    LOYALTY_REGISTER_DENIED("/loyalty-register_denied"),
    LOYALTY_REDEEM("/loyalty-redeem"),
    LOYALTY_TRANSACTIONS("/loyalty-transactions"),
    CATEGORY("/category"),
    STORE_LOCATOR("/stores"),
    ORDER_HISTORY("/order-history"),
    PREFERENCES("/accountpref"),
    DEEP_LINK(""),
    HOME("")
}
