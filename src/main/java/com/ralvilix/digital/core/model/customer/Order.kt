package com.ralvilix.digital.core.model.customer

import com.ralvilix.digital.core.api.shop.basket.BasketResponse

/**
 * An order of the customer, read from the basket it was made from.
 */
class Order(basket: BasketResponse) {
    val number = basket.order_no
    val date = basket.creation_date
    val total = basket.order_total
}
