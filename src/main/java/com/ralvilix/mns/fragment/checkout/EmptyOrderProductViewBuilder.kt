package com.ralvilix.mns.fragment.checkout

import com.ralvilix.core.presentation.order.components.OrderProductView

/**
 * Builder that leaves the order product view unchanged.
 */
internal object EmptyOrderProductViewBuilder : Function1<OrderProductView, Unit> {
    /**
     * The body is empty, so every property of the view stays untouched.
     */
    override fun invoke(p0: OrderProductView) {
    }
}
