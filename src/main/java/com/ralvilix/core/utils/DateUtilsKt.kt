/*
 * Gives the word "Today", "Yesterday" or "Tomorrow" for a date when shouldDetermine is true, and
 * null otherwise.
 */
@file:JvmName("DateUtilsKt")

package com.ralvilix.core.utils

import java.util.Date

internal fun Date.isToday(shouldDetermine: Boolean): String? {
    return if (shouldDetermine) {
        when {
            android.text.format.DateUtils.isToday(this.time) -> "Today"
            // If adding one day lands on today, the date was yesterday. The next line subtracts a
            // day to detect tomorrow.
            android.text.format.DateUtils.isToday(this.time + android.text.format.DateUtils.DAY_IN_MILLIS) -> "Yesterday"
            android.text.format.DateUtils.isToday(this.time - android.text.format.DateUtils.DAY_IN_MILLIS) -> "Tomorrow"
            else -> null
        }
    } else null
}
