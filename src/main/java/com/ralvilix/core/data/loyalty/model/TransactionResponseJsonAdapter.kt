/*
 * Reads and writes TransactionResponse as a JSON object with five string fields through Moshi.
 * fromJson gathers each known key into a local and skips unknown keys. It then builds the object
 * with the plain constructor when orderNo was present. When orderNo was absent, it uses the Kotlin
 * defaults constructor, which is looked up by reflection once and cached in constructorRef. toJson
 * writes all five fields in a fixed order through one shared String adapter.
 */
package com.ralvilix.core.data.loyalty.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TransactionResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TransactionResponse>() {

    /**
     * selectName returns an index into this list, so the when branches 0 to 4 must stay in the
     * same order as these names.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "amount", "billingTime", "pointsIssued", "store", "orderNo"
    )

    /**
     * The name argument only labels Moshi errors; this one adapter decodes and encodes all five
     * fields.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "amount")

    /**
     * Set on the first decode that lacks orderNo, so later decodes skip the reflective lookup; two
     * threads racing on the first call may both look it up.
     */
    @Volatile
    private var constructorRef: Constructor<TransactionResponse>? = null

    /**
     * 41 is the exact result length: 21 for the prefix, 19 for the type name and 1 for the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("TransactionResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): TransactionResponse {
        reader.beginObject()

        // A cleared bit marks a property with a default value that was present in the JSON (only orderNo, bit 4)
        var bitMask = -1

        var amount: String? = null
        var billingTime: String? = null
        var pointsIssued: String? = null
        var store: String? = null
        var orderNo: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Both the name and its value must be consumed so that the reader lands on the
                    // next key.
                    reader.skipName(); reader.skipValue()
                }

                // An explicit JSON null throws here at once, while an absent key is only caught
                // after endObject. A key given twice keeps its later value.
                0 -> amount =
                    stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("amount", "amount", reader)

                1 -> billingTime =
                    stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("billingTime", "billingTime", reader)

                2 -> pointsIssued =
                    stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("pointsIssued", "pointsIssued", reader)

                3 -> store =
                    stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("store", "store", reader)

                4 -> {
                    orderNo = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("orderNo", "orderNo", reader)
                    // -1 and 0x10.inv() gives -17, the exact value the fast path tests.
                    bitMask = bitMask and 0x10.inv()
                }
            }
        }
        reader.endObject()

        // Fast path: no defaults used
        if (bitMask == -17) {
            // orderNo cannot be null here because bit 4 is cleared only after it was read; the
            // other four still throw missingProperty when absent.
            return TransactionResponse(
                amount ?: throw Util.missingProperty("amount", "amount", reader),
                billingTime ?: throw Util.missingProperty("billingTime", "billingTime", reader),
                pointsIssued ?: throw Util.missingProperty("pointsIssued", "pointsIssued", reader),
                store ?: throw Util.missingProperty("store", "store", reader),
                orderNo as String
            )
        }

        // Defaults path
        val ctor = constructorRef ?: TransactionResponse::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }

        // Slots follow the constructor shape: five properties, the mask, then the marker. The mask
        // is -1, so bit 4 is set and the constructor uses orderNo's declared default, ignoring the
        // null in slot 4.
        val args = arrayOfNulls<Any?>(7).apply {
            this[0] = amount ?: throw Util.missingProperty("amount", "amount", reader)
            this[1] = billingTime ?: throw Util.missingProperty("billingTime", "billingTime", reader)
            this[2] = pointsIssued ?: throw Util.missingProperty("pointsIssued", "pointsIssued", reader)
            this[3] = store ?: throw Util.missingProperty("store", "store", reader)
            this[4] = orderNo
            this[5] = bitMask
            this[6] = null // DefaultConstructorMarker
        }

        return ctor.newInstance(*args)
    }

    override fun toJson(writer: JsonWriter, value_: TransactionResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every field is written, so output always includes orderNo, even when it came from the
        // default.
        writer.beginObject()
        writer.name("amount")
        stringAdapter.toJson(writer, value_.amount)
        writer.name("billingTime")
        stringAdapter.toJson(writer, value_.billingTime)
        writer.name("pointsIssued")
        stringAdapter.toJson(writer, value_.pointsIssued)
        writer.name("store")
        stringAdapter.toJson(writer, value_.store)
        writer.name("orderNo")
        stringAdapter.toJson(writer, value_.orderNo)
        writer.endObject()
    }
}
