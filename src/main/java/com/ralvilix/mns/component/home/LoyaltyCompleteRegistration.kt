/*
 * Shows the complete-registration banner for an order: earned cashback, the member's total balance
 * and a greeting, plus a button that reports a redirect to the complete-registration page. init
 * inflates the layout once. bindData wires the button and bindLoyaltyData fills the texts, both
 * working on the same binding, which is never null.
 */
package com.ralvilix.mns.component.home

import android.content.Context
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.ralvilix.core.domain.account.loyalty.model.Loyalty
import com.ralvilix.core.domain.account.loyalty.model.getEarnedPoints
import com.ralvilix.core.domain.account.model.Profile
import com.ralvilix.core.domain.config.model.Configuration
import com.ralvilix.core.domain.home.model.Asset
import com.ralvilix.core.domain.home.model.RedirectLink
import com.ralvilix.core.domain.home.model.RedirectPage
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.digital.core.util.Formatter
import com.ralvilix.digital.mns.R
import com.ralvilix.digital.mns.databinding.BannerHkLoyaltyCompleteRegistrationBinding

class LoyaltyCompleteRegistration @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0,
) :
    LinearLayout(context, attrs, defStyle) {
    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)
    private var mLoyaltyBannerView: BannerHkLoyaltyCompleteRegistrationBinding

    init {
        mLoyaltyBannerView =
            DataBindingUtil.inflate(
                layoutInflater,
                R.layout.banner_hk_loyalty_complete_registration,
                this,
                true
            ) as BannerHkLoyaltyCompleteRegistrationBinding

        // The gradient shader is applied only when attributes are supplied, as in XML inflation. A
        // view built in code with attrs null keeps the plain cashback text colour.
        attrs?.let {
            val typedArray =
                getContext().obtainStyledAttributes(it, R.styleable.LoyaltyCompleteRegistration)
            typedArray.getBoolean(0, false)
            // A TypedArray from obtainStyledAttributes must be recycled after reading, so the
            // framework can reuse it.
            typedArray.recycle()
            val textShader: Shader = LinearGradient(
                0f, 0f, width.toFloat(),
                mLoyaltyBannerView.tvCashback.textSize,
                intArrayOf(
                    ContextCompat.getColor(context, R.color.golden1),
                    ContextCompat.getColor(context, R.color.golden2),
                    ContextCompat.getColor(context, R.color.golden3)
                ), null, Shader.TileMode.CLAMP
            )
            mLoyaltyBannerView.tvCashback.paint.shader = textShader
        }
    }

    /**
     * Unlike the home banner, the callback takes only the Asset and no slot type. The Asset's
     * RedirectLink holds just LOYALTY_COMPLETE_REGISTRATION, with empty strings and an empty map
     * elsewhere.
     */
    fun bindData(assetCallback: (Asset) -> Unit) {


        mLoyaltyBannerView.btnCompleteRegistration.setOnClickListener {
            assetCallback(
                Asset(
                    "", RedirectLink(
                        "",
                        "",
                        RedirectPage.LOYALTY_COMPLETE_REGISTRATION,
                        "",
                        mapOf()
                    ), "", ""
                )
            )
        }
    }

    fun bindLoyaltyData(
        loyalty: Loyalty?,
        profile: Profile?,
        config: Configuration?,
        order: Order,
    ) {
        loyalty?.let { loyalty ->
            config?.let { config ->
                val points = getEarnedPoints(order.subTotal, config.loyaltyEarnRatio)
                val formater = Formatter(context)
                val earnedCashBack =
                    formater.getTotalPriceForCashBack(
                        points.toInt(),
                        R.string.loyalty_currency,
                        false,
                        true
                    )
                mLoyaltyBannerView.tvCashback.text =
                    String.format(context.resources.getString(R.string.cashback), earnedCashBack)

                mLoyaltyBannerView.tvTotalBalance.setVisibility(View.GONE)
                mLoyaltyBannerView.tvCashback.visibility = View.GONE
            }

            // The balance value is filled whenever loyalty is present, with or without config. It
            // uses the account's stored points rather than the earned amount.
            val balance =
                Formatter(context).getTotalPrice(loyalty.points, R.string.loyalty_currency, true)
            mLoyaltyBannerView.tvTotalBalanceValue.text = balance

            // Nested inside the loyalty check, so a null loyalty leaves the greeting untouched
            // even when a profile is given.
            profile?.let { profile ->
                mLoyaltyBannerView.tvUserLabel.text = String.format(
                    context.resources.getString(R.string.order_register_user_title),
                    profile.contactDetails.firstName
                )
            }
        }
    }

}
