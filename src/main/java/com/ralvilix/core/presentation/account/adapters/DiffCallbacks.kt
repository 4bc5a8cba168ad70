/*
 * DiffUtil callbacks for static links and loyalty transactions, both using full equality for
 * identity and contents.
 */
package com.ralvilix.core.presentation.account.adapters

import androidx.recyclerview.widget.DiffUtil
import com.ralvilix.core.domain.account.loyalty.model.Transactions
import com.ralvilix.core.domain.config.model.StaticLink

class StaticDiffCallback : DiffUtil.ItemCallback<StaticLink>() {
    /**
     * Equality as identity means an edited link counts as a removal plus an insertion, never as a
     * change in place.
     */
    override fun areItemsTheSame(oldItem: StaticLink, newItem: StaticLink): Boolean = oldItem == newItem

    override fun areContentsTheSame(oldItem: StaticLink, newItem: StaticLink): Boolean = oldItem == newItem
}

class TransactionDiffCallback : DiffUtil.ItemCallback<Transactions>() {
    override fun areItemsTheSame(oldItem: Transactions, newItem: Transactions): Boolean = oldItem == newItem

    override fun areContentsTheSame(oldItem: Transactions, newItem: Transactions): Boolean = oldItem == newItem
}
