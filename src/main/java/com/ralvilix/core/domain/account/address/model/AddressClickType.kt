/*
 * Names what a tap on an address asks for: edit it, make it the default, or select it.
 */
package com.ralvilix.core.domain.account.address.model

enum class AddressClickType {
    Edit, MakeDefault, Selected
}
