/*
 * Serializable record of a points redemption: the redeemed points as text, a Phone, a store id and
 * notes, none of them nullable.
 */
package com.ralvilix.core.domain.account.loyalty.model

import com.ralvilix.core.domain.account.contact.model.Phone
import java.io.Serializable

data class Redemption(
    val pointsRedeemed: String,
    val phone: Phone,
    val storeId: String,
    val notes: String
) : Serializable
