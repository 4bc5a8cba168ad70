/*
 * Exposes the discount banner as a Flow of Result values.
 */
package com.ralvilix.core.domain.account.banner

import com.ralvilix.core.data.Result
import com.ralvilix.core.domain.account.banner.model.DiscountBanner
import kotlinx.coroutines.flow.Flow

interface DiscountBannerRepository {
    fun getDiscountBanner(): Flow<Result<DiscountBanner>>
}
