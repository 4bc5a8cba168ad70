package com.ralvilix.core.data.profile.card.model

import com.ralvilix.core.data.ModelMapper

/**
 * The answer is the id of the card removed.
 */
class DeleteCardMapper : ModelMapper<String, String> {
    override fun map(responseModel: String): String = responseModel
}
