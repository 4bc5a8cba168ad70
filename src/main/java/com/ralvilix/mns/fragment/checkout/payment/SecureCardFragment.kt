/*
 * Runs a card payment inside a WebView: it asks the payment view model for signed card data, then
 * posts that form to the returned URL, first running a device fingerprinting activity on the qat
 * flavor. initPayment turns WebViewClient callbacks into a Flow of PayStatus, and onPaymentUpdate
 * collects it while the view lifecycle lasts, switching the progress overlay and reacting to the
 * outcome. On success it asks for the confirmed order using the shared order's id, and the order
 * LiveData then opens the order confirmation. On failure an error dialog opens, and its result
 * finishes the activity. requestUrl and requestParams hold the form from the start of
 * fingerprinting until its result comes back.
 */
package com.ralvilix.mns.fragment.checkout.payment

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.ralvilix.core.base.UiError
import com.ralvilix.core.data.Environment
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.presentation.common.components.FragmentWithAppBar
import com.ralvilix.core.presentation.common.model.Error
import com.ralvilix.core.presentation.order.payment.viewmodel.PaymentViewModel
import com.ralvilix.core.presentation.order.viewmodel.OrderViewModel
import com.ralvilix.core.utils.card.PayStatus
import com.ralvilix.core.utils.extension.getEmpty
import com.ralvilix.core.utils.view.gone
import com.ralvilix.core.utils.view.show
import com.ralvilix.digital.core.DeviceFingerPrinting.DeviceFingerPrintingActivity
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.utilities.openConfirmationDialog
import com.ralvilix.mns.utilities.openOrderConfirmation
import com.orhanobut.logger.Logger
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel

class SecureCardFragment : FragmentWithAppBar(R.layout.fragment_browser) {

    
    /**
     * Scoped to this fragment; it supplies both the signed card data and the confirmed order.
     */
    private val placeOrderViewModel by lazy {
        getViewModel<PaymentViewModel>()
    }
    /**
     * Shared with the host activity, so it holds the order created earlier in checkout, whose id
     * getConfirmedOrder sends.
     */
    private val orderViewModel by lazy {
        getSharedViewModel<OrderViewModel>(from = { activity as ViewModelStoreOwner })
    }
    private val args by navArgs<SecureCardFragmentArgs>()
    private val environment by inject<Environment>()

    /**
     * Filled only on the qat path, and read back in onActivityResult once fingerprinting returns.
     */
    var requestUrl: String = String.getEmpty()
    var requestParams: String = String.getEmpty()

    /**
     * Returns true, and the fragment drives progressLayout through its own showProgress and
     * hideProgress overrides.
     */
    override val willHandleProgress: Boolean
        get() = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        enableBackButton(true)
        setAppBarTitle(getString(R.string.secure_checkout))

        // The wait text starts visible and the WebView hidden; page callbacks show the WebView for
        // any URL that is not a success or failure result.
        requireView().findViewById<TextView>(R.id.tvPleaseWait).show()
        requireView().findViewById<WebView>(R.id.webView).gone()


        subscribeData()

        showProgress()  // by default showing progress

