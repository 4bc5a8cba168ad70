package com.ralvilix.digital.core.api.storefront

/**
 * Answer of the stock reservation controller; a blank code means nothing was reserved.
 */
class StockReservationResponse(val reservationCode: String? = null)
