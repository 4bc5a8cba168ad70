package com.ralvilix.core.utils.view

/**
 * Receives the item of a list row that was tapped.
 */
interface ItemClickListener<T> {
    fun onItemSelected(item: T)
}
