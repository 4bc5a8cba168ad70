/*
 * Body of the reset-link call; it carries only the e-mail address.
 */
package com.ralvilix.core.data.profile.model

data class EmailRequestBody(val email: String)
