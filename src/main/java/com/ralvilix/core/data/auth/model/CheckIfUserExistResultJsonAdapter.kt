/*
 * Reads and writes CheckIfUserExistResult as a JSON object with the keys active, email and medium.
 * fromJson walks the object once, stores each value it reads and clears one bit per key in a mask.
 * It then picks a constructor from that mask: the plain one when every key appeared, and otherwise
 * Kotlin's default-argument constructor, which is found by reflection once and cached in
 * constructorRef. toJson writes the three keys in a fixed order.
 */
package com.ralvilix.core.data.auth.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class CheckIfUserExistResultJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CheckIfUserExistResult>() {
    /**
     * The index order here is what selectName returns, and it must match the branches in fromJson:
     * 0 is active, 1 is email, 2 is medium.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("active", "email", "medium")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "active")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "email")

    /**
     * Volatile so a constructor cached by one thread is seen by the others; if two threads race,
     * each does the lookup and either equivalent result is kept.
     */
    @Volatile
    private var constructorRef: Constructor<CheckIfUserExistResult>? = null

    override fun toString(): String = "GeneratedJsonAdapter(${"CheckIfUserExistResult"})"

    override fun fromJson(reader: JsonReader): CheckIfUserExistResult {
        var active: Boolean? = null
        var email: String? = null
        var medium: String? = null
        // Starts with all bits set, and bits 0, 1 and 2 stand for active, email and medium. A bit
        // is cleared whenever its key is read, even when the value is JSON null, so an explicit
        // null replaces the declared default.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    active = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }

                1 -> {
                    email = nullableStringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }

                2 -> {
                    medium = nullableStringAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }

                -1 -> {
                    // Unknown names give -1, and both the name and its value are skipped so the
                    // loop stays aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff8 is -1 with the low three bits cleared, meaning all keys were seen. For
        // {"active":true,"email":"a"} the mask ends as 0xfffffffc, bit 2 is still set, and the
        // other branch runs.
        if (mask == 0xfffffff8.toInt()) {
            return CheckIfUserExistResult(
                active = active,
                email = email,
                medium = medium,
            )
        } else {
            // The trailing Int and marker parameters select the default-argument constructor. Each
            // bit still set in mask makes it use the declared default for that parameter instead
            // of the value passed.
            val localConstructor: Constructor<CheckIfUserExistResult> =
                this.constructorRef ?: CheckIfUserExistResult::class.java.getDeclaredConstructor(
                    Boolean::class.javaObjectType,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also {
                    this.constructorRef = it
                }
            return localConstructor.newInstance(
                active,
                email,
                medium,
                mask,
                null 
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: CheckIfUserExistResult?) {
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
