/*
 * Shows a row of tabs, one per asset of a home slot, above a horizontal product list that displays
 * shimmer placeholders while empty, and reports tab choices and on-screen products to its callers.
 * The caller first calls build to install the adapter listeners and the tab and visibility
 * callbacks, then calls bindData to create the tabs. After the tab row's first layout, the
 * preselected asset goes to productTabAssetClick, and the products loaded for it come back through
 * submitProducts. Tab and scroll positions are kept in preSelectedTabPosition and
 * preVisibleTabItemPosition so a rebound view can restore them, and the product reported as
 * visible is published through one StateFlow.
 */
package com.ralvilix.mns.component.home

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import androidx.navigation.fragment.FragmentNavigator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvilix.core.domain.home.model.Asset
import com.ralvilix.core.domain.home.model.RedirectLink
import com.ralvilix.core.domain.home.model.RedirectPage
import com.ralvilix.core.domain.home.model.Slot
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.domain.wishlist.model.Wishlist
import com.ralvilix.core.presentation.shop.product.components.ProductAddButton
import com.ralvilix.core.presentation.shop.product.components.ProductListView
import com.ralvilix.core.utils.extension.safeGet
import com.ralvilix.core.utils.shimmer.VeilRecyclerFrameView
import com.ralvilix.core.utils.view.ItemClickListener
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.adapter.ProductItemAdapter
import com.google.android.material.tabs.TabLayout
import com.orhanobut.logger.Logger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.koin.core.Koin
import org.koin.core.KoinComponent
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

/**
 * Acts as the adapter's click listener through onItemSelected, and as a SlotView whose two
 * visible-item properties expose the same flow.
 */
class ProductTabbedView(context: Context, val slot: SlotType, attrs: AttributeSet? = null) : LinearLayout(context, attrs),SlotView,KoinComponent,ItemClickListener<Pair<Product, FragmentNavigator.Extras>>{
    override val visibleAssetItem: StateFlow<Asset?>
        get() = _visibleItem
    override val visibleItem: StateFlow<Asset?>?
        get() = _visibleItem
    /**
     * Assigned only in bindData, so onItemSelected throws if a product is clicked before bindData
     * has run.
     */
    lateinit var slotType: SlotType
    private lateinit var assetCallback: (Asset, SlotType) -> Unit
    /**
     * Both positions can be restored through updateSelectedTabAndVisibleItem. They take effect
     * only if that call comes before bindData and submitProducts, which read them.
     */
    var preSelectedTabPosition=0
    var preVisibleTabItemPosition=0
    private lateinit var productTabAssetClick: (Asset, SlotType, Int) -> Unit
    private var productTabItemVisible: ((Int) -> Unit)?=null
    private var tabSelectedListener: TabLayout.OnTabSelectedListener? = null
    /**
     * Stamped onto every Asset this view emits. It is updated from the selected tab's asset
     * whenever tabs are built or changed.
     */
    var selectedSlotPosition: Int = 0
    private val _visibleItem = MutableStateFlow<Asset?>(null)
    var selectedAsset: Asset? = null
        private set

    /**
     * This view is passed as the injection parameter, which gives the adapter its
     * ItemClickListener.
     */
    private val productItemAdapter: ProductItemAdapter by inject {
        parametersOf(this@ProductTabbedView)
    }

     /**
      * Holds the adapter's first product at construction time, or null when its list is still
      * empty.
      */
     val item: Product?


