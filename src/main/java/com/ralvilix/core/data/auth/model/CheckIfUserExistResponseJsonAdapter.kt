/*
 * Converts CheckIfUserExistResponse to and from a JSON object with an optional boolean active and
 * optional strings email and medium. fromJson reads keys in any order and clears one mask bit for
 * each member it sees. If all three appeared, it calls the constructor directly; otherwise it
 * reflectively calls Kotlin's defaults constructor, cached in constructorRef, with the mask, so
 * the missing members take their defaults. toJson writes all three members in a fixed order.
 */
package com.ralvilix.core.data.auth.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CheckIfUserExistResponseJsonAdapter(moshi: Moshi) : JsonAdapter<CheckIfUserExistResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("active", "email", "medium")

    /**
     * javaObjectType requests the boxed Boolean, so a JSON null is kept as null instead of being
     * forced into a primitive.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter<Boolean?>(Boolean::class.javaObjectType,
            emptySet(), "active")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(),
            "email")

    @Volatile
    private var constructorRef: Constructor<CheckIfUserExistResponse>? = null

    /**
     * Capacity 46 is 21 for the prefix, 24 for the class name and 1 for the parenthesis.
     */
    public override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("CheckIfUserExistResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): CheckIfUserExistResponse {
        var active: Boolean? = null
        var email: String? = null
        var medium: String? = null
        // Bit 0 tracks active, bit 1 email and bit 2 medium; a bit left set tells the defaults
        // constructor to use that parameter's default.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    active = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 0xfffffffe.toInt()
                }

                1 -> {
                    email = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }

                2 -> {
                    medium = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff8 is -1 with bits 0 to 2 cleared, meaning all three keys were present, even if
        // their values were null.
        if (mask == 0xfffffff8.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            @Suppress("UNCHECKED_CAST")
            return CheckIfUserExistResponse(
                    active = active,
                    email = email,
                    medium = medium
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<CheckIfUserExistResponse> = this.constructorRef ?:
            CheckIfUserExistResponse::class.java.getDeclaredConstructor(Boolean::class.javaObjectType, String::class.java,
                    String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            // For example, {"email":"a"} leaves mask 0xfffffffd, so active and medium take their
            // defaults. Those defaults are null in the data class, so the values match what a
            // direct call with nulls would give.
            return localConstructor.newInstance(
                    active,
                    email,
                    medium,
                    mask,
                    /*DefaultConstructorMarker*/null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: CheckIfUserExistResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("active")
        nullableBooleanAdapter.toJson(writer, value_.active)
        writer.name("email")
        nullableStringAdapter.toJson(writer, value_.email)
        writer.name("medium")
        nullableStringAdapter.toJson(writer, value_.medium)
        writer.endObject()
    }
}
