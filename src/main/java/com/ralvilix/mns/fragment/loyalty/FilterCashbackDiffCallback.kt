/*
 * Compares cashback filters for DiffUtil using equals for both identity and contents, so a filter
 * whose fields change counts as one item removed and another inserted, not an update in place.
 */
package com.ralvilix.mns.fragment.loyalty

import androidx.recyclerview.widget.DiffUtil
import com.ralvilix.core.domain.account.loyalty.model.CashbackFilter

class FilterCashbackDiffCallback : DiffUtil.ItemCallback<CashbackFilter>() {
    override fun areItemsTheSame(oldItem: CashbackFilter, newItem: CashbackFilter): Boolean = oldItem == newItem

    override fun areContentsTheSame(oldItem: CashbackFilter, newItem: CashbackFilter): Boolean = oldItem == newItem
}
