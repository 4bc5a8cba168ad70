/*
 * Converts SocialRegisterRequestBody to and from a JSON object with Moshi. fromJson reads keys in
 * any order into local variables and throws at once on a JSON null for a non-nullable property. It
 * reports absent required properties only after the object ends. A bit mask records which of the
 * four defaulted properties (appId, emailPromotions, smsPromotions, salutation) appeared: if all
 * did, the primary constructor is called, otherwise a reflective call to the synthetic defaults
 * constructor fills in the rest. toJson writes all fourteen keys in a fixed order.
 */
package com.ralvilix.core.data.profile.social.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SocialRegisterRequestBodyJsonAdapter(moshi: Moshi) :
    JsonAdapter<SocialRegisterRequestBody>() {
  /**
   * Key order fixes the index selectName returns, so the fromJson branches must follow it; the
   * mask bit for a property is its constructor parameter position, which here equals its option
   * index (appId is 10, so bit 0x400).
   */
  private val options: JsonReader.Options = JsonReader.Options.of("firstName", "lastName", "email",
      "dialCode", "phone", "mobile", "username", "externalIdentifier", "authSource", "token",
      "appId", "emailPromotions", "smsPromotions", "salutation")

  /**
   * One instance serves every non-nullable String property; it yields null for a JSON null, which
   * fromJson turns into an error.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "firstName")

  /**
   * Serves dialCode, phone, mobile and salutation, which stay null when the key is absent or the
   * JSON value is null.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "dialCode")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "emailPromotions")

  /**
   * Cached after the first lookup; concurrent first calls may each look it up, and any stored
   * result is equivalent.
   */
  @Volatile
  private var constructorRef: Constructor<SocialRegisterRequestBody>? = null

  /**
   * 47 is the exact length of the built string.
   */
  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("SocialRegisterRequestBody").append(')')
  }

  override fun fromJson(reader: JsonReader): SocialRegisterRequestBody {
    var firstName: String? = null
    var lastName: String? = null
    var email: String? = null
    var dialCode: String? = null
    var phone: String? = null
    var mobile: String? = null
    var username: String? = null
    var externalIdentifier: String? = null
    var authSource: String? = null
    var token: String? = null
    var appId: String? = null
    // false is only a placeholder: if the key is absent its mask bit stays set and the
    // constructor's own default replaces it.
    var emailPromotions: Boolean = false
    var smsPromotions: Boolean = false
    var salutation: String? = null
    // Each cleared bit marks a parameter with a default value that was present in the JSON.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null throws here, while an absent key is reported after endObject by
        // missingProperty.
        0 -> firstName = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("firstName", "firstName", reader)
        1 -> lastName = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("lastName", "lastName", reader)
        2 -> email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email",
            reader)
        3 -> dialCode = nullableStringAdapter.fromJson(reader)
        4 -> phone = nullableStringAdapter.fromJson(reader)
        5 -> mobile = nullableStringAdapter.fromJson(reader)
        6 -> username = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("username",
            "username", reader)
        7 -> externalIdentifier = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("externalIdentifier", "externalIdentifier", reader)
        8 -> authSource = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("authSource",
            "authSource", reader)
        9 -> token = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("token", "token",
            reader)
        10 -> {
          appId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("appId", "appId",
              reader)
          // The bit is cleared only after a non-null value is read, so a cleared bit means a real
          // value.
          mask0 = mask0 and 0x400.inv()
        }
        11 -> {
          emailPromotions = booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("emailPromotions", "emailPromotions", reader)
          mask0 = mask0 and 0x800.inv()
        }
        12 -> {
          smsPromotions = booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("smsPromotions", "smsPromotions", reader)
          mask0 = mask0 and 0x1000.inv()
        }
        13 -> {
          salutation = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x2000.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -15361 is -1 with bits 0x400, 0x800, 0x1000 and 0x2000 (15360 in total) cleared, so this
    // holds only when all four defaulted keys appeared; for example, with only appId and
    // emailPromotions present the mask is -3073 and the reflective branch runs.
    if (mask0 == -15361) {
      // All parameters with defaults are set, invoke the constructor directly
      return SocialRegisterRequestBody(
          firstName = firstName ?: throw Util.missingProperty("firstName", "firstName", reader),
          lastName = lastName ?: throw Util.missingProperty("lastName", "lastName", reader),
          email = email ?: throw Util.missingProperty("email", "email", reader),
          dialCode = dialCode,
          phone = phone,
          mobile = mobile,
          username = username ?: throw Util.missingProperty("username", "username", reader),
          externalIdentifier = externalIdentifier ?: throw Util.missingProperty("externalIdentifier",
              "externalIdentifier", reader),
          authSource = authSource ?: throw Util.missingProperty("authSource", "authSource", reader),
          token = token ?: throw Util.missingProperty("token", "token", reader),
          appId = appId as String,
          emailPromotions = emailPromotions,
          smsPromotions = smsPromotions,
          salutation = salutation
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<SocialRegisterRequestBody> = this.constructorRef ?:
          SocialRegisterRequestBody::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, Boolean::class.javaPrimitiveType,
          Boolean::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // A set bit makes the synthetic constructor ignore the passed value and use its default, so
      // appId may be null here; in the -3073 example smsPromotions and salutation take their
      // defaults.
      return localConstructor.newInstance(
          firstName ?: throw Util.missingProperty("firstName", "firstName", reader),
          lastName ?: throw Util.missingProperty("lastName", "lastName", reader),
          email ?: throw Util.missingProperty("email", "email", reader),
          dialCode,
          phone,
          mobile,
          username ?: throw Util.missingProperty("username", "username", reader),
          externalIdentifier ?: throw Util.missingProperty("externalIdentifier",
              "externalIdentifier", reader),
          authSource ?: throw Util.missingProperty("authSource", "authSource", reader),
          token ?: throw Util.missingProperty("token", "token", reader),
          appId,
          emailPromotions,
          smsPromotions,
          salutation,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  /**
   * A null value throws; nullable callers must wrap the adapter with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: SocialRegisterRequestBody?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is written, including the nullable ones, in the same order as the options list.
    writer.beginObject()
    writer.name("firstName")
    stringAdapter.toJson(writer, value_.firstName)
    writer.name("lastName")
    stringAdapter.toJson(writer, value_.lastName)
    writer.name("email")
    stringAdapter.toJson(writer, value_.email)
    writer.name("dialCode")
    nullableStringAdapter.toJson(writer, value_.dialCode)
    writer.name("phone")
    nullableStringAdapter.toJson(writer, value_.phone)
    writer.name("mobile")
    nullableStringAdapter.toJson(writer, value_.mobile)
    writer.name("username")
    stringAdapter.toJson(writer, value_.username)
    writer.name("externalIdentifier")
    stringAdapter.toJson(writer, value_.externalIdentifier)
    writer.name("authSource")
    stringAdapter.toJson(writer, value_.authSource)
    writer.name("token")
    stringAdapter.toJson(writer, value_.token)
    writer.name("appId")
    stringAdapter.toJson(writer, value_.appId)
    writer.name("emailPromotions")
    booleanAdapter.toJson(writer, value_.emailPromotions)
    writer.name("smsPromotions")
    booleanAdapter.toJson(writer, value_.smsPromotions)
    writer.name("salutation")
    nullableStringAdapter.toJson(writer, value_.salutation)
    writer.endObject()
  }
}
