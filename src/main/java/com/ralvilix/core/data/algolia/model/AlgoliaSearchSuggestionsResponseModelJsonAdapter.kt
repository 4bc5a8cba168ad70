/*
 * Converts between JSON and AlgoliaSearchSuggestionsResponseModel with Moshi. fromJson reads one
 * object key by key into nullable locals and builds the model only once the object closes, so all
 * nine fields must have appeared with non-null values. toJson writes the same nine keys back in
 * one fixed order.
 */
package com.ralvilix.core.data.algolia.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class AlgoliaSearchSuggestionsResponseModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AlgoliaSearchSuggestionsResponseModel>() {
  /**
   * The order of these keys sets the index that selectName returns, which the when branches in
   * fromJson rely on: "hits" is 1 and "processingTimeMS" is 8. Reordering one side without the
   * other sends values to the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("nbHits", "hits", "page",
      "nbPages", "hitsPerPage", "exhaustiveNbHits", "query", "params", "processingTimeMS")

  /**
   * This one Int adapter is shared by nbHits, page, nbPages, hitsPerPage and processingTimeMS.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
      emptySet(), "nbHits")

  /**
   * Each hit is read as a string-keyed map of untyped values, so nothing here checks what a hit
   * contains.
   */
  private val listOfMapOfStringAnyAdapter: JsonAdapter<List<Map<String, Any>>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java)), emptySet(), "hits")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "exhaustiveNbHits")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "query")

  override fun toString(): String = "GeneratedJsonAdapter(AlgoliaSearchSuggestionsResponseModel)"

  override fun fromJson(reader: JsonReader): AlgoliaSearchSuggestionsResponseModel {
    // Every field starts as null, so a value still null after the loop marks a key that never
    // appeared.
    var nbHits: Int? = null
    var hits: List<Map<String, Any>>? = null
    var page: Int? = null
    var nbPages: Int? = null
    var hitsPerPage: Int? = null
    var exhaustiveNbHits: Boolean? = null
    var query: String? = null
    var params: String? = null
    var processingTimeMS: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives the key's index in options, or -1 for any key not listed; a key seen
      // twice overwrites the earlier value.
      when (reader.selectName(options)) {
        // An explicit JSON null for a required field throws here at once, rather than being
        // treated as an absent key.
        0 -> nbHits = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nbHits", "nbHits",
            reader)
        1 -> hits = listOfMapOfStringAnyAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hits",
            "hits", reader)
        2 -> page = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("page", "page", reader)
        3 -> nbPages = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nbPages", "nbPages", reader)
        4 -> hitsPerPage = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hitsPerPage", "hitsPerPage", reader)
        5 -> exhaustiveNbHits = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("exhaustiveNbHits", "exhaustiveNbHits", reader)
        6 -> query = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("query", "query",
            reader)
        7 -> params = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("params", "params",
            reader)
        8 -> processingTimeMS = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("processingTimeMS", "processingTimeMS", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipName drops the unmatched key and skipValue consumes its whole value, nested parts
          // included, so the loop resumes at the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The first field still null, in this argument order, throws missingProperty; for example, a
    // response lacking only "params" fails on params after the other eight were read.
    return AlgoliaSearchSuggestionsResponseModel(
        nbHits = nbHits ?: throw Util.missingProperty("nbHits", "nbHits", reader),
        hits = hits ?: throw Util.missingProperty("hits", "hits", reader),
        page = page ?: throw Util.missingProperty("page", "page", reader),
        nbPages = nbPages ?: throw Util.missingProperty("nbPages", "nbPages", reader),
        hitsPerPage = hitsPerPage ?: throw Util.missingProperty("hitsPerPage", "hitsPerPage",
            reader),
        exhaustiveNbHits = exhaustiveNbHits ?: throw Util.missingProperty("exhaustiveNbHits",
            "exhaustiveNbHits", reader),
        query = query ?: throw Util.missingProperty("query", "query", reader),
        params = params ?: throw Util.missingProperty("params", "params", reader),
        processingTimeMS = processingTimeMS ?: throw Util.missingProperty("processingTimeMS",
            "processingTimeMS", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: AlgoliaSearchSuggestionsResponseModel?) {
    // A null model cannot be written; callers that may pass null must wrap this adapter with
    // nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("nbHits")
    intAdapter.toJson(writer, value_.nbHits)
    writer.name("hits")
    listOfMapOfStringAnyAdapter.toJson(writer, value_.hits)
    writer.name("page")
    intAdapter.toJson(writer, value_.page)
    writer.name("nbPages")
    intAdapter.toJson(writer, value_.nbPages)
    writer.name("hitsPerPage")
    intAdapter.toJson(writer, value_.hitsPerPage)
    writer.name("exhaustiveNbHits")
    booleanAdapter.toJson(writer, value_.exhaustiveNbHits)
    writer.name("query")
    stringAdapter.toJson(writer, value_.query)
    writer.name("params")
    stringAdapter.toJson(writer, value_.params)
    writer.name("processingTimeMS")
    intAdapter.toJson(writer, value_.processingTimeMS)
    writer.endObject()
  }
}
