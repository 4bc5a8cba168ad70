package com.ralvilix.core.domain.account.social.model

import com.ralvilix.core.data.auth.SessionType
import com.ralvilix.core.domain.account.contact.model.ContactDetails
import java.io.Serializable

/**
 * A provider sign-in: the provider's user id, which provider, its access token and the contact
 * details read from it (null when the provider gave none).
 */
data class SocialLogin(
    val externalIdentifier: String,
    val sessionType: SessionType,
    val accessToken: String,
    val contactDetails: ContactDetails?
) : Serializable
