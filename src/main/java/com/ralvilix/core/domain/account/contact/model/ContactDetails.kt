package com.ralvilix.core.domain.account.contact.model

import java.io.Serializable

data class ContactDetails(
    val firstName: String,
    val lastName: String,
    val email: String,
    var phone: Phone
) : Serializable {
    val fullName: String
        get() = "$firstName $lastName".trim()

    /**
     * Extension followed by number, e.g. "+85291234567"; a missing part is written as "null".
     */
    val mobileNumber: String
        get() = "${phone.extension}${phone.number}"
}
