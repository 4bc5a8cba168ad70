/*
 * Passes the opt-in update call's Boolean answer on unchanged.
 */
package com.ralvilix.core.data.profile.model

import com.ralvilix.core.data.ModelMapper

class PreferenceMapper : ModelMapper<Boolean, Boolean> {
    override fun map(responseModel: Boolean): Boolean = responseModel
}
