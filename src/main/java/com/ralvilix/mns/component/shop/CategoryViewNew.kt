/*
 * Shows categories in a grid built on a list that can show placeholders, with an error text and a
 * retry button for failures. A caller runs build once to set the layout manager, an optional
 * decoration, the item layout, a selection callback and a retry callback. After that the caller
 * switches state with startLoading, submitList or notifyError. The injected CategoryAdapter is
 * created with this view as a parameter, and selections reach onItemSelected, which forwards them
 * to the callback that build stored.
 */
package com.ralvilix.mns.component.shop

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvilix.core.domain.category.model.Category
import com.ralvilix.core.presentation.home.components.BaseRecylerView
import com.ralvilix.core.presentation.shop.adapters.CategoryAdapter
import com.ralvilix.core.utils.view.ItemClickListener
import com.ralvilix.core.utils.view.gone
import com.ralvilix.core.utils.view.show
import com.ralvilix.digital.mns.R
import com.ralvilix.digital.mns.databinding.LayoutCategoryVeilGridBinding

import org.koin.core.KoinComponent
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

class CategoryViewNew : FrameLayout, KoinComponent, ItemClickListener<Category> {

    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, set: AttributeSet?) : this(context, set, 0)
    /**
     * The binding is inflated into and attached to this layout, so every other member relies on
     * this constructor having run; the shorter constructors pass null attrs and style 0 to it.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        layoutInflater = LayoutInflater.from(context)
        binding = LayoutCategoryVeilGridBinding.inflate(layoutInflater, this, true)
    }

    companion object {
        const val SPAN_COUNT = 2
    }

    lateinit var binding: LayoutCategoryVeilGridBinding
    fun getRecyclerView(): BaseRecylerView = binding.rvCategory.getRecyclerView()
    private lateinit var categoryCallback: (Category) -> Unit
    private val layoutInflater: LayoutInflater
    /**
     * Koin resolves the adapter lazily on first use, in apply or initViews, with this view as the
     * definition parameter.
     */
    private val categoryAdapter: CategoryAdapter by inject { parametersOf(this) }

    private fun initViews(
        layoutManager: RecyclerView.LayoutManager,
        itemDecoration: RecyclerView.ItemDecoration? = null,
        callback:() -> Unit
    ) {
        val rvCategory = binding.rvCategory
        // Ten placeholder items are shown while startLoading keeps the list veiled.
        rvCategory.addVeiledItems(10)
        rvCategory.setLayoutManager(layoutManager)
        // The decoration goes on both the real and the veiled list, so placeholders and loaded
        // items get the same spacing.
        itemDecoration?.let { decor ->
            rvCategory.getRecyclerView().addItemDecoration(decor)
            rvCategory.getVeiledRecyclerView().addItemDecoration(decor)
        }
        rvCategory.setAdapter(categoryAdapter)
        binding.bAction.setOnClickListener {
            callback()
        }
    }

    /**
     * The defaults give a two-column grid and the stock category item layout; retryCallback is
     * bound to the retry button, not called here.
     */
    fun build(
        _layoutManager: RecyclerView.LayoutManager = GridLayoutManager(context, SPAN_COUNT),
        itemDecoration: RecyclerView.ItemDecoration? = null,
        callback: (Category) -> Unit,
        @LayoutRes layout: Int = R.layout.list_item_category,
        block: (CategoryViewNew.() -> Unit)? = null,
        retryCallback:  () -> Unit,
    ) = apply(_layoutManager, itemDecoration, callback, layout, block, retryCallback)

    private fun apply(
        layoutManager: RecyclerView.LayoutManager,
        itemDecoration: RecyclerView.ItemDecoration? = null,
        callback: (Category) -> Unit,
        @LayoutRes layout: Int = R.layout.list_item_category,
        block: (CategoryViewNew.() -> Unit)? = null,
        wrapper:  () -> Unit,
    ) {
        // The adapter's item layout is replaced only for a non-default layout, so passing
        // list_item_category keeps whatever layout the adapter already holds.
        if (layout != R.layout.list_item_category) {
            categoryAdapter.itemLayout = layout
        }
        // This lateinit property is read by onItemSelected, so a selection that arrives before
        // build has run would throw.
        this.categoryCallback = callback
        // block runs with the view as receiver before the adapter is attached, so it can adjust
        // the adapter or the binding first.
        block?.let {
            it()
        }
        initViews(layoutManager, itemDecoration, wrapper)
    }

    fun submitList(categories: List<Category>) {
        binding.errorText.gone()
        binding.bAction.gone()
        binding.rvCategory.show()
        binding.rvCategory.unVeil()
        categoryAdapter.submitList(categories)
    }

    fun notifyError( ) {
        binding.errorText.show()
        binding.bAction.show()
        binding.rvCategory.gone()
        binding.rvCategory.unVeil()
    }

    fun startLoading() {
        binding.errorText.gone()
        binding.bAction.gone()
        binding.rvCategory.veil()
        binding.rvCategory.show()
    }

    override fun onItemSelected(item: Category) {
        categoryCallback(item)
    }
}
