/*
 * Describes one banner media item by its MIME type and size-specific URLs.
 */
package com.ralvilix.core.domain.account.banner.model

data class DiscountMedia(

    val mimeType: String? = null,
    val defaultMediaUrl: String? = null,
    val smallMediaUrl: String? = null,
    val largeMediaUrl: String? = null,
    val mediaThumbnailUrl: String? = null

){
    /**
     * A non-empty large URL wins. Otherwise the first non-null of thumbnail, small and default is
     * returned, even if it is empty.
     */
    fun getBannerImage(): String? {
        return if (largeMediaUrl?.isNotEmpty() == true) {
            largeMediaUrl
        } else {
            mediaThumbnailUrl ?: smallMediaUrl ?: defaultMediaUrl
        }
    }
}
