/*
 * Activity-result contract for checkout: it starts CheckoutActivity with the Order serialized
 * under ORDER_OBJ. It hands back the Order from the result intent only when the result is
 * RESULT_OK, and null otherwise.
 */
package com.ralvilix.mns.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.ralvilix.core.domain.order.model.Order

class CheckoutContract : ActivityResultContract<Order, Order?>() {
    override fun createIntent(context: Context, order: Order): Intent {
        return Intent(context, CheckoutActivity::class.java).apply {
            putExtra(ORDER_OBJ, order)
        }
    }

    override fun parseResult(resultCode: Int, intent: Intent?) : Order? {
        // Any non-OK code, such as the RESULT_CANCELED set when leaving checkout, gives null.
        return if (resultCode != Activity.RESULT_OK) null
        else intent?.getSerializableExtra(ORDER_OBJ) as Order
    }

    companion object {
        /**
         * The same key is used for the outgoing order and the returned one.
         */
        const val ORDER_OBJ = "order"
    }
}
