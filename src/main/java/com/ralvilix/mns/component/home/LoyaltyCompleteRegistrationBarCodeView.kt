/*
 * Shows a loyalty banner with the cashback points, the member's phone number and a CODE_128
 * barcode of that number. The binding is inflated once in init. bindData wires two taps to the
 * caller's callback, each with an Asset whose RedirectLink names a RedirectPage. bindLoyaltyData
 * fills the texts and starts a coroutine in the view tree's lifecycle scope that draws the barcode
 * only once its ImageView is completely visible. barcodeJob is the state shared across calls, so
 * each rebind cancels the barcode work still pending from the one before.
 */
package com.ralvilix.mns.component.home

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.ralvilix.core.domain.account.loyalty.model.Loyalty
import com.ralvilix.core.domain.account.model.Profile
import com.ralvilix.core.domain.config.model.Configuration
import com.ralvilix.core.domain.home.model.Asset
import com.ralvilix.core.domain.home.model.RedirectLink
import com.ralvilix.core.domain.home.model.RedirectPage
import com.ralvilix.core.utils.barcode.BarcodeUtil
import com.ralvilix.core.utils.view.SingleClick
import com.ralvilix.core.utils.view.isViewCompletelyVisible
import com.ralvilix.digital.core.util.Formatter
import com.ralvilix.digital.core.util.RemovePhonePrefixSymbol
import com.ralvilix.digital.core.util.SpanWord
import com.ralvilix.digital.mns.R
import com.ralvilix.digital.mns.databinding.BannerHkLoyaltyBarcodeCompleteRegistrationBinding
import com.google.zxing.BarcodeFormat
import com.orhanobut.logger.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collectLatest

/**
 * The JvmOverloads constructor lets the view be created from XML or from code.
 */
class LoyaltyCompleteRegistrationBarCodeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    /**
     * Assigned once in init and never reassigned, so it always points at the inflated child
     * layout.
     */
    var mLoyaltyBannerViewBinding: BannerHkLoyaltyBarcodeCompleteRegistrationBinding
    private val layoutInflater: LayoutInflater =
        LayoutInflater.from(context)
    /**
     * Holds the pending barcode coroutine so a later bindLoyaltyData can cancel it; null before
     * the first profile bind or when no lifecycle owner was found.
     */
    private var barcodeJob: Job? = null

    init {
        // attachToRoot is true, so the banner layout is added as a child of this LinearLayout.
        mLoyaltyBannerViewBinding = DataBindingUtil.inflate<BannerHkLoyaltyBarcodeCompleteRegistrationBinding>(
            layoutInflater,
            R.layout.banner_hk_loyalty_barcode_complete_registration, this,
            true
        )
    }

    /**
     * The two Assets differ only in their RedirectPage; every other field is empty, so the
     * callback can route only on the page.
     */
    fun bindData(assetCallback: (Asset) -> Unit) {
        mLoyaltyBannerViewBinding.btnCompleteRegistrationBarcode.setOnClickListener(object :
            SingleClick() {
            override fun singleClick(v: View) {
                assetCallback.invoke(
                    Asset(
                        "",
                        RedirectLink(
                            "",
                            "",
                            RedirectPage.LOYALTY_COMPLETE_REGISTRATION,
                            "",
                            mapOf()
                        ),
                        "",
                        ""
                    )
                )
            }
        })
        // Unlike the button, the arrow uses a plain click listener without SingleClick.
        mLoyaltyBannerViewBinding.ivArrow.setOnClickListener {
            assetCallback.invoke(
                Asset(
                    "",
                    RedirectLink(
                        "",
                        "",
                        RedirectPage.LOYALTY_TRANSACTIONS,
                        "",
                        mapOf()
                    ),
                    "",
                    ""
                )
            )
        }
    }

    /**
     * A null argument skips its part and leaves the text already shown; config is never read.
     */
    fun bindLoyaltyData(loyalty: Loyalty?, profile: Profile?, config: Configuration?) {
        loyalty?.let {
            val formattedPointsWord =
                Formatter(context).getFormattedPoints(loyalty.points)
            val loyaltyInformationText = SpanWord(
                formattedPointsWord
            )
            mLoyaltyBannerViewBinding.tvCashbackBarCode.text = Formatter.buildMultipleSpannedString(
                context,
                resources.getString(R.string.total_cashback_available),
                loyaltyInformationText
            )
        }
        profile?.let {
            mLoyaltyBannerViewBinding.tvPhoneNumber.text =
                RemovePhonePrefixSymbol(profile.contactDetails.mobileNumber).phoneNumberWithoutPrefixSymbol
            // Width can still be 0 here if the view has not been laid out yet, which is why
            // generation waits for visibility.
            Logger.d("Barcode width onInitialized = ${mLoyaltyBannerViewBinding.barcode.width}")

            // Cancelling first stops two coroutines from writing bitmaps for different profiles.
            barcodeJob?.cancel()
            // If the view is not attached to a lifecycle owner, no job starts and no barcode is
            // drawn.
            barcodeJob = findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
                Logger.d("Barcode width = ${mLoyaltyBannerViewBinding.barcode.width}")
                Logger.d("Barcode width onInitialized calling ")
                // Generate the barcode once the image view is fully visible
                mLoyaltyBannerViewBinding.barcode.isViewCompletelyVisible().collectLatest { isVisible ->
                    Logger.d("Barcode width onInitialized called  ")
                    if (isVisible) {
                        // The ImageView is passed along, presumably for its size; a null result
                        // leaves the previous bitmap in place.
                        BarcodeUtil().generateBarCodeFromText(
                            RemovePhonePrefixSymbol(profile.contactDetails.mobileNumber).phoneNumberWithoutPrefixSymbol,
                            BarcodeFormat.CODE_128,
                            mLoyaltyBannerViewBinding.barcode
                        )?.run {
                            // Switches to the main thread so the bitmap is set on the UI thread.
                            withContext(Dispatchers.Main) {
                                mLoyaltyBannerViewBinding.barcode.setImageBitmap(this@run)
                            }
                        }
                    }
                }
            }
        }
    }
}
