/*
 * Reads the first emission of the discount banner flow from the test server. It checks that the
 * banner is active and that its media resolves its image to the flash-sale file under the server's
 * own base URL.
 */
package com.ralvilix.core.data.banner

import com.ralvilix.core.data.Result
import com.ralvilix.core.domain.account.banner.DiscountBannerRepository
import com.ralvilix.core.domain.account.banner.model.DiscountBanner
import com.ralvilix.testing.AppKoinRule
import com.ralvilix.testing.AppTestRunner
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.KoinComponent
import org.koin.core.get

@RunWith(AppTestRunner::class)
class DiscountBannerRepositoryImplTest : KoinComponent {
    @get:Rule val app = AppKoinRule()

    @Test fun theFlashBannerShowsItsLargeImage() = runBlocking {
        val banner = (get<DiscountBannerRepository>().getDiscountBanner().first() as Result.Success<DiscountBanner>).data

        assertEquals(true, banner.active)
        // single() also fails the test when the banner carries more or fewer than one media.
        assertEquals("${com.ralvilix.testing.TestServer.server.url}/images/flash-sale.png", banner.medias!!.single().getBannerImage())
    }
}
