/*
 * Drives the shop tab through RootActivity against the shared TestServer. The tests cover category
 * browsing with sort and chips, a brand listing's basket and wishlist buttons, a guest without an
 * area, and a product's detail screens. Each test can seed DataCaching with a store and area,
 * builds the activity, and selects the shop tab. Screens are found by a recursive search over
 * fragments that returns only resumed ones. List rows are reached by creating and binding a fresh
 * view holder at a position, not by reading laid-out children. Server effects are checked through
 * recorded requests and the basket and wishlist, keyed by the token from the add-to-bag request.
 */
package com.ralvilix.mns.fragment.shop

import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.core.view.isVisible
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.ralvilix.core.presentation.shop.product.components.ProductImagesView
import com.ralvilix.mns.fragment.shop.images.ZoomingImagesFragment
import com.ralvilix.mns.fragment.shop.product.ProductDetailFragment
import com.ralvilix.mns.fragment.shop.product.ProductQuantitySelector
import com.ralvilix.mns.fragment.shop.product.detail.ProductStoresFragment
import com.ralvilix.testing.TestServer
import org.robolectric.Shadows.shadowOf
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.presentation.shop.product.adapters.ProductListAdapter
import com.ralvilix.core.utils.shimmer.VeilRecyclerFrameView
import com.ralvilix.digital.core.util.DataCaching
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.component.shop.CategoryViewNew
import com.ralvilix.mns.fragment.common.AreaSelectionDialog
import com.ralvilix.mns.fragment.shop.category.CategoryFragment
import com.ralvilix.mns.fragment.shop.category.SubCategoryFragment
import com.ralvilix.mns.fragment.shop.product.ProductListingFragment
import com.ralvilix.mns.fragment.shop.product.refinement.SortDialogFragment
import com.ralvilix.core.presentation.shop.product.refinement.components.SortOptionsView
import com.ralvilix.testing.AppKoinRule
import com.ralvilix.testing.AppTestRunner
import com.ralvilix.mns.activity.RootActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.robolectric.Robolectric
import com.ralvilix.testing.idleUntil
import com.ralvilix.testing.mapAsMapsGivesIt
import com.ralvilix.core.presentation.store.adapters.StoreListAdapter
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.KoinComponent
import org.koin.core.get

/**
 * The shop tab's screens from the app's start (MNSApp, RootActivity) against the replacement
 * server's catalogue (hk: listings from Algolia).
 */
@RunWith(AppTestRunner::class)
class ShopScreensTest : KoinComponent {
    /**
     * Only AppKoinRule is needed here; the server comes from TestServer.server.
     */
    @get:Rule val app = AppKoinRule()
    /**
     * A getter, so every use reads TestServer.server again.
     */
    private val server get() = TestServer.server

