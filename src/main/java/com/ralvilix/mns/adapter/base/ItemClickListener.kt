package com.ralvilix.mns.adapter.base

/**
 * Receives the position of a tapped row of a BaseRecyclerViewAdapter.
 */
interface ItemClickListener {
    fun onItemSelected(position: Int)
}
