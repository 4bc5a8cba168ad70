/*
 * Diffs addresses, with full equality deciding whether two rows are the same.
 */
package com.ralvilix.core.presentation.account.address.adapters

import androidx.recyclerview.widget.DiffUtil
import com.ralvilix.core.domain.account.address.model.Address

class AddressDiffCallback : DiffUtil.ItemCallback<Address>() {
    override fun areItemsTheSame(oldItem: Address, newItem: Address): Boolean = oldItem == newItem

    /**
     * The extra isDefault check only changes the answer if Address equality ignores isDefault.
     */
    override fun areContentsTheSame(oldItem: Address, newItem: Address): Boolean = oldItem == newItem && oldItem.isDefault == newItem.isDefault
}
