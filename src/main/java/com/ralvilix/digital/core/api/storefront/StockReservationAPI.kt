/*
 * Asks the storefront for a stock reservation with a GET and reduces the reply to a boolean for
 * onSuccess. The result is true only when the reply is a StockReservationResponse whose
 * reservationCode is non-blank. Null, error or any other object gives false.
 */
package com.ralvilix.digital.core.api.storefront

import android.content.Context

abstract class StockReservationAPI (context: Context) : StoreFrontAPI(context) {

    override fun onResult(item: Any?) {
        TODO("not implemented")
    }

    override fun onWebServiceLoadedListener(anObject: Any?) {
        if (anObject is StockReservationResponse) {
            val stockReservationResponse = anObject

            // A null, empty or whitespace-only code counts as a failed reservation.
            onSuccess(stockReservationResponse.reservationCode != null && stockReservationResponse.reservationCode.isNotBlank())
        } else {
            onSuccess(false)
        }
    }

    override fun getAPIType(): String {
        TODO("not implemented")
    }

    override fun getAPIName(): String? {
        return "MobileApp-StockReservation"
    }

    override fun getRequestMethod(): String {
        return "GET"
    }

    public override fun getReturnDataType(): Class<Any>? {
        return StockReservationResponse::class.java as Class<Any>
    }

    abstract fun onSuccess(status: Boolean)
}
