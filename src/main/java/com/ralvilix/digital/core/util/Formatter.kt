/*
 * Turns numbers, server date strings and text into strings for display. An instance keeps a
 * Context to read string and pattern resources. getPrice builds the bare number with
 * DecimalFormat, and the currency, cash-back and free-price methods put that number into a
 * resource template and add any minus sign themselves. The companion works without an instance:
 * parseServerTime tries three UTC patterns in turn, and the day counters compare its result with
 * now as UTC calendars. The companion also encodes and decodes Base64 and styles the words placed
 * into a format string.
 */
package com.ralvilix.digital.core.util

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.util.Base64
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.ralvilix.core.utils.extension.getEmpty
import com.ralvilix.digital.core.R
import java.text.DecimalFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.math.abs
import kotlin.text.Charsets

/**
 * Always two decimals with grouping, e.g. 1234.5 becomes "1,234.50" in an English locale.
 */
const val DOT_INSTEAD_OF_COMMA_FORMAT = "#,##0.00"

/**
 * Up to two decimals with trailing zeros dropped, e.g. 1234.5 becomes "1,234.5" and 1234.0 becomes
 * "1,234".
 */
const val NOT_DECIMAL_PRICE_FORMAT = "#,###.##"

class Formatter(val context: Context) {

    /**
     * DecimalFormat takes its separators from the default locale and rounds half-even.
     */
    fun getPrice(price: Double, showDecimalPlaces: Boolean = true): String {
        val format = DecimalFormat(
            if (showDecimalPlaces) {
                DOT_INSTEAD_OF_COMMA_FORMAT
            } else {
                NOT_DECIMAL_PRICE_FORMAT
            }
        )

        return format.format(price)
    }

