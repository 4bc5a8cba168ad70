/*
 * Under the DataString qualifier, reads any JSON value and stores it as compact JSON text, and
 * writes the stored text back out as a JSON string value.
 */
package com.ralvilix.core.data.algolia.adapter

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.ToJson

class JsonObjectToStringJsonAdapter {
    @DataString
    @FromJson
    fun fromJson(reader: JsonReader, adapter: JsonAdapter<Any>): String =
        reader.readJsonValue()!!.let { jsonObject -> adapter.toJson(jsonObject) }

    @ToJson
    fun toJson(@DataString s: String): String = s
}
