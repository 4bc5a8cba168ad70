/*
 * Models a serializable delivery address with its contact, area and type. It derives display
 * strings and contact fields from its inputs when constructed. Its equality and hashing are
 * defined by hand over nine fields.
 */
package com.ralvilix.core.domain.account.address.model

import com.ralvilix.core.domain.account.contact.model.ContactDetails
import com.ralvilix.core.domain.city.model.Area
import java.io.Serializable

data class Address(
    val id: String?,
    var contactDetails: ContactDetails,
    val countryCode: String,
    val area: Area,
    val addressLine1: String,
    val addressLine2: String,
    val addressType: AddressType,
    val note: String,
    var isDefault: Boolean,
    val postCode: String?,
    val storeId: String?
) : Serializable {
    /**
     * Both contact fields are copied once at construction, so a later reassignment of
     * contactDetails leaves them unchanged.
     */
    val contactName: String? = contactDetails.fullName
    val contactNumber: String? = contactDetails.mobileNumber
    val oneLiner = "$addressLine1, ${area.name}, ${area.city.name}".trim()
    /**
     * The separator after addressLine1 is written even when addressLine2 is empty.
     */
    val twoLiner = "${addressLine1}, ${addressLine2}\n${area.name}, ${area.city.name}".trim()
    /**
     * Not part of equality or hashing, so changing it keeps the address equal to its copies.
     */
    var clickType: AddressClickType = AddressClickType.Edit

    // isDefault and storeId are not part of equality
    override fun equals(other: Any?): Boolean =
        other is Address &&
                id == other.id &&
                contactDetails == other.contactDetails &&
                countryCode == other.countryCode &&
                area == other.area &&
                addressLine1 == other.addressLine1 &&
                addressLine2 == other.addressLine2 &&
                addressType == other.addressType &&
                note == other.note &&
                postCode == other.postCode

    /**
     * Hashes the same nine fields, in order, that equals compares, so equal addresses always hash
     * alike.
     */
    override fun hashCode(): Int =
        listOf(
            id, contactDetails, countryCode, area, addressLine1,
            addressLine2, addressType, note, postCode
        ).hashCode()
}

/**
 * Requires both a non-empty id and a non-empty city code, so an address whose id is null fails.
 */
fun Address.isValid(): Boolean =
    !id.isNullOrEmpty() && !area.city.code.isNullOrEmpty()
