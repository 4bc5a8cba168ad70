/*
 * Gender values for the account domain: exactly Male and Female.
 */
package com.ralvilix.core.domain.account.model

enum class Gender {
    Male, Female
}
