/*
 * Converts JSON objects to AlgoliaResponseModel and back using Moshi. fromJson walks the object's
 * keys and matches each against a fixed name table. It decodes each value with one of six field
 * adapters, built once from the Moshi instance, and checks that every required field was seen
 * before building the model. queryID is the only field the model may default. A bit mask records
 * whether its key appeared and picks between calling the constructor directly and invoking the
 * defaults constructor, which is cached after its first lookup. toJson writes all eleven fields in
 * a fixed order.
 */
package com.ralvilix.core.data.algolia.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

class AlgoliaResponseModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AlgoliaResponseModel>() {
    /**
     * selectName returns a key's position in this list, so the when branches 0 to 10 in fromJson
     * depend on this exact order; reordering or inserting a name here shifts every branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("nbHits", "hits",
        "facets", "page", "nbPages", "hitsPerPage", "exhaustiveNbHits", "query", "params",
        "processingTimeMS", "queryID")

    /**
     * One primitive Int adapter serves nbHits, page, nbPages, hitsPerPage and processingTimeMS.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
        "nbHits")

    private val listOfAlgoliaProductResponseAdapter:
            JsonAdapter<List<AlgoliaProductResponse>> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            AlgoliaProductResponse::class.java), emptySet(), "hits")

    /**
     * Reads facets as a two-level map keyed by strings at both levels, with leaf values read by a
     * String adapter.
     */
    private val mapOfStringMapOfStringStringAdapter:
            JsonAdapter<Map<String, Map<String, String>>> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
            Types.newParameterizedType(Map::class.java, String::class.java, String::class.java)),
            emptySet(), "facets")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "exhaustiveNbHits")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "query")

    /**
     * Unlike stringAdapter, which query and params use and which leads fromJson to reject a JSON
     * null, this adapter lets queryID come back as null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "queryID")

    @Volatile
    private var constructorRef: Constructor<AlgoliaResponseModel>? = null

    /**
     * The capacity 42 is the exact length of the result: 21 characters of prefix, 20 of the class
     * name and one closing parenthesis.
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("AlgoliaResponseModel").append(')')
    }

    /**
     * Each field starts as null and is filled as its key is read; a repeated key overwrites the
     * earlier value, and missing required keys are only detected after the object ends.
     */
    override fun fromJson(reader: JsonReader): AlgoliaResponseModel {
        var nbHits: Int? = null
        var hits: List<AlgoliaProductResponse>? = null
        var facets: Map<String, Map<String, String>>? = null
        var page: Int? = null
        var nbPages: Int? = null
        var hitsPerPage: Int? = null
        var exhaustiveNbHits: Boolean? = null
        var query: String? = null
        var params: String? = null
        var processingTimeMS: Int? = null
        var queryID: String? = null
        // All 32 bits start set; bit 10 (0x400) is the queryID slot, and clearing it marks that
        // the key was present so the constructor must not default it.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null for a required field throws here, which differs from
                    // an absent key, reported later by missingProperty.
                    nbHits = intAdapter.fromJson(reader) ?: throw unexpectedNull("nbHits", "nbHits",
                        reader)
                }
                1 -> {
                    hits = listOfAlgoliaProductResponseAdapter.fromJson(reader) ?:
                            throw unexpectedNull("hits", "hits", reader)
                }
                2 -> {
                    facets = mapOfStringMapOfStringStringAdapter.fromJson(reader) ?:
                            throw unexpectedNull("facets", "facets", reader)
                }
                3 -> {
                    page = intAdapter.fromJson(reader) ?: throw unexpectedNull("page", "page",
                        reader)
                }
                4 -> {
                    nbPages = intAdapter.fromJson(reader) ?: throw unexpectedNull("nbPages",
                        "nbPages", reader)
                }
                5 -> {
                    hitsPerPage = intAdapter.fromJson(reader) ?:
                            throw unexpectedNull("hitsPerPage", "hitsPerPage", reader)
                }
                6 -> {
                    exhaustiveNbHits = booleanAdapter.fromJson(reader) ?:
                            throw unexpectedNull("exhaustiveNbHits", "exhaustiveNbHits", reader)
                }
                7 -> {
                    query = stringAdapter.fromJson(reader) ?: throw unexpectedNull("query", "query",
                        reader)
                }
                8 -> {
                    params = stringAdapter.fromJson(reader) ?: throw unexpectedNull("params",
                        "params", reader)
                }
                9 -> {
                    processingTimeMS = intAdapter.fromJson(reader) ?:
                            throw unexpectedNull("processingTimeMS", "processingTimeMS", reader)
                }
                10 -> {
                    // The bit is cleared even when the value is null, so a queryID key holding
                    // null counts as present and yields a null queryID rather than the model's
                    // default.
                    queryID = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x400.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue consumes the whole value, including nested objects or arrays, so
                    // the next hasNext sees the following key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: if queryID appeared, mask0 is -1 with bit 10 cleared, which equals 0xfffffbff,
        // and the direct call runs; if it was absent, mask0 stays -1 and the reflective branch
        // lets AlgoliaResponseModel supply its own queryID default.
        if (mask0 == 0xfffffbff.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return AlgoliaResponseModel(
                nbHits = nbHits ?: throw missingProperty("nbHits", "nbHits", reader),
                hits = hits ?: throw missingProperty("hits", "hits", reader),
                facets = facets ?: throw missingProperty("facets", "facets", reader),
                page = page ?: throw missingProperty("page", "page", reader),
                nbPages = nbPages ?: throw missingProperty("nbPages", "nbPages", reader),
                hitsPerPage = hitsPerPage ?: throw missingProperty("hitsPerPage", "hitsPerPage",
                    reader),
                exhaustiveNbHits = exhaustiveNbHits ?: throw
                missingProperty("exhaustiveNbHits", "exhaustiveNbHits", reader),
                query = query ?: throw missingProperty("query", "query", reader),
                params = params ?: throw missingProperty("params", "params", reader),
                processingTimeMS = processingTimeMS ?: throw
                missingProperty("processingTimeMS", "processingTimeMS", reader),
                queryID = queryID
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor (includes
            // DefaultConstructorMarker)
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<AlgoliaResponseModel> =
                this.constructorRef ?:
                AlgoliaResponseModel::class.java.getDeclaredConstructor(
                    Int::class.javaPrimitiveType,
                    List::class.java,
                    Map::class.java,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also {
                    this.constructorRef = it
                }
            // Arguments follow the parameter order given to getDeclaredConstructor: the eleven
            // field values, then mask0 so the constructor knows which parameters to default, then
            // null for the marker slot. Exceptions thrown inside the constructor arrive wrapped in
            // InvocationTargetException.
            return localConstructor.newInstance(
                nbHits ?: throw missingProperty("nbHits", "nbHits", reader),
                hits ?: throw missingProperty("hits", "hits", reader),
                facets ?: throw missingProperty("facets", "facets", reader),
                page ?: throw missingProperty("page", "page", reader),
                nbPages ?: throw missingProperty("nbPages", "nbPages", reader),
                hitsPerPage ?: throw missingProperty("hitsPerPage", "hitsPerPage", reader),
                exhaustiveNbHits ?: throw missingProperty("exhaustiveNbHits", "exhaustiveNbHits",
                    reader),
                query ?: throw missingProperty("query", "query", reader),
                params ?: throw missingProperty("params", "params", reader),
                processingTimeMS ?: throw missingProperty("processingTimeMS", "processingTimeMS",
                    reader),
                queryID,
                mask0,
                null
            )
        }
    }

    /**
     * Writes every field in the same order as the options table, reusing the adapters chosen for
     * reading.
     */
    override fun toJson(writer: JsonWriter, value_: AlgoliaResponseModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("nbHits")
        intAdapter.toJson(writer, value_.nbHits)
        writer.name("hits")
        listOfAlgoliaProductResponseAdapter.toJson(writer, value_.hits)
        writer.name("facets")
        mapOfStringMapOfStringStringAdapter.toJson(writer, value_.facets)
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
        writer.name("queryID")
        // A null queryID is handed to the writer as a null value; whether the key then appears in
        // the output depends on the writer's serializeNulls setting.
        nullableStringAdapter.toJson(writer, value_.queryID)
        writer.endObject()
    }
}
