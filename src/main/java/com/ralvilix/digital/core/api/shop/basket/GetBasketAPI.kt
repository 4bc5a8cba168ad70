/*
 * Reads "baskets/<basketID>" from the shop API as a BasketResponse and caches it, then calls
 * onSuccess.
 */
package com.ralvilix.digital.core.api.shop.basket

import android.content.Context
import com.ralvilix.digital.core.api.shop.ShopApi
import com.ralvilix.digital.core.util.DataCaching

/**
 * Reads the basket and caches it.
 */
abstract class GetBasketAPI(context: Context, private val basketID: String) : ShopApi(context) {

    abstract fun onSuccess()

    override fun getAPIName(): String = "baskets/$basketID"

    override fun getReturnDataType(): Class<*>? = BasketResponse::class.java

    /**
     * Caching comes before onSuccess, so DataCaching already holds the new basket when onSuccess
     * runs. Any other answer type calls nothing.
     */
    override fun onResult(item: Any?) {
        if (item is BasketResponse) {
            DataCaching(context).setBasketDetails(item)
            onSuccess()
        }
    }
}
