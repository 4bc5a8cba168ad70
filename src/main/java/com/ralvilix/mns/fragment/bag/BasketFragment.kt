/*
 * Shows the shopping basket inside the bag screen and decides when the user may move on to
 * checkout. The fragment watches the basket held by the parent BagFragment's view model and, on
 * each update, draws stock warnings, promotion, totals, coupons and minimum-order state, switching
 * between the empty and filled layouts. Checkout takes two steps: the button sets a companion flag
 * and asks for a silent basket refresh, and the next basket update then warns about removed items,
 * stops on errors, or opens checkout or an age disclaimer. Item actions from the adapter and
 * quantity-dialog results are passed to the same view model. The companion flags are static, so
 * every instance shares them.
 */
package com.ralvilix.mns.fragment.bag

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.inSpans
import androidx.core.view.OneShotPreDrawListener
import androidx.fragment.app.clearFragmentResultListener
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import com.ralvilix.core.base.BaseFragment
import com.ralvilix.core.base.UiError
import com.ralvilix.core.data.Environment
import com.ralvilix.core.domain.order.model.AppliedCoupon
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.domain.product.model.StockType
import com.ralvilix.core.presentation.PreferenceHelper
import com.ralvilix.core.presentation.PreferenceHelper.get
import com.ralvilix.core.presentation.account.viewmodel.AccountViewModel
import com.ralvilix.core.presentation.common.components.ErrorView
import com.ralvilix.core.presentation.common.components.InfoView
import com.ralvilix.core.presentation.common.model.Error
import com.ralvilix.core.presentation.config.viewmodel.ConfigViewModel
import com.ralvilix.core.presentation.order.BasketItemAdapter
import com.ralvilix.core.presentation.order.components.BasketItemActions
import com.ralvilix.core.presentation.order.components.BasketItemView
import com.ralvilix.core.presentation.order.components.CouponView
import com.ralvilix.core.presentation.order.components.OrderPromoView
import com.ralvilix.core.presentation.order.components.OrderSummaryView
import com.ralvilix.core.utils.extension.getEmpty
import com.ralvilix.core.utils.extension.safeGet
import com.ralvilix.core.utils.view.gone
import com.ralvilix.core.utils.view.show
import com.ralvilix.digital.core.util.DataCaching
import com.ralvilix.digital.core.util.Formatter
import com.ralvilix.digital.core.util.SpanWord
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.activity.CheckoutActivity
import com.ralvilix.mns.activity.RootActivity
import com.ralvilix.mns.component.basket.ContentSlotHeaderView
import com.ralvilix.mns.component.basket.MinimumOrderView
import com.ralvilix.mns.component.home.SlotType
import com.ralvilix.mns.utilities.openConfirmationDialog
import com.google.android.material.button.MaterialButton
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.parameter.parametersOf
import java.util.concurrent.TimeUnit

class BasketFragment : BaseFragment(R.layout.fragment_basket), BasketItemActions {
    /**
     * Reaches the enclosing BagFragment through the NavHostFragment. Both casts throw if the
     * fragment is hosted anywhere else. Lazy, so the lookup happens on first use, after
     * attachment.
     */
    private val searchBarFragment by lazy {
        (parentFragment as NavHostFragment).requireParentFragment() as BagFragment
    }

    /**
     * The adapter receives this fragment, so its item callbacks come back into the
     * BasketItemActions overrides below.
     */
    private val basketItemAdapter by inject<BasketItemAdapter> { parametersOf(this@BasketFragment) }
    private val environment by inject<Environment>()
    private val dataCaching by inject<DataCaching>()
    /**
     * Both view models are scoped to the hosting activity, so they are shared with other fragments
     * of that activity.
     */
    private val configViewModel by sharedViewModel<ConfigViewModel>(from = { activity as ViewModelStoreOwner })
    private val accountViewModel by sharedViewModel<AccountViewModel>(from = { activity as ViewModelStoreOwner })

