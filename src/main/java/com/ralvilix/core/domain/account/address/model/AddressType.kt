package com.ralvilix.core.domain.account.address.model

/**
 * Sent and read back as the address label (its name).
 */
enum class AddressType {
    Home, Office, Store
}
