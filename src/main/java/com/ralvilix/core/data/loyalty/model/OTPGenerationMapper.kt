/*
 * Turns an OTP generation reply into true only when status is true; null or false give false.
 */
package com.ralvilix.core.data.loyalty.model

import com.ralvilix.core.data.ModelMapper

class OTPGenerationMapper: ModelMapper<OTPGenerationResponse, Boolean> {
    override fun map(responseModel: OTPGenerationResponse): Boolean {
        return responseModel.status == true
    }
}
