/*
 * Shows a dialog that lists quantities from zero up to a stock count received as a navigation
 * argument, and returns the chosen quantity as a fragment result. initView builds the list and a
 * Koin-injected QuantityAdapter, giving it this dialog as the click callback. Tapping a row calls
 * onItemSelected, which posts the value and closes the dialog. Callers listen for QUANTITY_REQUEST
 * and read the Int stored under QUANTITY_RESULT, where 0 means the "Remove" row was chosen.
 */
package com.ralvilix.mns.fragment.shop.product

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import com.ralvilix.core.presentation.common.components.CustomDialogFragment
import com.ralvilix.core.utils.view.ItemClickListener
import com.ralvilix.core.utils.view.ViewHolder
import com.ralvilix.digital.mns.R
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

/**
 * Implements ItemClickListener<Int> so that adapter rows can report the tapped quantity straight
 * to this dialog.
 */
class ProductQuantitySelector : CustomDialogFragment(),
    ItemClickListener<Int> {

    /**
     * Read lazily from the fragment's arguments; ProductQuantitySelectorArgs.fromBundle throws if
     * stockCount is absent.
     */
    private val args: ProductQuantitySelectorArgs by navArgs()

    override val drawableResource: Int get() {
        return R.drawable.ic_close
    }

    override val isExpanded: Boolean get() {
        return false
    }

    override val layoutResId: Int get() {
        return R.layout.layout_quantity_selector
    }

    override fun initView() {
        // Quantities from 0 (remove) up to the available stock
        val quantityList = (0..args.stockCount).toList()
        // For stockCount 3 the list is [0, 1, 2, 3], which gives four rows, and a negative count
        // gives an empty list. inject is lazy, so the adapter is created only when .value is read
        // below.
        val quantityAdapter = inject<QuantityAdapter> {
            parametersOf(this, quantityList)
        }

        val rvQuantityList = contentView.findViewById<RecyclerView>(R.id.rvQuantityList)
        rvQuantityList.setHasFixedSize(true)
        rvQuantityList.adapter = quantityAdapter.value

    }

    override fun onItemSelected(item: Int) {
        // setFragmentResult goes through the parent fragment manager, so the listener has to be
        // registered there under the same request key.
        setFragmentResult(
            QUANTITY_REQUEST,
            bundleOf(QUANTITY_RESULT to item)
        )
        cancel()
    }

    override val title get() = "Choose quantity"

    companion object {
        const val QUANTITY_REQUEST = "quantity-request"
        const val QUANTITY_RESULT = "quantity-result"
    }

    /**
     * Binds one row for each entry in quantityList, and each row reports its own value to callback
     * when tapped.
     */
    class QuantityAdapter(
        private val callback: ItemClickListener<Int>,
        private val quantityList: List<Int>
    ) : RecyclerView.Adapter<ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val view = inflater.inflate(R.layout.item_row_quantity, parent, false)
            return ViewHolder(view)
        }

        override fun getItemCount(): Int {
            return quantityList.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {

            val quantity = quantityList[position]

            // Both branches set the typeface and colour because RecyclerView reuses holders;
            // without the else branch, a reused "Remove" row would stay red and bold when showing
            // a number.
            holder.itemView.findViewById<TextView>(R.id.tvQuantity).text = if (quantity == 0){
                holder.itemView.findViewById<TextView>(R.id.tvQuantity).setTypeface(Typeface.DEFAULT_BOLD)
                holder.itemView.findViewById<TextView>(R.id.tvQuantity).setTextColor(ContextCompat.getColor(holder.itemView.context,
                    R.color.red
                ))
                "Remove"
            }
            else{
                holder.itemView.findViewById<TextView>(R.id.tvQuantity).setTypeface(Typeface.DEFAULT)
                holder.itemView.findViewById<TextView>(R.id.tvQuantity).setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.black))
                quantity.toString()
            }

            // The listener is replaced on every bind and captures this position's quantity, so a
            // recycled row always reports the value it currently shows.
            holder.itemView.setOnClickListener {
                callback.onItemSelected(quantity)
            }
        }
    }
}
