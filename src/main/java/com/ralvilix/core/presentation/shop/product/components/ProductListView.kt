/*
 * Shows a paged product grid in a custom FrameLayout with a shimmer placeholder, and swaps to a
 * no-matches layout when a refresh fails. It also reports which product is currently on screen.
 * One of the build overloads must run first: build stores the click callback and listeners, then
 * initViews wires the adapter, layout manager, veil and visibility tracking. submitList records
 * the query and clears already-reported positions before handing PagingData to the adapter. The
 * load-state listener later writes that query into the no-matches text.
 */
package com.ralvilix.core.presentation.shop.product.components

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.FragmentNavigator
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.domain.wishlist.model.Wishlist
import com.ralvilix.core.presentation.shop.product.adapters.ProductListAdapter
import com.ralvilix.core.presentation.shop.product.adapters.ProductListStateAdapter
import com.ralvilix.core.utils.shimmer.VeilRecyclerFrameView
import com.ralvilix.core.utils.view.ItemClickListener
import com.ralvilix.core.utils.view.MarginItemDecoration
import com.ralvilix.digital.mns.R
import com.google.android.material.textview.MaterialTextView
import com.orhanobut.logger.Logger
import kotlin.properties.Delegates
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.koin.core.KoinComponent
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

class ProductListView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle), KoinComponent,
    ItemClickListener<Pair<Product, FragmentNavigator.Extras>> {

    /**
     * inflate attaches the layout to this view and returns the root, so mainView lookups search
     * this view's own tree.
     */
    private val mainView: View = inflate(context, R.layout.view_product_list, this)
    /**
     * Set only in build; an item selection before build throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var productCallback: (Pair<Product, FragmentNavigator.Extras>) -> Unit
    /**
     * Reading this before any submitList throws IllegalStateException, and the load-state listener
     * reads it whenever the no-matches layout is shown.
     */
    private var _currentQuery: String by Delegates.notNull()


    /**
     * Handed to the adapter as actionListener for wishlist add and remove actions.
     */
    interface Action {
        fun addToWishlist(product: Product)
        fun removeFromWishlist(product: Product)
    }

    companion object {
        const val SPAN_COUNT = 2
    }

    /**
     * Koin passes this view, which implements ItemClickListener, as the injection parameter.
     */
    private val productAdapter: ProductListAdapter by inject { parametersOf(this@ProductListView) }

    private val productListStateAdapter: ProductListStateAdapter by inject()

    /**
     * Touching productAdapter here resolves the injection at construction; no data has been
     * submitted yet, so this starts as null.
     */
    private val _visibleItem = MutableStateFlow(productAdapter.snapshot().firstOrNull())

    val visibleProductItem: StateFlow<Product?>
        get() = _visibleItem

    private fun initViews(
        layoutManager: RecyclerView.LayoutManager, hasFixedSize: Boolean,
        hasMarginItemDecoration: Boolean = false
    ) {
        // Scroll-state restoration waits until paged data has actually arrived instead of applying
        // to an empty list.
        productAdapter.stateRestorationPolicy =
            RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        mainView.findViewById<VeilRecyclerFrameView>(R.id.rvProductList).apply {
            setVeilLayout(R.layout.view_product_header)
            setAdapter(productAdapter)
            setLayoutManager(layoutManager)
            if (hasMarginItemDecoration) {
                recyclerView.addItemDecoration(MarginItemDecoration())
                veiledRecyclerView.addItemDecoration(MarginItemDecoration())
            }
            // Four placeholder rows are shown while veiled.
            addVeiledItems(4)
            // Visible-item tracking: 5 ms minimum visibility, 200 ms debounce
            recyclerView.initLayoutManager(
                layoutManager,
                5,
                200,
                true
            )
            // The callback receives an adapter position; peek reads that item without triggering a
            // page load, and can yield null for an unloaded position.
            setOnViewVisbileCallback {
                Logger.d("viewed position RECEIVED ${it} for product id :  ${productAdapter.peek(it)}")
                _visibleItem.value = productAdapter.peek(it)
            }
            // Emission starts only after the callback above is registered.
            recyclerView.startEmitingVisbileItems()
            // Veiled straight away, so the shimmer stays until stopLoading unveils it.
            mainView.findViewById<VeilRecyclerFrameView>(R.id.rvProductList).veil()
            mainView.findViewById<VeilRecyclerFrameView>(R.id.rvProductList).recyclerView.setHasFixedSize(
                hasFixedSize
            )
        }

        // A source refresh error hides the list and shows noMatchesLayout; on success or loading
        // the list is shown and the empty layout hidden.
        productAdapter.addLoadStateListener {
            mainView.findViewById<VeilRecyclerFrameView>(R.id.rvProductList).isVisible =
                it.source.refresh !is LoadState.Error
            mainView.findViewById<ConstraintLayout>(R.id.noMatchesLayout).apply {
                isVisible = it.source.refresh is LoadState.Error
            }
            // Only when the empty layout is visible does it need the query text, which relies on
            // submitList having set _currentQuery.
            if (findViewById<ConstraintLayout>(R.id.noMatchesLayout).visibility == VISIBLE)
                mainView.findViewById<MaterialTextView>(R.id.tvQuery).text = _currentQuery
        }
    }

    private fun build(
        actionListener: Action,
        callback: (Pair<Product, FragmentNavigator.Extras>) -> Unit,
        @LayoutRes layout: Int = R.layout.list_item_product,
        block: (ProductListView.() -> Unit)? = null,
        layoutManager: RecyclerView.LayoutManager = GridLayoutManager(
            context,
            SPAN_COUNT
        ),
        hasFixedSize: Boolean = true,
        hasMarginItemDecoration: Boolean = false
    ) {
        // The adapter's own layout is kept unless a different one is requested.
        if (layout != R.layout.list_item_product)
            productAdapter.itemLayout = layout
        productCallback = callback
        // block runs before the listener and views are wired, so it can adjust this view first.
        block?.invoke(this)
        productAdapter.actionListener = actionListener
        initViews(
            layoutManager,
            hasFixedSize,
            hasMarginItemDecoration
        )
    }

    fun build(
        actionListener: Action,
        bagListener: ProductAddButton.Action,
        callback: (Pair<Product, FragmentNavigator.Extras>) -> Unit,
        @LayoutRes layout: Int = R.layout.list_item_product,
        layoutManager: RecyclerView.LayoutManager = GridLayoutManager(
            context,
            SPAN_COUNT
        ),
        hasFixedSize: Boolean = true,
        hasMarginItemDecoration: Boolean = false,
        block: (ProductListView.() -> Unit)? = null
    ) {

        // The private overload takes block fourth, ahead of layoutManager, unlike this signature.
        build(actionListener,callback,layout,block,layoutManager, hasFixedSize, hasMarginItemDecoration)
        // Assigned after initViews, once the list is already wired.
        productAdapter.actionBagListener = bagListener
    }


    fun submitOrder(order: Order) {
        productAdapter.currentOrder = order
        // Rebinds every row so each reflects the new order.
        productAdapter.notifyDataSetChanged()
    }

    fun submitWishList(wishlist: Wishlist) {
        productAdapter.currentWishList = wishlist
        productAdapter.notifyDataSetChanged()
    }

    suspend fun submitList(products: PagingData<Product>, currentQuery: String) {
        // Cleared so products in the new list are reported as visible again.
        mainView.findViewById<VeilRecyclerFrameView>(R.id.rvProductList).clearPositionsSentList()
        _currentQuery = currentQuery
        productAdapter.submitData(products)
    }

    suspend fun submitList(
        lifecycle: Lifecycle,
        products: PagingData<Product>,
        currentQuery: String
    ) {
        mainView.findViewById<VeilRecyclerFrameView>(R.id.rvProductList).clearPositionsSentList()
        _currentQuery = currentQuery
        // Same as the overload above, but the adapter receives the lifecycle along with the data.
        productAdapter.submitData(lifecycle, products)
    }

    fun updateWishList(id: String) {
        productAdapter.updateWishListItem(id)
    }

    fun updateVisibleItem(product: Product) {
        // Matched with equals against loaded items only; an item not yet loaded gives -1 and
        // nothing scrolls.
        val itemIndex = productAdapter.snapshot().items.indexOf(product)
        if (itemIndex != -1)
            mainView.findViewById<VeilRecyclerFrameView>(R.id.rvProductList)
                .updatePosition(itemIndex)
    }

    fun startLoading() {
        findViewById<VeilRecyclerFrameView>(R.id.rvProductList).veil()
    }

    fun stopLoading() {
        findViewById<VeilRecyclerFrameView>(R.id.rvProductList).unVeil()
    }

    override fun onItemSelected(item: Pair<Product, FragmentNavigator.Extras>) {
        // Forwards the adapter's selection to the callback stored by build.
        productCallback.invoke(item)
    }
}
