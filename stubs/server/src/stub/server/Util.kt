// Stand-in for the app's backend (stubs/server, a replacement server written from the app's
// callers): JSON reading and writing, small accessors over parsed JSON, dates, money and the
// placeholder PNG that every image URL of this server returns.
package stub.server

import com.squareup.moshi.Moshi
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.URLDecoder
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import javax.imageio.ImageIO
import kotlin.math.abs
import kotlin.math.roundToLong

internal object Json {
    private val adapter = Moshi.Builder().build().adapter(Any::class.java).serializeNulls()

    /** Parsed JSON as Map / List / String / Double / Boolean, or null for a blank or broken text. */
    fun parse(text: String): Any? = try {
        if (text.isBlank()) null else adapter.fromJson(text)
    } catch (e: Exception) {
        null
    }

    fun write(value: Any?): String = adapter.toJson(value)
}

internal typealias Obj = MutableMap<String, Any?>

internal fun obj(vararg pairs: Pair<String, Any?>): Obj = linkedMapOf(*pairs)

@Suppress("UNCHECKED_CAST")
internal fun Any?.asObj(): Map<String, Any?>? = this as? Map<String, Any?>

internal fun Any?.at(key: String): Any? = asObj()?.get(key)

/** The first of [keys] present with a non-null value: the server accepts several spellings. */
internal fun Any?.any(vararg keys: String): Any? = keys.firstNotNullOfOrNull { at(it) }

internal fun Any?.str(vararg keys: String): String? = any(*keys)?.let { text(it) }

internal fun Any?.num(vararg keys: String): Double? = any(*keys).let {
    when (it) {
        is Number -> it.toDouble()
        is String -> it.trim().toDoubleOrNull()
        else -> null
    }
}

internal fun Any?.bool(vararg keys: String): Boolean? = any(*keys).let {
    when (it) {
        is Boolean -> it
        is String -> it.lowercase().toBooleanStrictOrNull()
        else -> null
    }
}

@Suppress("UNCHECKED_CAST")
internal fun Any?.list(vararg keys: String): List<Any?> = any(*keys) as? List<Any?> ?: emptyList()

/** JSON numbers come back as Double: whole ones are written without ".0". */
internal fun text(value: Any): String =
    if (value is Double && value % 1.0 == 0.0 && abs(value) < 1e15) value.toLong().toString() else value.toString()

internal fun money(value: Double): Double = (value * 100).roundToLong() / 100.0

internal fun parseForm(raw: String?): Map<String, List<String>> {
    if (raw.isNullOrEmpty()) return emptyMap()
    return raw.split('&').filter { it.isNotEmpty() }.map {
        val name = it.substringBefore('=')
        val value = if ('=' in it) it.substringAfter('=') else ""
        URLDecoder.decode(name, "UTF-8") to URLDecoder.decode(value, "UTF-8")
    }.groupBy({ it.first }, { it.second })
}

internal val ISO: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")

/** Date-only values (slot dates) as the app parses them (DatePatterns.DATE_ONLY). */
internal val DATE_ONLY: DateTimeFormatter = DateTimeFormatter.ofPattern("dd-MM-yyyy")

/** A delivery day's title, which the checkout shows on that day's tab. */
internal val DAY_TITLE: DateTimeFormatter = DateTimeFormatter.ofPattern("EEE dd MMM", Locale.ENGLISH)

internal fun nowIso(): String = LocalDateTime.now().withNano(0).format(ISO)

internal fun today(): LocalDate = LocalDate.now()

private val pngCache = HashMap<String, ByteArray>()

/** A small solid square whose colour follows the image name, so different images look different. */
internal fun placeholderPng(name: String): ByteArray = synchronized(pngCache) {
    pngCache.getOrPut(name) {
        val hash = name.hashCode()
        val rgb = ((0x40 + (hash and 0x9F)) shl 16) or ((0x40 + (hash shr 8 and 0x9F)) shl 8) or (0x40 + (hash shr 16 and 0x9F))
        val image = BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until 64) for (y in 0 until 64) image.setRGB(x, y, rgb)
        ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }
}
