package com.ralvilix.core.utils.product

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.domain.wishlist.model.Wishlist

/** The quantity of this product in the bag, 0 when it is not there. */
fun Product.getQuantityInBag(order: Order): Int =
    order.productList.firstOrNull { it.productId == productId }?.quantitySelected ?: 0

fun Product.checkIfSelectedForWishlist(wishlist: Wishlist): Boolean =
    wishlist.products.any { it.productId == productId }

/** This product carrying the sequence number of its line in the basket, needed to change or remove it. */
fun Product.withSequenceNumber(basket: Order): Product =
    basket.productList.firstOrNull { it.productId == productId }?.let { copy(sequenceNo = it.sequenceNo) } ?: this

/** The receiver waiting for the choice of the latest share sheet, if any. */
private var pendingShareReceiver: BroadcastReceiver? = null

/**
 * Opens the share sheet with the product's link (baseUrl + shareUrl); [shareMethodCallback] gets
 * the package of the app the user picks.
 */
fun Product.share(context: Context, baseUrl: String, shareMethodCallback: (String) -> Unit) {
    val action = "${context.packageName}.PRODUCT_SHARED"
    val receiver = object : BroadcastReceiver() {
        override fun onReceive(receiverContext: Context, intent: Intent) {
            receiverContext.unregisterReceiver(this)
            if (pendingShareReceiver === this) pendingShareReceiver = null
            @Suppress("DEPRECATION")
            val chosen = intent.getParcelableExtra<ComponentName>(Intent.EXTRA_CHOSEN_COMPONENT)
            shareMethodCallback(chosen?.packageName ?: "")
        }
    }
    val appContext = context.applicationContext
    pendingShareReceiver?.let { appContext.unregisterReceiver(it) }
    pendingShareReceiver = receiver
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        appContext.registerReceiver(receiver, IntentFilter(action), Context.RECEIVER_NOT_EXPORTED)
    } else {
        appContext.registerReceiver(receiver, IntentFilter(action))
    }
    val chosenSender = PendingIntent.getBroadcast(
        context, 0, Intent(action).setPackage(context.packageName),
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
    ).intentSender
    val shareIntent = Intent(Intent.ACTION_SEND)
        .setType("text/plain")
        .putExtra(Intent.EXTRA_SUBJECT, productName)
        .putExtra(Intent.EXTRA_TEXT, baseUrl + shareUrl)
    context.startActivity(Intent.createChooser(shareIntent, null, chosenSender))
}
