package com.ralvilix.core.data

/**
 * The brand an app build is made for. Mappers use it for brand specific data.
 */
enum class AppBrand {
    MNS_FOOD,
    TRU,
    WATSONS
}
