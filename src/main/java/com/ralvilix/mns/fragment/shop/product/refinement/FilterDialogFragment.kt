/*
 * Shows the product filter dialog for the listing screen. It edits a temporary copy of the search
 * result in RefinementsViewModel, so changes can be thrown away. On open it copies the current
 * products result into that temp state. Each time the temp result emits, it redraws the filter
 * list and the show-products button. Picking a filter opens a price or value screen. Confirming
 * merges the temp filters and posts a fragment result, and any other cancel clears them.
 */
package com.ralvilix.mns.fragment.shop.product.refinement

import android.content.DialogInterface
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.findNavController
import com.ralvilix.core.data.Environment
import com.ralvilix.core.domain.product.model.Filter
import com.ralvilix.core.domain.product.model.FilterType
import com.ralvilix.core.domain.product.model.ProductSearchResult
import com.ralvilix.core.domain.product.model.Range
import com.ralvilix.core.presentation.common.components.CustomDialogFragment
import com.ralvilix.core.presentation.shop.product.refinement.components.FilterTypeView
import com.ralvilix.core.presentation.shop.viewmodel.ProductsViewModel
import com.ralvilix.core.presentation.shop.viewmodel.RefinementsViewModel
import com.ralvilix.core.utils.extension.safeGet
import com.ralvilix.digital.core.util.event.EventObserver
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.fragment.shop.product.ProductListingFragment
import com.ralvilix.mns.utilities.navigateSafe
import com.google.android.material.button.MaterialButton
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class FilterDialogFragment : CustomDialogFragment() {
    companion object{
        const val REQUEST_FILTER_KEY = "filter_request"
        const val RESULT_FILTER_KEY = "filter_result"
    }

    /**
     * Both view models are scoped to the parent manager's primary navigation fragment, and the
     * cast throws unless that fragment is a ProductListingFragment.
     */
    private val refinementsViewModel by sharedViewModel<RefinementsViewModel>(from = {
        parentFragmentManager.primaryNavigationFragment as ProductListingFragment
    })

    private val productsViewModel by sharedViewModel<ProductsViewModel>(from = {
        parentFragmentManager.primaryNavigationFragment as ProductListingFragment
    })

    private val environment: Environment by inject()

    override val title: String
        get() = resources.getString(R.string.filter_by)
    override val drawableResource = R.drawable.ic_close
    override val layoutResId: Int
        get() = R.layout.dialog_plp_filter

    override val isExpanded = true
    /**
     * Set only by the show-products button, and read by onCancel to choose between applying and
     * discarding the temp selections.
     */
    private var applyChanges = false
    private var RESET_FILTERS = false
    override fun initView() {
        // The button stays disabled and progress stays visible until the first temp result
        // arrives.
        contentView.findViewById<MaterialButton>(R.id.btnShowProducts).isEnabled=false
        showProgress()
        contentView.findViewById<FilterTypeView>(R.id.filterOptionsView).build(
            ::onOptionSelected
        )

        // When the products view model has no result yet, nothing is copied and the list waits for
        // tempSearchResult to emit.
        productsViewModel.searchResult.value?.let {
            refinementsViewModel.copyResultToTemp(it)
        }

        refinementsViewModel.tempSearchResult.observe(viewLifecycleOwner,EventObserver {
            hideProgress()
            // With Algolia enabled, selected items and ranges are marked again from the temp
            // selections, and otherwise filters are shown as received. Both paths drop term
            // filters with no items.
            if (environment.isAlgoliaEnabled)
                contentView.findViewById<FilterTypeView>(R.id.filterOptionsView).submitList(
                    getStatusUpdatedList(
                        it, refinementsViewModel.tempSelectedCheckableFilters,
                        refinementsViewModel.tempSelectedRangeFilters
                    )
                )
            else {
                contentView.findViewById<FilterTypeView>(R.id.filterOptionsView).submitList(
                    it.filterList.filterNot {
                        it.type == FilterType.Term && it.items.isNullOrEmpty()
                    }
                )
            }
            // A positive count picks the plural form for that count and also passes the count as
            // the format argument, so 12 gives the plural text for 12.
            if(it.availableProductsCount>0){
                contentView.findViewById<MaterialButton>(R.id.btnShowProducts).text =
                    "${
                        String.format(
                            resources.getQuantityString(
                                R.plurals.show_products,
                                it.availableProductsCount,
                                it.availableProductsCount
                            )
                        )
                    }"
                contentView.findViewById<MaterialButton>(R.id.btnShowProducts).isEnabled=true
            }else{
                // A zero count with an empty product list disables the button and copies the
                // committed result back into temp with the extra true flag. A zero count while
                // products remain leaves the button text and state unchanged.
                if(it.productList.isEmpty()){
                    contentView.findViewById<MaterialButton>(R.id.btnShowProducts).text =
                        "${
                            resources.getString(R.string.no_products)
                        }"
                    productsViewModel.searchResult.value?.let {
                        refinementsViewModel.copyResultToTemp(it,true)
                    }
                    contentView.findViewById<MaterialButton>(R.id.btnShowProducts).isEnabled=false
                }
            }
        })
        // applyChanges must be true before cancel(), because onCancel only posts the result in
        // that case.
        contentView.findViewById<MaterialButton>(R.id.btnShowProducts).setOnClickListener {
            refinementsViewModel.mergeTempFilters()
            applyChanges = true
            cancel()
        }
        if (environment.isAlgoliaEnabled){
            showClearButton()
            setOnCLickForClearButton {
                resetFilters()
            }
        }
        // Any filter-list update disables the button and shows progress until the next temp result
        // enables it again.
        refinementsViewModel.updateOnFilterList.observe(viewLifecycleOwner){
            contentView.findViewById<MaterialButton>(R.id.btnShowProducts).isEnabled=false
            showProgress()
        }
    }

    /**
     * Clears the temp selections, then asks for new product filters. The tempSearchResult observer
     * hides the progress once the new result arrives.
     */
    private fun resetFilters() {
        showProgress()
        RESET_FILTERS=true
        refinementsViewModel.clearTempFilters()
        refinementsViewModel.updateProductFilters(environment.isAlgoliaEnabled)
    }

    /**
     * Without applyChanges, the dialog is dismissed and the temp selections are cleared, and super
     * is not called. With it, a true result is posted under REQUEST_FILTER_KEY before the default
     * cancel handling runs.
     */
    override fun onCancel(dialog: DialogInterface) {
        if(!applyChanges){
            dialog.dismiss()
            refinementsViewModel.clearTempFilters()
        }else {
            setFragmentResult(REQUEST_FILTER_KEY, bundleOf(RESULT_FILTER_KEY to applyChanges))
            super.onCancel(dialog)
        }
    }

    /**
     * A range filter whose min is not below its max is ignored, so min 20 and max 20 opens
     * nothing. Term and SelectedRange both open the value screen with the items as an array. The
     * title uses the display name when Algolia is enabled.
     */
    fun onOptionSelected(it: Filter) {
        val action = when (it.type) {
            FilterType.Range -> {
                if(it.range.minPrice >= it.range.maxPrice)
                    return
                FilterDialogFragmentDirections.actionFilterDialogToFacetPriceFragment(
                    title = if (environment.isAlgoliaEnabled) (it.algoliaDisplayName.safeGet()) else it.name,
                    filterName = it.name,
                    range = it.range
                )
            }
            FilterType.Term -> {
                FilterDialogFragmentDirections.actionFilterDialogToFilterValueFragment(
                    if (environment.isAlgoliaEnabled) (it.algoliaDisplayName.safeGet()) else it.name,
                    it.name,
                    it.items.toTypedArray()
                )
            }
            FilterType.SelectedRange->{
                FilterDialogFragmentDirections.actionFilterDialogToFilterValueFragment(
                    if (environment.isAlgoliaEnabled) (it.algoliaDisplayName.safeGet()) else it.name,
                    it.name,
                    it.items.toTypedArray()
                )
            }
        }
        findNavController().navigateSafe(action)
    }

    // Marks the currently selected term items and ranges on the visible filters
    private fun getStatusUpdatedList(
        productSearchResult: ProductSearchResult?,
        selectedList: MutableMap<String, MutableSet<Filter.Item>>,
        selectedRangeList: MutableMap<String, MutableSet<Float>>
    ) = productSearchResult?.filterList?.filterNot {
        it.type == FilterType.Term && it.items.isNullOrEmpty()
    }?.apply {
        // The filter objects are changed in place. Every term item is first reset to unselected,
        // then selected again if its name is in the temp set, and a selected range replaces the
        // filter's range.
        for (filter in this) {
            if (filter.type == FilterType.Term) {
                filter.items.map { it.isSelected = false }
                if (selectedList.keys.contains(filter.name)) {
                    for (item in filter.items) {

                        if (checkIfItemPresent(
                                selectedList[filter.name], item.name
                            )
                        ) {
                            item.isSelected = true
                        }
                    }
                }
            } else if (filter.type == FilterType.Range) {
                if (selectedRangeList.keys.contains(filter.name)) {
                    filter.range = getSelectedRange(filter.range, selectedRangeList[filter.name])
                }
            }
        }
    } ?: listOf()

    /**
     * Needs at least two values. The first value becomes the from price and the second the to
     * price, in the set's iteration order, each clamped to the bounds. For a range of 10 to 100
     * and a selection of 5 and 80, the result is from 10 to 80 and marked selected. With fewer
     * than two values, the range is returned unchanged.
     */
    private fun getSelectedRange(
        range: Range,
        selectedRange: MutableSet<Float>?
    ): Range {
        if (selectedRange != null && selectedRange.size > 1) {
            val fromPrice =
                selectedRange.toList()[0].toDouble().coerceAtLeast(range.minPrice)
            val toPrice =
                selectedRange.toList()[1].toDouble().coerceAtMost(range.maxPrice)
            return Range(
                range.minPrice,
                range.maxPrice,
                fromPrice,
                toPrice,
                isSelected = true
            )
        }
        return range
    }

    /**
     * Items match by name only, and a null set always gives false.
     */
    private fun checkIfItemPresent(
        selectedFilterItems: MutableSet<Filter.Item>?,
        filterItemName: String?
    ): Boolean {
        if (selectedFilterItems != null) {
            for (i in selectedFilterItems) {
                if (i.name == filterItemName)
                    return true
            }
            return false
        }
        return false
    }
}
