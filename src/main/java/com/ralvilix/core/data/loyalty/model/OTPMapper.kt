/*
 * True only for status exactly "SUCCESS"; null or any other value is false.
 */
package com.ralvilix.core.data.loyalty.model

import com.ralvilix.core.data.ModelMapper

class OTPMapper : ModelMapper<OTPResponse, Boolean> {
    override fun map(responseModel: OTPResponse): Boolean = responseModel.status == "SUCCESS"
}
