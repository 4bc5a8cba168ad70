/*
 * Passes the delete call's Boolean answer on unchanged to the domain.
 */
package com.ralvilix.core.data.profile.address.model

import com.ralvilix.core.data.ModelMapper

class AddressDeleteMapper : ModelMapper<Boolean, Boolean> {
    override fun map(responseModel: Boolean): Boolean = responseModel
}
