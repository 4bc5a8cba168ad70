package com.ralvilix.digital.core.api.shop

import android.content.Context
import com.ralvilix.digital.core.api.OCAPI
import com.ralvilix.digital.core.model.Error
import com.ralvilix.digital.core.model.FaultResponse
import com.ralvilix.digital.core.util.DataCaching

/**
 * A call of the shop API, signed with the customer's cached token; an answer without a fault goes
 * to onResult.
 */
abstract class ShopApi(context: Context) : OCAPI(context) {

    override fun getAPIType(): String = "shop"

    override fun getToken(): String? = DataCaching(context).token

    /** Appended to the query; starts with "&". */
    open fun getExtraParams(): String = ""

    override fun getRequestUrl(): String? = super.getRequestUrl() + getExtraParams()

    override fun onWebServiceLoadedListener(anObject: Any?) {
        if (anObject is FaultResponse) {
            if (anObject.fault != null) onError(anObject.fault) else onResult(anObject)
        } else if (anObject is Error) {
            onError(anObject.message)
        } else {
            onError("Response not found! $anObject")
        }
    }
}
