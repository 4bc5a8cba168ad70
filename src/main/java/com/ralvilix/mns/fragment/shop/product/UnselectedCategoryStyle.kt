/*
 * Applies the unselected look to a category item view, the counterpart of SelectedCategoryStyle:
 * name text in light grey from the view's own context, indicator hidden with gone().
 */
package com.ralvilix.mns.fragment.shop.product

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ralvilix.core.utils.view.gone
import com.ralvilix.digital.mns.R

object UnselectedCategoryStyle: (View) -> Unit {
    override fun invoke(view: View) {
        view.findViewById<TextView>(R.id.tvCategoryName).setTextColor(ContextCompat.getColor(view.findViewById<TextView>(R.id.tvCategoryName).context, R.color.light_grey))
        view.findViewById<ImageView>(R.id.ivCategoryIndicator).gone()
    }
}
