/*
 * Serializable user profile joining contact details, preferences and loyalty status; gender, dob,
 * loyaltyPoints, nationality and the SMS and email flags are var, so callers can change them in
 * place.
 */
package com.ralvilix.core.domain.account.model

import com.ralvilix.core.domain.account.contact.model.ContactDetails
import java.io.Serializable

data class Profile(
    val salutation: String,
    val contactDetails: ContactDetails,
    var gender: Gender?,
    var dob: String?,
    val isLoyaltyLinked: Boolean,
    var loyaltyPoints: Long? = null,
    val password: String? = null,
    var enableSMS: Boolean,
    var enableEmail: Boolean,
    var nationality: String?,
    val userId: String? = null,
    val applicableLoginTypes: List<String>? = null
) : Serializable {
    /**
     * Set once from contactDetails.fullName at construction and left out of equals and hashCode;
     * copy recomputes it from the copied contactDetails.
     */
    val name = contactDetails.fullName
}
