/*
 * Shows one of two loyalty banners on the home screen, picked once in init from slotType: a
 * registration prompt, or a complete-registration prompt with gold gradient cashback text. The
 * owner calls bindData to wire the buttons, whose clicks report an Asset naming a RedirectPage
 * through the callback. It calls bindLoyaltyData to fill in the cashback amount and the greeting.
 * Both methods reach the views through safe casts of one shared binding, so a branch meant for the
 * other layout gets null and changes nothing.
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
import androidx.databinding.ViewDataBinding
import com.ralvilix.core.domain.account.loyalty.model.Loyalty
import com.ralvilix.core.domain.account.model.Profile
import com.ralvilix.core.domain.config.model.Configuration
import com.ralvilix.core.domain.home.model.Asset
import com.ralvilix.core.domain.home.model.RedirectLink
import com.ralvilix.core.domain.home.model.RedirectPage
import com.ralvilix.core.domain.home.model.Slot
import com.ralvilix.digital.core.util.Formatter
import com.ralvilix.digital.mns.R
import com.ralvilix.digital.mns.databinding.BannerHkLoyaltyCompleteRegistrationBinding
import com.ralvilix.digital.mns.databinding.BannerHkLoyaltyRegistrationBinding

/**
 * init reads slotType only once, so the layout is fixed by the constructor value; XML inflation
 * uses the overloads that leave it at STATIC_LOYALTY_REGISTER, and reassigning it later changes
 * only bindLoyaltyData's branch.
 */
class HomeLoyaltyBannerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0,
    var slotType: SlotType = SlotType.STATIC_LOYALTY_REGISTER,
) :
    LinearLayout(context, attrs, defStyle), SlotView {
    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Typed as the common base so it can hold either generated binding; every use casts it to the
     * expected layout. It stays unassigned for slot types that init does not handle.
     */
    private lateinit var mLoyaltyBannerView: ViewDataBinding

    /**
     * Both values are fixed at null, so the banner never reports a visible item or asset item
     * through SlotView.
     */
    override val visibleItem: Nothing? = null
    override val visibleAssetItem: Nothing? = null

    init {
        when (slotType) {
            SlotType.STATIC_LOYALTY_REGISTER -> {

                // With attachToRoot true, the inflated layout becomes this LinearLayout's child,
                // so no addView call is needed.
                mLoyaltyBannerView =
                    DataBindingUtil.inflate(
                        layoutInflater,
                        R.layout.banner_hk_loyalty_registration,
                        this,
                        true
                    )
                (mLoyaltyBannerView as? BannerHkLoyaltyRegistrationBinding)?.apply {
                    // The denied link starts hidden; the listener bindData attaches to it can only
                    // fire if something shows it again.
                    tvRegisterDenied.visibility = View.GONE
                }
            }

            SlotType.STATIC_LOYALTY_COMPLETE_REGISTRATION -> {
                mLoyaltyBannerView =
                    DataBindingUtil.inflate(
                        layoutInflater,
                        R.layout.banner_hk_loyalty_complete_registration,
                        this,
                        true
                    )
                (mLoyaltyBannerView as? BannerHkLoyaltyCompleteRegistrationBinding)?.apply {
                    tvCompleteRegisterDenied.visibility = View.GONE
                    // The cashback text gets a gold gradient. Its three colour stops are spread
                    // evenly because positions is null, and it runs from the origin to (view
                    // width, text size). CLAMP repeats the end colours outside that box.
                    val textShader: Shader = LinearGradient(
                        0f, 0f, width.toFloat(),
                        tvCashback.textSize,
                        intArrayOf(
                            ContextCompat.getColor(context, R.color.golden1),
                            ContextCompat.getColor(context, R.color.golden2),
                            ContextCompat.getColor(context, R.color.golden3)
                        ), null, Shader.TileMode.CLAMP
                    )
                    // Setting the shader on the TextView's paint makes the glyphs draw with the
                    // gradient instead of the plain text colour.
                    tvCashback.paint.shader = textShader
                }

            }


            else -> Unit
        }
    }

    /**
     * The branch is chosen from slot.slotType rather than the constructor's slotType. Each click
     * builds a fresh Asset whose RedirectLink holds the target RedirectPage, with empty strings
     * and an empty map elsewhere, and passes the slot's type along.
     */
    override fun bindData(
        slot: Slot,
        assetCallback: (Asset, slotType: SlotType) -> Unit,
        visibleItemCallbackFun: ((SlotView) -> Unit)?,
        slotItemVisibleItem: ((SlotType, index: Int) -> Unit)?,
    ) {
        when (slot.slotType) {
            SlotType.STATIC_LOYALTY_REGISTER -> {
                (mLoyaltyBannerView as? BannerHkLoyaltyRegistrationBinding)?.apply {
                    btnRegister.setOnClickListener {
                        assetCallback(
                            Asset(
                                "", RedirectLink(
                                    "",
                                    "",
                                    RedirectPage.LOYALTY_REGISTER,
                                    "",
                                    mapOf()
                                ), "", ""
                            ), slot.slotType
                        )
                    }

                    // Same payload as the register button, except that it routes to
                    // LOYALTY_REGISTER_DENIED.
                    tvRegisterDenied.setOnClickListener {
                        assetCallback(
                            Asset(
                                "", RedirectLink(
                                    "",
                                    "",
                                    RedirectPage.LOYALTY_REGISTER_DENIED,
                                    "",
                                    mapOf()
                                ), "", ""
                            ), slot.slotType
                        )
                    }
                }
            }

            SlotType.STATIC_LOYALTY_COMPLETE_REGISTRATION -> {
                (mLoyaltyBannerView as? BannerHkLoyaltyCompleteRegistrationBinding)?.apply {
                    btnCompleteRegistration.setOnClickListener {
                        assetCallback(
                            Asset(
                                "", RedirectLink(
                                    "",
                                    "",
                                    RedirectPage.LOYALTY_COMPLETE_REGISTRATION,
                                    "",
                                    mapOf()
                                ), "", ""
                            ), slot.slotType
                        )
                    }
                }
            }

            else -> Unit
        }
    }

    /**
     * Does nothing when loyalty is null, and only the complete-registration slot type uses the
     * data. With a null profile, the greeting keeps its layout text.
     */
    fun bindLoyaltyData(loyalty: Loyalty?, profile: Profile?, config: Configuration?) {
        loyalty?.let { it ->
            when (slotType) {
                SlotType.STATIC_LOYALTY_COMPLETE_REGISTRATION -> {
                    val formater = Formatter(context)
                    // The current points balance is formatted with the loyalty currency string
                    // before it goes into the cashback template.
                    val point =
                        formater.getTotalPriceForCashBack(
                            it.points.toInt(),
                            R.string.loyalty_currency,
                            false,
                            false
                        )
                    (mLoyaltyBannerView as? BannerHkLoyaltyCompleteRegistrationBinding)?.apply {
                        tvCashback.text =
                            String.format(context.resources.getString(R.string.cashback), point)
                        profile?.let { profile ->
                            tvUserLabel.text = String.format(
                                context.resources.getString(R.string.register_completer_title),
                                profile.contactDetails.firstName
                            )
                        }
                    }
                }

                else -> Unit
            }

        }
    }

}
