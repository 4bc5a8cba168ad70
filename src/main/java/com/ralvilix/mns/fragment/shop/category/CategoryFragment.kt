/*
 * Shows root shop categories in a two-column grid fed by a Koin view model shared at activity
 * scope. On view creation it builds the grid, subscribes to the view model, then requests
 * categories. Results and the empty case come back through LiveData and go to the grid view. A tap
 * logs the category for analytics, then hands navigation to the enclosing ShopFragment, which
 * opens either a subcategory screen or a product list.
 */
package com.ralvilix.mns.fragment.shop.category

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.GridLayoutManager
import com.ralvilix.core.base.BaseFragment
import com.ralvilix.core.domain.category.model.Category
import com.ralvilix.core.presentation.shop.viewmodel.CategoryViewModel
import com.ralvilix.core.utils.view.MarginItemDecoration
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.component.shop.CategoryViewNew
import com.ralvilix.mns.fragment.shop.ShopFragment
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class CategoryFragment : BaseFragment(R.layout.fragment_category) {
    /**
     * Resolved from the hosting activity's scope, so this fragment sees the same category state as
     * any other fragment that asks for it.
     */
    private val categoryViewModel: CategoryViewModel by sharedViewModel()
    /**
     * Resolved lazily on first use; assumes this fragment is a tab of a fragment that sits in a
     * NavHostFragment whose parent is ShopFragment, or either cast throws.
     */
    private val shopFragment: ShopFragment by lazy { (parentFragment?.parentFragment as NavHostFragment).requireParentFragment() as ShopFragment}

    /**
     * The grid must be built before observers push lists into it, and subscribing before fetching
     * means the first result has a listener.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initCategoryView()
        subscribeData()
        fetchCategories()
    }

    private fun initCategoryView() {
        val layoutManager = GridLayoutManager(context, 2)
        // With an odd item count, the last item spans the full row
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // Reads the adapter's item count on every call, so the rule follows the current list:
            // with 5 items, position 4 spans both columns; with 4 items, every cell spans 1. A
            // null adapter gives span 1.
            override fun getSpanSize(position: Int): Int {
                return if (view!!.findViewById<CategoryViewNew>(R.id.gridCategoryView).getRecyclerView().adapter?.itemCount?.rem(2) == 1 &&
                        position == view!!.findViewById<CategoryViewNew>(R.id.gridCategoryView).getRecyclerView().adapter?.itemCount?.minus(1))  2 else 1
            }
        }
        // On retry, the grid shows loading before the new fetch starts, so the user sees progress
        // until a list or another error arrives.
        view!!.findViewById<CategoryViewNew>(R.id.gridCategoryView).build(
                layoutManager, MarginItemDecoration(R.dimen.margin_small),
                callback = ::onCategorySelected,
                retryCallback = {
                    view!!.findViewById<CategoryViewNew>(R.id.gridCategoryView).startLoading()
                    fetchCategories()
                })
    }

    private fun subscribeData() {

        // Each emission replaces the grid's whole list.
        categoryViewModel.selectableCategories.observe(viewLifecycleOwner) { listWithFirstChildren ->
            view!!.findViewById<CategoryViewNew>(R.id.gridCategoryView).submitList(listWithFirstChildren)
        }
        // Any emission, whatever its value, switches the grid to its error state.
        categoryViewModel.nothingFound.observe(viewLifecycleOwner) {
            view!!.findViewById<CategoryViewNew>(R.id.gridCategoryView).notifyError()
        }
    }

    private fun fetchCategories() {
        categoryViewModel.fetchCategories()
    }

    /**
     * A non-null subcategory list, even an empty one, leads to openCategory; only null leads to
     * openPLP, which then gets null subcategories along with the Algolia name and category level.
     */
    private fun onCategorySelected(rootCategory: Category) {
        categoryViewModel.logCategoryForAnalytics(rootCategory)
        val rootSubCategories = rootCategory.subCategories?.toTypedArray()
        if (rootSubCategories != null){
            shopFragment.openCategory(title = rootCategory.categoryName,
                    categoryId = rootCategory.categoryId,
                    categoryBannerImage = rootCategory.categoryBannerImageUrl,
                    categoryImage = rootCategory.categoryImageUrl,
                    subCategories = rootSubCategories)
        }
        else{
            shopFragment.openPLP(title = rootCategory.categoryName,
                    categoryId = rootCategory.categoryId,
                    categoryImage = rootCategory.categoryImageUrl,
                    subCategories = rootSubCategories,
                    categoryNameForAlgolia = rootCategory.categoryFullStringAlgolia,
                    categoryLevel = rootCategory.categoryLevel )
        }
    }

    /**
     * Always true; the loading display here comes from the grid view, for example startLoading on
     * retry.
     */
    override val willHandleProgress: Boolean
        get() = true
}
