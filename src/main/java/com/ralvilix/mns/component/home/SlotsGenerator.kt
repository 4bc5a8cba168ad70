/*
 * Keeps the home feed state given by bindSlots and the later bind and submit calls, and turns it
 * into a header row, the filtered slot rows of SlotAdapter and a footer row. SlotAdapter asks
 * findSlotView for each row's view, so state stored before a row exists is applied when the row is
 * created, and later calls are pushed to rows already built. The header shifts every slot's
 * adapter position by one, which focusSlot and onPositionVisible both allow for.
 */
package com.ralvilix.mns.component.home

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvilix.core.domain.account.loyalty.model.Loyalty
import com.ralvilix.core.domain.account.model.Profile
import com.ralvilix.core.domain.config.model.Configuration
import com.ralvilix.core.domain.home.model.Asset
import com.ralvilix.core.domain.home.model.Slot
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.domain.wishlist.model.Wishlist
import com.ralvilix.core.presentation.home.components.BaseRecylerView
import com.ralvilix.core.presentation.home.components.SlotAdapter
import com.ralvilix.core.presentation.shop.product.components.ProductAddButton
import com.ralvilix.core.presentation.shop.product.components.ProductListView
import com.ralvilix.mns.utilities.FeedStateConfig
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.koin.core.KoinComponent
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

/**
 * The home feed: the guest sign-in block, one row per home slot and the contact footer. The
 * slot rows come from SlotAdapter; each slot type builds its own SlotView, the two loyalty types
 * a HomeLoyaltyBannerView. visibleSlot holds the slot last scrolled into view.
 */
class SlotsGenerator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : BaseRecylerView(context, attrs), KoinComponent {

    /**
     * Lazy, but the init block touches it first, so the adapter is resolved at construction and
     * receives findSlotView to build its rows.
     */
    private val slotAdapter: SlotAdapter by inject { parametersOf(::findSlotView) }
    private val barcodeView = HomeBarcodeView(context)
    private val footerView = HomeFooterView(context)

    private var slots: List<Slot> = emptyList()
    private var shownSlots: List<Slot> = emptyList()
    private var isGuest = true
    private var config: Configuration? = null
    private var profile: Profile? = null
    private var loyalty: Loyalty? = null
    private var cachedData: FeedStateConfig? = null
    private var slotClickCallback: ((Asset, SlotType) -> Unit)? = null
    private var productTabCallbacks: (ProductTabbedView.() -> Unit)? = null
    private var currentOrder: Order? = null
    private var currentWishlist: Wishlist? = null

    /**
     * StateFlow drops a value equal to the current one, so scrolling within the same slot emits
     * nothing new.
     */
    private val _visibleSlot = MutableStateFlow<Slot?>(null)
    val visibleSlot: StateFlow<Slot?> = _visibleSlot

    /** The featured promotions view once its row has been created. */
    var productTabbedView: ProductTabbedView? = null
        private set

    init {
        initLayoutManager(LinearLayoutManager(context, VERTICAL, false), 0L, 200L)
        // Row 0 is the header, rows 1 to n the shown slots, row n + 1 the footer; with three shown
        // slots the footer is position 4.
        adapter = ConcatAdapter(SingleViewAdapter(barcodeView), slotAdapter, SingleViewAdapter(footerView))
    }

    fun bindSlots(
        slots: List<Slot>,
        slotClickCallback: (Asset, SlotType) -> Unit,
        seeAllCallback: () -> Unit,
        isGuest: Boolean,
        config: Configuration?,
        profile: Profile?,
        loyalty: Loyalty?,
        cachedData: FeedStateConfig,
        loyaltyImagePlaceHolder: Boolean,
        slotVisibleCallback: (SlotType, Int) -> Unit,
        visibleSlotCallback: (SlotsGenerator) -> Unit,
        visibleItemCallback: (SlotView) -> Unit
    ) {
        // The fields are set before submitSlots and before any row is built, because the slot
        // filter and findSlotView both read them.
        this.slots = slots
        this.slotClickCallback = slotClickCallback
        this.isGuest = isGuest
        this.config = config
        this.profile = profile
        this.loyalty = loyalty
        this.cachedData = cachedData
        barcodeView.bindUserView(isGuest)
        barcodeView.bindData(Slot("", SlotType.STATIC_1, emptyList()), slotClickCallback)
        config?.let { footerView.bindContact(it.contactNumber, it.contactEmail) }
        slotAdapter.seeAllCategoryCallback = seeAllCallback
        slotAdapter.build(slotClickCallback, visibleItemCallback, slotVisibleCallback)
        // loyaltyImagePlaceHolder is passed as loyaltyCustomerNotFound, so it decides on this pass
        // whether the register banner is shown.
        submitSlots(loyaltyImagePlaceHolder)
        if (lifecycleOwner == null) lifecycleOwner = findViewTreeLifecycleOwner()
        startEmitingVisbileItems()
        visibleSlotCallback(this)
    }

