/*
 * Reads one option value from a raw map and sets small prices on some add-on options to zero.
 */
package com.ralvilix.digital.core.model.product

import java.io.Serializable

class OptionValue(map: Map<String, String>, optionId: String): Serializable {

    companion object {

        const val PRICE = "price"
        const val NONE = "none"
        const val DEFAULT = "default"
    }

    var name: String = ""
    var valueId: String = NONE
    var id: String = ""
    var cost: Double = 0.0
    var isDefault: Boolean = false

    init {

        id = optionId
        // getValue throws if the map has no id.
        valueId = map.getValue("id")
        // price and default are read with direct casts, so a missing key or a value of another
        // type throws.
        cost = map["price"] as Double

        // Installation, warranty and gift wrapping priced at 1 or less count as free
        if ((id == "optionInstallation" || id == "optionWarranty" || id == "optionGiftWrapping") && cost <= 1) {

            cost = 0.0
        }

        name = if (map["name"] == null) NONE else map["name"] as String
        isDefault = map["default"] as Boolean
    }
}
