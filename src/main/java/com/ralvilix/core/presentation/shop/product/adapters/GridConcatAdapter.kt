/*
 * Wraps a ProductListAdapter in a single row whose nested RecyclerView lays the products out in a
 * two-column grid. The layout manager is attached once when the row is created, and binding only
 * attaches the shared product adapter. This lets the grid appear as one item inside an outer list.
 */
package com.ralvilix.core.presentation.shop.product.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvilix.digital.mns.R

class GridConcatAdapter(
    private val productListAdapter: ProductListAdapter
) : RecyclerView.Adapter<GridConcatAdapter.ConcatViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConcatViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_product_list, parent, false)
        // The layout manager is set here, once per inflated row, so bind does not have to recreate
        // it on every rebind.
        view.findViewById<RecyclerView>(R.id.rvProductList).layoutManager = GridLayoutManager(parent.context, 2)
        return ConcatViewHolder(
            view
        )
    }

    override fun onBindViewHolder(holder: ConcatViewHolder, position: Int) {
        holder.bind(productListAdapter)
    }

    // A single row that hosts the whole product grid
    override fun getItemCount(): Int {
        return 1
    }

    class ConcatViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(adapter: ProductListAdapter) {
            // The same ProductListAdapter instance is attached on each bind, so the grid always
            // shows whatever paged data that adapter holds.
            itemView.findViewById<RecyclerView>(R.id.rvProductList).adapter = adapter

        }
    }
}
