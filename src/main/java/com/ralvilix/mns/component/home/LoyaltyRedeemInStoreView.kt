/*
 * Shows a loyalty banner with the member's available points, their phone number and a CODE_128
 * barcode of that number, and turns taps on redeem and transactions into navigation assets. The
 * binding is inflated in init, so both bind methods can use its views right away. bindData only
 * sets click listeners that call the caller's callback. bindLoyaltyData fills in the content and
 * can be called again. Barcode drawing runs in a coroutine in the view tree's lifecycle owner
 * scope, and barcodeJob holds that coroutine so a rebind can cancel it.
 */
package com.ralvilix.mns.component.home

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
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
import com.ralvilix.core.utils.view.isViewCompletelyVisible
import com.ralvilix.digital.core.util.Formatter
import com.ralvilix.digital.core.util.RemovePhonePrefixSymbol
import com.ralvilix.digital.core.util.SpanWord
import com.ralvilix.digital.mns.R
import com.ralvilix.digital.mns.databinding.HkLoyaltyRedeemBannerBinding
import com.google.zxing.BarcodeFormat
import com.orhanobut.logger.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LoyaltyRedeemInStoreView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) :
    LinearLayout(context, attrs, defStyleAttr) {
    private val layoutInflater = LayoutInflater.from(context)
    /**
     * Inflated and attached in init before anything else can run, so the lateinit is always set by
     * the time either bind method is called.
     */
    internal lateinit var mLoyaltyBannerView: HkLoyaltyRedeemBannerBinding
    /**
     * The coroutine that waits for visibility and draws the barcode; null until a profile has been
     * bound under a lifecycle owner.
     */
    private var barcodeJob: Job? = null

    init {
         // attachToParent is true, so the banner root becomes a child of this LinearLayout.
         mLoyaltyBannerView = DataBindingUtil.inflate(
            layoutInflater,
            R.layout.hk_loyalty_redeem_banner, this, true
        )

    }

    /**
     * Both assets differ only in their RedirectPage; the strings are blank and the map is empty,
     * so the callback has to route by page alone. Calling this again replaces both listeners.
     */
    fun bindData(assetCallback: (Asset) -> Unit) {
        mLoyaltyBannerView.btnRedeem.setOnClickListener {
            assetCallback(Asset("", RedirectLink("", "", RedirectPage.LOYALTY_REDEEM, "", mapOf()), "", ""))
        }
        mLoyaltyBannerView.ivTransactions.setOnClickListener {
            assetCallback(Asset("", RedirectLink("", "", RedirectPage.LOYALTY_TRANSACTIONS, "", mapOf()), "", ""))
        }

    }

    /**
     * Each argument is handled on its own; a null leaves that part of the banner as it was last
     * bound.
     */
    fun bindLoyaltyData(
        loyalty: Loyalty?,
        profile: Profile?, config: Configuration?
    ) {
        loyalty?.let {
            // The formatted points become a SpanWord so that only that part of the localized
            // string is styled.
            val word = SpanWord(Formatter(context).getFormattedPoints(it.points))
            mLoyaltyBannerView.tvCashbackBarCode.text =
                Formatter.buildMultipleSpannedString(
                    context,
                    resources.getString(R.string.total_cashback_available),
                    word
                )
        }
        profile?.let {
            // Null when the view is not attached to a lifecycle owner; the safe calls then store
            // null in barcodeJob and no barcode is drawn, though the phone number text is still
            // set.
            val lifecycleOwner = findViewTreeLifecycleOwner()
            // Each call cancels the previous collector and starts another. The latest collector
            // ends when the owner's lifecycle scope is cancelled.
            barcodeJob?.cancel()
            barcodeJob = lifecycleOwner?.lifecycleScope?.launch {
                Logger.d("Barcode width onInitialized calling ")
                // The barcode is generated only once the image view is fully visible, so its size is known
                mLoyaltyBannerView.barcodeRedeem.isViewCompletelyVisible()
                    .collectLatest { isViewVisibleOrView ->

                        Logger.d("Barcode width = ${mLoyaltyBannerView.barcodeRedeem.width}")
                        Logger.d("Barcode width onInitialized called  ")
                        // False emissions are skipped; collectLatest cancels an unfinished block
                        // when a newer visibility value arrives.
                        if (isViewVisibleOrView) {
                            // Encodes the same prefix-stripped number that is shown in
                            // tvPhoneNumber, so the barcode and the text match.
                            val barcode =
                                BarcodeUtil().generateBarCodeFromText(RemovePhonePrefixSymbol(profile.contactDetails.mobileNumber).phoneNumberWithoutPrefixSymbol, BarcodeFormat.CODE_128,mLoyaltyBannerView.barcodeRedeem)
                            // A null result leaves whatever bitmap the view already had.
                            barcode?.let { barcode ->
                                withContext(Dispatchers.Main) {
                                    mLoyaltyBannerView.barcodeRedeem.setImageBitmap(barcode)
                                }
                            }
                        }
                    }
            }
            // Set straight away, without waiting for the barcode coroutine.
            mLoyaltyBannerView.tvPhoneNumber.text =
                RemovePhonePrefixSymbol(profile.contactDetails.mobileNumber).phoneNumberWithoutPrefixSymbol
        }

    }
}
