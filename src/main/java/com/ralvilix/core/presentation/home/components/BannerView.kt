/*
 * Shows a slot's assets as a horizontally paged ViewPager2 carousel in which the neighbouring
 * pages peek in at the sides. bindData stores the callbacks, submits the slot's assets to a
 * BannerAdapter obtained from Koin and scrolls to the remembered position. Each page change
 * records the page, notifies the slot-item callback and pushes the shown asset into a StateFlow
 * that is exposed as both visibleAssetItem and visibleItem. A click on a page comes back through
 * onItemSelected and goes to the asset callback together with this view's SlotType.
 */
package com.ralvilix.core.presentation.home.components

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.annotation.DimenRes
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.ralvilix.core.domain.home.model.Asset
import com.ralvilix.core.domain.home.model.Slot
import com.ralvilix.core.utils.extension.getEmpty
import com.ralvilix.core.utils.view.ItemClickListener
import com.ralvilix.core.utils.view.ViewHolder
import com.ralvilix.core.utils.view.loadAsBitmapCenterInside
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.component.home.SlotType
import com.ralvilix.mns.component.home.SlotView
import com.google.android.material.card.MaterialCardView

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

import org.koin.core.KoinComponent
import org.koin.core.parameter.parametersOf

class BannerView @JvmOverloads constructor(
    context: Context,
    val slot: SlotType,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs), SlotView, KoinComponent, ItemClickListener<Asset> {

    /**
     * Assigned only in bindData, so bindData must run before any click reaches onItemSelected.
     */
    private lateinit var assetCallback: (asset: Asset, slotType: SlotType) -> Unit
    /**
     * The page that bindData restores; it is changed only through updateLastVisibleItem, not by
     * swipes.
     */
    private var lastSelectedPosition = 0
    private var slotItemVisibleItemCallback: ((slotType: SlotType, visibleItemPosition: Int) -> Unit)? =
        null

    private val bannerAdapter: BannerAdapter by lazy {
        // Koin builds the adapter with this view as its ItemClickListener, so clicks on pages come
        // back to onItemSelected.
        getKoin().rootScope.get { parametersOf(this) }
    }

    /**
     * Reading bannerAdapter here creates the lazy adapter during construction, before init runs.
     * The flow starts from the adapter's first item, or from null if its list is empty.
     */
    private val _visibleItem =
        MutableStateFlow<Asset?>(bannerAdapter.currentList.firstOrNull())

    /**
     * Stays -1 until the first onPageSelected callback.
     */
    var currentSelectedPage: Int = -1

    init {
        val view: View = LayoutInflater.from(context).inflate(
            R.layout.banner_view, this
        )

        view.findViewById<ViewPager2>(R.id.viewPager).adapter = bannerAdapter
        // Keeps one page on each side laid out, so the neighbours exist to be drawn while they
        // peek in.
        view.findViewById<ViewPager2>(R.id.viewPager).offscreenPageLimit = 1
        // If the two dimensions were 16 and 8 px, for example, each page would shift by 24 px for
        // every step of position.
        val pageMarginPx =
            resources.getDimension(R.dimen.margin_normal) + resources.getDimension(R.dimen.small_margin)

        // Pulls the neighbouring pages in so they peek in from the sides
        val marginTransformer = ViewPager2.PageTransformer { page, position ->
            page.translationX = -pageMarginPx * position
        }

        // With a 24 px shift, the right neighbour at position 1 moves 24 px left, the left one at
        // -1 moves 24 px right, and the current page at 0 stays put.
        view.findViewById<ViewPager2>(R.id.viewPager).setPageTransformer(marginTransformer)

        val horizontalMarginDecoration =
            HorizontalMarginItemDecoration(context, R.dimen.margin_normal)

        view.findViewById<ViewPager2>(R.id.viewPager).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                currentSelectedPage = position
                slotItemVisibleItemCallback?.invoke(slot, position)
                // Also fires when setCurrentItem in bindData changes the page, so restoring a page
                // updates both the flow and the callback.
                _visibleItem.value = bannerAdapter.currentList[position]
            }
        })

        // Insets every page by the margin on both sides; together with the transformer this leaves
        // the neighbours partly visible.
        view.findViewById<ViewPager2>(R.id.viewPager).addItemDecoration(horizontalMarginDecoration)
    }

    override val visibleAssetItem: StateFlow<Asset?>
        get() = _visibleItem

    fun computeScrolledPosition(): Asset? {
        return _visibleItem.value
    }

    override fun updateLastVisibleItem(position: Int) {
        lastSelectedPosition = position
    }

    override fun bindData(
        slot: Slot,
        assetCallback: (asset: Asset, slotType: SlotType) -> Unit,
        visibleItemCallbackFun: ((slotView: SlotView) -> Unit)?,
        slotItemVisibleItem: ((slotType: SlotType, visibleItemPosition: Int) -> Unit)?
    ) {
        this.assetCallback = assetCallback
        this.slotItemVisibleItemCallback = slotItemVisibleItem
        // The adapter compares the new list with the current one through AssetDiff and updates
        // only the pages that changed.
        bannerAdapter.submitList(slot.assetList)
        findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(lastSelectedPosition, true)
        // Hands this view back to the caller once the list is submitted and the page is set.
        visibleItemCallbackFun?.invoke(this)
    }

    override fun onItemSelected(item: Asset) {
        assetCallback.invoke(item, slot)
    }

    /**
     * The same flow as visibleAssetItem, exposed under a second name.
     */
    override val visibleItem: StateFlow<Asset?>
        get() = visibleAssetItem

    class BannerAdapter(
        private val itemClickListener: ItemClickListener<Asset>
    ) : ListAdapter<Asset, ViewHolder>(AssetDiff()) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.banner_view_pager_item, parent, false) as MaterialCardView
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val asset = getItem(position)
            holder.itemView.findViewById<ImageView>(R.id.ivBanner)
                .loadAsBitmapCenterInside(asset.imageUrl ?: String.getEmpty())
            // The listener captures the asset for this position, and binding a recycled holder
            // again replaces it.
            holder.itemView.setOnClickListener {
                itemClickListener.onItemSelected(asset)
            }
        }
    }

    class HorizontalMarginItemDecoration(
        context: Context,
        @DimenRes horizontalMarginInDp: Int
    ) : RecyclerView.ItemDecoration() {

        private val horizontalMarginInPx: Int =
            context.resources.getDimensionPixelSize(horizontalMarginInDp)

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // Both sides get the same whole-pixel offset from getDimensionPixelSize.
            outRect.right = horizontalMarginInPx
            outRect.left = horizontalMarginInPx
        }
    }
}