    /**
     * Registered as a property initializer because the Activity Result API requires registration
     * before the fragment is started.
     */
    private val checkoutLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            when (result.resultCode) {
                // A successful checkout shows the empty layout straight away instead of waiting
                // for a basket refresh. It then returns to the home tab.
                Activity.RESULT_OK -> {
                    requireView().findViewById<ConstraintLayout>(R.id.itemBasket).gone()
                    requireView().findViewById<ConstraintLayout>(R.id.emptyBasket).show()
                    searchBarFragment.openHome()
                    shouldShowBanner()
                }

                // The checkout activity can return the custom code 9001 to send the user to their
                // account screen. The cast fails unless the host is RootActivity.
                ACTION_FROM_LOYALTY_REGISTRATION -> {
                    (activity as RootActivity).launchMyAccountFromMainFragment()
                }
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        shouldShowBanner(false)
        activity?.let {
            val preferences = PreferenceHelper.defaultPrefs(it)
            // Reads the USP icon names stored under the USP_ICONS key. When nothing is stored, the
            // header gets an empty list.
            val set = preferences.get<Set<String>>(SlotType.USP_ICONS.name, emptySet())
            Log.d("BasketFragment", "onViewCreated: $set")

            view.findViewById<ContentSlotHeaderView>(R.id.mContentSlotHeaderView)
                .bindData(set.toList())
        }

        view.findViewById<BasketItemView>(R.id.basketItemsList).apply {
            adapter = basketItemAdapter
        }

        // Runs on every basket update. hasErrors collects any condition that must keep this update
        // from continuing into checkout.
        searchBarFragment.basketViewModel.basket.observe(viewLifecycleOwner) {
            var hasErrors = false
            view.findViewById<InfoView>(R.id.ivBasketStockWarning)?.apply {
                // The warning shows if any product is marked OutOfStock or asks for more than
                // getStock(). For example, a quantity of 3 against a stock of 2 shows it. The
                // result is also written to the shared flag that gates the checkout button and
                // both checkout paths.
                hasErrors =
                    it.productList.any { it.stockType == StockType.OutOfStock } || it.productList.any { it.quantitySelected > it.getStock() }
                IS_PRODUCT_OUT_OF_STOCK = hasErrors
                visibility = if (hasErrors) View.VISIBLE else View.GONE
            }
            // An area-level stock problem forces the warning on and names the preferred area in
            // bold. If no area is cached, only the prefix sentence shows.
            if (it.isAreaOutOfStock == true) {
                view.findViewById<InfoView>(R.id.ivBasketStockWarning)?.visibility = View.VISIBLE
                IS_PRODUCT_OUT_OF_STOCK = true
                hasErrors = true
                val builder = SpannableStringBuilder()
                builder.append("Oops! some items are not present in the selected area ")

                val boldSpan = StyleSpan(Typeface.BOLD)
                builder.inSpans(boldSpan) { append(dataCaching.getPreferredArea().orEmpty()) }
                view.findViewById<InfoView>(R.id.ivBasketStockWarning)?.setSubtitle(
                    builder)
            } else if (it.productList.any { it.productWarnings?.errorCode == "PRODUCT_POOS" }) {
                view.findViewById<InfoView>(R.id.ivBasketStockWarning)?.show()
                hasErrors = true
            } else if (it.isProductOutOfStock == true) {
                view.findViewById<InfoView>(R.id.ivBasketStockWarning)?.show()
                hasErrors = true
            }
            it.promotionApplied?.let {
                view.findViewById<OrderPromoView>(R.id.orderPromoApplied).apply {
                    bindData(it)
                    show()
                }
            } ?: view.findViewById<OrderPromoView>(R.id.orderPromoApplied).gone()
            // With no products, the empty layout's action button sends the user to the shop tab.
            if (it.productList.isEmpty()) {
                view.findViewById<ConstraintLayout>(R.id.itemBasket).gone()
                view.findViewById<ConstraintLayout>(R.id.emptyBasket).show()
                view.findViewById<ErrorView>(R.id.errorView).bindData {
                    goToShopping()
                }
            } else {
                view.findViewById<ConstraintLayout>(R.id.emptyBasket).gone()
                view.findViewById<ConstraintLayout>(R.id.itemBasket).show()
                basketItemAdapter.submitList(it.productList)
                view.findViewById<TextView>(R.id.productCount).text =
                    String.format(resources.getQuantityString(R.plurals.bag_items, it.numberOfItems, it.numberOfItems))

                val cTotal = SpanWord(Formatter(requireContext()).getTotalPrice(it.orderTotal), font = R.font.primary_bold)
                view.findViewById<TextView>(R.id.cTotal).text = Formatter.buildMultipleSpannedString(
                    requireContext(), resources.getString(R.string.bag_total), cTotal
                )

                view.findViewById<OrderSummaryView>(R.id.orderSummaryView).bindData(it, 1.0, true)
                enableCouponCallBack(it.appliedCoupons)
                view.findViewById<MinimumOrderView>(R.id.minimumOrderView).bindData(it)
                // Checkout is enabled only when no product is flagged out of stock and the
                // subtotal reaches the minimum. For example, a subtotal of 45 against a minimum of
                // 50 keeps the button disabled.
                view.findViewById<MaterialButton>(R.id.btnCheckout).isEnabled =
                    !IS_PRODUCT_OUT_OF_STOCK && it.subTotal >= it.minOrder
            }
            // Items the server removed are listed by name, and items without a name are dropped.
            // With no removals and no errors, a pending tap goes on to checkout. On errors the tap
            // is cancelled, so a later refresh cannot open checkout unexpectedly.
            if (it?.removedItemsList?.isNotEmpty().safeGet()) {
                val removedList: List<String> =
                    it?.removedItemsList?.mapNotNull { it.name } ?: listOf()
                openRemovedItemsWarning(removedList)
            } else if (hasErrors.not())
                proceedCheckoutIfEligible()
            else isCheckoutTapped = false
        }

        // The tap does not open checkout here. The decision waits for the refreshed basket in the
        // observer above, so it uses current stock and price data.
        view.findViewById<MaterialButton>(R.id.btnCheckout).setOnClickListener {
            isCheckoutTapped = true
            searchBarFragment.basketViewModel.getBasket(silentFetch = true)
        }
        // Holds the grandparent's enter transition for up to 1000 ms and starts it just before the
        // list first draws. The pre-draw listener removes itself after one call.
        parentFragment?.parentFragment?.apply {
            postponeEnterTransition(1000, TimeUnit.MILLISECONDS)
            val basketItemsList = view.findViewById<BasketItemView>(R.id.basketItemsList)
            basketItemsList?.apply {
                OneShotPreDrawListener.add(basketItemsList) { startPostponedEnterTransition() }
            }
        }
    }
    /**
     * Uses up the tap flag whether or not checkout opens, so later basket updates cannot reopen
     * checkout by themselves. The "ae" and "qat" flavors skip the disclaimer.
     */
    private fun proceedCheckoutIfEligible() {
        if (!isCheckoutTapped) return
        isCheckoutTapped = false
        if (IS_PRODUCT_OUT_OF_STOCK)
            return
        if (environment.flavorName == "ae" || environment.flavorName == "qat")
            openCheckout()
        else openDisclaimer()
    }

