package com.ralvilix.digital.core.util

import java.text.DateFormatSymbols
import java.util.Calendar
import java.util.Locale

/**
 * Month and year choices for a card's expiry date, and the 24-hour window of the discount banner.
 */
object DateUtils {

    private const val EXPIRY_YEARS = 10
    private const val DAY_IN_MILLIS = 24 * 60 * 60 * 1000L

    /** Month number (1-12) to its English name, in calendar order. */
    val monthList: Map<Int, String>
        get() = DateFormatSymbols(Locale.ENGLISH).months
            .take(12)
            .mapIndexed { index, name -> index + 1 to name }
            .toMap()

    /** This year and the following ones. */
    val yearList: List<String>
        get() {
            val currentYear = Calendar.getInstance().get(Calendar.YEAR)
            return (currentYear until currentYear + EXPIRY_YEARS).map { it.toString() }
        }

    /** True when [time] (epoch milliseconds) is less than 24 hours ago. */
    fun isWithin24hours(time: Long): Boolean =
        System.currentTimeMillis() - time < DAY_IN_MILLIS
}
