/*
 * Groups assets under an id and SlotType, with a title defaulting to empty.
 */
package com.ralvilix.core.domain.home.model

import com.ralvilix.mns.component.home.SlotType

data class Slot(
    val id: String,
    val slotType: SlotType,
    val assetList: List<Asset>,
    val title: String = ""
)
