/*
 * Shows loyalty transactions through BaseRecyclerViewAdapter, with one data-bound
 * TransactionViewHolder per row. Each bind sets the binding's item, then writes the total amount
 * and the points as currency-formatted prices, the formatted date and the store name into the
 * bound views.
 */
package com.ralvilix.mns.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.ralvilix.core.domain.account.loyalty.model.Transactions
import com.ralvilix.core.domain.config.model.Configuration
import com.ralvilix.core.utils.DateUtils
import com.ralvilix.digital.core.util.Formatter
import com.ralvilix.digital.mns.R
import com.ralvilix.digital.mns.databinding.ListHkLoyaltyTransactionBinding
import com.ralvilix.mns.adapter.base.BaseRecyclerViewAdapter
import com.ralvilix.mns.adapter.base.BaseVH
import com.ralvilix.mns.adapter.base.ItemClickListener

class LoyaltyTransactionsAdapter(itemClickListener: ItemClickListener?) :
    BaseRecyclerViewAdapter<Transactions>(itemClickListener) {

    private var config: Configuration? = null
    /**
     * Inflated with attachToRoot false, because RecyclerView attaches the row itself.
     */
    override fun createBaseViewHolder(parent: ViewGroup, viewType: Int): BaseVH<Transactions> {
        return TransactionViewHolder(
            ListHkLoyaltyTransactionBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )
    }
    fun setconfig(configuration: Configuration){
        config = configuration
    }
    inner class TransactionViewHolder(private val binding: ListHkLoyaltyTransactionBinding) :
        BaseVH<Transactions>(binding.root) {
        override fun bindItem(item: Transactions) {
            binding.item = item
            // A Formatter is built from the row's context on every bind.
            binding.tvTotalBalance.text = Formatter(itemView.findViewById<TextView>(R.id.tvTotalBalance).context).getPriceWithCurrency(
                item.amount, true)
            binding.tvOrderDateValue.text = DateUtils.getDateFormatted(item.date)
            // Points are converted to Double and formatted with the same price formatter as the
            // amount.
            binding.tvCashBackVal.text = Formatter(itemView.findViewById<TextView>(R.id.tvCashBackVal).context).getPriceWithCurrency(
                item.points.toDouble(), true)
            binding.storeNAme.text = item.store
            // Runs pending bindings now instead of on the next frame, so the row is complete
            // before it is measured and drawn.
            binding.executePendingBindings()
        }
    }

}