    init {
        // Inflating with this as the root attaches the layout's children directly, so later
        // findViewById calls on the view itself find them.
        val view = LayoutInflater.from(context).inflate(R.layout.product_tabbed_view, this)
        val recyclerView= view.findViewById<VeilRecyclerFrameView>(R.id.rvProductList)

        recyclerView.setVeilLayout(R.layout.list_item_product_2)
        productItemAdapter.also {
            recyclerView.setAdapter(it)
            recyclerView.setLayoutManager(GridLayoutManager(context,1, RecyclerView.HORIZONTAL,false))
            recyclerView.recyclerView.setClipToPadding(false);

            val padding = context.resources.getDimensionPixelSize(R.dimen.margin_normal)
            recyclerView.recyclerView.setPadding(padding,0,padding,0);

            // Four placeholder rows are shown until submitProducts unveils the list.
            recyclerView.addVeiledItems(4)
        }
        recyclerView.recyclerView.apply {
            initLayoutManager(GridLayoutManager(context,1, RecyclerView.HORIZONTAL,false), 0L, 200L)
            // the visibility callback is registered on the veil frame, not on the inner list
            recyclerView.setOnViewVisbileCallback { position ->

                Logger.d("viewed position RECEIVED $position for product id :  "+productItemAdapter.currentList[position].toString())

                // The position is remembered so that a later submitProducts for the same tab
                // scrolls back to it.
                preVisibleTabItemPosition =position

                productTabItemVisible?.invoke(position)
                 val itemProduct= productItemAdapter.currentList[position]
                // Wraps the product into a product-details Asset keyed by productId and tagged
                // with the current slot position.
                _visibleItem.value= Asset(
                    imageUrl =itemProduct.thumbImageUrl,
                    title =itemProduct.productName,
                    redirectLink = RedirectLink(
                        title = itemProduct.productName,
                        link = "/product-details",
                        type =RedirectPage.PDP,
                        internalExternalType = "Internal",
                         params = mapOf(
                            "productId" to itemProduct.productId
                    )
                    ),
                    subtitle =itemProduct.shortDescription,
                    slotPosition = selectedSlotPosition,
                    item = itemProduct
                )

            }
            startEmitingVisbileItems()
        }

        // Starts veiled, so the shimmer shows until the first non-empty submitProducts.
        findViewById<VeilRecyclerFrameView>(R.id.rvProductList).veil()
        findViewById<VeilRecyclerFrameView>(R.id.rvProductList).recyclerView.setHasFixedSize(false)
        item=productItemAdapter.currentList.firstOrNull()

        // Seeds the flow with a placeholder Asset; safeGet handles the name and id, which are null
        // when item is null.
        _visibleItem.value = (
            Asset(
                imageUrl =item?.thumbImageUrl,
                title =item?.productName,
                redirectLink = RedirectLink(
                    title = safeGet(item?.productName),
                    link = "/product-details",
                    type = RedirectPage.PDP,
                    internalExternalType = "Internal",
                    params = mapOf(
                        "productId" to safeGet(item?.productId)
                    )
                ),
                subtitle =item?.shortDescription, slotPosition = selectedSlotPosition)
        )

    }