        // Collection is tied to viewLifecycleOwner, so when the view is destroyed the scope is
        // cancelled and the callbackFlow ends at awaitClose.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.lifecycleScope.launchWhenCreated {
                initPayment().collect {
                    onPaymentUpdate(it)
                }
            }
        }

    }


    private fun subscribeData() {
        // On qat the form is stored and posted only after fingerprinting; otherwise it is posted
        // straight away as UTF-8 bytes.
        placeOrderViewModel.signedCardData.observe(viewLifecycleOwner) { response ->

            Log.d("SecureCardFragment", "signedCardData received")

            // QAT builds run device fingerprinting before posting the payment form
            if (environment.flavorName == "qat") {
                requestUrl = response.requestUrl
                requestParams = response.requestParams


                initiateDeviceFingerPrinting(response.deviceFingerPrintId)
            } else requireView().findViewById<WebView>(R.id.webView).postUrl(response.requestUrl, response.requestParams.toByteArray(Charsets.UTF_8))
        }
        // Called after the observer is registered, and the response arrives through
        // signedCardData.
        placeOrderViewModel.getSignedCardData(args.card)

        // Fires after getConfirmedOrder succeeds; it clears progress and navigates to
        // confirmation.
        placeOrderViewModel.order.observe(viewLifecycleOwner) {
            hideProgress()
            openOrderConfirmation(it)
        }

    }

    private fun initiateDeviceFingerPrinting(deviceFingerPrintId: String) {
        val intent = Intent(requireContext(), DeviceFingerPrintingActivity::class.java)
        intent.putExtra("FingerPrintId", deviceFingerPrintId)
        // 9001 is the request code that onActivityResult matches.
        startActivityForResult(intent, 9001)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any non-null data intent counts as done and posts the stored form; a null one opens the
        // error dialog. Other codes go to super.
        if (requestCode == 9001) {
            // DFP activity result
            Logger.d("SecureCardFragment", "DeviceFingerPrintingSuccess: $data")
            if (data != null) {
                requireView().findViewById<WebView>(R.id.webView).postUrl(requestUrl, requestParams.toByteArray(Charsets.UTF_8))
            } else showError()
        } else super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Each page load emits through trySend without blocking. For a URL containing
     * "process-payment-success" the order is Started, then Success, then Finished, so
     * onPaymentUpdate shows progress, shows the wait text, requests the confirmed order and then
     * hides progress.
     */
    private fun initPayment(): Flow<PayStatus> = callbackFlow {
        requireView().findViewById<WebView>(R.id.webView).settings.javaScriptEnabled = true
        requireView().findViewById<WebView>(R.id.webView).webViewClient = object: WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                trySend(PayStatus.Started)
                url?.let {
                    when {
                        "process-payment-success" in it -> trySend(PayStatus.Success)
                        "process-payment-failed" in it -> trySend(PayStatus.Failure)
                        else -> {
                            view?.show()
                            trySend(PayStatus.Secure)
                        }
                    }
                }
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                trySend(PayStatus.Finished)
            }

            // For result URLs the WebView is hidden at commit, so the result page is not shown
            // while the order loads or the error dialog opens.
            override fun onPageCommitVisible(view: WebView?, url: String?) {
                super.onPageCommitVisible(view, url)

                url?.let {
                    when {
                        "process-payment-success" in it -> view?.gone()
                        "process-payment-failed" in it -> view?.gone()
                        else -> {
                            view?.show()
                            trySend(PayStatus.Secure)
                        }
                    }
                }
            }
        }

        // keeps the flow open until it is cancelled
        awaitClose()
    }

    /**
     * Started and Secure show the progress overlay and Finished hides it. Success and Failure set
     * the wait text and then fetch the order or show an error.
     */
    internal fun onPaymentUpdate(status: PayStatus) {
        Log.e("Dariel", status.toString())
        when (status) {
            PayStatus.Started -> {
                showProgress()
            }
            PayStatus.Finished -> {
                hideProgress()
            }
            PayStatus.Success -> {
                requireView().findViewById<TextView>(R.id.tvPleaseWait)?.show()
                getConfirmedOrder()
            }
            PayStatus.Secure -> {
                showProgress()
            }
            PayStatus.Failure -> {
                requireView().findViewById<TextView>(R.id.tvPleaseWait)?.gone()
                showError()
            }
            else -> {

            }
        }
    }

    /**
     * Replaces the base back handling with a log call only.
     */
    override fun handleBackPress() {
        Log.e("Dariel", "ignore backk press")
    }

    /**
     * If the shared order has no value, no request is made and the progress state is left
     * unchanged.
     */
    private fun getConfirmedOrder() {
        orderViewModel.order.value?.let {
            showProgress()
            placeOrderViewModel.getConfirmedOrder(it.id)
        }
    }

    override val willHandleError: Boolean
        get() = true

    override fun showProgress() {
        requireView().findViewById<View>(R.id.progressLayout)?.show()
    }

    override fun hideProgress() {
        requireView().findViewById<View>(R.id.progressLayout)?.gone()
    }

    /**
     * Runs the base error handling and then opens the same dismissable dialog as a payment
     * failure.
     */
    override fun showError(error: UiError?)  {
        super.showError(error)
        showError()
    }

    private fun showError() {
        findNavController().openConfirmationDialog(Error(title = resources.getString(R.string.error), actionTitle = resources.getString(R.string.dismiss), subTitle = resources.getString(R.string.error_failed)))
        // Any result sent under "confirmation-request" finishes the host activity.
        setFragmentResultListener("confirmation-request") { _, _ ->
            activity?.finish()
        }
    }

    private fun openOrderConfirmation(order: Order) {
        // If the view is already destroyed, view is null and navigation is skipped.
        view?.findNavController()?.openOrderConfirmation(order)
    }

    companion object {
        const val REQUEST_KEY = "response"
        const val RESULT_KEY = "secure_card"
    }
}
