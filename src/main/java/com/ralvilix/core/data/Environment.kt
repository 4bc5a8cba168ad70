/*
 * Describes the running build: flavor, debug flag, server base URL, version, search setup, feature
 * switches, brand and locale.
 */
package com.ralvilix.core.data

/**
 * It contains an App environment details
 */
interface Environment {
    val flavorName: String
    val isDebug: Boolean
    val baseUrl: String
    val fullVersionStr: String?
    val algoliaConfig: AlgoliaConfig?
    val isDiscountBannerEnabled: Boolean
    val isAlgoliaEnabled: Boolean
    val brandName: AppBrand
    val shouldShowDeleteAccount: Boolean
    val isRecentSearchRequired: Boolean

    /**
     * Current app locale
     */
    val locale: String
}