    /**
     * Does nothing to the tabs when the slot has no assets. The visibleItemCallbackFun is still
     * invoked in that case.
     */
    override fun bindData(slot: Slot,
                          assetCallback: (Asset, SlotType) -> Unit,
                          visibleItemCallbackFun: ((SlotView) -> Unit)?,
                          slotItemVisibleItem: ((SlotType, Int) -> Unit)?,
    ) {
        slotType = slot.slotType
        this.assetCallback = assetCallback
        if (slot.assetList.isNotEmpty()) {
            // The old listener is removed before the tabs are rebuilt, so adding the preselected
            // tab cannot fire a stale onTabSelected. The initial selection is reported by the
            // layout listener below instead.
            tabSelectedListener?.let { findViewById<TabLayout>(R.id.tlAssetTitle).removeOnTabSelectedListener(it) }
            if (findViewById<TabLayout>(R.id.tlAssetTitle).tabCount > 0) {
                findViewById<TabLayout>(R.id.tlAssetTitle).removeAllTabs()
            }
            slot.assetList.forEachIndexed { index, asset ->
                findViewById<TabLayout>(R.id.tlAssetTitle).addTab(
                    findViewById<TabLayout>(R.id.tlAssetTitle).newTab().setText(asset.title)
                    ,index==preSelectedTabPosition)

            }
            // preSelectedTabPosition must be a valid index into assetList. For example, a restored
            // position of 3 with only 2 assets throws here.
            selectedSlotPosition=slot.assetList[preSelectedTabPosition].slotPosition
            findViewById<TabLayout>(R.id.tlAssetTitle).addOnTabSelectedListener(object :
                TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    onTabSelected(slot,tab.position)
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {}

                override fun onTabReselected(tab: TabLayout.Tab) {}
            }.also { tabSelectedListener = it })

            // Waits for the first layout before reporting the preselected asset. The listener
            // removes itself, so each bindData reports it once.
            findViewById<TabLayout>(R.id.tlAssetTitle).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    onAssetSelected(slot.assetList[preSelectedTabPosition],slot.slotType,preSelectedTabPosition)

                    findViewById<TabLayout>(R.id.tlAssetTitle).viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            })



        }
        visibleItemCallbackFun?.invoke(this)
    }


     /**
      * Resets the scroll target to 0 and shows placeholders by submitting an empty list. It then
      * requests the new tab's asset.
      */
     private fun onTabSelected(slot: Slot,tabPosition: Int) {
         preVisibleTabItemPosition=0
         preSelectedTabPosition=tabPosition
         submitProducts(emptyList())
         onAssetSelected(slot.assetList[tabPosition],slot.slotType,tabPosition)
         // Inside the selection callback, selectedTabPosition equals tabPosition, so this is the
         // slot position of the newly chosen asset.
         selectedSlotPosition=slot.assetList[ findViewById<TabLayout>(R.id.tlAssetTitle).selectedTabPosition].slotPosition
         clearPositionsSentList()

    }

    /**
     * The Asset carries the whole Pair, including the navigation extras, whereas the visibility
     * Asset carries only the product.
     */
    override fun onItemSelected(item: Pair<Product, FragmentNavigator.Extras>) {
        assetCallback.invoke(

            Asset(
                imageUrl =item.first.thumbImageUrl,
                title =item.first.productName,
                redirectLink = RedirectLink(
                    internalExternalType = "Internal",
                    params = mapOf("productId" to item.first.productId),
                    type = RedirectPage.PDP,
                    title =item.first.productName,
                    link = "/product-details"

                ),
                subtitle =item.first.shortDescription,
                slotPosition = selectedSlotPosition,
                item = item
            ),
            slotType
        )
    }

    /**
     * Stored in selectedAsset so that reselectAsset can replay the same request later.
     */
    private fun onAssetSelected(item: Asset, slotData: SlotType,tabPosition: Int) {
        Logger.d("area code onAssetSelected")
        item.loadWithin=true
        selectedAsset = item
       // productTabAssetClick is lateinit, so this throws unless build ran first.
       productTabAssetClick.invoke(item, slotData, tabPosition)
    }

    fun submitProducts(productList: List<Product>) {
        // An empty list re-veils the frame, which is how onTabSelected shows a loading state
        // between tabs.
        if (productList.isEmpty()){
            findViewById<VeilRecyclerFrameView>(R.id.rvProductList).veil()

        }else{
            findViewById<VeilRecyclerFrameView>(R.id.rvProductList).unVeil()

        }
       productItemAdapter.submitList(productList)
        // Scrolls back only when the saved position exists in the new list. For example, position
        // 5 with 8 products scrolls after the next layout, while position 5 with 3 products is
        // skipped.
        if (productList.size>preVisibleTabItemPosition){
            findViewById<VeilRecyclerFrameView>(R.id.rvProductList).addOnLayoutChangeListener(object :
                OnLayoutChangeListener {
                override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    // The listener removes itself, so each submit scrolls at most once.
                    v.removeOnLayoutChangeListener(this)
                    findViewById<VeilRecyclerFrameView>(R.id.rvProductList).updatePosition(preVisibleTabItemPosition)
                }
            })

        }

    }

    /**
     * Must run before the first layout of the tabs, since the initial selection calls
     * productTabAssetClick. refreshSelectedList runs last, after all callbacks are set.
     */
    fun build( actionListener: ProductListView.Action,
               bagListener: ProductAddButton.Action,
               tabCallbackProductTab: (Asset, SlotType, Int) -> Unit,
               callbackProductTabItemVisible: (Int) -> Unit,
               refreshSelectedList: (ProductTabbedView) -> Unit) {
       productItemAdapter.actionBagListener = bagListener
        productItemAdapter.wishlistListener = actionListener
        productTabAssetClick = tabCallbackProductTab
        productTabItemVisible = callbackProductTabItemVisible
        // Receives this view fully wired, so the caller can, for example, restore positions or
        // submit data.
        refreshSelectedList(this)
    }

    fun updateSelectedTabAndVisibleItem(tabPosition: Int, visibleItem: Int) {
        preSelectedTabPosition=tabPosition
        preVisibleTabItemPosition=visibleItem
    }

    /**
     * Order and wishlist state can affect any row, so every item is rebound instead of diffing.
     */
    fun submitOrder(order: Order) {
       productItemAdapter.currentOrder = order
        productItemAdapter.notifyDataSetChanged()
    }

    fun submitWishlist(wishlist: Wishlist) {
       productItemAdapter.currentWishlist = wishlist
        productItemAdapter.notifyDataSetChanged()
    }

    fun computeScrolledPosition() {
        findViewById<VeilRecyclerFrameView>(R.id.rvProductList).forceComputeVisibleItems()
    }

    /**
     * Does nothing until an asset has been selected. It uses the constructor's slot, not the one
     * given to bindData.
     */
    fun reselectAsset() {
        selectedAsset?.let {
            onAssetSelected(
                it, slot.slotType
                , findViewById<TabLayout>(R.id.tlAssetTitle).selectedTabPosition
            )
        }
    }

    fun clearPositionsSentList() {
        findViewById<VeilRecyclerFrameView>(R.id.rvProductList).clearPositionsSentList()
    }

}
