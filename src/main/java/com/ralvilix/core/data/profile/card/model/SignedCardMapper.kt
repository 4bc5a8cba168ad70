/*
 * Passes the signed card form through unchanged, so the domain receives SignedCardResponse itself.
 */
package com.ralvilix.core.data.profile.card.model

import com.ralvilix.core.data.ModelMapper

class SignedCardMapper : ModelMapper<SignedCardResponse, SignedCardResponse> {
    override fun map(responseModel: SignedCardResponse): SignedCardResponse = responseModel
}
