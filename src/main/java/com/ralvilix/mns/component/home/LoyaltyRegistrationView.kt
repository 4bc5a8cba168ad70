/*
 * Shows a loyalty registration banner whose button label and "register denied" link are set once
 * from XML attributes at construction. bindData later connects the button and the link to a caller
 * callback. Each one sends an Asset that differs only in its RedirectPage, LOYALTY_REGISTER or
 * LOYALTY_REGISTER_DENIED.
 */
package com.ralvilix.mns.component.home

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import com.ralvilix.core.domain.home.model.Asset
import com.ralvilix.core.domain.home.model.RedirectLink
import com.ralvilix.core.domain.home.model.RedirectPage
import com.ralvilix.core.utils.extension.safeGet
import com.ralvilix.core.utils.view.SingleClick
import com.ralvilix.core.utils.view.visible
import com.ralvilix.digital.mns.R
import com.ralvilix.digital.mns.databinding.BannerHkLoyaltyRegistrationBinding

class LoyaltyRegistrationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) :
    LinearLayout(context, attrs, defStyleAttr) {
    private val layoutInflater = LayoutInflater.from(context)
    lateinit var mLoyaltyBannerView: BannerHkLoyaltyRegistrationBinding

    init {
        mLoyaltyBannerView = DataBindingUtil.inflate(
            layoutInflater,
            R.layout.banner_hk_loyalty_registration, this, true
        )

        // When the view is created in code, attrs is null, so the button keeps its layout text and
        // the denied link keeps its layout visibility.
        attrs?.let {
            val typedArray =
                getContext().obtainStyledAttributes(it, R.styleable.LoyaltyRegistrationView)
            // Defaults to false, which hides the denied link unless the attribute asks for it.
            val showRegisterDeniedText =
                typedArray.getBoolean(R.styleable.LoyaltyRegistrationView_showRegisterDeniedText, false)
            // Falls back to the default label when no button text is set
            val buttonText =
                typedArray.getString(R.styleable.LoyaltyRegistrationView_registerButtonText).let { text ->
                    if (text.safeGet().isEmpty()) context.resources.getString(R.string.register) else text
                }
            mLoyaltyBannerView.btnRegister.text = buttonText
            mLoyaltyBannerView.tvRegisterDenied.visible(showRegisterDeniedText)
            // Called only after every attribute has been read, because the TypedArray must not be
            // used after it is recycled.
            typedArray.recycle()
        }
    }

    fun bindData(assetCallback: (Asset) -> Unit) {
        // The register button goes through SingleClick's singleClick hook, while the denied link
        // below uses a plain listener. Calling bindData again replaces both listeners.
        mLoyaltyBannerView.btnRegister.setOnClickListener(object : SingleClick() {
            override fun singleClick(v: View) {
                assetCallback(
                    Asset(
                        "",
                        RedirectLink("", "", RedirectPage.LOYALTY_REGISTER, "", mapOf()),
                        "",
                        ""
                    )
                )
            }
        })
        // Only clickable in practice when showRegisterDeniedText made the link visible.
        mLoyaltyBannerView.tvRegisterDenied.setOnClickListener {
            assetCallback(
                Asset(
                    "",
                    RedirectLink("", "", RedirectPage.LOYALTY_REGISTER_DENIED, "", mapOf()),
                    "",
                    ""
                )
            )
        }

    }

}
