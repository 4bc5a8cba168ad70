package com.ralvilix.core.data.banner

import android.app.Application
import com.ralvilix.core.data.Result
import com.ralvilix.core.domain.account.banner.DiscountBannerRepository
import com.ralvilix.core.domain.account.banner.model.DiscountBanner
import com.ralvilix.mns.DiscountBannerApiDefinition
import com.ralvilix.mns.DiscountBannerRepositoryDefinition
import com.ralvilix.mns.DiscountMapperDefinition
import com.ralvilix.testing.AppKoinRule
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.KoinComponent
import org.koin.core.get
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DiscountBannerRepositoryImplTest : KoinComponent {
    @get:Rule val app = AppKoinRule(module {
        single { DiscountBannerApiDefinition(this, it) }
        factory { DiscountMapperDefinition(this, it) }
        single { DiscountBannerRepositoryDefinition(this, it) }
    })

    @Test fun theFlashBannerShowsItsLargeImage() = runBlocking {
        val banner = (get<DiscountBannerRepository>().getDiscountBanner().first() as Result.Success<DiscountBanner>).data

        assertEquals(true, banner.active)
        assertEquals("${com.ralvilix.testing.TestServer.server.url}/images/flash-sale.png", banner.medias!!.single().getBannerImage())
    }
}
