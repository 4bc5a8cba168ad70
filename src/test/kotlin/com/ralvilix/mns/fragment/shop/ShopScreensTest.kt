package com.ralvilix.mns.fragment.shop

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
    @get:Rule val app = AppKoinRule()

    /** The app started as a guest who picked an area (Central), on its shop tab. */
    private fun startOnTheShopTab(): RootActivity {
        get<DataCaching>().setStoreId("st-central")
        get<DataCaching>().setPreferredArea("Central")
        val activity = Robolectric.buildActivity(RootActivity::class.java).setup().get()
        val tabs = await("the main screen") { activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)?.takeIf { it.isShown } }
        tabs.selectedItemId = R.id.nav_shop
        return activity
    }

    /** Jobs 17, 19 and the chip rule of 20: categories, a sub-category's listing, a sort, a chip. */
    @Test fun categoriesToAListingThenAChip() {
        val host = startOnTheShopTab()
        val grid = await("the category grid") {
            host.find<CategoryFragment>()?.requireView()?.findViewById<CategoryViewNew>(R.id.gridCategoryView)
                ?.getRecyclerView()?.takeIf { it.adapter?.itemCount == 2 }
        }
        grid.clickItem(0)
        val subs = await("the sub-categories") { host.find<SubCategoryFragment>() }
        val subList = subs.requireView().findViewById<CategoryViewNew>(R.id.categoryView).getRecyclerView()
        subList.clickItem(subList.indexOf { it.findViewById<TextView>(R.id.tvCategoryName)?.text == "Snacks" })

        val plp = await("the listing") { host.find<ProductListingFragment>() }
        idleUntil("the snacks listed") { plp.shown().map { it.productId }.toSet() == setOf("p1001", "p1002", "p1003", "p1004") }
        plp.requireView().findViewById<View>(R.id.btnSort).performClick()
        val sort = await("the sort dialog") { host.find<SortDialogFragment>() }
        val options = sort.requireView().findViewById<SortOptionsView>(R.id.sortOptionsView)
        options.clickItem(options.indexOf { it.findViewById<TextView>(R.id.title).text == "Price High to Low" })
        idleUntil("the snacks by price, highest first") { plp.shown().map { it.productId } == listOf("p1003", "p1004", "p1002", "p1001") }

        // A chip drops the chosen sort: the chip's listing comes back in its own order.
        val chips = plp.requireView().findViewById<RecyclerView>(R.id.subCategoryView)
        chips.clickItem(chips.indexOf { it.findViewById<TextView>(R.id.tvCategoryName)?.text == "Chips" })
        idleUntil("the chips listed") { plp.shown().map { it.productId }.toSet() == setOf("p1001", "p1002") }
        assertEquals(plp.getString(R.string.sort), plp.requireView().findViewById<TextView>(R.id.btnSort).text.toString())
    }

    private fun <T : Any> await(what: String, find: () -> T?): T {
        var found: T? = null
        idleUntil(what) { find()?.also { found = it } != null }
        return found!!
    }

    private inline fun <reified T : Fragment> FragmentActivity.find(): T? =
        supportFragmentManager.fragments.firstNotNullOfOrNull { it.find(T::class.java) }

    private fun <T> Fragment.find(type: Class<T>): T? =
        if (type.isInstance(this) && isResumed) type.cast(this)
        else childFragmentManager.fragments.firstNotNullOfOrNull { it.find(type) }

    private fun ProductListingFragment.shown(): List<Product> =
        (requireView().findViewById<VeilRecyclerFrameView>(R.id.rvProductList).recyclerView.adapter as ProductListAdapter).snapshot().items

    /** Row [position] bound as the list binds it. */
    @Suppress("UNCHECKED_CAST")
    private fun RecyclerView.bound(position: Int): View {
        val a = adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        return a.createViewHolder(this, a.getItemViewType(position)).also { a.bindViewHolder(it, position) }.itemView
    }

    private fun RecyclerView.clickItem(position: Int) { bound(position).performClick() }

    private fun RecyclerView.indexOf(row: (View) -> Boolean): Int = (0 until adapter!!.itemCount).first { row(bound(it)) }
}
