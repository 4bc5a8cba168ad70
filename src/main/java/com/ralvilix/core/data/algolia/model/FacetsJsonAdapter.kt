/*
 * Reads and writes Facets as a JSON object with the single key exact_matches. The nested value
 * goes to an adapter built from Moshi for a Map of String to List of Categories_list_algolia. Any
 * other key is skipped when reading. When writing, exact_matches is the only name given to the
 * writer.
 */
package com.ralvilix.core.data.algolia.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class FacetsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Facets>() {
  private val options: JsonReader.Options = JsonReader.Options.of("exact_matches")

  private val exactMatchesAdapter: JsonAdapter<Map<String, List<Categories_list_algolia>>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      Types.newParameterizedType(List::class.java, Categories_list_algolia::class.java)),
      emptySet(), "exact_matches")

  /**
   * The capacity of 28 matches the result length: 21 prefix characters, 6 for Facets and 1 closing
   * parenthesis.
   */
  override fun toString(): String = buildString(28) {
      append("GeneratedJsonAdapter(").append("Facets").append(')') }

  override fun fromJson(reader: JsonReader): Facets {
    reader.beginObject()
    var exact_matches: Map<String, List<Categories_list_algolia>>? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> exact_matches = exactMatchesAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Facets(
        exact_matches = exact_matches
    )
  }

  override fun toJson(writer: JsonWriter, value_: Facets?) {
    // A null Facets is refused here; callers who need null output must use the nullSafe wrapper
    // named in the message.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("exact_matches")
    exactMatchesAdapter.toJson(writer, value_.exact_matches)
    writer.endObject()
  }
}
