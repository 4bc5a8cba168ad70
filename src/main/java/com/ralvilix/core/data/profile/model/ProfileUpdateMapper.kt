/*
 * Maps a profile update answer to a domain Profile, using mapPhone and mapGender from
 * ProfileMapper's file.
 */
package com.ralvilix.core.data.profile.model

import com.ralvilix.core.data.ModelMapper
import com.ralvilix.core.domain.account.contact.model.ContactDetails
import com.ralvilix.core.domain.account.model.Profile

/**
 * The update answer carries no loyalty link or opt-ins, so those come out unset.
 */
class ProfileUpdateMapper : ModelMapper<ProfileUpdateResponse, Profile> {
    override fun map(responseModel: ProfileUpdateResponse): Profile = with(responseModel) {
        // Salutation, names and e-mail are non-null in the answer and go in unchanged; loyalty
        // points, userId and login types are not passed here.
        Profile(
            salutation = salutation,
            contactDetails = ContactDetails(firstName, lastName, email, mapPhone(mobile)),
            gender = mapGender(gender),
            dob = dateOfBirth,
            isLoyaltyLinked = false,
            password = null,
            enableSMS = false,
            enableEmail = false,
            nationality = nationality
        )
    }
}
