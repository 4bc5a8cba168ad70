/*
 * Binds one Asset into a RecyclerView row. The title and subtitle views are hidden when the
 * matching field is null and shown otherwise, and the image is either loaded from imageUrl or
 * cleared. The three views are looked up once when the holder is created and then reused on every
 * bind.
 */
package com.ralvilix.core.presentation.home.components

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvilix.core.domain.home.model.Asset
import com.ralvilix.core.utils.extension.safeGet
import com.ralvilix.core.utils.view.gone
import com.ralvilix.core.utils.view.loadAsBitmap
import com.ralvilix.core.utils.view.show
import com.ralvilix.digital.core.R
import com.google.android.material.textview.MaterialTextView

class AssetViewHolder(assetView: View) : RecyclerView.ViewHolder(assetView) {
    private val tvTitle =
        assetView.findViewById<MaterialTextView>(R.id.tvTitle)
    private val tvDescription =
        assetView.findViewById<TextView>(R.id.tvDescription)
    private val image =
        assetView.findViewById<ImageView>(com.ralvilix.digital.mns.R.id.ivImage)

    fun bind(asset: Asset) {
        asset.let { item ->
            item.title?.let {
                tvTitle?.show()
                tvTitle?.text = it
            } ?: tvTitle?.gone()

            item.subtitle?.let {
                tvDescription?.show()
                tvDescription?.text = it
            } ?: tvDescription?.gone()

            if (!item.imageUrl.isNullOrEmpty()) {
                image.loadAsBitmap(item.imageUrl.safeGet())
            } else {
                // Clearing the drawable stops a recycled holder from showing the previous asset's
                // picture.
                image.setImageDrawable(null)
            }
        }
    }
}
