package com.ralvilix.core.data.profile.social.model

import com.ralvilix.core.data.ModelMapper

/**
 * Gives the username linked to the social account. With none linked there is no username to sign
 * in with, so the answer is null and the caller goes on to the e-mail check.
 */
class SocialMapper : ModelMapper<SocialResponse, String?> {
    override fun map(responseModel: SocialResponse): String? =
        responseModel.username?.takeIf { responseModel.userExist }
}
