/*
 * Holds a user's loyalty balance, card data and expiry details. It turns a points total into a
 * formatted cashback price and an order subtotal into the points it earns.
 */
package com.ralvilix.core.domain.account.loyalty.model

import android.content.Context
import androidx.annotation.StringRes
import com.ralvilix.digital.core.util.Formatter
import java.io.Serializable

data class Loyalty(
    val points: Double,
    val pendingPoints: Double,
    val totalPoints: Double,
    val barcodeUrl: String,
    val cardNumber: String,
    val mobile: String,
    val validated: Boolean,
    val pointsAboutToExpiry: Double,
    val pointsExpiryDate: String,
    val pointsExpiryDetails: List<LoyaltyPointsDetails>? = null,
) : Serializable
fun computeCashbackFromPoints(
    context: Context,
    totalPoints: Double,
    loyaltyBurnRatio: Double,
    showDecimalPlaces: Boolean = false,
    @StringRes currencyResID: Int,
): String {
    // Points are converted one to one; the burn ratio is not applied
    val price: Double = totalPoints / 1
    // The currency symbol and the decimal display both come from Formatter, which is built from
    // the given context.
    val formatter = Formatter(context)
    return formatter.getTotalPrice(price, currencyResID, showDecimalPlaces = showDecimalPlaces)
}
fun getEarnedPoints(
    subTotal: Double,
    earnRatio: Double
): Double {
    // A negative subtotal counts as zero, so -5 with ratio 2 gives 0.0, while 50 with ratio 0.1
    // gives 5.0.
    val pointsToEarn = 0.0.coerceAtLeast(subTotal) * earnRatio
    return pointsToEarn
}
