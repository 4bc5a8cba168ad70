package com.ralvilix.digital.core.api.shop.customer

import android.content.Context
import com.ralvilix.digital.core.api.shop.ShopApi

/**
 * Reads the customer, or one of its parts named by getSubApiDetail().
 */
abstract class GetCustomerAPI(c: Context, private val customerId: String) : ShopApi(c) {

    override fun getAPIName(): String = "customers/$customerId${getSubApiDetail()}"

    open fun getSubApiDetail(): String = ""

    override fun getReturnDataType(): Class<*>? = CustomerDetailsResponse::class.java
}
