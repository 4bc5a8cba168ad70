/*
 * POSTs to the shop API's "baskets" call and reads the answer as a BasketResponse. onResult stores
 * it through DataCaching and then hands its id to onBasketID.
 */
package com.ralvilix.digital.core.api.shop.basket

import android.content.Context
import com.ralvilix.digital.core.api.shop.ShopApi
import com.ralvilix.digital.core.util.DataCaching

/**
 * Creates a basket for the customer and caches it.
 */
abstract class CreateBasketAPI(context: Context) : ShopApi(context) {

    abstract fun onBasketID(basketID: String)

    override fun getAPIName(): String = "baskets"

    override fun getRequestMethod(): String = POST

    override fun getReturnDataType(): Class<*>? = BasketResponse::class.java

    /**
     * The basket is cached even when basket_id is null, and in that case onBasketID is not called.
     * Any other answer type is ignored.
     */
    override fun onResult(item: Any?) {
        if (item is BasketResponse) {
            DataCaching(context).setBasketDetails(item)
            item.basket_id?.let { onBasketID(it) }
        }
    }
}
