package com.ralvilix.core.domain.city.store.model

/**
 * Which part of a store row was tapped: the row itself or its select button.
 */
enum class StoreClickType {
    None,
    Selected
}
