package com.ralvilix.mns

import com.ralvilix.core.data.AlgoliaConfig
import com.ralvilix.core.data.AppBrand
import com.ralvilix.core.data.Environment
import com.ralvilix.digital.core.util.DataCaching

import org.koin.core.KoinComponent
import org.koin.core.inject

class AppEnvironment : Environment, KoinComponent {
    private val dataCaching: DataCaching by inject()

    private var debug: Boolean = false
    override fun getBaseUrl(): String {
        return "https://api.shop.example/api/v3/"
    }

    override fun getBrandName(): AppBrand {
        return AppBrand.MNS_FOOD
    }

    override fun isDebug(): Boolean {
        return debug
    }

    override fun getLocale(): String {
        return "en_HK"
    }

    override fun getFullVersionStr(): String {
        // With BUILD_FLAVOR "hkProd" the suffix is kept, giving "Version : 3.2.7(79)  - hkProd"
        // (two spaces); only an exact "prod" drops it.
        val flavor =
            if (BUILD_FLAVOR == "prod") "" else " - $BUILD_FLAVOR"
        return "Version : 3.2.7(79) $flavor"
    }

    override fun getFlavorName(): String {
        return when {
            COUNTRY_FLAVOR == "ae" -> "ae"
            // Any country other than ae, hk, sg or qat yields an empty name, which turns every
            // flag below off.
            COUNTRY_FLAVOR != "hk" -> when {
                COUNTRY_FLAVOR == "sg" -> "sg"
                COUNTRY_FLAVOR == "qat" -> "qat"
                else -> ""
            }
            else -> "hk"
        }
    }

    /**
     * Evaluated once at construction from constants; for "hk" all four flags are true.
     */
    private val algoliaEnabled = getFlavorName() == "ae" || getFlavorName() == "hk"
    private val discountBannerEnabled = getFlavorName() == "ae" || getFlavorName() == "hk"
    private val recentSearchRequired = getFlavorName() == "ae" || getFlavorName() == "hk"
    private val showDeleteAccount =
        getFlavorName() == "hk" || getFlavorName() == "sg" || getFlavorName() == "qat" || getFlavorName() == "ae"

    /**
     * Only ae and hk get a config, matching algoliaEnabled; callers must handle null for other
     * flavors.
     */
    override fun getAlgoliaConfig(): AlgoliaConfig? {
        return when {
            COUNTRY_FLAVOR == "ae" -> AlgoliaConfigAE()
            COUNTRY_FLAVOR == "hk" -> AlgoliaConfigHK()
            else -> null
        }
    }

    override fun isAlgoliaEnabled(): Boolean {
        return algoliaEnabled
    }

    override fun isDiscountBannerEnabled(): Boolean {
        return discountBannerEnabled
    }

    override fun isRecentSearchRequired(): Boolean {
        return recentSearchRequired
    }

    override fun getShouldShowDeleteAccount(): Boolean {
        return showDeleteAccount
    }

    companion object {
        // Full build flavor, shown in the version string unless it is "prod"
        private const val BUILD_FLAVOR = "hkProd"

        // Country part of the build flavor
        private const val COUNTRY_FLAVOR = "hk"
    }
}
