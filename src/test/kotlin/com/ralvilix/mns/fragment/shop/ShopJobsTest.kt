package com.ralvilix.mns.fragment.shop

import android.app.Application
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.ralvilix.core.data.auth.SessionType
import com.ralvilix.core.domain.auth.model.AuthRepository
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.presentation.shop.viewmodel.BrandViewModel
import com.ralvilix.core.presentation.shop.viewmodel.CategoryViewModel
import com.ralvilix.core.presentation.shop.viewmodel.ProductsViewModel
import com.ralvilix.core.presentation.shop.viewmodel.RefinementsViewModel
import com.ralvilix.core.presentation.store.viewmodels.StoresViewModel
import com.ralvilix.core.presentation.wishlist.viewmodel.WishlistViewModel
import com.ralvilix.core.utils.product.share
import com.ralvilix.digital.core.util.DataCaching
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.*
import com.ralvilix.mns.fragment.shop.images.ZoomingImagesFragment
import com.ralvilix.mns.fragment.shop.images.ZoomingImagesFragmentArgs
import com.ralvilix.testing.AppKoinRule
import com.ralvilix.testing.TestServer
import com.ralvilix.testing.idleUntil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.KoinComponent
import org.koin.core.get
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/**
 * The shop jobs through the view models that the shop, listing and details screens use, built
 * from the app's Koin definitions, against the replacement server (hk: listings from Algolia).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ShopJobsTest : KoinComponent {
    @get:Rule val app = AppKoinRule(
        categoryModule, storeModule, module(moduleDeclaration = BrandModuleDefinitions),
        module(moduleDeclaration = WishlistModuleDeclaration), module(moduleDeclaration = CoroutineModule), module {
            single(definition = DataCachingDefinition)
            single(definition = AlgoliaMapperDefinition)
            single(definition = AlgoliaDataFactoryDefinition)
            single { ProductSearchApiFactory(this, it) }
            factory { ProductListMapperFactory(this, it) }
            factory { ProductDetailsMapperFactory(this, it) }
            single { ProductRepositoryFactory(this, it) }
            single(definition = AnalyticsServiceDefinition)
            factory(definition = AppAnalyticsLoggerDefinition)
            single { ProductAnalyticsLoggerFactory(this, it) }
            factory { RefinementsViewModelFactory(this, it) }
            factory { ProductsViewModelFactory(this, it) }
            single(definition = MenuItemBadgeManagerDefinition)
            single { get<com.ralvilix.core.data.NetworkRequestFactory>().createApiService(com.ralvilix.core.data.order.OrderApi::class.java) }
            factory { OrderMapperFactory(this, it) }
            factory { OrderWithCouponMapperFactory(this, it) }
            factory { ReOrderMapperFactory(this, it) }
            single { OrderRepositoryFactory(this, it) }
        })

    private val refinements by lazy { get<RefinementsViewModel>() }

    /** The guest session that the app's start opens before any screen loads. */
    @Before fun guestSession() {
        runBlocking { get<AuthRepository>().createGuestSession(SessionType.GUEST) }
    }
    private val products by lazy { get<ProductsViewModel>() }

    /** Jobs 17 and 19: the category tree, a sub-category as its screen tags it, and its listing. */
    @Test fun aSubCategoryListsItsProducts() {
        val categories = get<CategoryViewModel>()
        val roots = categories.selectableCategories.next { categories.fetchCategories() }
        assertEquals(listOf("Food", "Home"), roots.map { it.categoryName })
        val food = roots.first()
        val snacks = categories.updateCategoriesForAlgolia(food.subCategories!!.toTypedArray(), food.categoryName)
            .single { it.categoryName == "Snacks" }
        assertEquals(listOf("All", "Chips", "Chocolate"), snacks.subCategories!!.map { it.categoryName })

        // The listing opened with the sub-category's arguments, as ProductListingFragment applies them.
        refinements.updateDefaultArguments(null, null, snacks.categoryId)
        refinements.updateAlgoliaCategoryFilter(Pair(snacks.categoryLevel!!, snacks.categoryFullStringAlgolia!!))
        assertEquals(setOf("p1001", "p1002", "p1003", "p1004"), firstPage().map { it.productId }.toSet())
    }

    /** Job 18: the brands tab lists the server's brands; a brand's listing holds that brand only. */
    @Test fun aBrandListsItsProducts() {
        val brands = get<BrandViewModel>().brands.next { }
        assertEquals(6, brands.size)
        val cocoa = brands.single { it.brandName == "Cocoa House" }
        refinements.updateDefaultArguments(cocoa.brandId, null, null)
        refinements.updateAlgoliaCategoryFilter(Pair("brand.name.en", cocoa.brandName))
        assertEquals(setOf("p1003", "p1004"), firstPage().map { it.productId }.toSet())
    }

    /** Job 20's rule: a new sub-category chip drops the chosen sort and filters. */
    @Test fun aChipChangeDropsTheSortAndFilters() {
        firstPage()
        val result = products.searchResult.value!!
        refinements.updateRefinements(result)
        refinements.copyResultToTemp(result)
        val brand = result.filterList.single { it.name == "brand.name.en" }
        refinements.updateSelectedFilter(brand.items.single { it.name == "Cocoa House" }, brand.name)
        refinements.mergeTempFilters()
        refinements.updateSelectedSort(result.sortList.single { it.name == "Price Low to High" })
        assertEquals(2, firstPage().size)

        refinements.clearSelectedSortAndFilter()
        assertEquals(null, refinements.getSortName())
        assertEquals(12, firstPage().size)
        assertTrue(refinements.getSortList().isNotEmpty())
    }

    /** Job 22: the heart adds the product to the server wishlist and takes it out again. */
    @Test fun theHeartAddsAndRemoves() {
        val wishlist = get<WishlistViewModel>()
        get<DataCaching>().setStoreId("st-central") // the area the guest picked
        val pan = firstPage().single { it.productId == "p1009" }
        wishlist.wishlist.next { wishlist.addToWishlist(pan) }
        val token = TestServer.server.lastRequest("wishlist/item", "PATCH")!!.authorization!!.substringAfterLast(" ")
        assertEquals(listOf("p1009"), TestServer.server.wishlistOf(token))
        wishlist.wishlist.next { wishlist.removeFromWishlist(pan) }
        assertEquals(emptyList<String>(), TestServer.server.wishlistOf(token))
    }

    /** Job 23: the details of a product, its photos in the zoom pages from the tapped one, and the shared link. */
    @Test fun detailsZoomAndShare() {
        val juice = products.getProductDetails("p1005").next { }
        assertEquals("Orange Juice 1L", juice.productName)
        assertTrue(juice.imageList.isNotEmpty())

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val zoom = ZoomingImagesFragment().apply {
            arguments = ZoomingImagesFragmentArgs(juice.imageList.size - 1, juice.imageList.toTypedArray()).toBundle()
        }
        zoom.show(activity.supportFragmentManager, null)
        shadowOf(Looper.getMainLooper()).idle()
        val pages = zoom.requireView().findViewById<ViewPager2>(R.id.imagesViewPager)
        assertEquals(juice.imageList.size, pages.adapter!!.itemCount)
        assertEquals(juice.imageList.size - 1, pages.currentItem)

        juice.share(activity, "https://app.example") { }
        val chooser = shadowOf(activity).nextStartedActivity
        val sent = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("https://app.example" + juice.shareUrl, sent.getStringExtra(Intent.EXTRA_TEXT))
    }

    /** Job 24: "See stores" on the details lists the collection stores holding the product. */
    @Test fun storesStockingAProduct() {
        val stores = get<StoresViewModel>()
        val list = stores.stores.next { stores.getProductStores("p1009", "s1009") }.peekContent()
        assertEquals(listOf("st-central"), list.map { it.id })
    }

    /** As the listing screen searches: the refinements' params and sort, then the first page. */
    private fun firstPage(): List<Product> {
        products.getProducts(refinements.getSearchParams(), refinements.selectedSort)
        val call = GlobalScope.async(Dispatchers.Unconfined) { products.searchProducts(0) }
        val deadline = System.currentTimeMillis() + 20_000
        while (!call.isCompleted && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(5)
        }
        return runBlocking { call.await() }
    }

    /** Runs [act] and waits for the next value of this LiveData. */
    private fun <T> LiveData<T>.next(act: () -> Unit): T {
        val values = mutableListOf<T>()
        val observer = Observer<T> { values += it }
        observeForever(observer)
        values.clear()
        act()
        try {
            idleUntil("a new value") { values.isNotEmpty() }
        } finally {
            removeObserver(observer)
        }
        return values.last()
    }
}
