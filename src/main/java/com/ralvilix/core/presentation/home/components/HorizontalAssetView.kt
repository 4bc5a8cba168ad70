/*
 * Shows a slot's assets as a horizontal, fixed-size list and reports which asset is on screen. The
 * view injects a HorizontalAssetViewAdapter through Koin and passes itself as the adapter's click
 * listener, so a tap on an item comes back through onItemSelected and goes out through the
 * callback given in bindData. bindData must run before any tap, because it sets that callback. It
 * also submits the assets and scrolls back to the position last stored by updateLastVisibleItem.
 * When a position is reported visible, onPositionVisible publishes that asset on the visibleItem
 * flow and forwards the slot and position to the slot callback.
 */
package com.ralvilix.core.presentation.home.components

import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvilix.core.domain.home.model.Asset
import com.ralvilix.core.domain.home.model.Slot
import com.ralvilix.core.utils.view.ItemClickListener
import com.ralvilix.core.utils.view.MarginItemDecoration
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.component.home.SlotType
import com.ralvilix.mns.component.home.SlotView
import com.orhanobut.logger.Logger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.koin.core.KoinComponent
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

class HorizontalAssetView @JvmOverloads constructor(
    context: Context,
    private val slot: SlotType,
    attrs: AttributeSet? = null,
    private val layout: Int = R.layout.list_item_quick_links,
) : BaseRecylerView(context, attrs), SlotView, KoinComponent,
    ItemClickListener<Asset> {


    /**
     * Set only in bindData, so a tap that arrives before bindData throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var assetCallback: ((Asset, SlotType) -> Unit)
    private var slotItemVisibleItemCallback: ((SlotType, Int) -> Unit)? = null

    /**
     * The parameter order matches the adapter's constructor: the item layout first, then this view
     * as its ItemClickListener.
     */
    private val assetViewAdapter: HorizontalAssetViewAdapter by inject {
        parametersOf(layout, this@HorizontalAssetView)
    }
    /**
     * bindData scrolls back to this position, and it starts at 0, so the first bind shows the
     * first asset.
     */
    private var lastVisibleItemPosition = 0

    override fun updateLastVisibleItem(position: Int) {
        lastVisibleItemPosition = position
    }


    fun computeScrolledPosition() {
        forceComputeVisibleItems()
    }


    /**
     * Starts with the adapter's first asset at construction, or null when its list is empty; after
     * that only onPositionVisible changes it.
     */
    private val _visibleItem = MutableStateFlow<Asset?>(assetViewAdapter.currentList.firstOrNull())

    /**
     * The constructor is called by various cases:
     * From XML, with or without [attrs]
     * Instantiated programmatically
     *
     * In any case we set the adapter as [HorizontalAssetViewAdapter] and add a [MarginItemDecoration] to provide
     * sufficient margin
     */

    init {
        // The context must be a LifecycleOwner, such as an activity; any other context makes this
        // cast throw ClassCastException.
        lifecycleOwner = context as LifecycleOwner
        setLayoutManager(LinearLayoutManager(context, RecyclerView.HORIZONTAL, false))
        setHasFixedSize(true)
        assetViewAdapter.stateRestorationPolicy =
            RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        adapter = assetViewAdapter
        addItemDecoration(MarginItemDecoration())
    }

    /**
     * Lets callers pass a custom layout without an AttributeSet, because the generated overloads
     * cannot skip attrs positionally.
     */
    constructor(context: Context, slot: SlotType, layout: Int) : this(context, slot, null, layout)


    override fun onPositionVisible(position: Int) {
        super.onPositionVisible(position)
        Logger.d("viewed position RECEVIVED in horizontal view $position for $slot")
        // Indexes the current list directly, so a position outside it throws
        // IndexOutOfBoundsException.
        _visibleItem.value = assetViewAdapter.currentList[position]
        slotItemVisibleItemCallback?.invoke(slot, position)
    }

    override val visibleItem: StateFlow<Asset?>
        get() = visibleAssetItem

    override val visibleAssetItem: StateFlow<Asset?>
        get() = _visibleItem


    override fun bindData(
        slot: Slot,
        assetCallback: ((Asset, SlotType) -> Unit),
        visibleItemCallbackFun: ((SlotView) -> Unit)?,
        slotItemVisibleItem: ((SlotType, Int) -> Unit)?
    ) {
        val assetLayoutManager = LinearLayoutManager(context, HORIZONTAL, false)
        initLayoutManager(assetLayoutManager, 0L, 200L)
        this.assetCallback = assetCallback
        this.slotItemVisibleItemCallback = slotItemVisibleItem
        assetViewAdapter.submitList(slot.assetList)
        scrollToPosition(lastVisibleItemPosition)

        // Visible items start emitting only when a visible-item callback was given, and only after
        // that callback has received this view.
        visibleItemCallbackFun?.let {
            it(this)
            startEmitingVisbileItems()
        }

    }


    override fun onItemSelected(item: Asset) {
        this.assetCallback(item, slot)
    }
}
