/*
 * Shows one order's details and lets the user reorder the whole order or single items. The order
 * from the navigation arguments is bound first. OrderViewModel is then asked for fresh details,
 * and each emission rebinds the views, the reorder-all button and the title. Reorder requests go
 * to the shared BasketViewModel, whose reOrderOutput event updates the progress dialog and starts
 * a two-second timer. When the timer finishes it opens a dialog listing failed products or, after
 * a successful full reorder, switches to the bag tab; onDestroyView releases the timer and dialog.
 */
package com.ralvilix.mns.fragment.account.order

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.ralvilix.core.base.UiError
import com.ralvilix.core.domain.city.store.model.Store
import com.ralvilix.core.domain.config.model.StaticLink
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.domain.product.model.Products
import com.ralvilix.core.presentation.common.components.FragmentWithAppBar
import com.ralvilix.core.presentation.common.components.ReorderProgressDialog
import com.ralvilix.core.presentation.common.model.Error
import com.ralvilix.core.presentation.common.model.Success
import com.ralvilix.core.presentation.config.viewmodel.ConfigViewModel
import com.ralvilix.core.presentation.order.adapters.ReOrderProductsAdapter
import com.ralvilix.core.presentation.order.viewmodel.BasketViewModel
import com.ralvilix.core.presentation.order.viewmodel.OrderViewModel
import com.ralvilix.core.presentation.shop.product.components.ProductAddButton
import com.ralvilix.core.presentation.shop.viewmodel.ProductsViewModel
import com.ralvilix.core.utils.DateUtils
import com.ralvilix.core.utils.extension.getEmpty
import com.ralvilix.core.utils.extension.safeGet
import com.ralvilix.core.utils.view.SingleClick
import com.ralvilix.core.utils.view.gone
import com.ralvilix.core.utils.view.show
import com.ralvilix.core.utils.view.visible
import com.ralvilix.digital.core.util.Formatter
import com.ralvilix.digital.core.util.SpanWord
import com.ralvilix.digital.core.util.event.EventObserver
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.fragment.MainFragment
import com.ralvilix.mns.utilities.navigateSafe
import com.ralvilix.mns.utilities.onStaticLinkSelected
import com.ralvilix.mns.utilities.openConfirmationDialog
import com.ralvilix.mns.utilities.openStoreLocator
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.fragment_order_detail.*
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class OrderDetailFragment : FragmentWithAppBar(R.layout.fragment_order_detail), ProductAddButton.Action {

    /**
     * Koin builds the adapter with this fragment as its parameter.
     */
    private val orderItemAdapter: ReOrderProductsAdapter by inject { parametersOf(this) }
    private val args: OrderDetailFragmentArgs by navArgs()
    private val orderViewModel: OrderViewModel by viewModel()
    private val configViewModel: ConfigViewModel by sharedViewModel()
    private val productsViewModel: ProductsViewModel by viewModel()
    /**
     * Default used until configurationLiveData emits; the bind in onViewCreated runs before
     * subscribeData, so that first summary uses 100.0.
     */
    private var loyaltyBurnRatio: Double = 100.0

    private val basketViewModel: BasketViewModel by sharedViewModel()

    /**
     * Assigned only in the order observer, so reading it before the first emission throws
     * UninitializedPropertyAccessException.
     */
    lateinit var updatedOrder: Order
    private var reorderProgressDialog: ReorderProgressDialog? = null
    private var reorderTimer: CountDownTimer? = null
    lateinit var productListUpdated: List<Product>

    companion object {
        // Lives in the companion, so it is shared by every instance; set true by the reorder-all
        // click and false by a single add, then read when the timer finishes to pick the
        // navigation and the isFullOrder argument.
        var isFullReorder = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        enableBackButton(true)
        orderItemsView.build(orderItemAdapter) {}
        orderItemsView.initBaglistner(this)
        // Binds the passed order at once so the screen is filled while fresh details load;
        // subscribeData rebinds with the result.
        bindOrderData(args.order)
        subscribeData()
        setAppBarTitle(String.getEmpty())
    }

    override fun onDestroyView() {
        // Cancelling stops a pending onFinish from dismissing the dialog or navigating after the
        // view is gone.
        reorderTimer?.cancel()
        reorderTimer = null
        reorderProgressDialog?.dismiss()
        reorderProgressDialog = null
        super.onDestroyView()
    }

    private fun subscribeData() {
        // The spans are built once and reused for every order emission.
        val orderKeyword = resources.getString(R.string.orderNo)
        val orderNoTitle = SpanWord(orderKeyword, font = R.font.primary)
        val orderNo = SpanWord(args.order.orderNo, font = R.font.primary_bold)
        val invoiceTitle = SpanWord(resources.getString(R.string.invoice_title), font = R.font.primary)

        orderViewModel.getOrderDetails(args.order.orderNo)
        orderViewModel.order.observe(viewLifecycleOwner){
            bindOrderData(it)
            orderItemsView.bindData(it)

            updatedOrder = it
            productListUpdated = it.productList

            // Shown when at least one product has stock above zero: stocks [0, 3] show the button,
            // [0, 0] hide it.
            if(it.productList.any { pro -> pro.getStock() > 0 }){
                btnReorderAllBt.visible(true)
            } else {
                btnReorderAllBt.gone()
            }

            // With an invoice URL the title is order number plus invoice title, and showInvoice
            // makes it clickable; without one it is the order keyword plus the number.
            if (!updatedOrder.invoiceUrl.isNullOrEmpty()) {
                setAppBarTitle(
                    Formatter.buildMultipleSpannedString(
                        requireContext(),
                        resources.getString(R.string.orderNoParam),
                        orderNo,
                        invoiceTitle
                    )
                )
            } else {
                setAppBarTitle(
                    Formatter.buildMultipleSpannedString(
                        requireContext(),
                        resources.getString(R.string.orderNoParam),
                        orderNoTitle,
                        orderNo
                    )
                )
            }

        }

        configViewModel.configurationLiveData.observe(viewLifecycleOwner){
            loyaltyBurnRatio = it.loyaltyBurnRatio
        }

        basketViewModel.reOrderOutput.observe(viewLifecycleOwner, EventObserver {
            it ?: return@EventObserver
            // The failed-products route is taken only when failedStatus holds and the list has
            // entries; otherwise null is passed, so the timer skips the failure dialog.
            if (safeGet(it.failedStatus) && !it.failedProductsModels.isNullOrEmpty()) {
                reorderProgressDialog?.changeTitleAndIcon(safeGet(it.addedItemCount))
                delayAndMoveToNextScreen(Products().apply { it.failedProductsModels?.let { it1 -> addAll(it1) } }, safeGet(it.addedItemCount))
            } else {
                reorderProgressDialog?.changeTitleAndIcon(safeGet(it.addedItemCount))
                delayAndMoveToNextScreen(null, safeGet(it.addedItemCount))
                Logger.d("Reorder all items succeeded")
            }
        })
    }

    /**
     * Status is compared in lower case: "Completed" is green, "CANCELLED" is red, anything else
     * black.
     */
    private fun bindOrderData(it: Order) {
        orderStatus.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                if (it.orderStatus.lowercase() == "completed") R.color.green_success
                else if (it.orderStatus.lowercase() == "cancelled") R.color.red
                else R.color.black
            )
        )

        orderDate.setValue(DateUtils.getDateFormatted(it.orderDate))
        orderTotal.setValue(Formatter(requireContext()).getTotalPrice(it.orderTotal))
        orderStatus.text = it.orderStatus
        summaryBreakdownView.bindData(it, loyaltyBurnRatio,false)

        // Optional sections are hidden when the order has no payment type or slot.
        it.selectedPaymentType?.let {
            paymentDetailView.bindData(it)
            paymentDetailView.show()
        } ?: paymentDetailView.gone()

        it.selectedDeliverySlot?.let {
            slotDetailsView.bindData(it)
            slotDetailsView.show()
        } ?: slotDetailsView.gone()

        fulfillmentDetailView.bindData(it.selectedFulfillmentType, ::openStoreInMap)

        showInvoice(it)

        // The listener is replaced on every bind, so it reorders the order from the latest bind,
        // first the argument, then the refreshed one.
        btnReorderAllBt.setOnClickListener(object : SingleClick() {
            override fun singleClick(v: View) {
                // The dialog is shown before the request so the reOrderOutput observer has a
                // dialog to update.
                showProgressDialog(requireContext(), 0)
                isFullReorder = true
                basketViewModel.reOrderAll(it)

            }
        })

    }

    private fun showInvoice(it: Order) {
        // A null or empty invoice URL leaves the toolbar title without a click action.
        if((it.invoiceUrl?.length ?: 0) > 0){
            val title = resources.getString(R.string.invoice_title)
            // The invoice is opened through the Google Drive document viewer
            val pdfViewUrl =
                "https://drive.google.com/viewerng/viewer?embedded=true&url=" + Uri.encode(it.invoiceUrl)

            val link = StaticLink(
                title,
                pdfViewUrl
            )

            tbTitle.setOnClickListener {
                findNavController().onStaticLinkSelected(link)
            }
        }
    }

    private fun openStoreInMap(storeSelected: Store) {
        findNavController().openStoreLocator(storeSelected)
    }

    /**
     * Single-item reorder from ProductAddButton.Action; it clears the full-reorder flag so success
     * keeps the user on this screen.
     */
    override fun addToBag(product: Product, quantity: Int, isDetailView: Boolean?) {
        showProgressDialog(requireContext(), 0)
        isFullReorder = false
        basketViewModel.reOrderSingleItem(product, quantity)
    }

    private fun showProgressDialog(context: Context, quantityAddedForSuccess : Int){
        // Back presses and outside touches cannot close it; it is dismissed only by the timer,
        // showError or onDestroyView.
        reorderProgressDialog = ReorderProgressDialog(context,
            Success("", ""))
        reorderProgressDialog?.setCancelable(false)
        reorderProgressDialog?.setCanceledOnTouchOutside(false)
        reorderProgressDialog?.show()
    }

    private fun delayAndMoveToNextScreen(
        failedProductsReorder: Products?,
        quantityAddedForSuccess : Int
    ) {
        // Runs 2000 ms with 1000 ms ticks; onTick does nothing, so the updated dialog stays
        // visible for two seconds before onFinish.
        reorderTimer = object : CountDownTimer(2000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                reorderProgressDialog?.dismiss()
                // Any failed products open the reorder details dialog with the added count, for
                // both full and single reorders.
                if (!failedProductsReorder.isNullOrEmpty()) {
                    findNavController().navigateSafe(
                        OrderDetailFragmentDirections.actionOrderDetailFragmentToReOrderDetailsDialog(
                            products = failedProductsReorder,
                            isFullOrder = isFullReorder,
                            lineItemQuantity = quantityAddedForSuccess
                        )
                    )
                }else{
                    // Full success switches to the bag; single-item success only closes the
                    // dialog.
                    if (isFullReorder) {
                        openBasket()
                    }
                }
            }
        }.start()
    }

    /**
     * Expects MainFragment two parent levels up; if the cast fails, nothing happens.
     */
    private fun openBasket() {
        (parentFragment?.parentFragment as? MainFragment)?.apply {
            navigateTo(R.id.nav_bag)
        }
    }

    /**
     * Closes the progress dialog and shows an error dialog, falling back to the failed-to-add text
     * when the message is null or empty.
     */
    override fun showError(error: UiError?) {
        Logger.d("Error encountered" + error?.errorMessage)
        reorderProgressDialog?.dismiss()
        val errorMessage = error?.errorMessage
        findNavController().openConfirmationDialog(
            Error(
                resources.getString(R.string.error),
                -1,
                resources.getString(R.string.dismiss),
                errorMessage.takeIf { !it.isNullOrEmpty() } ?: getString(R.string.failed_to_add_product)
            )
        )
    }

    /**
     * Empty bodies for the remaining ProductAddButton.Action callbacks, which this screen does not
     * handle.
     */
    override fun changeQuantity(product: Product) {}
    override fun notifyMe() {}

}