    /**
     * Static state outlives any single fragment instance and view.
     * ACTION_FROM_LOYALTY_REGISTRATION is compared against the checkout activity's result code.
     */
    companion object {
        const val ACTION_FROM_LOYALTY_REGISTRATION = 9001
        var isCheckoutTapped = false
        var IS_PRODUCT_OUT_OF_STOCK = false
    }

    /**
     * Called on every non-empty basket update. Old coupon observers are removed first so observers
     * do not pile up. A failed coupon result redraws the view with the coupons captured at this
     * update plus the failure.
     */
    private fun enableCouponCallBack(coupons: List<AppliedCoupon>) {
        requireView().findViewById<CouponView>(R.id.couponView).apply {
            setCoupon(coupons)

            searchBarFragment.basketViewModel.coupon.removeObservers(viewLifecycleOwner)
            searchBarFragment.basketViewModel.coupon.observe(viewLifecycleOwner){
                if (!it.isSuccess)
                    requireView().findViewById<CouponView>(R.id.couponView).setCoupon(coupons,it)
            }

            enableCouponCallback(object : CouponView.Callback {
                override fun apply(couponCode: String) {
                    searchBarFragment.basketViewModel.applyCoupon(couponCode)
                }

                override fun remove(couponCode: String) {
                    searchBarFragment.basketViewModel.removeCoupon(couponCode)
                }
            })
        }
    }

