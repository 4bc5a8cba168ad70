/*
 * Lists the navigation actions available from the product detail screen. Each method returns the
 * NavDirections built by NavPdpChildDirections for the same action, with its arguments passed
 * unchanged.
 */
package com.ralvilix.mns.fragment.shop.product

import androidx.navigation.NavDirections
import com.ralvilix.digital.mns.NavPdpChildDirections
import com.ralvilix.mns.fragment.common.ListDialogModel

/**
 * The private constructor leaves the companion functions as the only way to use this class.
 */
class ProductDetailFragmentDirections private constructor() {
  companion object {
    /**
     * stockCount is handed to the quantity selector destination.
     */
    fun actionPdpToQuantitySelector(stockCount: Int): NavDirections =
        NavPdpChildDirections.actionPdpToQuantitySelector(stockCount)

    fun actionShowError(error: com.ralvilix.core.presentation.common.model.Error): NavDirections =
        NavPdpChildDirections.actionShowError(error)

    fun actionListDialog(listDialogModel: ListDialogModel): NavDirections =
        NavPdpChildDirections.actionListDialog(listDialogModel)

    fun actionSearchSuggestions(): NavDirections =
        NavPdpChildDirections.actionSearchSuggestions()

    fun actionAreaSelection(): NavDirections = NavPdpChildDirections.actionAreaSelection()

    fun actionZoomingPopup(startPosition: Int, urls: Array<String>): NavDirections =
        NavPdpChildDirections.actionZoomingPopup(startPosition, urls)
  }
}
