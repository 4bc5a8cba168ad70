/*
 * Converts AuthRequestBody to and from a JSON object with seven string members. fromJson reads the
 * keys in any order into locals and uses an int mask to record which constructor parameters that
 * have defaults were seen. If all of them were seen, it calls the constructor directly. Otherwise
 * it reflectively calls Kotlin's defaults constructor with the mask, so the missing ones take
 * their declared defaults; that constructor is looked up once and cached in constructorRef. toJson
 * writes all seven members in a fixed order.
 */
package com.ralvilix.core.data.auth.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AuthRequestBodyJsonAdapter(moshi: Moshi) : JsonAdapter<AuthRequestBody>() {
    /**
     * The position of each name here is the index selectName returns, so the when branches in
     * fromJson must keep this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("grantType", "serviceUrl", "username", "password",
            "refreshToken", "appId", "externalIdentifier")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(),
            "grantType")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "serviceUrl")

    /**
     * Volatile so a lookup made on one thread is visible to others; threads racing on first use
     * just look it up more than once.
     */
    @Volatile
    private var constructorRef: Constructor<AuthRequestBody>? = null

    /**
     * Capacity 37 is the exact length: 21 for the prefix, 15 for the class name and 1 for the
     * parenthesis.
     */
    public override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("AuthRequestBody").append(')')
    }

    override fun fromJson(reader: JsonReader): AuthRequestBody {
        var grantType: String? = null
        var serviceUrl: String? = null
        var username: String? = null
        var password: String? = null
        var refreshToken: String? = null
        var appId: String? = null
        var externalIdentifier: String? = null
        // Starts with every bit set. A set bit at a parameter's position means "not seen, use the
        // default", so each branch clears its own bit; for example, username at position 2 clears
        // bit 2 via 0xfffffffb.
        var mask = -1
        reader.beginObject()
        // A repeated key overwrites the earlier value, and unknown keys are skipped.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // grantType clears no bit, so when it is absent it is passed as null rather than
                // defaulted.
                0 -> grantType = nullableStringAdapter.fromJson(reader)

                1 -> {
                    // An explicit JSON null is rejected here; an absent key is only caught after
                    // the object ends.
                    serviceUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("serviceUrl", "serviceUrl", reader
                            )
                }

                2 -> {
                    username = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }

                3 -> {
                    password = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }

                4 -> {
                    refreshToken = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffef.toInt()
                }

                5 -> {
                    appId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("appId", "appId", reader)
                    mask = mask and 0xffffffdf.toInt()
                }

                6 -> {
                    externalIdentifier = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffbf.toInt()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffff83 is -1 with bits 2 through 6 cleared, so username, password, refreshToken,
        // appId and externalIdentifier were all present. appId!! cannot fail on this path because
        // bit 5 is cleared only after a non-null appId was read.
        if (mask == 0xffffff83.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            @Suppress("UNCHECKED_CAST")
            return AuthRequestBody(
                    grantType = grantType,
                    serviceUrl = serviceUrl ?: throw Util.missingProperty("serviceUrl", "serviceUrl", reader),
                    username = username,
                    password = password,
                    refreshToken = refreshToken,
                    appId = appId!!,
                    externalIdentifier = externalIdentifier
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<AuthRequestBody> = this.constructorRef ?:
            AuthRequestBody::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java, String::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // For example, {"serviceUrl":"s","username":"u"} leaves mask 0xfffffffb, so bits 3 to
            // 6 stay set and password, refreshToken, appId and externalIdentifier take their
            // defaults. The trailing null fills the marker parameter.
            return localConstructor.newInstance(
                    grantType,
                    serviceUrl ?: throw Util.missingProperty("serviceUrl", "serviceUrl", reader),
                    username,
                    password,
                    refreshToken,
                    appId,
                    externalIdentifier,
                    mask,
                    /*DefaultConstructorMarker*/null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: AuthRequestBody?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Null members go through the writer's null handling, so whether their names appear
        // depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("grantType")
        nullableStringAdapter.toJson(writer, value_.grantType)
        writer.name("serviceUrl")
        stringAdapter.toJson(writer, value_.serviceUrl)
        writer.name("username")
        nullableStringAdapter.toJson(writer, value_.username)
        writer.name("password")
        nullableStringAdapter.toJson(writer, value_.password)
        writer.name("refreshToken")
        nullableStringAdapter.toJson(writer, value_.refreshToken)
        writer.name("appId")
        stringAdapter.toJson(writer, value_.appId)
        writer.name("externalIdentifier")
        nullableStringAdapter.toJson(writer, value_.externalIdentifier)
        writer.endObject()
    }
}
