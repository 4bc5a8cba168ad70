/*
 * Converts a DiscountBannerResponse into the domain DiscountBanner. It copies active and turns
 * each media entry into a DiscountMedia carrying its four URLs, and a null medias list stays null.
 */
@file:JvmName("DiscountMapperKt")

package com.ralvilix.core.data.banner.model

import com.ralvilix.core.domain.account.banner.model.DiscountBanner
import com.ralvilix.core.domain.account.banner.model.DiscountMedia

fun mapDiscountMapper(responseModel: DiscountBannerResponse): DiscountBanner = DiscountBanner(
    active = responseModel.active,
    medias = responseModel.medias?.map {
        // The first argument is always null here; only the URL fields come from the response.
        DiscountMedia(
            null,
            defaultMediaUrl = it.defaultMediaUrl,
            smallMediaUrl = it.smallMediaUrl,
            largeMediaUrl = it.largeMediaUrl,
            mediaThumbnailUrl = it.mediaThumbnailUrl
        )
    }
)
