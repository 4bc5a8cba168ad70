/*
 * A home-screen footer slot that inflates the footer layout, hides its phone and email rows at
 * construction, and reveals them only when bindContact supplies values. bindData is empty, so all
 * content comes from bindContact. That method also sets a subtitle that depends on the region
 * flavor and shows the app version outside prod builds. Tapping the phone row opens the dialer and
 * tapping the email row opens a mail app. Like the barcode view, it exposes no visible item.
 */
package com.ralvilix.mns.component.home

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvilix.core.domain.home.model.Asset
import com.ralvilix.core.domain.home.model.Slot
import com.ralvilix.core.utils.view.gone
import com.ralvilix.core.utils.view.show
import com.ralvilix.digital.core.util.Formatter
import com.ralvilix.digital.core.util.SpanWord
import com.ralvilix.digital.mns.BuildConfig
import com.ralvilix.digital.mns.R
import kotlinx.coroutines.flow.StateFlow

class HomeFooterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle), SlotView {

    private val layoutInflater = LayoutInflater.from(context)
    private val mHomeFooterView = layoutInflater.inflate(
        R.layout.view_home_footer, this
    )

    /**
     * Hidden up front so an unbound footer, or one given a blank number or null email, shows no
     * empty contact rows.
     */
    init {
        mHomeFooterView.findViewById<TextView>(R.id.contactPhone).gone()
        mHomeFooterView.findViewById<TextView>(R.id.contactEmail).gone()
    }

    override fun bindData(
        slot: Slot,
        assetCallback: (Asset, SlotType) -> Unit,
        visibleItemCallbackFun: ((SlotView) -> Unit)?,
        slotItemVisibleItem: ((SlotType, Int) -> Unit)?
    ) {

    }

    /**
     * Rows are only ever shown here, never hidden again, so a later call with a blank number
     * leaves an earlier phone row visible.
     */
    fun bindContact(contactNumber: String, contactEmail: String? = null, appVersion: String? = null){

        // A blank or whitespace-only number keeps the phone row hidden.
        if(contactNumber.isNotBlank()){
            mHomeFooterView.findViewById<TextView>(R.id.contactPhone).text = contactNumber
            mHomeFooterView.findViewById<TextView>(R.id.contactPhone).setOnClickListener {
                // ACTION_DIAL only opens the dialer with the number filled in; it places no call
                // and needs no call permission.
                val callIntent = Intent(Intent.ACTION_DIAL);
                callIntent.data = Uri.parse("tel:" + contactNumber);
                try {
                    context.startActivity(callIntent);
                } catch (e: ActivityNotFoundException) {
                    // No dialer (e.g. a tablet): the tap does nothing.
                }
            }

            mHomeFooterView.findViewById<TextView>(R.id.contactPhone).show()
        }

        contactEmail?.let {
            mHomeFooterView.findViewById<TextView>(R.id.contactEmail).text = it
            mHomeFooterView.findViewById<TextView>(R.id.contactEmail).setOnClickListener {
                val shareIntent = Intent(Intent.ACTION_SENDTO)
                shareIntent.data = Uri.parse("mailto:" + contactEmail);

                // resolveActivity checks that some app handles mailto before starting it; with no
                // handler the tap does nothing, matching the phone row's catch.
                if(context?.packageManager?.let { packageManager -> shareIntent.resolveActivity(packageManager) } != null) {
                    context.startActivity(shareIntent)
                }

            }
            mHomeFooterView.findViewById<TextView>(R.id.contactEmail).show()
        }

        //show subtitle2 in uae
        if (BuildConfig.FLAVOR_region == "ae") {
            val word2 = SpanWord(resources.getString(R.string.home_footer_subtitle_2_arg),
                false, false, 0, null,  R.font.primary_bold)

            val string2 = Formatter.buildMultipleSpannedString(context, resources.getString(R.string.home_footer_subtitle_2), word2)

            val text2 = mHomeFooterView.findViewById<TextView>(R.id.subtitle2)
            text2.text = string2

        } else {
            mHomeFooterView.findViewById<TextView>(R.id.subtitle2).gone()
        }

        // The version row appears only when the build type is not "prod" and a version is given;
        // otherwise the row is left untouched.
        if(BuildConfig.BUILD_TYPE != "prod" && appVersion != null) {
            mHomeFooterView.findViewById<TextView>(R.id.tvAppVersion).show()
            mHomeFooterView.findViewById<TextView>(R.id.tvAppVersion).text = appVersion
        }
    }

    /**
     * Null, so visibleItem below is also always null.
     */
    override val visibleAssetItem = null

    override val visibleItem: StateFlow<Asset>?
        get() = visibleAssetItem
}
