package com.ralvilix.core.data.search

import android.app.Application
import com.ralvilix.core.data.Result
import com.ralvilix.core.domain.home.model.RedirectLink
import com.ralvilix.core.domain.home.model.RedirectPage
import com.ralvilix.core.domain.search.ContentRepository
import com.ralvilix.mns.ContentApiDefinition
import com.ralvilix.mns.ContentMapperDefinition
import com.ralvilix.mns.ContentRepositoryDefinition
import com.ralvilix.testing.AppKoinRule
import com.ralvilix.testing.TestServer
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
class ContentRepositoryImplTest : KoinComponent {
    @get:Rule val app = AppKoinRule(module {
        single { ContentApiDefinition(this, it) }
        factory { ContentMapperDefinition(this, it) }
        single { ContentRepositoryDefinition(this, it) }
    })

    private fun resolve(path: String) = runBlocking {
        (get<ContentRepository>().getContent(TestServer.server.url + path) as Result.Success<RedirectLink>).data
    }

    @Test fun webAddressesOpenTheProductTheCategoryOrThePage() {
        val product = resolve("/p/p1003")
        assertEquals(RedirectPage.PDP, product.type)
        assertEquals(mapOf("productId" to "p1003"), product.params)
        val category = resolve("/c/c-juice")
        assertEquals(RedirectPage.PLP, category.type)
        assertEquals(mapOf("categoryId" to "c-juice"), category.params)
        assertEquals(RedirectPage.EXTERNAL, resolve("/pages/faq").type)
    }
}
