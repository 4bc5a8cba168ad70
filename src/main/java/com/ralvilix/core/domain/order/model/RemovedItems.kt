/*
 * Plain value holder with seven nullable fields and no defaults, so every argument must be passed.
 */
package com.ralvilix.core.domain.order.model

data class RemovedItems(
         val productId: String?,
         val skuId: String?,
         val name: String?, val imageUrl: String?,
         val errorCode: String?,
         val quantity: Int?,
         val seqNumber: Int?
)
