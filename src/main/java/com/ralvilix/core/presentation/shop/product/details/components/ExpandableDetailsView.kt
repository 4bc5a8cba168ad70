/*
 * A vertical RecyclerView that shows a product's detail entries through an injected adapter.
 * Callers only pass lists through submitList, and the adapter renders them.
 */
package com.ralvilix.core.presentation.shop.product.details.components

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvilix.core.domain.product.model.ProductDetail
import com.ralvilix.core.presentation.shop.product.details.adapters.ExpandableDetailAdapter
import org.koin.core.KoinComponent
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

class ExpandableDetailsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) , KoinComponent{
    /**
     * The adapter is injected lazily with this view as its parameter, so the first access in
     * initViews creates it while the view is still being constructed.
     */
    private val expandableDetailAdapter by inject<ExpandableDetailAdapter>{ parametersOf(this) }

    init {
        initViews()
    }

    private fun initViews() {
        layoutManager = LinearLayoutManager(context)
        setHasFixedSize(false)
        // Scroll state that was saved earlier is only restored once the adapter holds items, not
        // while the list is still empty.
        expandableDetailAdapter.stateRestorationPolicy =
            Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        this.adapter = expandableDetailAdapter
    }

    /**
     * The list is handed to the adapter unchanged, and the adapter decides how it is shown.
     */
    fun submitList(list: List<ProductDetail>) {
        expandableDetailAdapter.submitList(list)
    }

}
