/*
 * Serializable add-on option list: a Warranty or Installation type whose items each carry an id, a
 * name and a rate.
 */
package com.ralvilix.core.domain.product.model

import java.io.Serializable

data class ProductOption(
    val type: Type,
    val items: List<Item>,
) : Serializable {
    data class Item(
        val id: String,
        val name: String,
        val rate: Double
    ) : Serializable

    enum class Type {
        Warranty, Installation
    }
}
