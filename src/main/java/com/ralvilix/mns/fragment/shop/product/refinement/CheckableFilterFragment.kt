/*
 * A dialog listing the values of one checkable filter for the product listing. Choices go to a
 * refinements view model that is shared with the product listing fragment. Each tapped item
 * updates that model at once through onItemSelected. The show-products button commits all
 * selections held by the adapter, refreshes the product filters and closes the dialog. On every
 * cancel the dialog reports under REQUEST_KEY whether the changes should be applied, so the
 * listing can tell a commit from a plain dismissal.
 */
package com.ralvilix.mns.fragment.shop.product.refinement

import android.content.DialogInterface

import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.navArgs

import com.ralvilix.core.data.Environment
import com.ralvilix.core.domain.product.model.Filter
import com.ralvilix.core.presentation.common.components.CustomDialogFragment
import com.ralvilix.core.presentation.shop.product.refinement.adapters.CheckableFilterAdapter
import com.ralvilix.core.presentation.shop.product.refinement.components.CheckableFilterView
import com.ralvilix.core.presentation.shop.viewmodel.RefinementsViewModel
import com.ralvilix.core.utils.view.ItemClickListener
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.fragment.shop.product.ProductListingFragment
import com.google.android.material.button.MaterialButton

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.parameter.parametersOf

class CheckableFilterFragment : CustomDialogFragment(), ItemClickListener<Filter.Item> {

  /**
   * Only the show-products button sets this, just before cancel(). It stays false when the dialog
   * is dismissed any other way, so the result then says not to apply.
   */
  private var applyChanges: Boolean = false

  private val environment: Environment by inject()

  /**
   * The view model is shared with the current primary navigation fragment,
   * which is explicitly specified as its owner
   */
  private val refinementsViewModel: RefinementsViewModel by sharedViewModel(from = {
    parentFragmentManager.primaryNavigationFragment as ProductListingFragment
  })
  private val args: CheckableFilterFragmentArgs by navArgs()

  /**
   * The adapter receives this fragment and a list copy of the filter items passed as arguments.
   */
  private val filterAdapter: CheckableFilterAdapter by inject {
    parametersOf(this, args.filterItems.toList())
  }

  override val isExpanded: Boolean get() = true

  override val drawableResource: Int get() = R.drawable.ic_back

  override val layoutResId: Int get() = R.layout.dialog_facet_value

  override val title: String get() = args.title

  override fun initView() {
    contentView.findViewById<CheckableFilterView>(R.id.filterValueListView).apply {
      setAdapter(filterAdapter)
      // Preselects the items that are already marked selected in the arguments.
      setSelectionValues(args.filterItems.filter { it.isSelected })
    }

    contentView.findViewById<MaterialButton>(R.id.btnShowProducts).setOnClickListener {
      refinementsViewModel.addAllSelectedCheckableFilters(
        filterAdapter.getSelectedFilters(),
        args.filterName
      )
      // The Algolia flag from the environment is passed through to the filter update.
      refinementsViewModel.updateProductFilters(environment.isAlgoliaEnabled)
      applyChanges = true
      cancel()
    }
  }

  override fun onCancel(dialog: DialogInterface) {
    // Sends the result before the superclass handles the cancel; the listing reads SHOULD_APPLY
    // from it.
    setFragmentResult(REQUEST_KEY, bundleOf(SHOULD_APPLY to applyChanges))
    super.onCancel(dialog)
  }

  override fun onItemSelected(item: Filter.Item) {
    refinementsViewModel.updateSelectedFilter(item, args.filterName)
  }

  companion object {
    const val REQUEST_KEY = "checkable_filter_request"
    const val SHOULD_APPLY = "shouldApply"
  }
}
