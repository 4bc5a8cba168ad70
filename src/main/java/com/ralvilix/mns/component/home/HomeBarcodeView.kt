/*
 * A home-screen slot view that inflates the barcode layout into itself and turns taps on its
 * sign-in and register buttons into assets passed to the slot's asset callback. bindData wires the
 * buttons, and bindUserView separately shows or hides the guest section. It exposes no
 * visible-item flow.
 */
package com.ralvilix.mns.component.home

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.ralvilix.core.domain.home.model.Asset
import com.ralvilix.core.domain.home.model.RedirectLink
import com.ralvilix.core.domain.home.model.RedirectPage
import com.ralvilix.core.domain.home.model.Slot
import com.ralvilix.core.utils.view.gone
import com.ralvilix.core.utils.view.show
import com.ralvilix.digital.mns.R
import com.google.android.material.button.MaterialButton
import kotlinx.coroutines.flow.StateFlow

class HomeBarcodeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle), SlotView {

    private val layoutInflater = LayoutInflater.from(context)
    private val mHomeBarcodeView = layoutInflater.inflate(
        R.layout.view_home_barcode, this
    )

    /**
     * Always null, so visibleItem also returns null and this view reports no visible asset.
     */
    override val visibleAssetItem = null

    override val visibleItem: StateFlow<Asset>?
        get() = visibleAssetItem

    override fun bindData(
        slot: Slot,
        assetCallback: (Asset, SlotType) -> Unit,
        visibleItemCallbackFun: ((SlotView) -> Unit)?,
        slotItemVisibleItem: ((SlotType, Int) -> Unit)?
    ) {
        // Each bindData call sets new listeners that replace the old ones, so rebinding updates
        // the captured callback and slot type.
        mHomeBarcodeView.findViewById<MaterialButton>(R.id.bSignIn).setOnClickListener {
            // The two buttons build identical assets apart from the RedirectPage, SIGN_IN here and
            // SIGN_UP below, so receivers must route on the link's page.
            val link = RedirectLink("", "", RedirectPage.SIGN_IN, "", mapOf())
            assetCallback(Asset("", link, "", "", false, 0), slot.slotType)
        }
        mHomeBarcodeView.findViewById<MaterialButton>(R.id.bRegister).setOnClickListener {
            val link = RedirectLink("", "", RedirectPage.SIGN_UP, "", mapOf())
            assetCallback(Asset("", link, "", "", false, 0), slot.slotType)
        }
    }

    /**
     * Independent of bindData: guests see the section, and other users get it gone, so it takes no
     * layout space.
     */
    fun bindUserView(isGuest: Boolean) {
        if (isGuest) {
            mHomeBarcodeView.findViewById<LinearLayout>(R.id.llGuest).show()
        } else {
            mHomeBarcodeView.findViewById<LinearLayout>(R.id.llGuest).gone()
        }
    }

}
