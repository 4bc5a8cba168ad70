package com.ralvilix.core.domain.home.model

/**
 * The app-intro answer read by the ae flavour: whether its promotion banner is to be shown.
 */
data class AppIntro(val success: AppIntroData?)

data class AppIntroData(val promotion: AppIntroPromotion?)

data class AppIntroPromotion(val showBanner: Boolean?)
