/*
 * Copies the active flag, e-mail and medium of the user-existence result into a
 * CheckIfUserExistResponse, in that order.
 */
package com.ralvilix.core.data.profile.social.model

import com.ralvilix.core.data.ModelMapper
import com.ralvilix.core.data.auth.model.CheckIfUserExistResponse
import com.ralvilix.core.data.auth.model.CheckIfUserExistResult

class CheckIfUserExistMapper : ModelMapper<CheckIfUserExistResult, CheckIfUserExistResponse> {
    override fun map(responseModel: CheckIfUserExistResult) =
        CheckIfUserExistResponse(responseModel.active, responseModel.email, responseModel.medium)
}
