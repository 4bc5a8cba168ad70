/*
 * Request holding optional line items and a mutable store id, both null by default.
 */
package com.ralvilix.core.domain.order.model

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class ReOrderRequest(

     val lineItems: List<ReOrderLineItem>? = null,
     var storeId : String? = null
) : Serializable
