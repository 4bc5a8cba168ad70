/*
 * Shows a list of CashbackFilter options as rows, with the option text in bold and a tick when the
 * option is selected, or in normal weight with no tick when it is not. Each row is inflated from
 * itemLayout. A tap on a row passes that row's item to the ItemClickListener given to the
 * constructor. ListAdapter compares each newly submitted list with FilterCashbackDiffCallback.
 */
package com.ralvilix.mns.fragment.loyalty

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter

import com.ralvilix.core.domain.account.loyalty.model.CashbackFilter
import com.ralvilix.core.utils.view.ItemClickListener
import com.ralvilix.core.utils.view.SingleClick
import com.ralvilix.core.utils.view.ViewHolder
import com.ralvilix.core.utils.view.gone
import com.ralvilix.core.utils.view.show
import com.ralvilix.digital.mns.R

import kotlinx.android.synthetic.main.list_item_cashback_filter.view.*

class CashbackFilterAdapter(
    private val itemClickListener: ItemClickListener<CashbackFilter>
) :
    ListAdapter<CashbackFilter, ViewHolder>(FilterCashbackDiffCallback()) {

    // This is read only in onCreateViewHolder, so a change takes effect only for holders created
    // after it.
    var itemLayout: Int = R.layout.list_item_cashback_filter

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(itemLayout, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        with(holder.itemView) {
            tv_filter_option.text = item.filterOption
            // Both branches set the typeface and the tick visibility, because a recycled row still
            // holds the look of the item it showed before.
            if (item.isSelected) {
                tv_filter_option.typeface = Typeface.DEFAULT_BOLD
                iv_tick.show()
            } else {
                tv_filter_option.typeface = Typeface.DEFAULT
                iv_tick.gone()
            }

            // The listener is replaced on every bind, so it always holds the item now shown at
            // this position and never an earlier one.
            setOnClickListener(object : SingleClick() {
                override fun singleClick(v: View) {
                    itemClickListener.onItemSelected(item)
                }
            })
        }
    }

}
