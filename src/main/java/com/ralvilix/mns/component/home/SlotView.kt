/*
 * Contract for views that render one home slot: bindData supplies the Slot, an asset callback and
 * optional visible-item callbacks, and the views expose visible assets as nullable state flows.
 */
package com.ralvilix.mns.component.home

import com.ralvilix.core.domain.home.model.Asset
import com.ralvilix.core.domain.home.model.Slot

import kotlinx.coroutines.flow.StateFlow

interface SlotView {
    fun bindData(
        slot: Slot, assetCallback: (
            asset: Asset,
            slotType: SlotType
        ) -> Unit, visibleItemCallbackFun: ((SlotView) -> Unit)? = null,
        slotItemVisibleItem: ((SlotType, Int) -> Unit)? = null
    )

    val visibleItem: StateFlow<Asset?>?

    fun updateLastVisibleItem(position: Int) {}

    val visibleAssetItem: StateFlow<Asset?>?
}
