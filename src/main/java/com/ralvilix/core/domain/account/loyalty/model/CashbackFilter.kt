/*
 * Pairs one cashback filter label with a mutable flag that marks whether it is selected.
 */
package com.ralvilix.core.domain.account.loyalty.model

data class CashbackFilter(
    val filterOption: String?,
    var isSelected: Boolean = false
)
