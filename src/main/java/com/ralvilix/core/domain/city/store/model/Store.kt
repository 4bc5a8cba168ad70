package com.ralvilix.core.domain.city.store.model

import com.ralvilix.core.domain.account.address.model.Address
import java.io.Serializable

/**
 * A shop of the brand, for store collection and the store locator.
 * [openingHours] maps a day label to its hours.
 */
data class Store(
    val id: String,
    val name: String,
    val address: Address,
    val latitude: Double,
    val longitude: Double,
    val services: String,
    val openingHours: Map<String, String?>
) : Serializable {
    /**
     * List state written by the store list on each bind, not part of equality: the row's
     * 1-based label, whether its row is expanded, and which control was tapped.
     */
    var position: String = ""
    var isSelected: Boolean = false
    var clickType: StoreClickType = StoreClickType.None
}
