/*
 * A custom LinearLayout shows a discount banner image and slides it in or out whenever the shared
 * DiscountBannerManager's showBanner flow emits. Callers first pass the banner data and current
 * navigation id to setupDiscountData, then call bind with a lifecycle owner, which collects that
 * flow while STARTED and wires the image and close clicks. setBannerWithUserID relies on bind
 * having stored the owner; it asks the manager whether the user may see the popup, loads the first
 * media image and records the show time. Tab changes arrive through showBannerOnMenu, which maps
 * the tab to a banner state.
 */
package com.ralvilix.mns.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import com.ralvilix.core.domain.account.banner.model.DiscountBanner
import com.ralvilix.core.utils.discountBanner.DiscountBannerManager
import com.ralvilix.core.utils.view.SingleClick
import com.ralvilix.core.utils.view.animateTranslationY
import com.ralvilix.core.utils.view.loadAsBitmapFitCenter
import com.ralvilix.core.utils.view.show
import com.ralvilix.digital.mns.R
import com.ralvilix.digital.mns.databinding.LayoutFlashMessageBannerBinding

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

import org.koin.core.KoinComponent

class DiscountBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle), KoinComponent {

    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)
    internal lateinit var viewDataBinding: LayoutFlashMessageBannerBinding

    /**
     * Fetched from Koin's root scope on first access, not at construction.
     */
    private val discountBannerManager: DiscountBannerManager by lazy { getKoin().rootScope.get() }
    /**
     * Set only by bind; while it is null, setBannerWithUserID does nothing.
     */
    private var viewLifeCycleOwner: LifecycleOwner? = null
    private var discount: DiscountBanner? = null
    private var selectedNavID: Int? = null

    init {
        // Passing true attaches the inflated layout to this view, so viewDataBinding.root is the
        // container that the show and hide animations move.
        viewDataBinding = DataBindingUtil.inflate(
            layoutInflater,
            R.layout.layout_flash_message_banner,
            this,
            true
        )
    }

    fun setupDiscountData(discount: DiscountBanner?,selectedNavID: Int?) {
        // The manager is reset before the new data is stored.
        destroy()
        this.discount = discount
        this.selectedNavID = selectedNavID
    }

    fun bind(viewLifeCycleOwner: LifecycleOwner, onClickCallback: (Boolean) -> Unit) {
        this.viewLifeCycleOwner = viewLifeCycleOwner
        viewLifeCycleOwner.lifecycleScope.launch {
            // repeatOnLifecycle cancels collection below STARTED and restarts it on return, so the
            // banner only reacts while the owner is started.
            viewLifeCycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                discountBannerManager.showBanner.collectLatest {
                    // A null emission is handled like false, and both lead to hideBanner.
                    it?.let { show ->
                        if (show) {
                            viewDataBinding.root.show()
                            this@DiscountBannerView.show()
                            // Translation 0 returns the banner to its laid-out spot; hideBanner
                            // moves it down by its own height.
                            viewDataBinding.root.animateTranslationY(0f)
                        } else {
                            hideBanner()
                        }
                    } ?: hideBanner()
                }
            }
        }

        // A tap on the image reports true and the close button reports false; both then call
        // updateBannerState with no argument.
        viewDataBinding.discountBannerImage.setOnClickListener(object : SingleClick() {
            override fun singleClick(v: View) {
                onClickCallback(true)
                discountBannerManager.updateBannerState()
            }
        })
        viewDataBinding.bannerClose.setOnClickListener(object : SingleClick() {
            override fun singleClick(v: View) {
                onClickCallback(false)
                discountBannerManager.updateBannerState()
            }
        })
    }

    fun setBannerWithUserID(userId: String) {
        viewLifeCycleOwner?.lifecycle?.let { lifecycle ->
            discountBannerManager.setup(lifecycle) {
                // The banner is shown, loaded and timestamped only if the user is allowed and the
                // first media entry has a non-empty image; an empty list or blank image changes
                // nothing.
                if (discountBannerManager.isAllowedToShowPopup(userId)) {
                    discount?.medias?.let { media ->
                        if (media.isNotEmpty()) {
                            media[0].getBannerImage()?.let {
                                if (it.isNotEmpty()) {
                                    showOrHideBanner(selectedNavID)
                                    viewDataBinding.discountBannerImage.loadAsBitmapFitCenter(
                                        it,
                                        R.drawable.no_image,
                                        R.drawable.no_image
                                    )
                                    discountBannerManager.setPopupBannerLastShownTime(
                                        System.currentTimeMillis(),
                                        userId
                                    )
                                }
                            }
                        }
                    }
                } else {
                    // A user who is not allowed gets the manager destroyed instead.
                    discountBannerManager.destroy()
                }
            }
        }
    }

    internal fun hideBanner() {
        // Before layout the height is 0, so the hide animation does not move the view.
        viewDataBinding.root.animateTranslationY(viewDataBinding.root.height.toFloat())
    }

    private fun showOrHideBanner(id: Int?) {
        selectedNavID = id
        // Home, shop and wishlist request the banner, and account and bag hide it; any other id,
        // including null, leaves the state as it is.
        when (id) {
            R.id.nav_home -> {
                discountBannerManager.updateBannerState(true)
            }
            R.id.nav_shop -> {
                discountBannerManager.updateBannerState(true)
            }
            R.id.nav_wishlist -> {
                discountBannerManager.updateBannerState(true)
            }
            R.id.nav_account -> {
                discountBannerManager.updateBannerState(false)
            }
            R.id.nav_bag -> {
                discountBannerManager.updateBannerState(false)
            }
        }
    }

    fun showBannerOnMenu(item: MenuItem) {
        selectedNavID = item.itemId
        // The tab id is always stored, but the tab rule is applied only once the flow holds a
        // non-null value.
        discountBannerManager.showBanner.value?.let {
            showOrHideBanner(item.itemId)
        }
    }

    fun destroy() {
        discountBannerManager.destroy()
        discountBannerManager.updateBannerState()
    }
}
