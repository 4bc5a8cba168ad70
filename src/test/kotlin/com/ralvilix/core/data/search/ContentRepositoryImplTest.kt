/*
 * Resolves web addresses on the test server into RedirectLinks through
 * ContentRepository.getContent. It checks the target page type and parameters for each kind of
 * path.
 */
package com.ralvilix.core.data.search

import com.ralvilix.core.data.Result
import com.ralvilix.core.domain.home.model.RedirectLink
import com.ralvilix.core.domain.home.model.RedirectPage
import com.ralvilix.core.domain.search.ContentRepository
import com.ralvilix.testing.AppKoinRule
import com.ralvilix.testing.AppTestRunner
import com.ralvilix.testing.TestServer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.KoinComponent
import org.koin.core.get

@RunWith(AppTestRunner::class)
class ContentRepositoryImplTest : KoinComponent {
    @get:Rule val app = AppKoinRule()

    /**
     * Prefixes the server's base URL to the path and unwraps Success; an Error result fails the
     * test with a ClassCastException.
     */
    private fun resolve(path: String) = runBlocking {
        (get<ContentRepository>().getContent(TestServer.server.url + path) as Result.Success<RedirectLink>).data
    }

    @Test fun webAddressesOpenTheProductTheCategoryOrThePage() {
        // A /p/ path opens a product page whose only parameter is the product id.
        val product = resolve("/p/p1003")
        assertEquals(RedirectPage.PDP, product.type)
        assertEquals(mapOf("productId" to "p1003"), product.params)
        // A /c/ path opens a category listing whose only parameter is the category id.
        val category = resolve("/c/c-juice")
        assertEquals(RedirectPage.PLP, category.type)
        assertEquals(mapOf("categoryId" to "c-juice"), category.params)
        // A /pages/ path carries no app target and is opened as an external page.
        assertEquals(RedirectPage.EXTERNAL, resolve("/pages/faq").type)
    }
}
