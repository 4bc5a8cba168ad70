/*
 * Shows how much loyalty cashback an order earns, with the amount drawn in a gold gradient. init
 * inflates the layout and sets the shader once. bindLoyaltyData then computes the earned amount
 * from the order and the configuration, and greets the user by first name.
 */
package com.ralvilix.mns.component.home

import android.content.Context
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.ralvilix.core.domain.account.loyalty.model.Loyalty
import com.ralvilix.core.domain.account.loyalty.model.getEarnedPoints
import com.ralvilix.core.domain.account.model.Profile
import com.ralvilix.core.domain.config.model.Configuration
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.digital.core.util.Formatter
import com.ralvilix.digital.mns.R
import com.ralvilix.digital.mns.databinding.BannerHkLoyaltyPointsEarnedBinding

class LoyaltyCashBackEarned @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0,
) :
    LinearLayout(context, attrs, defStyle) {
    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Assigned in init and never null, so bindLoyaltyData uses it without casts or checks.
     */
    private var mLoyaltyBannerView: BannerHkLoyaltyPointsEarnedBinding

    init {

        mLoyaltyBannerView =
            DataBindingUtil.inflate(
                layoutInflater,
                R.layout.banner_hk_loyalty_points_earned,
                this,
                true
            ) as BannerHkLoyaltyPointsEarnedBinding
        // Three evenly spread gold stops, spanning the view's width and the text size, with the
        // end colours clamped beyond that.
        val textShader: Shader = LinearGradient(
            0f, 0f, width.toFloat(),
            mLoyaltyBannerView.tvCashbackEarned.textSize,
            intArrayOf(
                ContextCompat.getColor(context, R.color.golden1),
                ContextCompat.getColor(context, R.color.golden2),
                ContextCompat.getColor(context, R.color.golden3)
            ), null, Shader.TileMode.CLAMP
        )
        mLoyaltyBannerView.tvCashbackEarned.paint.shader = textShader
    }


    fun bindLoyaltyData(
        loyalty: Loyalty?,
        profile: Profile?,
        config: Configuration?,
        order: Order,
    ) {
        // The earned amount needs both loyalty and config, but loyalty only acts as a gate. The
        // points come from the order subtotal and the configured earn ratio, not from the account
        // balance.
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
                mLoyaltyBannerView.tvCashbackEarned.text = earnedCashBack

            }
        }


        // Runs outside the loyalty and config checks, so the greeting is set whenever a profile is
        // present, even if no amount is shown.
        profile?.let { profile ->
            mLoyaltyBannerView.tvLabelUser.text = String.format(
                context.resources.getString(R.string.order_register_user_title),
                profile.contactDetails.firstName
            )
        }
    }

}
