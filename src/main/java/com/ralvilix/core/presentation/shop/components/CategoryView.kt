/*
 * Shows categories in a two-column grid and passes each selection to a lambda supplied by the
 * caller. Both build overloads run the same private apply step, which stores the callback and an
 * optional item layout. The second overload also passes two view-styling callbacks to the
 * adapter's enableSelection. build must run before any selection happens, because the callback is
 * lateinit.
 */
package com.ralvilix.core.presentation.shop.components

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvilix.core.domain.category.model.Category
import com.ralvilix.core.presentation.shop.adapters.CategoryAdapter
import com.ralvilix.core.utils.view.ItemClickListener
import com.ralvilix.digital.core.R
import org.koin.core.KoinComponent
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

class CategoryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr), KoinComponent, ItemClickListener<Category> {

    companion object {
        const val SPAN_COUNT = 2
    }

    private lateinit var categoryCallback: (Category) -> Unit

    private val categoryAdapter: CategoryAdapter by inject { parametersOf(this@CategoryView) }

    init {
        initViews()
    }

    private fun initViews() {
        layoutManager = GridLayoutManager(context, SPAN_COUNT)
        setHasFixedSize(true)
        categoryAdapter.stateRestorationPolicy = Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        adapter = categoryAdapter
    }

    /**
     * Returns Unit, which is the result of the private apply, not this view.
     */
    fun build(
        callback: (Category) -> Unit,
        itemLayout: Int = R.layout.list_item_category,
        block: (CategoryView.() -> Unit)? = null,
    ) = apply(callback, itemLayout, block)


    fun build(
        callback: (Category) -> Unit,
        itemLayout: Int = R.layout.list_item_category,
        block: (CategoryView.() -> Unit)? = null,
        selectedCategory: (View) -> Unit,
        normalCategory: (View) -> Unit
    ) {
        apply(callback, itemLayout, block)
        categoryAdapter.enableSelection(
            selectedCategory = selectedCategory,
            normalCategory = normalCategory
        )
    }

    /**
     * This member is chosen over Kotlin's apply scope function because its parameters match these
     * calls.
     */
    private fun apply(
        callback: (Category) -> Unit,
        itemLayout: Int = R.layout.list_item_category,
        block: (CategoryView.() -> Unit)? = null,
    ) {
        if(itemLayout != R.layout.list_item_category) {
            categoryAdapter.itemLayout = itemLayout
        }
        categoryCallback = callback
        block?.invoke(this)
    }

    fun submitList(categories: List<Category>) {
        categoryAdapter.submitList(categories)
    }

    fun forceUpdateCategories() {
        // Tells the adapter the whole data set changed, so every row is rebound without item-level
        // diffing or animations.
        categoryAdapter.notifyDataSetChanged()
    }

    override fun onItemSelected(item: Category) {
        categoryCallback(item)
    }
}
