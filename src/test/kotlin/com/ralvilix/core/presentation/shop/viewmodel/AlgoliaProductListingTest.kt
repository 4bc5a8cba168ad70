package com.ralvilix.core.presentation.shop.viewmodel

import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.domain.product.model.StockType
import com.ralvilix.testing.AppKoinRule
import com.ralvilix.testing.AppTestRunner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.KoinComponent
import org.koin.core.get
import org.robolectric.shadows.ShadowLooper

/**
 * The product listing of the hk build, which searches Algolia (the replacement server's Algolia
 * host): the listing's RefinementsViewModel and ProductsViewModel over the app's Algolia stack.
 */
@RunWith(AppTestRunner::class)
class AlgoliaProductListingTest : KoinComponent {
    @get:Rule val app = AppKoinRule()

    private val refinements by lazy { get<RefinementsViewModel>() }
    private val products by lazy { get<ProductsViewModel>() }

    /** As the listing screen searches: the refinements' params and sort, then the first page. */
    private fun firstPage(): List<Product> {
        products.getProducts(refinements.getSearchParams(), refinements.selectedSort)
        return onMainLooper { products.searchProducts(0) }
    }

    @Test fun aFacetFilterNarrowsAndAPriceSortOrdersTheListing() {
        val all = firstPage()
        assertEquals(12, all.size)

        // The filter screen works on the listing's result, then applies the chosen brand; the
        // sort screen picks "Price Low to High".
        val result = products.searchResult.value!!
        refinements.copyResultToTemp(result)
        val brands = result.filterList.single { it.name == "brand.name.en" }
        val cocoaHouse = brands.items.single { it.name == "Cocoa House" }
        refinements.updateSelectedFilter(cocoaHouse, brands.name)
        refinements.mergeTempFilters()
        refinements.updateSelectedSort(result.sortList.single { it.name == "Price Low to High" })

        val filtered = firstPage()
        assertEquals(listOf("p1004", "p1003"), filtered.map { it.productId })
        assertEquals(listOf(25.0, 28.0), filtered.map { it.salePrice })

        // The filter screen opened again and closed without applying keeps the applied brand.
        refinements.copyResultToTemp(products.searchResult.value!!)
        refinements.updateSelectedFilter(cocoaHouse, brands.name)
        assertEquals(listOf("p1004", "p1003"), firstPage().map { it.productId })
    }

    @Test fun hitsBecomeProductsWithTheirPricesStockAndImage() {
        refinements.updateDefaultArguments(null, "chocolate", null)
        val found = firstPage().associateBy { it.productId }
        val dark = found.getValue("p1003")
        assertEquals("Dark Chocolate 70% 100g", dark.productName)
        assertEquals("Cocoa House", dark.brandName)
        assertEquals(28.0, dark.salePrice, 0.0)
        assertEquals(32.0, dark.actualPrice, 0.0)
        assertEquals(StockType.InStock, dark.stockType)
        assertTrue(dark.thumbImageUrl!!.endsWith("/images/p1003.png"))
        assertEquals(StockType.OutOfStock, found.getValue("p1004").stockType)

        refinements.updateDefaultArguments(null, "orange", null)
        val juice = firstPage().single()
        assertEquals(StockType.BelowSafetyStock, juice.stockType)
        assertEquals(3, juice.getStock())
    }

    /**
     * Runs [block] while idling the main looper, where the Algolia client delivers its answers
     * and the view model writes its results.
     */
    private fun <T> onMainLooper(block: suspend () -> T): T {
        val call = GlobalScope.async(Dispatchers.Unconfined) { block() }
        val deadline = java.time.Instant.now().toEpochMilli() + 20_000
        while (!call.isCompleted && java.time.Instant.now().toEpochMilli() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(5)
        }
        return runBlocking { call.await() }
    }
}
