/*
 * Top-level helpers for loyalty mapping that parse numbers sent as strings and turn expiry-detail
 * entries into domain objects. Any value that isn't numeric becomes zero instead of raising an
 * error.
 */
@file:JvmName("LoyaltyMapperKt")

package com.ralvilix.core.data.loyalty.model

import android.graphics.Color
import com.ralvilix.core.domain.account.loyalty.model.LoyaltyPointsDetails
import com.ralvilix.core.utils.DateUtils
import com.ralvilix.core.utils.extension.empty
import com.ralvilix.core.utils.extension.safeGet

fun mapLoyaltyPoints(
    points: String
): Double {
    return points.toDoubleOrNull() ?: 0.0
}

fun mapLoyaltyPendingPoints(
    points: String?
): Double {
    return points?.toDoubleOrNull() ?: 0.0
}

fun mapLoyaltyTotalPoints(
    points: String?
): Double {
    return points?.toDoubleOrNull() ?: 0.0
}

fun mapLoyaltyRedeemedPoints(
    redeemed: String
): Long {
    // Tries a whole number first, then a decimal truncated toward zero: "12" gives 12, "12.9"
    // gives 12, and "abc" gives 0.
    return redeemed.toLongOrNull() ?: redeemed.toDoubleOrNull()?.toLong() ?: 0L
}

/**
 * Returns null for null input; otherwise it maps one entry per input entry, in the same order.
 */
fun mapLoyaltyPointDetails(pointDetails: List<PointsExpiryDetails>?): List<LoyaltyPointsDetails>? {
    return pointDetails?.map { details ->
        LoyaltyPointsDetails(
            points = details.points,
            daysToExpiry = details.daysToExpiry,
            // Falls back to black when the colour code can't be parsed
            colorCode = try {
                // The code is trimmed first, so surrounding spaces as in " #FF0000 " don't make
                // parsing fail.
                Color.parseColor(details.colorCode.safeGet().trim())
            } catch (e: IllegalArgumentException) {
                Color.BLACK
            } catch (e: IndexOutOfBoundsException) {
                Color.BLACK
            },
            pointsExpiryDate = details.pointsExpiryDate?.let {
                // A null date skips DateUtils and yields an empty string.
                DateUtils.getDateFormatted(it, inputPattern = "yyyy-MM-dd'T'HH:mm:ss")
            } ?: String.empty
        )
    }
}
