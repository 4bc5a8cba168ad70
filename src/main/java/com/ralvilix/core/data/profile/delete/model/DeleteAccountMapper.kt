/*
 * Passes the Boolean response through unchanged to satisfy the ModelMapper contract.
 */
package com.ralvilix.core.data.profile.delete.model

import com.ralvilix.core.data.ModelMapper

class DeleteAccountMapper : ModelMapper<Boolean, Boolean> {
    override fun map(responseModel: Boolean): Boolean {
        return responseModel
    }
}
