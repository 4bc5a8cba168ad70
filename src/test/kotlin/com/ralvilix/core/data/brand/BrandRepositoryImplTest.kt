/*
 * Loads the brand list through BrandRepository and checks its size. For one brand found by name,
 * it checks the id and image URL mapped from the server's data.
 */
package com.ralvilix.core.data.brand

import com.ralvilix.core.data.Result
import com.ralvilix.core.domain.brand.BrandRepository
import com.ralvilix.core.domain.brand.model.Brand
import com.ralvilix.testing.AppKoinRule
import com.ralvilix.testing.AppTestRunner
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.KoinComponent
import org.koin.core.get

@RunWith(AppTestRunner::class)
class BrandRepositoryImplTest : KoinComponent {
    @get:Rule val app = AppKoinRule()

    @Test fun brandsComeWithTheirIdsAndImages() = runBlocking {
        val brands = (get<BrandRepository>().getBrands() as Result.Success<List<Brand>>).data

        assertEquals(6, brands.size)
        // single fails when no brand, or more than one, is named Sparkle.
        val sparkle = brands.single { it.brandName == "Sparkle" }
        assertEquals("b-sparkle", sparkle.brandId)
        // Only the end of the URL is compared, so the server's host and port do not affect the
        // result.
        assertTrue(sparkle.brandImageUrl!!.endsWith("/images/b-sparkle-thumb.png"))
    }
}
