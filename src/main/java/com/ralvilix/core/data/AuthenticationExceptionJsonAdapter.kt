/*
 * Converts between JSON and AuthenticationException using Moshi. fromJson reads success, messages,
 * data and errorCode, and only success is required. A bit mask records whether data appeared. When
 * data is present, the normal constructor is called. Otherwise the data class's default-argument
 * constructor is looked up once by reflection, cached, and left to fill responseData with its
 * default null. toJson writes the four fields under the same JSON names.
 */
package com.ralvilix.core.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Objects

/**
 * This class is designed to convert json format into AuthenticationException object
 */
internal class AuthenticationExceptionJsonAdapter(
    moshi: Moshi
): JsonAdapter<AuthenticationException>() {

    /**
     * Caches the reflective constructor. It is volatile so that a value stored by one thread is
     * seen by others; two threads may both look it up, and the last store is kept.
     */
    @Volatile
    private var constructorRef: Constructor<AuthenticationException>? = null

    /**
     * Positions 0 to 3 here are the branch numbers in fromJson's when.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "success",
        "messages",
        "data",
        "errorCode"
    )

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.java,
        emptySet(),
        "isSuccess"
    )

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> = moshi.adapter(
        Types.newParameterizedType(MutableList::class.java, String::class.java),
        emptySet(),
        "messages"
    )

    /**
     * Any resolves through Moshi's object adapter, so data may come back as a map, list, string,
     * number, boolean or null.
     */
    private val nullableAnyAdapter: JsonAdapter<Any?> = moshi.adapter(
        Any::class.java,
        emptySet(),
        "responseData"
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "error"
    )

    override fun toString(): String = "GeneratedJsonAdapter(AuthenticationException)"

    override fun fromJson(reader: JsonReader): AuthenticationException {
        reader.beginObject()
        var iStatus: Boolean? = null
        var messages: List<String>? = null
        var res: Any? = null
        var error: String? = null
        // Holds one bit per constructor parameter, all set at -1; a set bit means the parameter is
        // left to its default. Bit 2 is responseData, the third parameter.
        var index = -1
        while (reader.hasNext()) {
            when(reader.selectName(options)) {
                0 -> {
                    // success may be missing until the final check, but an explicit JSON null
                    // fails right away.
                    iStatus = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "isSuccess",
                        "success",
                        reader
                    )
                }
                1 -> messages = nullableListOfStringAdapter.fromJson(reader)
                2 -> {
                    res = nullableAnyAdapter.fromJson(reader)
                    // Clears bit 2: -1 and 0xFFFFFFFB gives -5, which marks responseData as
                    // supplied.
                    index = index and 0xFFFFFFFB.toInt()
                }
                3 -> {
                    error = nullableStringAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // The mask equals -5 only when data was read, because data is the only field whose bit is
        // ever cleared.
        if (index == 0xFFFFFFFB.toInt()) {
            return AuthenticationException(
                isSuccess = iStatus ?: throw Util.missingProperty(
                    "isSuccess",
                    "success",
                    reader
                ),
                messages = messages,
                responseData = res,
                error = error
            )
        }

        // Takes a local copy so the volatile field is read only once here.
        val constructorRef: Constructor<AuthenticationException>? = this.constructorRef
        val returnConstructor = constructorRef ?: run {
            // The parameter types must mirror the default-argument constructor: the four fields,
            // then the Int mask and the default marker.
            val authConstructor = AuthenticationException::class.java.getDeclaredConstructor(
                Boolean::class.javaPrimitiveType,
                MutableList::class.java,
                Any::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            )

            this.constructorRef = authConstructor
            authConstructor
        }

        // With data absent, index stays -1, so responseData takes its default null, while the
        // missing-success check still applies.
        @Suppress("PARAMETERS_CANNOT_BE_NULL") // Result type is statically checked, parameters are dynamically checked
        return returnConstructor.newInstance(
            iStatus ?: throw Util.missingProperty("isSuccess", "success", reader),
            messages,
            res,
            error,
            index,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: AuthenticationException?) {
        // A null value throws NullPointerException before any output is written.
        Objects.requireNonNull<AuthenticationException?>(
            value_,
            "value_ was null! Wrap in .nullSafe() to write nullable values."
        )
        writer.beginObject()
        writer.name("success")
        this.booleanAdapter.toJson(writer, value_?.isSuccess)
        writer.name("messages")
        this.nullableListOfStringAdapter.toJson(writer, value_?.messages)
        writer.name("data")
        this.nullableAnyAdapter.toJson(writer, value_?.responseData)
        writer.name("errorCode")
        this.nullableStringAdapter.toJson(writer, value_?.error)
        writer.endObject()
    }
}
