package com.ralvilix.core.utils.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A plain holder for list rows whose views are looked up from itemView when bound.
 */
class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
