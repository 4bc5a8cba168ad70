/*
 * Converts ProfileOverviewResponse to and from JSON by walking the object key by key. fromJson
 * matches each key against a fixed name table and hands the value to a per-type adapter taken from
 * the Moshi instance. It gathers the results in locals and builds the object only after the whole
 * JSON object is consumed. toJson writes every property in a fixed order. The sub-adapters are
 * created once in the constructor and shared by both directions.
 */
package com.ralvilix.core.data.profile.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ProfileOverviewResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ProfileOverviewResponse>() {
  /**
   * Positions in this table are the numbers matched by fromJson's when branches, so reordering or
   * inserting a name means renumbering those branches; for example "mobileNumber" is index 6.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("dateOfBirth", "email",
      "firstName", "lastName", "gender", "loyaltyLinked", "mobileNumber",
      "receiveEmailNotifications", "receiveSMSNotifications", "title", "points", "nationality",
      "externalIdentifier", "userId", "applicableLoginTypes")

  /**
   * Shared by every nullable String property: dateOfBirth, gender, title, points, nationality,
   * externalIdentifier and userId.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "dateOfBirth")

  /**
   * Used for email, firstName and lastName; when it returns null for a JSON null, fromJson raises
   * an error rather than storing it.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "email")

  /**
   * javaObjectType requests the boxed Boolean so a JSON null can be held; serves loyaltyLinked and
   * both notification flags.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "loyaltyLinked")

  private val nullableMobileNumberAdapter: JsonAdapter<MobileNumber?> =
      moshi.adapter(MobileNumber::class.java, emptySet(), "mobileNumber")

  /**
   * Types.newParameterizedType builds the List<String> type at runtime, because List::class.java
   * alone carries no element type.
   */
  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "applicableLoginTypes")

  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("ProfileOverviewResponse").append(')') }

  override fun fromJson(reader: JsonReader): ProfileOverviewResponse {
    // Every local starts null, so a key absent from the JSON leaves its property null, and a key
    // that appears twice keeps the last value read.
    var dateOfBirth: String? = null
    var email: String? = null
    var firstName: String? = null
    var lastName: String? = null
    var gender: String? = null
    var loyaltyLinked: Boolean? = null
    var mobileNumber: MobileNumber? = null
    var receiveEmailNotifications: Boolean? = null
    var receiveSMSNotifications: Boolean? = null
    var title: String? = null
    var points: String? = null
    var nationality: String? = null
    var externalIdentifier: String? = null
    var userId: String? = null
    var applicableLoginTypes: List<String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> dateOfBirth = nullableStringAdapter.fromJson(reader)
        // A present but null email fails here at once, naming the key, instead of later as a
        // missing property.
        1 -> email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email",
            reader)
        2 -> firstName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("firstName",
            "firstName", reader)
        3 -> lastName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastName",
            "lastName", reader)
        4 -> gender = nullableStringAdapter.fromJson(reader)
        5 -> loyaltyLinked = nullableBooleanAdapter.fromJson(reader)
        6 -> mobileNumber = nullableMobileNumberAdapter.fromJson(reader)
        7 -> receiveEmailNotifications = nullableBooleanAdapter.fromJson(reader)
        8 -> receiveSMSNotifications = nullableBooleanAdapter.fromJson(reader)
        9 -> title = nullableStringAdapter.fromJson(reader)
        10 -> points = nullableStringAdapter.fromJson(reader)
        11 -> nationality = nullableStringAdapter.fromJson(reader)
        12 -> externalIdentifier = nullableStringAdapter.fromJson(reader)
        13 -> userId = nullableStringAdapter.fromJson(reader)
        14 -> applicableLoginTypes = nullableListOfStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipName must come before skipValue so the reader moves past the key and then its
          // whole value, nested objects or arrays included.
          reader.skipValue()
        }
      }
    }
    // Consumes the closing brace so the reader sits after this object for any enclosing parse.
    reader.endObject()
    // Required keys that never appeared throw here; e.g. {"email":"a","firstName":"b"} passes the
    // loop but fails on lastName.
    return ProfileOverviewResponse(
        dateOfBirth = dateOfBirth,
        email = email ?: throw Util.missingProperty("email", "email", reader),
        firstName = firstName ?: throw Util.missingProperty("firstName", "firstName", reader),
        lastName = lastName ?: throw Util.missingProperty("lastName", "lastName", reader),
        gender = gender,
        loyaltyLinked = loyaltyLinked,
        mobileNumber = mobileNumber,
        receiveEmailNotifications = receiveEmailNotifications,
        receiveSMSNotifications = receiveSMSNotifications,
        title = title,
        points = points,
        nationality = nationality,
        externalIdentifier = externalIdentifier,
        userId = userId,
        applicableLoginTypes = applicableLoginTypes
    )
  }

  override fun toJson(writer: JsonWriter, value_: ProfileOverviewResponse?) {
    // This adapter refuses a null response, and callers wanting null output must wrap it with
    // nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Properties go out in constructor order, whatever order fromJson accepted them in.
    writer.beginObject()
    writer.name("dateOfBirth")
    nullableStringAdapter.toJson(writer, value_.dateOfBirth)
    writer.name("email")
    stringAdapter.toJson(writer, value_.email)
    writer.name("firstName")
    stringAdapter.toJson(writer, value_.firstName)
    writer.name("lastName")
    stringAdapter.toJson(writer, value_.lastName)
    writer.name("gender")
    nullableStringAdapter.toJson(writer, value_.gender)
    writer.name("loyaltyLinked")
    nullableBooleanAdapter.toJson(writer, value_.loyaltyLinked)
    writer.name("mobileNumber")
    nullableMobileNumberAdapter.toJson(writer, value_.mobileNumber)
    writer.name("receiveEmailNotifications")
    nullableBooleanAdapter.toJson(writer, value_.receiveEmailNotifications)
    writer.name("receiveSMSNotifications")
    nullableBooleanAdapter.toJson(writer, value_.receiveSMSNotifications)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value_.title)
    writer.name("points")
    nullableStringAdapter.toJson(writer, value_.points)
    writer.name("nationality")
    nullableStringAdapter.toJson(writer, value_.nationality)
    writer.name("externalIdentifier")
    nullableStringAdapter.toJson(writer, value_.externalIdentifier)
    writer.name("userId")
    nullableStringAdapter.toJson(writer, value_.userId)
    writer.name("applicableLoginTypes")
    nullableListOfStringAdapter.toJson(writer, value_.applicableLoginTypes)
    writer.endObject()
  }
}
