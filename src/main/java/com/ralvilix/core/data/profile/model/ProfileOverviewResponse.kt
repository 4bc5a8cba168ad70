/*
 * Holds a user profile that Moshi reads from and writes to JSON, and each property maps to the
 * JSON key of the same name. Only email, firstName and lastName are non-null, so a payload lacking
 * any of them cannot become this class. The other properties fall back to null.
 */
package com.ralvilix.core.data.profile.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Being a data class, two responses with equal field values compare equal and can be copied with
 * changes.
 */
@JsonClass(generateAdapter = true)
data class ProfileOverviewResponse(
    @Json(name = "dateOfBirth")
    val dateOfBirth: String?,
    @Json(name = "email")
    val email: String,
    @Json(name = "firstName")
    val firstName: String,
    @Json(name = "lastName")
    val lastName: String,
    @Json(name = "gender")
    val gender: String?,
    @Json(name = "loyaltyLinked")
    val loyaltyLinked: Boolean?,
    @Json(name = "mobileNumber")
    val mobileNumber: MobileNumber?,
    @Json(name = "receiveEmailNotifications")
    val receiveEmailNotifications: Boolean?,
    @Json(name = "receiveSMSNotifications")
    val receiveSMSNotifications: Boolean?,
    @Json(name = "title")
    val title: String?,
    @Json(name = "points")
    val points: String?,
    @Json(name = "nationality")
    val nationality: String?,
    @Json(name = "externalIdentifier")
    val externalIdentifier: String?,
    @Json(name = "userId")
    val userId: String?,
    @Json(name = "applicableLoginTypes")
    val applicableLoginTypes: List<String>?
)