    /**
     * Uses the two-decimal form, and the strikethrough covers the whole string, template text
     * included.
     */
    fun getSlashedPrice(price: Double): SpannableString = SpannableString(
            String.format(
                context.getString(R.string.currency_slashed),
                getPrice(price)
            )
        ).apply {
            setSpan(StrikethroughSpan(), 0, this.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

    fun getTotalPrice(price: Double, showDecimalPlaces: Boolean = false): String {
        // The number is formatted from its absolute value so that the minus goes before the
        // template rather than inside it. For example, -12.5 formats 12.5, and the result gets the
        // "- " prefix.
        var formattedPrice =
            String.format(context.getString(R.string.currency), getPrice(abs(price), showDecimalPlaces))
        if (price < 0) {
            formattedPrice = "- $formattedPrice"
        }

        return formattedPrice
    }

    fun getTotalPoints(points: Double, showDecimalPlaces: Boolean = false): String {
        // The Double goes straight into the points template, with no DecimalFormat step.
        return String.format(context.getString(R.string.points), points)
    }

    fun getmobNumb(mob: String, showDecimalPlaces: Boolean = false): String {
        return String.format(context.getString(R.string.points), mob)
    }

    /**
     * A Boolean second argument resolves to the overload above, so a template resource must be
     * passed by position or name to reach this one.
     */
    fun getTotalPrice(price: Double, resID: Int = R.string.currency, showDecimalPlaces: Boolean = false): String {
        var formattedPrice =
            String.format(context.getString(resID), getPrice(abs(price), showDecimalPlaces))
        if (price < 0) {
            formattedPrice = "- $formattedPrice"
        }

        return formattedPrice
    }

    fun getTotalPriceForCashBack(
        price: Int,
        resID: Int = R.string.currency,
        showDecimalPlaces: Boolean = false,
        ignoreZeroPrice: Boolean = true
    ): String {
        // With ignoreZeroPrice set, zero and every negative value return early, so the minus
        // branch below runs only when ignoreZeroPrice is false. For example, -5 then gives "- "
        // before the template holding "5".
        if (ignoreZeroPrice && price < 1) {
            return String.getEmpty()
        }

        var formattedPrice =
            String.format(context.getString(resID), getPrice(abs(price).toDouble(), showDecimalPlaces))
        if (price < 0) {
            formattedPrice = "- $formattedPrice"
        }

        return formattedPrice
    }

    fun getPriceWithCurrency(
        price: Double,
        showDecimalPlaces: Boolean = false,
        zeroString: String = context.getString(R.string.free)
    ): String {
        // Negative prices also fall through to zeroString. A Boolean second argument selects the
        // single-template getTotalPrice overload.
        return if (price > 0) {
            getTotalPrice(price, showDecimalPlaces)
        } else {
            zeroString
        }
    }

    fun getProductPrice(price: Double): String {
        // The pattern comes from resources, so it can differ between resource configurations.
        val format = DecimalFormat(context.getString(R.string.product_price_format))

        return format.format(price)
    }

    fun getFormattedPoints(points: Double, notDecimal: Boolean = false): String {
        // An exact comparison: -0.0 also matches, but 0.001 goes on to the loyalty pattern.
        if (points == 0.0) {
            return if (notDecimal) {
                context.getString(R.string.loyalty_zero_points_format)
            } else {
                context.getString(R.string.loyalty_zero_decimal_points_format)
            }

        }
        val format = DecimalFormat(context.getString(R.string.loyalty_points_format))

        return format.format(points)
    }

    companion object {

        private const val pattern1 = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
        private const val pattern2 = "EEE MMM dd yyyy HH:mm:ss 'GMT'Z (z)"
        private const val pattern3 = "E, dd MMM yyyy"
        private const val TIME_ZONE = "UTC"

        /**
         * The result is today minus the parsed date, so a date three days in the past gives 3. An
         * unparseable string falls back to now and gives 0.
         */
        fun countDaysToToday(dateString: String): Int {
            val tripDate = parseServerTime(dateString)
            val timeZone = TimeZone.getTimeZone(TIME_ZONE)
            val dateToday = Calendar.getInstance(timeZone)
            val dateThatDay = Calendar.getInstance(timeZone)
            dateThatDay.time = tripDate
            return differenceInDays(dateToday, dateThatDay)
        }

        /**
         * The arguments are swapped relative to countDaysToToday, so a date three days ahead gives
         * 3.
         */
        fun countDaysFromToday(dateString: String): Int {
            val tripDate = parseServerTime(dateString)
            val timeZone = TimeZone.getTimeZone(TIME_ZONE)
            val dateToday = Calendar.getInstance(timeZone)
            val dateThatDay = Calendar.getInstance(timeZone)
            dateThatDay.time = tripDate
            return differenceInDays(dateThatDay, dateToday)
        }

        fun getDateFormattedToDisplay(serverTime: String, isShort: Boolean = false): String {
            val tripDate = parseServerTime(serverTime)
            // No time zone is set on this formatter, so it shows the day in the device zone, which
            // can differ from the UTC day that parsing used.
            return SimpleDateFormat(if (isShort) "dd MMM" else "EEE, dd MMM yyyy", Locale.ENGLISH).format(tripDate)
        }

        /**
         * The patterns are tried in a fixed order, and the first that parses wins. If none parses,
         * the current time is returned instead of an error.
         */
        fun parseServerTime(time: String): Date {
            return try {
                getServerTimeFormat(pattern1).parse(time)
            } catch (e: ParseException) {
                try {
                    getServerTimeFormat(pattern2).parse(time)
                } catch (e: ParseException) {
                    try {
                        getServerTimeFormat(pattern3).parse(time)
                    } catch (e: ParseException) {
                        Date()
                    }
                }
            }!!
        }

        /**
         * A new formatter on each call means no SimpleDateFormat instance is shared between
         * threads.
         */
        private fun getServerTimeFormat(pattern: String): SimpleDateFormat {
            val timeZone = TimeZone.getTimeZone(TIME_ZONE)
            val simpleDateFormat = SimpleDateFormat(pattern, Locale.ENGLISH)
            simpleDateFormat.timeZone = timeZone

            return simpleDateFormat
        }

        /**
         * Within one year, the result is the difference in day of year, e.g. 1 Mar (60) minus 27
         * Feb (58) gives 2 in a non-leap year. Across years, it is the millisecond gap divided by
         * 86,400,000 and truncated toward zero. The fields follow whatever zone each Calendar
         * carries.
         */
        fun differenceInDays(dateStart: Calendar, dateEnd: Calendar): Int {
            return if (dateStart.get(Calendar.YEAR) == dateEnd.get(Calendar.YEAR)) {
                dateStart.get(Calendar.DAY_OF_YEAR) - dateEnd.get(Calendar.DAY_OF_YEAR)
            } else {
                ((dateStart.timeInMillis - dateEnd.timeInMillis) / (24 * 60 * 60 * 1000)).toInt()
            }
        }

        /**
         * One line with no line breaks, so that it can stand in a header value.
         */
        fun getBase64Encoded(text: String): String {
            val data = text.toByteArray(Charsets.UTF_8)
            return Base64.encodeToString(data, Base64.NO_WRAP)
        }

        fun getBase64Decoded(text: String): String {
            // Base64.DEFAULT also accepts wrapped input. Malformed Base64 makes decode throw
            // IllegalArgumentException.
            val decoded = Base64.decode(text, Base64.DEFAULT)
            return String(decoded, Charsets.UTF_8)
        }

        /**
         * Placeholders must occur in mainString in index order, with %1$ first. Each start point
         * is found in the unformatted text and then shifted by how much the earlier words change
         * the length.
         */
        fun buildMultipleSpannedString(context: Context, mainString: String, vararg spanWords: SpanWord): SpannableStringBuilder {
            val startPoints = mutableListOf<Int>()
            val stringsList = mutableListOf<String>()

            // shift of later start points: each placeholder such as "%1$s" is 4 chars long
            var addToIndex = 0

            spanWords.forEachIndexed { index, item ->
                val wordFormatted = "%" + (index + 1) + "$"
                // For example, "Hi %1$s and %2$s" with "Ann" and "Bob" works as follows: %1$ is at
                // 3 and the shift becomes -1, then %2$ at 12 plus -1 gives 11, which is where
                // "Bob" begins in "Hi Ann and Bob".
                if (index == 0) {
                    addToIndex += item.string.length - 4
                    // A missing placeholder gives -1 from indexOf, which puts that word's span
                    // offsets out of range.
                    startPoints.add(mainString.indexOf(wordFormatted))
                } else {
                    startPoints.add(mainString.indexOf(wordFormatted) + addToIndex)
                    addToIndex += item.string.length - 4
                }

                stringsList.add(item.string)
            }

            val textToDisplay = String.format(mainString, *stringsList.toTypedArray())

            return SpannableStringBuilder(textToDisplay).apply {
                for (i in spanWords.indices) {
                    val item = spanWords[i]
                    val stringLength = item.string.length
                    val startPoint = startPoints[i]

                    // A resource id of 0 means no colour, as 0 also means no font below.
                    if (item.color != 0) {
                        val color = ContextCompat.getColor(context, item.color)
                        this.setSpan(
                            ForegroundColorSpan(color),
                            startPoint,
                            startPoint + stringLength,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }

                    // Bold with italic gets one combined BOLD_ITALIC style rather than two
                    // separate spans.
                    if (item.isBold && item.isItalic) {
                        this.setSpan(
                            StyleSpan(Typeface.BOLD_ITALIC),
                            startPoint,
                            startPoint + stringLength,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    } else {
                        if (item.isBold) {
                            this.setSpan(
                                StyleSpan(Typeface.BOLD),
                                startPoint,
                                startPoint + stringLength,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
                        if (item.isItalic) {
                            this.setSpan(
                                StyleSpan(Typeface.ITALIC),
                                startPoint,
                                startPoint + stringLength,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
                    }

                    item.clickableSpan?.let {
                        // EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge of the word
                        // outside every span.
                        this.setSpan(
                            it,
                            startPoint,
                            startPoint + stringLength,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }

                    if (item.font != 0) {
                        val typeface = ResourcesCompat.getFont(context, item.font)
                        this.setSpan(
                            CustomTypefaceSpan("", typeface),
                            startPoint,
                            startPoint + stringLength,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }
            }
        }
    }
}
