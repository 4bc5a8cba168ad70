/*
 * Reacts to each emitted area code by logging it and asking the product tab view to reselect its
 * asset; null or empty codes are ignored entirely.
 */
package com.ralvilix.mns.fragment.home

import com.ralvilix.mns.component.home.ProductTabbedView
import com.orhanobut.logger.Logger
import kotlinx.coroutines.flow.FlowCollector

class AreaChangeCollector(
    private val productTabbedView: ProductTabbedView
) : FlowCollector<String?> {
    override suspend fun emit(areaCode: String?) {

        if (!areaCode.isNullOrEmpty()) {
            Logger.d("area code recevied called getSelectedAssets with store id $areaCode")
            productTabbedView.reselectAsset()
        }
    }
}
