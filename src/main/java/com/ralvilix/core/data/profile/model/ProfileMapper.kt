/*
 * Maps the profile overview answer to a domain Profile. The file also holds the phone and gender
 * helpers that ProfileUpdateMapper and the address mapping use. A missing title becomes empty and
 * missing loyalty and opt-in flags become false, while dob, nationality and loyalty points stay
 * null.
 */
package com.ralvilix.core.data.profile.model

import com.ralvilix.core.data.ModelMapper
import com.ralvilix.core.data.loyalty.model.mapLoyaltyRedeemedPoints
import com.ralvilix.core.domain.account.contact.model.ContactDetails
import com.ralvilix.core.domain.account.contact.model.Phone
import com.ralvilix.core.domain.account.model.Gender
import com.ralvilix.core.domain.account.model.Profile

class ProfileMapper : ModelMapper<ProfileOverviewResponse, Profile> {
    override fun map(responseModel: ProfileOverviewResponse): Profile = with(responseModel) {
        // password is always null here, so the overview never puts a password into the domain.
        Profile(
            salutation = title.orEmpty(),
            contactDetails = ContactDetails(firstName, lastName, email, mapPhone(mobileNumber)),
            gender = mapGender(gender),
            dob = dateOfBirth,
            isLoyaltyLinked = loyaltyLinked ?: false,
            loyaltyPoints = points?.let { mapLoyaltyRedeemedPoints(it) },
            password = null,
            enableSMS = receiveSMSNotifications ?: false,
            enableEmail = receiveEmailNotifications ?: false,
            nationality = nationality,
            userId = userId,
            applicableLoginTypes = applicableLoginTypes
        )
    }
}

/**
 * Never gives a null Phone: a null number yields Phone(null, null), for example for an answer
 * without a mobile.
 */
internal fun mapPhone(mobileNumber: MobileNumber?) =
    Phone(mobileNumber?.mobileCountryCode, mobileNumber?.mobileNumber)

/**
 * The gender the api sends, matched to Gender by name in any case; anything else is null.
 */
internal fun mapGender(gender: String?): Gender? =
    Gender.values().firstOrNull { it.name.equals(gender, ignoreCase = true) }