    /**
     * Callbacks of the product tabs; they are handed to the featured promotions view when its row
     * is created, or at once when it exists already.
     */
    fun buildProductTabActionCallback(
        productListViewAction: ProductListView.Action,
        productButtonListener: ProductAddButton.Action,
        selectedProductCallback: (Asset, SlotType, Int) -> Unit,
        specialOffersProductVisible: (Int) -> Unit,
        refreshProductList: (ProductTabbedView) -> Unit
    ) {
        // Stored as a function with the tabbed view as receiver, so it can be applied whenever
        // that view is created in findSlotView.
        productTabCallbacks = {
            build(
                productListViewAction,
                productButtonListener,
                selectedProductCallback,
                specialOffersProductVisible,
                refreshProductList
            )
        }
        productTabbedView?.let { productTabCallbacks?.invoke(it) }
    }

    /**
     * The registration banner is for signed-in users who are no loyalty members yet
     * (loyaltyCustomerNotFound), the complete-registration banner for members.
     */
    fun bindLoyaltySlot(profile: Profile?, loyalty: Loyalty?, loyaltyCustomerNotFound: Boolean) {
        this.profile = profile
        this.loyalty = loyalty
        // Re-filtering adds or drops the two loyalty banners as the new profile and loyalty
        // require.
        submitSlots(loyaltyCustomerNotFound)
        // Existing banners are rebound through the view stored on their slot type; a banner not
        // yet built is skipped and bound later in findSlotView, with config still from bindSlots.
        listOf(SlotType.STATIC_LOYALTY_REGISTER, SlotType.STATIC_LOYALTY_COMPLETE_REGISTRATION).forEach {
            (it.view as? HomeLoyaltyBannerView)?.bindLoyaltyData(loyalty, profile, config)
        }
    }

    fun bindProducts(productList: List<Product>) {
        // Products are only forwarded, not kept, so the tabbed row receives them only if it
        // already exists.
        productTabbedView?.submitProducts(productList)
    }

    fun submitOrder(order: Order) {
        // Kept so that a tabbed row built later still gets the latest order in findSlotView.
        currentOrder = order
        productTabbedView?.submitOrder(order)
    }

    fun submitWishlist(wishlist: Wishlist) {
        currentWishlist = wishlist
        productTabbedView?.submitWishlist(wishlist)
    }

    /** Scrolls the feed to the given slot, if it is shown. */
    fun focusSlot(slot: Slot?) {
        // A slot at index 2 of shownSlots sits at adapter position 3 because of the header; an
        // unknown slot gives -1 and no scroll.
        val index = shownSlots.indexOfFirst { it.id == slot?.id }
        if (index >= 0) scrollToPosition(index + 1)
    }

    override fun onPositionVisible(position: Int) {
        super.onPositionVisible(position)
        // The header maps to -1 and the footer to the list size, both null in getOrNull, so
        // visibleSlot keeps its last slot.
        shownSlots.getOrNull(position - 1)?.let { _visibleSlot.value = it }
    }

    private fun submitSlots(loyaltyCustomerNotFound: Boolean) {
        shownSlots = slots.filter {
            when (it.slotType) {
                // A signed-in user with no loyalty and the not-found flag set sees the register
                // banner; a signed-in member sees the complete-registration banner; a guest sees
                // neither.
                SlotType.STATIC_LOYALTY_REGISTER -> !isGuest && loyalty == null && loyaltyCustomerNotFound
                SlotType.STATIC_LOYALTY_COMPLETE_REGISTRATION -> !isGuest && loyalty != null
                else -> true
            }
        }
        slotAdapter.submitList(shownSlots)
    }

    /** Builds the view of a slot row; SlotAdapter calls it once per row. */
    private fun findSlotView(slotType: SlotType): SlotView {
        val slotView = when (slotType) {
            SlotType.STATIC_LOYALTY_REGISTER, SlotType.STATIC_LOYALTY_COMPLETE_REGISTRATION ->
                HomeLoyaltyBannerView(context, slotType = slotType).also {
                    // Recording the banner on its slot type is what lets bindLoyaltySlot reach it
                    // later.
                    slotType.view = it
                    it.bindLoyaltyData(loyalty, profile, config)
                }
            else -> slotType.getSlotView(context)!!
        }
        // Restores the last visible item saved for this slot type, when the cached state has one.
        cachedData?.slotsPositions?.get(slotType)?.let { slotView.updateLastVisibleItem(it) }
        if (slotView is ProductTabbedView) {
            productTabbedView = slotView
            // The tabbed row gets the saved tab and product position, the stored callbacks and the
            // latest order and wishlist, so it ends up the same whichever call came first.
            cachedData?.let {
                slotView.updateSelectedTabAndVisibleItem(it.lastTabPosition, it.lastVisibleProductPosition)
            }
            productTabCallbacks?.invoke(slotView)
            currentOrder?.let { slotView.submitOrder(it) }
            currentWishlist?.let { slotView.submitWishlist(it) }
        }
        return slotView
    }

    private class SingleViewAdapter(private val view: View) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = 1

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // The only row is the one view passed in, sized to full width and wrapped height;
            // there is nothing to bind.
            view.layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
    }
}
