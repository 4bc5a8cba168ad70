/*
 * A vertical RecyclerView that shows product details through a Koin-injected DetailListAdapter,
 * set up once in the constructor; callers only pass new lists to submitList.
 */
package com.ralvilix.mns.component.shop

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvilix.core.domain.product.model.ProductDetail
import com.ralvilix.mns.adapter.DetailListAdapter

import org.koin.core.KoinComponent
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

class DetailsListView : RecyclerView, KoinComponent {

    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, set: AttributeSet?) : this(context, set, 0)

    private val expandableDetailAdapter: DetailListAdapter by inject { parametersOf(this) }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initViews()
    }

    private fun initViews() {
        this.run {
            layoutManager = LinearLayoutManager(context)
            // With false, changes to the adapter's content can change the size of the list itself.
            setHasFixedSize(false)
            // PREVENT_WHEN_EMPTY delays restoring saved scroll state until the adapter holds
            // items, so a restore that happens before submitList does not land on an empty list.
            expandableDetailAdapter.setStateRestorationPolicy(Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY)
            adapter = expandableDetailAdapter
        }
    }


    fun submitList(list: List<ProductDetail>) {
        expandableDetailAdapter.submitList(list)
    }
}
