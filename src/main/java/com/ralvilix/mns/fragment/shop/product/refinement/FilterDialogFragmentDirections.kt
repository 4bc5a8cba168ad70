/*
 * Builds the NavDirections objects used to navigate away from the filter dialog. Each private
 * direction class pairs a navigation action id with a Bundle of its arguments, built on demand in
 * getArguments. Callers only reach these classes through the companion factories, which return
 * them typed as plain NavDirections. The last three factories delegate to NavPlpChildDirections.
 */
package com.ralvilix.mns.fragment.shop.product.refinement

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.ralvilix.core.domain.product.model.Filter
import com.ralvilix.core.domain.product.model.Range
import com.ralvilix.digital.mns.NavPlpChildDirections
import com.ralvilix.digital.mns.R
import java.io.Serializable

class FilterDialogFragmentDirections private constructor() {
    private data class ActionFilterDialogToFilterValueFragment(
        val title: String,
        val filterName: String,
        val filterItems: Array<Filter.Item>,
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_filterDialog_to_filterValueFragment
            @Suppress("CAST_NEVER_SUCCEEDS")
        override fun getArguments(): Bundle {
                // The destination reads its arguments by these keys, so renaming one here breaks
                // the receiving side.
                val result = Bundle()
                result.putString("title", this.title)
                result.putString("filterName", this.filterName)
                result.putParcelableArray("filterItems", this.filterItems as
                        Array<Parcelable>)
                return result
            }

        /**
         * Arrays are compared element by element with Arrays.equals, since == on an array field
         * compares references; title and filterName compare as strings.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ActionFilterDialogToFilterValueFragment) return false
            if (this.title != other.title) return false
            if (this.filterName != other.filterName) return false
            if (!java.util.Arrays.equals(this.filterItems, other.filterItems))
                {
                return false
            }

            return true
        }

        /**
         * Mixes the fields with the multiplier 31 and hashes the array by content, so instances
         * that are equal also hash alike.
         */
        override fun hashCode(): Int {
            var result = this.title.hashCode()
            result = 31 * result + this.filterName.hashCode()
            result = 31 * result + java.util.Arrays.hashCode(this.filterItems)
            return result
        }

        /**
         * Arrays.toString prints the item contents rather than the array's identity.
         */
        override fun toString(): String =
                "ActionFilterDialogToFilterValueFragment(title=${this.title}, " +
                "filterName=${this.filterName}, filterItems=${java.util.Arrays.toString(this.filterItems)})"
    }

    /**
     * With no array field, the generated data-class equals, hashCode and toString already compare
     * by value and are left as they are.
     */
    private data class ActionFilterDialogToFacetPriceFragment(
        val title: String,
        val filterName: String,
        val range: Range,
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_filterDialog_to_facetPriceFragment
            @Suppress("CAST_NEVER_SUCCEEDS")
        override fun getArguments(): Bundle {
                val result = Bundle()
                result.putString("title", this.title)
                result.putString("filterName", this.filterName)
                // Range's class is checked at run time: it is stored as Parcelable if it
                // implements that, otherwise as Serializable; a type that is neither makes
                // getArguments throw.
                if (Parcelable::class.java.isAssignableFrom(Range::class.java)) {
                    result.putParcelable("range", this.range as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(Range::class.java)) {
                    result.putSerializable("range", this.range as Serializable)
                } else {
                    throw UnsupportedOperationException("${Range::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    /**
     * The first two factories hide the private classes above; the others forward their arguments
     * unchanged.
     */
    companion object {
        fun actionFilterDialogToFilterValueFragment(
            title: String,
            filterName: String,
            filterItems: Array<Filter.Item>,
        ): NavDirections =
                ActionFilterDialogToFilterValueFragment(title, filterName, filterItems)

        fun actionFilterDialogToFacetPriceFragment(
            title: String,
            filterName: String,
            range: Range,
        ): NavDirections = ActionFilterDialogToFacetPriceFragment(title, filterName, range)

        public fun actionPdpToQuantitySelector(stockCount: Int): NavDirections =
        NavPlpChildDirections.actionPdpToQuantitySelector(stockCount)

        public fun actionSearchSuggestions(): NavDirections =
        NavPlpChildDirections.actionSearchSuggestions()

        public fun actionAreaSelection(): NavDirections =
        NavPlpChildDirections.actionAreaSelection()
    }
}
