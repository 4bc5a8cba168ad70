package com.ralvilix.digital.core.util.analytics.util

import com.ralvilix.core.domain.product.model.Product
import com.facebook.appevents.AppEventsConstants

object FacebookUtil {

    /**
     * Facebook content parameters of one product; the value to sum is its sale price times the
     * selected quantity.
     */
    fun getProductBundle(product: Product, currency: String): Map<String, Any?> = mapOf(
        AppEventsConstants.EVENT_PARAM_CONTENT_TYPE to "product",
        AppEventsConstants.EVENT_PARAM_CONTENT_ID to (product.extenalSkuid ?: product.productId),
        AppEventsConstants.EVENT_PARAM_DESCRIPTION to product.productName.take(FirebaseUtil.ANALYTICS_MAX_CHARACTERS),
        AppEventsConstants.EVENT_PARAM_CURRENCY to currency,
        AppEventsConstants.EVENT_PARAM_NUM_ITEMS to product.quantitySelected,
        AppEventsConstants.EVENT_PARAM_VALUE_TO_SUM to product.salePrice * product.quantitySelected
    )
}
