/*
 * Serializable record of one loyalty transaction, whose orderId falls back to String.empty when
 * omitted.
 */
package com.ralvilix.core.domain.account.loyalty.model

import com.ralvilix.core.utils.extension.empty
import java.io.Serializable

data class Transactions(
    val date: String,
    val points: String,
    val amount: Double,
    val store: String,
    val orderId: String = String.empty
) : Serializable{
    /**
     * Declared in the body, so isSelected is left out of equals, hashCode, toString and copy, and
     * a copy always starts unselected.
     */
    var isSelected : Boolean = false
}
