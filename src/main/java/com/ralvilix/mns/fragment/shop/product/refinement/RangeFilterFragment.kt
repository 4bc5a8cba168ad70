/*
 * Shows a price slider dialog for one filter, seeded from the navigation Range and the range
 * already stored in the shared RefinementsViewModel. initView prepares the slider and calls
 * updateRange, which either disables everything for an empty span or sets bounds, starting values,
 * price texts and the apply handler. User drags are kept in selectedRangeTemp and mirrored into
 * the start and end fields. Applying writes them to the view model, refreshes filters and cancels,
 * and onCancel reports whether that happened.
 */
package com.ralvilix.mns.fragment.shop.product.refinement

import android.content.DialogInterface
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.navArgs
import com.ralvilix.core.data.Environment
import com.ralvilix.core.domain.product.model.Range
import com.ralvilix.core.presentation.common.components.CustomDialogFragment
import com.ralvilix.core.presentation.shop.viewmodel.RefinementsViewModel
import com.ralvilix.digital.core.util.Formatter
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.fragment.shop.product.ProductListingFragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.slider.RangeSlider
import com.google.android.material.textfield.TextInputEditText
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class RangeFilterFragment : CustomDialogFragment() {

    /**
     * The view model is scoped to the parent manager's primary navigation fragment, cast to
     * ProductListingFragment; any other fragment there makes the cast throw.
     */
    private val refinementsViewModel by sharedViewModel<RefinementsViewModel>(
            from = { parentFragmentManager.primaryNavigationFragment as ProductListingFragment }
    )

    private val environment: Environment by inject()
    private val args by navArgs<RangeFilterFragmentArgs>()
    /**
     * Stays empty until the user moves the slider, which is how the apply handler decides whether
     * to write a range.
     */
    private var selectedRangeTemp : List<Float> = mutableListOf()

    override val title: String get() = args.title

    override val isExpanded: Boolean = true
    override val drawableResource: Int = R.drawable.ic_back
    override val layoutResId: Int = R.layout.dialog_facet_price


    companion object {
        const val RANGE_SLIDER_DEFAULT_MIN = 0f
        const val RANGE_SLIDER_DEFAULT_MAX = 1f
        const val REQUEST_KEY = "range_request_key"
        const val RESULT_KEY = "range_result_key"
    }

    private var applyChanges = false

    override fun initView() {
        contentView.findViewById<RangeSlider>(R.id.priceRange).stepSize = 0f
        updateRange(args.range, refinementsViewModel.getSelectedRange(args.filterName))

        // Values set in code by updateRange arrive with fromUser false, so only hand drags reach
        // selectedRangeTemp.
        contentView.findViewById<RangeSlider>(R.id.priceRange).addOnChangeListener { rangeSlider, _, fromUser ->
            if (fromUser) {
                val values = rangeSlider.values
                selectedRangeTemp = values
                updateTextValues(rangeSlider.values)
            }
        }
    }

    /**
     * An empty list shows 0.0 in both fields; any drag re-enables the apply button.
     */
    private fun updateTextValues(values: List<Float>) {
        contentView.findViewById<TextInputEditText>(R.id.inputStart).setText(
                Formatter(requireContext()).getPrice(values.minOrNull()?.toDouble() ?: 0.0)
        )
        contentView.findViewById<TextInputEditText>(R.id.inputEnd).setText(
                Formatter(requireContext()).getPrice(values.maxOrNull()?.toDouble() ?: 0.0)
        )
        contentView.findViewById<MaterialButton>(R.id.btnApplyRange).isEnabled = true
    }

    private fun updateRange(range: Range, selectedRange : List<Float>?) {
        // No usable price span: show a disabled slider with zero prices
        if (range.maxPrice.roundToInt() <= range.minPrice.toInt()) {
            contentView.findViewById<RangeSlider>(R.id.priceRange).setValues(
                    RANGE_SLIDER_DEFAULT_MIN,
                    RANGE_SLIDER_DEFAULT_MAX
            )
            contentView.findViewById<RangeSlider>(R.id.priceRange).isEnabled = false

            contentView.findViewById<MaterialButton>(R.id.btnApplyRange).isEnabled = false
            contentView.findViewById<TextInputEditText>(R.id.inputStart).setText(
                    Formatter(requireContext()).getPrice(0.0)
            )
            contentView.findViewById<TextInputEditText>(R.id.inputEnd).setText(
                    Formatter(requireContext()).getPrice(0.0)
            )
        } else {
            // Bounds come first because setValues needs values inside valueFrom..valueTo.
            contentView.findViewById<RangeSlider>(R.id.priceRange).valueFrom = range.minPrice.toFloat()
            contentView.findViewById<RangeSlider>(R.id.priceRange).valueTo = range.maxPrice.toFloat()

            // Uses the stored first value, or minPriceSelected when nothing is stored, raised to
            // at least minPrice; minPrice 20 with a stored 15 gives 20.
            val min = max(selectedRange?.get(0)?.toDouble() ?: range.minPriceSelected,range.minPrice).toFloat()

            // Stored [30, 150] with maxPrice 100 gives 100; with fewer than two stored values it
            // takes maxPriceSelected unclamped.
            val max = if (selectedRange != null && selectedRange.size > 1) {
                min(selectedRange[1].toDouble(), range.maxPrice).toFloat()
            } else {
                range.maxPriceSelected.toFloat()
            }

            contentView.findViewById<RangeSlider>(R.id.priceRange).setValues(min, max)
            contentView.findViewById<TextInputEditText>(R.id.inputStart).setText(
                    Formatter(requireContext()).getPrice(min.toDouble())
            )
            contentView.findViewById<TextInputEditText>(R.id.inputEnd).setText(
                    Formatter(requireContext()).getPrice(max.toDouble())
            )

            contentView.findViewById<MaterialButton>(R.id.btnApplyRange).setOnClickListener {
                // Filters are refreshed even when no drag happened, passing the flag from
                // Environment.
                if (!selectedRangeTemp.isNullOrEmpty()) refinementsViewModel.updateRange(selectedRangeTemp, args.filterName)
                refinementsViewModel.updateProductFilters(environment.isAlgoliaEnabled)
                // Set before cancel() so the result sent from onCancel reads true.
                applyChanges = true
                cancel()
            }
        }
    }


    override fun onCancel(dialog: DialogInterface) {
        // The boolean is false whenever the dialog is cancelled without the apply button.
        setFragmentResult(REQUEST_KEY, bundleOf(RESULT_KEY to applyChanges))
        super.onCancel(dialog)
    }
}
