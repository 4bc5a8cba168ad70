package com.ralvilix.core.data.profile.model

/**
 * E-mail and SMS opt-ins. Callers set them as enableEmail/enableSMS or as emailEnabled/smsEnabled;
 * whichever pair is set is sent (nulls are left out).
 */
data class CommunicationPreference(
    val enableEmail: Boolean? = null,
    val enableSMS: Boolean? = null,
    val emailEnabled: Boolean? = null,
    val smsEnabled: Boolean? = null
)
