/*
 * Lets a CustomMultiLingualModel field in JSON be either an object or a plain value. When reading,
 * an object goes to the Moshi-supplied delegate and becomes a MultiLingualModel. JSON null or the
 * end of the document gives StringData(String.empty), and any other token is read as text. When
 * writing, each subtype goes back to the same JSON shape it came from.
 */
package com.ralvilix.core.data.algolia.adapter

import com.ralvilix.core.data.algolia.model.CustomMultiLingualModel
import com.ralvilix.core.utils.extension.empty
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

class CustomMultiLingualModelAdapter {
    @FromJson
    fun fromJson(
        jsonReader: JsonReader,
        delegate: JsonAdapter<CustomMultiLingualModel.MultiLingualModel>,
    ): CustomMultiLingualModel? {
        return if (jsonReader.peek() == JsonReader.Token.BEGIN_OBJECT) {
            delegate.fromJson(jsonReader)
        } else if (jsonReader.peek() == JsonReader.Token.NULL || jsonReader.peek() == JsonReader.Token.END_DOCUMENT) {
            // The null token has to be consumed so the reader moves past it, while END_DOCUMENT
            // has nothing to consume.
            if (jsonReader.peek() == JsonReader.Token.NULL) jsonReader.nextNull<Unit>()
            CustomMultiLingualModel.StringData(String.empty)
        } else {
            // nextString also accepts numbers, so 5 becomes StringData("5"), while booleans or
            // arrays make it throw.
            CustomMultiLingualModel.StringData(jsonReader.nextString())
        }
    }

    @ToJson
    fun toJson(
        jsonWriter: JsonWriter,
        customMultiLingualModel: CustomMultiLingualModel,
        delegate: JsonAdapter<CustomMultiLingualModel.MultiLingualModel>,
    ) {
        when (customMultiLingualModel) {
            is CustomMultiLingualModel.MultiLingualModel -> {
                delegate.toJson(jsonWriter, customMultiLingualModel)
            }
            is CustomMultiLingualModel.StringData -> {
                jsonWriter.value(customMultiLingualModel.value)
            }
        }
    }
}
