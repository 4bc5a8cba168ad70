/*
 * Turns server date strings into Date values and display text, and turns dates back into server
 * strings. Every parsing entry point goes through parseServerTime, which tries patterns in UTC
 * using formatters from getServerTimeFormat. The results are then formatted by Android's
 * DateFormat in the device's default zone. getDateFormatted can swap the formatted text for a
 * relative word from isToday. Unparseable input never throws from parseServerTime; it yields the
 * current date.
 */
package com.ralvilix.core.utils

import android.text.format.DateFormat
import com.ralvilix.core.utils.extension.safeGet
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

@Suppress("unused")
object DateUtils {
    /**
     * Order decides the result, because the first pattern that parses wins. parse(String) also
     * accepts a matching prefix and ignores trailing text.
     */
    private val patternList = arrayListOf(
        DatePatterns.DATE_T_TIME_Z,
        DatePatterns.DATE_TIME,
        DatePatterns.DATE_T_TIME,
        DatePatterns.DATE_ONLY,
        DatePatterns.TIME_ONLY
    )
    // On a parse failure the next pattern of patternList is tried; past the last one, the current date is returned.
    private fun parseServerTime(
        inputTime: String,
        index: Int = 0,
        @DatePatterns inputPattern: String? = null
    ): Date {
        return try {
            val timeFormat = if (inputPattern.isNullOrEmpty())
                // Once index reaches the list size, this throws IndexOutOfBoundsException, which
                // the catch below turns into the current date.
                getServerTimeFormat(patternList[index])
            else {
                getServerTimeFormat(inputPattern.safeGet())
            }
            timeFormat.parse(inputTime) ?: Date()
        } catch (e: ParseException) {
            // If an explicit pattern fails, the retry restarts at index 0 without it, so the whole
            // list is tried next.
            parseServerTime(inputTime, if (inputPattern.isNullOrEmpty()) index + 1 else 0)
        } catch (e: IndexOutOfBoundsException) {
            Date()
        }
    }

    private fun getServerTimeFormat(pattern: String): SimpleDateFormat {
        // A new formatter is built on each call, so no instance is shared between callers. Each
        // one reads and writes in UTC.
        val timeZone = TimeZone.getTimeZone(DatePatterns.TIME_ZONE)
        return SimpleDateFormat(pattern, Locale.ENGLISH).also {
            it.timeZone = timeZone
        }
    }

    fun getDateFormatted(
        serverTime: String,
        outputDateFormat: String = "dd MMM yyyy",
        isToday: Boolean = false,
        @DatePatterns inputPattern: String? = null
    ): String {
        val date = parseServerTime(serverTime, inputPattern = inputPattern)
        // A relative word is used only when isToday is true and the date falls on yesterday, today
        // or tomorrow. Otherwise outputDateFormat is applied in the device zone.
        return date.isToday(isToday)
            ?: DateFormat.format(outputDateFormat, date) as String
    }

    fun getDay(serverTime: String, dayFormat: String = "dd"): String {
        val date = parseServerTime(serverTime)
        return DateFormat.format(dayFormat, date) as String
    }


    fun getMonth(serverTime: String, monthFormat: String = "MMM"): String {
        val date = parseServerTime(serverTime)
        return DateFormat.format(monthFormat, date) as String
    }

    fun getYear(serverTime: String, yearFormat: String = "yyyy"): String {
        val date = parseServerTime(serverTime)
        return DateFormat.format(yearFormat, date) as String
    }

    fun getServerTime(
        date: Date,
        pattern: String = DatePatterns.DATE_T_TIME_Z
    ): String {

        // The calendar returns the same instant it was given. The UTC output comes from the
        // formatter built by getServerTimeFormat.
        val calendar = Calendar.getInstance()
        calendar.timeZone = TimeZone.getTimeZone(DatePatterns.TIME_ZONE)
        calendar.time = date
        return this.getServerTimeFormat(pattern).format(calendar.time)
    }

    private fun getDate(day: Int, month: Int, year: Int): Date {
        val c = Calendar.getInstance()
        // Sets year, month and day, with month zero-based as in Calendar. The hour, minute and
        // second stay at the current time.
        c[year, month] = day
        return c.time
    }

    fun getServerTime(
        day: Int,
        month: Int,
        year: Int,
        pattern: String = DatePatterns.DATE_T_TIME_Z
    ): String {
        return getServerTime(getDate(day, month, year), pattern)
    }

    /**
     * Puts the hour and minute from an "HH:mm" string onto the parsed date in the device zone. For
     * example, "09:30" sets 9 and 30. Seconds and milliseconds stay as parsed.
     */
    fun getDate(dateString: String, timeString: String): Date {
        val calendar = Calendar.getInstance()
        calendar.time = parseServerTime(dateString)
        val time = timeString.split(":").ifEmpty { listOf("00", "00") }
        calendar.set(Calendar.HOUR_OF_DAY, time[0].toInt())
        calendar.set(Calendar.MINUTE, time[1].toInt())
        return calendar.time
    }

    fun getTodayWithDate(dateString: String): Date{
        val calendar = Calendar.getInstance()
        calendar.time = parseServerTime(dateString)
        val todaysDate = Calendar.getInstance()
        // Keeps the parsed calendar date but copies the current clock time, down to milliseconds.
        calendar[Calendar.HOUR_OF_DAY] = todaysDate[Calendar.HOUR_OF_DAY]
        calendar[Calendar.MINUTE] = todaysDate[Calendar.MINUTE]
        calendar[Calendar.SECOND] = todaysDate[Calendar.SECOND]
        calendar[Calendar.MILLISECOND] = todaysDate[Calendar.MILLISECOND]
        return calendar.time
    }

    /**
     * Output patterns for callers to pass as the format arguments above.
     */
    const val FORMAT_1 = "MMM dd"
    const val FORMAT_2 = "MMM dd, yyyy"
    const val FORMAT_WITH_DAY = "EEE dd MMM"
    const val FORMAT_WITH_DAY_2 = "EEEE dd, MMMM"
}
