/*
 * Returns the Boolean result it receives unchanged, as a ModelMapper.
 */
package com.ralvilix.core.data.profile.model

import com.ralvilix.core.data.ModelMapper

class SendResetLinkMapper : ModelMapper<Boolean, Boolean> {
    override fun map(responseModel: Boolean): Boolean {
        return responseModel
    }
}
