/*
 * Shows each photo URL as a full-size zoomable page. Views are built in code rather than inflated.
 * Each bind first shows the no_image drawable, then loads the URL with the same drawable as
 * fallback, and attaches zoom handling that receives dismissCallback.
 */
package com.ralvilix.core.presentation.shop.product.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvilix.core.utils.view.handleZooming
import com.ralvilix.core.utils.view.loadAsIs
import com.ralvilix.digital.core.R
import com.ortiz.touchview.TouchImageView

class ZoomingImagesAdapter(
    private val photoList: List<String>,
    private val dismissCallback: () -> Unit

) : RecyclerView.Adapter<ZoomingImagesAdapter.ViewHolder>() {


    override fun getItemCount(): Int {
        return photoList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // No layout file is used; the view is sized to fill its parent so each photo occupies a
        // full page.
        val imageView = TouchImageView(parent.context)
        imageView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        return ViewHolder(imageView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.imagePlace.apply {
            // Clearing to the placeholder first stops a recycled view from showing the previous
            // photo while the new one loads.
            setImageResource(R.drawable.no_image)
            loadAsIs(
                photoList[position],
                R.drawable.no_image
            )
            // Zoom handling is applied again on every bind, always with the same dismissCallback.
            handleZooming(dismissCallback)
        }
    }


    class ViewHolder(val imagePlace: TouchImageView) : RecyclerView.ViewHolder(imagePlace)

}
