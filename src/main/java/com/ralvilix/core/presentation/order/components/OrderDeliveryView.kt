/*
 * Shows an order's delivery state: a stock warning, a free-delivery progress bar, a qualifying
 * message and any applied promotion. bindData can be called again each time the order changes. It
 * compares the new progress with the last value kept in mFreeDeliveryProgressPercentage and
 * animates the bar between the two, so the bar moves rather than jumps. Promotions are handed to a
 * nested OrderPromoView, which is hidden when the order has none.
 */
package com.ralvilix.core.presentation.order.components

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSeekBar
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.domain.product.model.StockType
import com.ralvilix.core.presentation.common.components.InfoView
import com.ralvilix.core.utils.view.gone
import com.ralvilix.core.utils.view.show
import com.ralvilix.digital.core.R

class OrderDeliveryView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    private val layoutInflater = LayoutInflater.from(context)
    private val deliveryCalculatorView = layoutInflater.inflate(R.layout.view_order_delivery, this)

    /**
     * Last progress sent to the bar, starting at 0, so the first bind animates up from empty.
     */
    private var mFreeDeliveryProgressPercentage = 0

    init {
        findViewById<AppCompatSeekBar>(R.id.freeDeliveryProgress).apply {
            // Consuming every touch makes the bar display-only, so the user cannot drag it.
            setOnTouchListener { v, event -> true }
        }
    }

    fun bindData(order: Order) {
        deliveryCalculatorView.findViewById<InfoView>(R.id.ivBasketStockWarning)?.apply {
            val hasOutOfStockProduct =
                order.productList.any { it.stockType == StockType.OutOfStock }
            visibility = if (hasOutOfStockProduct) View.VISIBLE else View.GONE
        }

        if (mFreeDeliveryProgressPercentage != order.deliveryProgress) {
            animateProgress(mFreeDeliveryProgressPercentage, order.deliveryProgress)
            mFreeDeliveryProgressPercentage = order.deliveryProgress
        }

        // A progress of -1 hides the bar, and any other value shows it.
        if (order.deliveryProgress == -1) {
            deliveryCalculatorView.findViewById<AppCompatSeekBar>(R.id.freeDeliveryProgress).gone()
        } else {
            deliveryCalculatorView.findViewById<AppCompatSeekBar>(R.id.freeDeliveryProgress).show()
        }

        deliveryCalculatorView.findViewById<TextView>(R.id.freeDeliverMsg)
            .setText(order.qualifiedMessage)
        // A blank message hides the view so it takes no space.
        if (order.qualifiedMessage.isBlank()) deliveryCalculatorView.findViewById<TextView>(R.id.freeDeliverMsg)
            .gone() else deliveryCalculatorView.findViewById<TextView>(R.id.freeDeliverMsg).show()

        deliveryCalculatorView.findViewById<OrderPromoView>(R.id.orderPromoApplied)?.apply {
            order.promotionApplied?.let {
                bindData(it)
                show()
            } ?: gone()
        }

    }

    private fun animateProgress(percentage: Int, nextPercentage: Int) {
        val animator: ValueAnimator = ValueAnimator.ofInt(percentage, nextPercentage);
        // Steps of up to 34 in either direction take one second and larger ones take two. For
        // example, 20 to 50 differs by -30 and takes 1000 ms, while 10 to 60 differs by -50 and
        // takes 2000 ms.
        animator.duration = if ((percentage - nextPercentage) in (-34..34)) 1000 else 2000
        animator.addUpdateListener { animation ->
            deliveryCalculatorView.findViewById<AppCompatSeekBar>(R.id.freeDeliveryProgress)
                .setProgress(animation.animatedValue as Int);
        }
        animator.start()
    }
}
