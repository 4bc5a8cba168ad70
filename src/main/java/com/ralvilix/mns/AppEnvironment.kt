/*
 * Supplies the shared core with this app's Environment settings: the API base URL, brand, locale,
 * version text and per-country feature switches. Every country-dependent value comes from the
 * constant COUNTRY_FLAVOR, read either directly or through flavorName. The private feature flags
 * read flavorName once, when the object is built. Only baseUrl takes run-time input, reading a
 * system property again on each access.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.AlgoliaConfig
import com.ralvilix.core.data.AppBrand
import com.ralvilix.core.data.Environment
import com.ralvilix.digital.core.util.DataCaching

import org.koin.core.KoinComponent
import org.koin.core.inject

class AppEnvironment : Environment, KoinComponent {
    private val dataCaching: DataCaching by inject()

    /**
     * Nothing in this class assigns it, so isDebug reports false.
     */
    private var debug: Boolean = false
    override val baseUrl: String get() {
        // The system property mns.server.url points every host at a replacement server.
        return System.getProperty("mns.server.url")?.let { "$it/api/v3/" } ?: "https://api.shop.example/api/v3/"
    }

    override val brandName: AppBrand get() {
        return AppBrand.MNS_FOOD
    }

    override val isDebug: Boolean get() {
        return debug
    }

    override val locale: String get() {
        return "en_HK"
    }

    override val fullVersionStr: String get() {
        val flavor =
            if (BUILD_FLAVOR == "prod") "" else " - $BUILD_FLAVOR"
        // With BUILD_FLAVOR "hkProd" this gives "Version : 3.2.7(79)  - hkProd", with two spaces
        // because the template and the suffix each add one.
        return "Version : 3.2.7(79) $flavor"
    }

    override val flavorName: String get() {
        // An unknown flavor falls through to an empty string; with COUNTRY_FLAVOR "hk" the outer
        // else returns "hk".
        return when {
            COUNTRY_FLAVOR == "ae" -> "ae"
            COUNTRY_FLAVOR != "hk" -> when {
                COUNTRY_FLAVOR == "sg" -> "sg"
                COUNTRY_FLAVOR == "qat" -> "qat"
                else -> ""
            }
            else -> "hk"
        }
    }

    /**
     * These call the computed flavorName getter during construction, so their place in the class
     * body does not matter; with "hk" all four flags are true.
     */
    private val algoliaEnabled = flavorName == "ae" || flavorName == "hk"
    private val discountBannerEnabled = flavorName == "ae" || flavorName == "hk"
    private val recentSearchRequired = flavorName == "ae" || flavorName == "hk"
    private val showDeleteAccount =
        flavorName == "hk" || flavorName == "sg" || flavorName == "qat" || flavorName == "ae"

    /**
     * This matches COUNTRY_FLAVOR directly and returns a config only for the two flavors where
     * algoliaEnabled is true, and null otherwise.
     */
    override val algoliaConfig: AlgoliaConfig? get() {
        return when {
            COUNTRY_FLAVOR == "ae" -> AlgoliaConfigAE()
            COUNTRY_FLAVOR == "hk" -> AlgoliaConfigHK()
            else -> null
        }
    }

    override val isAlgoliaEnabled: Boolean get() {
        return algoliaEnabled
    }

    override val isDiscountBannerEnabled: Boolean get() {
        return discountBannerEnabled
    }

    override val isRecentSearchRequired: Boolean get() {
        return recentSearchRequired
    }

    override val shouldShowDeleteAccount: Boolean get() {
        return showDeleteAccount
    }

    companion object {
        // Full build flavor, shown in the version string unless it is "prod"
        private const val BUILD_FLAVOR = "hkProd"

        // Country part of the build flavor
        private const val COUNTRY_FLAVOR = "hk"
    }
}