    private fun goToShopping() = searchBarFragment.openShop()

    /**
     * Refreshes the basket each time the screen resumes, for example after returning from checkout
     * or a product page.
     */
    override fun onResume() {
        super.onResume()
        searchBarFragment.basketViewModel.getBasket(silentFetch = true)
    }

    /**
     * Launches checkout only when the view model has an order. The order is not put in the intent.
     * If there is no order, nothing happens.
     */
    private fun openCheckout() {
        val basket =  searchBarFragment.basketViewModel.getOrder()
        basket?.apply {
            checkoutLauncher.launch(Intent(requireActivity(), CheckoutActivity::class.java))
        }
    }
    /**
     * When age verification is still due, checkout waits for the confirmation dialog's result. A
     * positive answer with no out-of-stock flag records the disclaimer as seen, opens checkout and
     * removes the listener. A negative answer leaves the listener registered.
     */
    private fun openDisclaimer() {
        if (searchBarFragment.basketViewModel.shouldOpenDisclaimerAgeVerification()) {
            findNavController().openConfirmationDialog(
                Error(
                    getString(R.string.disclaimer_title),
                    -1,
                    getString(R.string.disclaimer_action),
                    getString(R.string.disclaimer_subtitle)
                )
            )
            setFragmentResultListener("confirmation-request") { _, bundle ->
                val result = bundle.getBoolean("confirmation-result")
                if (IS_PRODUCT_OUT_OF_STOCK.not() && result) {
                    searchBarFragment.basketViewModel.setDisclaimerAgeVerificationOpened()
                    openCheckout()
                    clearFragmentResultListener("confirmation-request")
                }
            }
        } else {
            openCheckout()
        }
    }
    /**
     * The message is the warning text followed by one removed item name per line. Disabled
     * products are then removed from the basket.
     */
    private fun openRemovedItemsWarning(removedItemsList: List<String>) {
        findNavController().openConfirmationDialog(
            Error(
                String.getEmpty(),
                -1,
                resources.getString(R.string.ok),
                resources.getString(R.string.offline_item_removed_warning)+removedItemsList.joinToString("\n")
            )
        )
        searchBarFragment.basketViewModel.removeDisabledProducts()
        // Setting a listener for the same key replaces any earlier one, such as the disclaimer's.
        // Dismissing this dialog therefore cannot launch checkout.
        setFragmentResultListener("confirmation-request") { _, _ -> }
        if (isCheckoutTapped)
            isCheckoutTapped = false
    }


    override val willHandleError: Boolean
        get() = true

    override fun showError(error: UiError?) {
        super.showError(error)
    }

    /**
     * Item actions from the adapter are passed to the BagFragment or its basket view model.
     */
    override fun openPDP(product: Product, navigatorExtras: FragmentNavigator.Extras) {
        searchBarFragment.openPDP(product, navigatorExtras)
    }

    override fun remove(product: Product) {
        searchBarFragment.basketViewModel.removeFromBasket(product)
    }

    override fun moveToWishList(product: Product) {
        searchBarFragment.basketViewModel.moveToWishlist(product)
    }

    override fun changeQuantity(product: Product) = updateQuantity(product)

    /**
     * The quantity selector is given the product's stock as its argument.
     */
    private fun updateQuantity(product: Product) {
        val action = BasketFragmentDirections.actionPdpToQuantitySelector(product.getStock())
        findNavController().navigate(action)
        setFragmentResultListener("quantity-request") { requestKey, bundle ->
            if (requestKey == "quantity-request") {
                val result = bundle.getInt("quantity-result")

                // A positive result sets the new quantity. Zero, or a bundle without the key
                // (getInt then returns 0), removes the product. The listener is cleared after its
                // first result, so each dialog is handled once.
                if (result > 0) {
                    searchBarFragment.basketViewModel.updateItemQuantity(product, result)
                } else {
                    searchBarFragment.basketViewModel.removeFromBasket(product)
                }
                clearFragmentResultListener("quantity-request")
            }
        }
    }
}
