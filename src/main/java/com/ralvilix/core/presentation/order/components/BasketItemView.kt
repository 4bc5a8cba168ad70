/*
 * A RecyclerView that lays its items out with a LinearLayoutManager and lets callers configure it
 * through a receiver lambda.
 */
package com.ralvilix.core.presentation.order.components

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class BasketItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RecyclerView(context, attrs, defStyleAttr) {

    init {
        layoutManager = LinearLayoutManager(context)
        setHasFixedSize(false)
    }

    /**
     * Runs the block with this view as receiver, so callers can set the adapter and other
     * properties inline; nothing else happens here.
     */
    fun build(block: (BasketItemView.() -> Unit)) {
        block()
    }
}
