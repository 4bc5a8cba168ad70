/*
 * Holds an optional deletion status, which stays null when none is given.
 */
package com.ralvilix.core.domain.account.delete.model

data class DeleteAccount(
    val status: Boolean? = null
)
