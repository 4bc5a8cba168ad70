/*
 * Shows one level of the shop category tree. It reads the title, banner and subcategory list from
 * navigation arguments, fills the header views and a CategoryViewNew list, and passes a tapped
 * subcategory to the enclosing ShopFragment to open its product listing. The ShopFragment is
 * reached through the NavHostFragment parent. Its toolbar shows a back button on view creation and
 * resume, and switches back to search when leaving. The shared CategoryViewModel rewrites the
 * subcategories before they are displayed and logs each selection.
 */
package com.ralvilix.mns.fragment.shop.category

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.ralvilix.core.base.BaseFragment
import com.ralvilix.core.domain.category.model.Category
import com.ralvilix.core.presentation.account.components.CustomDividerItemDecorator
import com.ralvilix.core.presentation.shop.viewmodel.CategoryViewModel
import com.ralvilix.core.utils.extension.empty
import com.ralvilix.core.utils.view.gone
import com.ralvilix.core.utils.view.loadAsBitmap
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.component.shop.CategoryViewNew
import com.ralvilix.mns.fragment.shop.ShopFragment
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class SubCategoryFragment : BaseFragment(R.layout.fragment_subcategory) {

    private val args by navArgs<SubCategoryFragmentArgs>()
    private val categoryViewModel: CategoryViewModel by sharedViewModel()

    /**
     * Set from args.title in initCategoryView before updateCategoriesForAlgolia reads it, so the
     * title step must run first; without a title it stays String.empty.
     */
    private var parentCategory = String.empty

    /**
     * The cast assumes this fragment is hosted in a NavHostFragment whose parent is ShopFragment;
     * any other hosting makes the first access throw ClassCastException.
     */
    private val shopFragment: ShopFragment by lazy {
        ((parentFragment as NavHostFragment).requireParentFragment() as ShopFragment)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        enableOnBackPressedCallback()
        shopFragment.showBackButton()
        initCategoryView()
    }

    override fun onResume() {
        super.onResume()
        shopFragment.showBackButton()
    }

    /**
     * The search button is restored and the callback disabled before navigateUp, so this fragment
     * no longer intercepts later back presses.
     */
    override fun handleBackPress() {
        shopFragment.showSearchButton()
        disableOnBackPressedCallback()
        findNavController().navigateUp()
    }

    private fun initCategoryView() {
        args.title?.let {
            requireView().findViewById<TextView>(R.id.tvCategoryName).text = it
            this.parentCategory = it
        } ?: requireView().findViewById<TextView>(R.id.tvCategoryName).gone()

        /**Set banner image*/
        args.bannerImage?.let {
            requireView().findViewById<ImageView>(R.id.ivCategoryImage)
                .loadAsBitmap(it)
        } ?: requireView().findViewById<ImageView>(R.id.ivCategoryImage).gone()

        context?.let { ctx ->
            val divider = CustomDividerItemDecorator(
                ContextCompat.getDrawable(
                    ctx,
                    R.drawable.divider_decorator_grey
                ),
                ctx.resources.getDimensionPixelSize(R.dimen.margin_100dp)
            )

            requireView().findViewById<CategoryViewNew>(R.id.categoryView).build(
                LinearLayoutManager(getContext()),
                divider,
                this::onCategorySelected,
                R.layout.list_item_sub_categories,
                retryCallback = {
                }
            )
        }

        // Without subCategories nothing is submitted, and the list stays empty.
        args.subCategories?.let {
            val updatedCategories = categoryViewModel.updateCategoriesForAlgolia(
                it,
                parentCategory
            )
            // Drops any entry whose categoryId equals args.categoryId, so the current category
            // does not appear among its own children.
            requireView().findViewById<CategoryViewNew>(R.id.categoryView).submitList(
                updatedCategories.filter { category -> category.categoryId != args.categoryId }.toList()
            )
        }
    }

    private fun onCategorySelected(rootCategory: Category) {
        categoryViewModel.logSubCategoryAnalytics(rootCategory)
        shopFragment.openPLP(
            title = rootCategory.categoryName,
            categoryId = rootCategory.categoryId,
            categoryImage = if (rootCategory.categoryBannerImageUrl.isNullOrEmpty()) args.bannerImage
            else rootCategory.categoryBannerImageUrl,
            subCategories = rootCategory.subCategories?.toTypedArray(),
            categoryNameForAlgolia = rootCategory.categoryFullStringAlgolia,
            categoryLevel = rootCategory.categoryLevel
        )
    }
}