    /** The app started as a guest who picked an area (Central), or a new guest with none, on its shop tab. */
    private fun startOnTheShopTab(withArea: Boolean = true): RootActivity {
        // Both values are written before the activity is built, so the app starts as a guest who
        // already chose Central and its store.
        if (withArea) {
            get<DataCaching>().setStoreId("st-central")
            get<DataCaching>().setPreferredArea("Central")
        }
        // setup drives the activity through create, start and resume.
        val activity = Robolectric.buildActivity(RootActivity::class.java).setup().get()
        // The shop tab is selected only once the bottom navigation is actually shown.
        val tabs = await("the main screen") { activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)?.takeIf { it.isShown } }
        tabs.selectedItemId = R.id.nav_shop
        return activity
    }

    /** Categories, a sub-category's listing, a sort, a chip. */
    @Test fun categoriesToAListingThenAChip() {
        val host = startOnTheShopTab()
        // The grid must hold exactly two categories before the first is clicked.
        val grid = await("the category grid") {
            host.find<CategoryFragment>()?.requireView()?.findViewById<CategoryViewNew>(R.id.gridCategoryView)
                ?.getRecyclerView()?.takeIf { it.adapter?.itemCount == 2 }
        }
        grid.clickItem(0)
        val subs = await("the sub-categories") { host.find<SubCategoryFragment>() }
        val subList = subs.requireView().findViewById<CategoryViewNew>(R.id.categoryView).getRecyclerView()
        // The sub-category row is found by name in freshly bound copies, so it need not be on
        // screen.
        subList.clickItem(subList.indexOf { it.findViewById<TextView>(R.id.tvCategoryName)?.text == "Snacks" })

        val plp = await("the listing") { host.find<ProductListingFragment>() }
        // Compared as a set because the default order is not under test here.
        idleUntil("the snacks listed") { plp.shown().map { it.productId }.toSet() == setOf("p1001", "p1002", "p1003", "p1004") }
        plp.requireView().findViewById<View>(R.id.btnSort).performClick()
        val sort = await("the sort dialog") { host.find<SortDialogFragment>() }
        val options = sort.requireView().findViewById<SortOptionsView>(R.id.sortOptionsView)
        options.clickItem(options.indexOf { it.findViewById<TextView>(R.id.title).text == "Price High to Low" })
        // After "Price High to Low" the order itself must match, highest price first.
        idleUntil("the snacks by price, highest first") { plp.shown().map { it.productId } == listOf("p1003", "p1004", "p1002", "p1001") }

        // A chip drops the chosen sort: the chip's listing comes back in its own order.
        val chips = plp.requireView().findViewById<RecyclerView>(R.id.subCategoryView)
        // Picking a chip clears the chosen sort.
        chips.clickItem(chips.indexOf { it.findViewById<TextView>(R.id.tvCategoryName)?.text == "Chips" })
        idleUntil("the chips listed") { plp.shown().map { it.productId }.toSet() == setOf("p1001", "p1002") }
        // The sort button falls back to the plain "Sort" label once the chip is picked.
        assertEquals(plp.getString(R.string.sort), plp.requireView().findViewById<TextView>(R.id.btnSort).text.toString())
    }

    /** A brand's listing; its add button, quantity selector and "Remove" reach the server basket. */
    @Test fun aBrandListingAddsChangesAndRemoves() {
        val host = startOnTheShopTab()
        val plp = brandListing(host, "Homely")
        assertEquals(setOf("p1009", "p1010"), plp.shown().map { it.productId }.toSet())
        val list = plp.requireView().findViewById<VeilRecyclerFrameView>(R.id.rvProductList).recyclerView
        // Index of p1010 in the adapter's snapshot, used as the position for bound().
        val pan = plp.shown().indexOfFirst { it.productId == "p1010" }

        list.bound(pan).findViewById<View>(R.id.btnAddToBag).performClick()
        // Waits for the add request itself before reading who sent it.
        idleUntil("the pan reaches the basket") { server.lastRequest("orders/cart/item", "POST") != null }
        // The basket owner is the token after the last space of the Authorization header, so
        // "Bearer abc" gives "abc".
        val token = server.lastRequest("orders/cart/item", "POST")!!.authorization!!.substringAfterLast(" ")
        // Basket lines map product id to quantity: one p1010.
        idleUntil("one pan in the basket") { server.basketLines(token) == mapOf("p1010" to 1) }

        // Changes go through the quantity selector's rows; picking "3" sets the line to 3.
        pickQuantity(host, plp, pan, "3")
        idleUntil("three pans") { server.basketLines(token) == mapOf("p1010" to 3) }
        // "Remove" in the same selector empties the line altogether.
        pickQuantity(host, plp, pan, "Remove")
        idleUntil("no pans") { server.basketLines(token).isEmpty() }

        // The heart adds the product to the server wishlist and takes it out again.
        list.bound(pan).findViewById<View>(R.id.cbWishlistBtn).performClick()
        idleUntil("the pan in the wishlist") { server.wishlistOf(token) == listOf("p1010") }
        // Rebinding the row shows the adapter's current state, so a checked heart means the
        // listing learnt of the change.
        idleUntil("the listing knows it") { list.bound(pan).findViewById<CheckedTextView>(R.id.cbWishlistBtn).isChecked }
        list.bound(pan).findViewById<View>(R.id.cbWishlistBtn).performClick()
        idleUntil("the wishlist empty again") { server.wishlistOf(token).isEmpty() }
    }

    /** A new guest with no area yet: Add puts the product in the server's bag, then the area selector opens. */
    @Test fun aGuestWithoutAnAreaAddsAndIsAskedForOne() {
        val host = startOnTheShopTab(withArea = false)
        val plp = brandListing(host, "Homely")
        val list = plp.requireView().findViewById<VeilRecyclerFrameView>(R.id.rvProductList).recyclerView
        // The last add request before the tap is kept, so that the wait below only accepts a
        // request recorded after it, compared by identity.
        val before = server.lastRequest("orders/cart/item", "POST")
        list.bound(plp.shown().indexOfFirst { it.productId == "p1010" }).findViewById<View>(R.id.btnAddToBag).performClick()
        idleUntil("the pan reaches the basket") { server.lastRequest("orders/cart/item", "POST") !== before }
        val token = server.lastRequest("orders/cart/item", "POST")!!.authorization!!.substringAfterLast(" ")
        idleUntil("one pan in the basket") { server.basketLines(token) == mapOf("p1010" to 1) }
        // After the add, the area selector opens for the guest who has none.
        await("the area selector") { host.find<AreaSelectionDialog>() }
    }

    /** A product's details, its photos zoomed, its link shared, the stores that stock it. */
    @Test fun productDetailsZoomShareAndStores() {
        val host = startOnTheShopTab()
        val plp = brandListing(host, "Homely")
        val list = plp.requireView().findViewById<VeilRecyclerFrameView>(R.id.rvProductList).recyclerView
        list.clickItem(plp.shown().indexOfFirst { it.productId == "p1009" })
        // The details fragment is accepted only once its title shows the pan's name.
        val pdp = await("the details") { host.find<ProductDetailFragment>()?.takeIf {
            it.requireView().findViewById<TextView>(R.id.tvListItem).text == "Non-stick Frying Pan 28cm" } }

        // The photo pager is the single ViewPager among the image view's descendants; single
        // throws if there is not exactly one.
        val pager = pdp.requireView().findViewById<ProductImagesView>(R.id.ivProductImages).descendants().filterIsInstance<ViewPager>().single()
        (pager.adapter!!.instantiateItem(pager, 0) as View).performClick()
        val zoom = await("the zoomed photos") { host.find<ZoomingImagesFragment>() }
        // The zoom pager holds as many photos as the details pager.
        assertEquals(pager.adapter!!.count, zoom.requireView().findViewById<ViewPager2>(R.id.imagesViewPager).adapter!!.itemCount)
        zoom.dismiss()
        idleUntil("the zoom closed") { host.find<ZoomingImagesFragment>() == null }

        pdp.requireView().findViewById<View>(R.id.btnShare).performClick()
        // Share starts a chooser; the wrapped intent under EXTRA_INTENT carries the product link
        // as text.
        val sent = shadowOf(host).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("https://app.example/p/p1009", sent.getStringExtra(Intent.EXTRA_TEXT))

        // Exactly one TextView in the click-and-collect area may carry a clickable span; its first
        // span is paired with its view.
        val seeStores = pdp.requireView().findViewById<View>(R.id.cnc).descendants().filterIsInstance<TextView>()
            .mapNotNull { (it.text as? Spanned)?.getSpans(0, it.text.length, ClickableSpan::class.java)?.firstOrNull()?.let { span -> it to span } }.single()
        seeStores.second.onClick(seeStores.first)
        // The store locator for this product lists the stores that hold it once its map is ready.
        val stores = await("the stores screen") { host.find<ProductStoresFragment>() }
        // The map callback is invoked by hand with the map from mapAsMapsGivesIt.
        stores.onMapReady(mapAsMapsGivesIt())
        idleUntil("the stores holding the pan listed") {
            (stores.requireView().findViewById<RecyclerView>(R.id.storeListView).adapter as StoreListAdapter).currentList.map { it.name } == listOf("Central Store")
        }
    }

    /**
     * Turns the shop tabs pager to page 1, waits for a brand list of exactly six, clicks the named
     * brand and returns its listing once it holds any product.
     */
    private fun brandListing(host: RootActivity, brand: String): ProductListingFragment {
        await("the shop tabs") { host.find<ShopTabsContainerFragment>() }.requireView()
            .findViewById<ViewPager2>(R.id.view_pager).currentItem = 1
        val brands = await("the brands") { host.find<BrandFragment>()?.requireView()?.findViewById<RecyclerView>(R.id.brandView)?.takeIf { it.adapter!!.itemCount == 6 } }
        brands.clickItem(brands.indexOf { it.findViewById<TextView>(R.id.tvListItem).text == brand })
        val plp = await("the brand's listing") { host.find<ProductListingFragment>() }
        idleUntil("the brand's products listed") { plp.shown().isNotEmpty() }
        return plp
    }

    /** Taps the quantity button of row [row] and picks [choice] in the quantity selector. */
    private fun pickQuantity(host: RootActivity, plp: ProductListingFragment, row: Int, choice: String) {
        val list = plp.requireView().findViewById<VeilRecyclerFrameView>(R.id.rvProductList).recyclerView
        // The row is rebound until its quantity button is visible, before that button is tapped.
        idleUntil("the quantity button") { list.bound(row).findViewById<View>(R.id.btnChangeQty).isVisible }
        list.bound(row).findViewById<View>(R.id.btnChangeQty).performClick()
        val selector = await("the quantity selector") { host.find<ProductQuantitySelector>() }
        val rows = selector.requireView().findViewById<RecyclerView>(R.id.rvQuantityList)
        // The row is matched by its text, so choice is a label such as "3" or "Remove".
        rows.clickItem(rows.indexOf { it.findViewById<TextView>(R.id.tvQuantity).text == choice })
        // The selector must close before the next step reads the listing or the server.
        idleUntil("the selector closes") { host.find<ProductQuantitySelector>() == null }
    }

    /**
     * This view first, then every descendant, depth first.
     */
    private fun View.descendants(): List<View> =
        listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).descendants() } } ?: emptyList())

    /**
     * Keeps the last non-null result of find; found!! relies on idleUntil returning only after
     * find has given one.
     */
    private fun <T : Any> await(what: String, find: () -> T?): T {
        var found: T? = null
        idleUntil(what) { find()?.also { found = it } != null }
        return found!!
    }

    /**
     * Searches the activity's top-level fragments and, through their child managers, returns the
     * first resumed fragment of type T.
     */
    private inline fun <reified T : Fragment> FragmentActivity.find(): T? =
        supportFragmentManager.fragments.firstNotNullOfOrNull { it.find(T::class.java) }

    /**
     * A fragment of the type that is not resumed is passed over and its children are searched
     * instead. This is why tests can wait for a screen to close by expecting null.
     */
    private fun <T> Fragment.find(type: Class<T>): T? =
        if (type.isInstance(this) && isResumed) type.cast(this)
        else childFragmentManager.fragments.firstNotNullOfOrNull { it.find(type) }

    /**
     * The products the listing's adapter holds, in adapter order, taken from its snapshot.
     */
    private fun ProductListingFragment.shown(): List<Product> =
        (requireView().findViewById<VeilRecyclerFrameView>(R.id.rvProductList).recyclerView.adapter as ProductListAdapter).snapshot().items

    /** Row [position] bound as the list binds it. */
    @Suppress("UNCHECKED_CAST")
    private fun RecyclerView.bound(position: Int): View {
        // The cast lets bindViewHolder take a plain ViewHolder. Each call creates a new holder, so
        // the returned view is a detached copy, not the row on screen.
        val a = adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        return a.createViewHolder(this, a.getItemViewType(position)).also { a.bindViewHolder(it, position) }.itemView
    }

    /**
     * Clicks a freshly bound copy of the row, which runs the adapter's click handler.
     */
    private fun RecyclerView.clickItem(position: Int) { bound(position).performClick() }

    /**
     * Binds each position in turn; first throws if no row matches, which fails the test.
     */
    private fun RecyclerView.indexOf(row: (View) -> Boolean): Int = (0 until adapter!!.itemCount).first { row(bound(it)) }
}
