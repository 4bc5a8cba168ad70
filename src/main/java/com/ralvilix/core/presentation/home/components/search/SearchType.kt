/*
 * Enumerates the search slot kinds; each constant builds its own view from a Context and returns
 * itself as slotType.
 */
package com.ralvilix.core.presentation.home.components.search

import android.content.Context
import android.view.View
import com.ralvilix.core.presentation.shop.components.SearchSuggestionsView
import com.ralvilix.core.presentation.shop.product.components.ProductListView

/**
 * The adapter uses ordinals as view types and maps them back through values(), so constant order
 * defines those ids.
 */
enum class SearchType( val slotName: String):SlotParams {

    SEARCH_SUGGESTION("carousel") {

        override fun getSearchViewType(context: Context): View {
            return SearchSuggestionsView(context)
        }
        override val slotType: SearchType
            get() = SEARCH_SUGGESTION
    },

    /**
     * Shares slotName with SEARCH_SUGGESTION, so slotName alone cannot tell them apart.
     */
    SEARCH_PRODUCT_LIST("carousel") {

        override fun getSearchViewType(context: Context): View {
            return ProductListView(context)
        }



        override val slotType: SearchType
            get() =SEARCH_PRODUCT_LIST
    },






}
