/*
 * Shows one of three basket states: below the minimum checkout amount, short of free delivery, or
 * free delivery reached. bindData hides every message view, then runs only the first branch that
 * matches. Each branch fills in its own message and calls setProgressBar, which turns the subtotal
 * into a percentage of a target amount. The seek bar then animates to that percentage, starting
 * from the value stored on the previous call, so the last percentage carries over between binds.
 */
package com.ralvilix.mns.component.basket

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieAnimationView
import com.ralvilix.core.data.Environment
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.utils.view.gone
import com.ralvilix.core.utils.view.show
import com.ralvilix.digital.core.util.Formatter
import com.ralvilix.digital.core.util.SpanWord
import com.ralvilix.digital.mns.R
import org.koin.core.KoinComponent

class MinimumOrderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle),KoinComponent {
    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)
    private val deliveryCalculatorView = layoutInflater.inflate(R.layout.minimum_order_view, this)
    /**
     * The percentage shown after the last bind. It starts at 0, so the first non-zero result
     * animates up from an empty bar.
     */
    private var mFreeDeliveryProgressPercentage = 0

    companion object {
        private const val DEFAULT_DOUBLE_ZERO = 0.0
    }

    init {
        // The seek bar only displays progress; swallow touches so the user can't drag it
        val seekBar = findViewById<AppCompatSeekBar>(R.id.sbMinOrderProgress)
        seekBar.setOnTouchListener { v, event -> true }
    }

    /**
     * Looked up from the Koin root scope on first access, which happens only in the
     * minimum-checkout branch.
     */
    private val environment: Environment by lazy{
        getKoin().rootScope.get()
    }

    fun bindData(order: Order) {
        // Clears the messages from the previous bind so that only the chosen branch's views end up
        // visible.
        hideLayouts()

        // Branch order sets precedence: a missing minimum checkout amount wins over free delivery.
        // A negative pending amount matches no branch, so every message stays hidden and the bar
        // keeps its old progress and color.
        when {
            order.minimumAmountToReachCheckOut > DEFAULT_DOUBLE_ZERO -> {
                showMinimumCheckoutProgressBar(order)
            }
            order.pendingAmountForFreeDelivery > DEFAULT_DOUBLE_ZERO -> {
                showAddMoreProgressBar(order)
            }
            order.pendingAmountForFreeDelivery == DEFAULT_DOUBLE_ZERO -> {
                showFreeDeliveryProgressBar(order)
            }
        }
    }

    private fun hideLayouts() {
        val minOrderMsg = this.findViewById<TextView>(R.id.tvMinOrderMsg)
        minOrderMsg.gone()
        val deliveryCostMsg = this.findViewById<TextView>(R.id.tvDeliveryCostMsg)
        deliveryCostMsg.gone()
        val addMoreMsg = this.findViewById<TextView>(R.id.tvAddMore)
        addMoreMsg.gone()
        val freeDeliveryLayout = this.findViewById<ConstraintLayout>(R.id.freeDeliveryLayout)
        freeDeliveryLayout.gone()
    }

    private fun showMinimumCheckoutProgressBar(order: Order) {
        showMinimumOrderMsg(order)
        // The delivery-cost note appears only for the "hk" flavor; for other flavors it stays
        // hidden from hideLayouts.
        if(environment.flavorName == "hk" ){
            this.findViewById<TextView>(R.id.tvDeliveryCostMsg).text = resources.getString(R.string.delivery_cost_not_included)
            this.findViewById<TextView>(R.id.tvDeliveryCostMsg).show()
        }
        setProgressBar(
            order.subTotal,
            order.minOrder,
            ContextCompat.getColor(context, R.color.red)
        )
    }

    private fun showAddMoreProgressBar(order: Order) {
        showMinimumAmountForFreeDeliveryMsg(order)
        // The target is what the basket would total at the free-delivery threshold. For example,
        // subtotal 30 with 20 pending gives a target of 50, which is 60%.
        setProgressBar(
            order.subTotal,
            order.subTotal + order.pendingAmountForFreeDelivery,
            ContextCompat.getColor(context, R.color.red)
        )
    }

    private fun showFreeDeliveryProgressBar(order: Order) {
        findViewById<TextView>(R.id.tvFreeDelivery).text =  Formatter.buildMultipleSpannedString(
            context,
            resources.getString(R.string.splendid_free_delivery),
            SpanWord(resources.getString(R.string.Free_delivery), font = R.font.primary_bold, color = R.color.dark_grey)
        )
        findViewById<LottieAnimationView>(R.id.tickAnimationView).playAnimation()

        val layout = this.findViewById<ConstraintLayout>(R.id.freeDeliveryLayout)
        layout.show()
        // Pending is zero in this branch, so the target equals the subtotal and the bar reads 100.
        // A zero subtotal makes the target zero, and setProgressBar then changes nothing.
        setProgressBar(
            order.subTotal,
            order.subTotal + order.pendingAmountForFreeDelivery,
            ContextCompat.getColor(context, R.color.green)
        )
    }

    private fun showMinimumOrderMsg(order: Order) {
        // The text is built from the min_order_message string with three styled words: the amount
        // still needed in red, then the minimum order and the min-spend label in dark grey.
        findViewById<TextView>(R.id.tvMinOrderMsg).text = Formatter.buildMultipleSpannedString(
            context,
            resources.getString(R.string.min_order_message),
            SpanWord(Formatter(context).getTotalPrice(order.minimumAmountToReachCheckOut), font = R.font.primary_bold, color = R.color.red),
            SpanWord(Formatter(context).getTotalPrice(order.minOrder) ,font = R.font.primary_bold, color = R.color.dark_grey),
            SpanWord(resources.getString(R.string.min_spend),font = R.font.primary_bold, color = R.color.dark_grey)
        )

        this.findViewById<TextView>(R.id.tvMinOrderMsg).show()
    }

    private fun showMinimumAmountForFreeDeliveryMsg(order: Order) {
        this.findViewById<TextView>(R.id.tvAddMore).text = Formatter.buildMultipleSpannedString(
            context,
            resources.getString(R.string.add_more_for_free_delivery),
            SpanWord(string=Formatter(context).getTotalPrice(order.pendingAmountForFreeDelivery), font = R.font.primary_bold, color = R.color.red),
            SpanWord(string=resources.getString(R.string.more), font = R.font.primary_bold, color = R.color.red),
            SpanWord(string=resources.getString(R.string.free_delivery), font = R.font.primary_bold, color = R.color.dark_grey)
        )
        this.findViewById<TextView>(R.id.tvAddMore).show()
    }


    /**
     * A zero target is skipped to avoid dividing by zero. Otherwise the percentage is truncated,
     * for example 45 of 60 gives 75. The bar animates only when the value changes, but the stored
     * value and the tint are updated every time.
     */
    private fun setProgressBar(subTotal: Double, amountPrice: Double, progressColor: Int) {
        if (amountPrice != DEFAULT_DOUBLE_ZERO) {
            val updatedPercentage = ((subTotal * 100) / amountPrice).toInt()
            if (mFreeDeliveryProgressPercentage != updatedPercentage) {
                animateProgress(mFreeDeliveryProgressPercentage, updatedPercentage)
            }
            mFreeDeliveryProgressPercentage = updatedPercentage
            deliveryCalculatorView.findViewById<AppCompatSeekBar>(R.id.sbMinOrderProgress)
                .progressTintList = ColorStateList.valueOf(progressColor)
        }
    }

    /**
     * The animation takes 1000 ms when the bar moves fewer than 35 points in either direction, and
     * 2000 ms otherwise. For example, 20 to 75 is a 55-point move, so it runs for 2000 ms.
     */
    private fun animateProgress(oldValue: Int, newValue: Int) {
        val animator = ValueAnimator.ofInt(oldValue, newValue)
        val passedRate = oldValue - newValue
        val duration: Long = if (passedRate < 35 && passedRate > -35) 1000 else 2000
        animator.duration = duration
        animator.addUpdateListener { valueAnimator ->
            val value = valueAnimator.animatedValue as Int
            deliveryCalculatorView.findViewById<AppCompatSeekBar>(R.id.sbMinOrderProgress)
                .progress = value
        }
        animator.start()
    }

}
