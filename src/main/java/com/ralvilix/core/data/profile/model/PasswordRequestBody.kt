/*
 * Body of changePassword; it sends the current password along with the new one.
 */
package com.ralvilix.core.data.profile.model

data class PasswordRequestBody(
    val currentPassword: String,
    val newPassword: String
)
