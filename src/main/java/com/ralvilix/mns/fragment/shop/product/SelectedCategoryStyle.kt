/*
 * Stateless style applied to a category item view to mark it selected: dark grey name text and a
 * shown indicator image.
 */
package com.ralvilix.mns.fragment.shop.product

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ralvilix.core.utils.view.show
import com.ralvilix.digital.mns.R

object SelectedCategoryStyle : (View) -> Unit {
    override fun invoke(view: View) {
        // The color is resolved from the name view's own context.
        view.findViewById<TextView>(R.id.tvCategoryName).setTextColor(
            ContextCompat.getColor(
                view.findViewById<TextView>(R.id.tvCategoryName).context,
                R.color.dark_grey
            )
        )
        view.findViewById<ImageView>(R.id.ivCategoryIndicator).show()
    }
}
