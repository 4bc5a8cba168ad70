package com.ralvilix.core.domain.order.model

/**
 * Names match the server's payment methods. Each constant is one shared instance, so details (the
 * card, or the contact for cash on delivery) is shared state too.
 */
enum class PaymentType {
    COD,
    CreditCard,
    ApplePay,
    Loyalty;

    var details: Any? = null
}
