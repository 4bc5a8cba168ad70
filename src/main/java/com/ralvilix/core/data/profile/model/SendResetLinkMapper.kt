package com.ralvilix.core.data.profile.model

import com.ralvilix.core.data.ModelMapper

class SendResetLinkMapper : ModelMapper {
    fun map(responseModel: Boolean): Boolean {
        return responseModel
    }

    /**
     * A response that is not a Boolean throws ClassCastException.
     */
    override fun map(response: Any): Any {
        return map(response as Boolean)
    }
}
