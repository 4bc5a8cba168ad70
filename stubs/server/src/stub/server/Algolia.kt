// Stand-in for the Algolia search and insights hosts (stubs/server), written from the app's
// callers (AlgoliaDataFactoryImpl, the Algolia JSON adapters): multi-query search over the
// catalogue with the app's filter syntax, facets, paging, sort by index-name suffix, query
// suggestions, and insights events recorded.
package stub.server

internal typealias Pred = (Map<String, Any?>) -> Boolean

internal class Algolia(private val db: Db, private val catalog: Catalog) {
    private val sorts = listOf("price_asc", "price_desc", "name_en_asc", "name_en_desc", "our_suggestions", "most_relevant")
    private val facetAttributes = listOf("categories.en.lvl0", "categories.en.lvl1", "categories.en.lvl2", "brand.name.en", "pricing.group.en", "pricing.sale_price", "hd_available", "cnc_available")
    private val categoryLevels = facetAttributes.take(3)

    private fun isSuggestions(index: String) = index.contains("suggestion", true)
    private fun baseIndex(index: String) = sorts.firstOrNull { index.endsWith("_$it") }?.let { index.removeSuffix("_$it") } ?: index

    /** A request's parameters: its URL-encoded "params" plus any parameter sent as its own key. */
    private fun params(request: Any?): Map<String, String> =
        parseForm(request.str("params")).mapValues { it.value.first() } +
            request.asObj().orEmpty().filterKeys { it != "params" && it != "indexName" }.mapValues { (_, v) -> if (v is String) v else Json.write(v) }

    fun queries(req: Req): Res {
        val requests = req.json.list("requests")
        val productIndex = requests.map { it.str("indexName").orEmpty() }.firstOrNull { !isSuggestions(it) }?.let { baseIndex(it) } ?: db.algolia.str("productIndex")!!
        return answer { obj("results" to requests.map { search(it.str("indexName").orEmpty(), params(it), productIndex) }) }
    }

    fun query(req: Req) = answer { search(req.p("index"), params(req.json), baseIndex(req.p("index"))) }

    /** A filter that does not parse is answered as Algolia does: HTTP 400 with a message. */
    private fun answer(body: () -> Any?): Res = try {
        jsonRes(200, body())
    } catch (e: IllegalStateException) {
        jsonRes(400, obj("message" to e.message, "status" to 400))
    }

    fun events(req: Req): Res {
        // Each event is stored as sent, with no check of its fields, while the Insights API
        // refuses events that lack the fields it requires.
        req.json.list("events").forEach { db.events += it.asObj().orEmpty() }
        return jsonRes(200, obj("status" to 200, "message" to "OK"))
    }

    private fun counts(records: List<Map<String, Any?>>, attribute: String): Map<String, Int> =
        records.flatMap { catalog.values(it, attribute) }.groupingBy { text(it) }.eachCount()

    private fun search(index: String, p: Map<String, String>, productIndex: String): Obj {
        val query = p["query"].orEmpty()
        val page = (p["page"]?.toIntOrNull() ?: 0).coerceAtLeast(0)
        val hitsPerPage = p["hitsPerPage"]?.toIntOrNull() ?: 20
        val hits: List<Map<String, Any?>>
        var facets: Map<String, Map<String, Int>> = emptyMap()
        if (isSuggestions(index)) hits = suggestions(query, productIndex)
        else {
            val filter = listOfNotNull(p["filters"]?.takeIf { it.isNotBlank() }, listFilter(p["facetFilters"], true), listFilter(p["numericFilters"], false))
                .map { FilterParser(it, catalog).parse() }
            val found = db.products.filter { catalog.matchesText(it, query) }.map { catalog.record(it) }.filter { r -> filter.all { it(r) } }
            // Algolia gives an index name no meaning and sorts by the ranking of the replica
            // queried, but this stub picks the sort from the name's suffix, so any other index
            // gets match order.
            hits = when (sorts.firstOrNull { index.endsWith("_$it") }) {
                "price_asc" -> found.sortedBy { it.at("pricing").num("sale_price") }
                "price_desc" -> found.sortedByDescending { it.at("pricing").num("sale_price") }
                "name_en_asc" -> found.sortedBy { it.at("name").str("en")!!.lowercase() }
                "name_en_desc" -> found.sortedByDescending { it.at("name").str("en")!!.lowercase() }
                else -> found
            }
            val wanted = p["facets"]?.let { f -> (Json.parse(f) as? List<*>)?.map { it.toString() } ?: f.split(',').map { it.trim() } }.orEmpty()
            // Every value of each facet is counted and returned here, while Algolia returns at
            // most maxValuesPerFacet values per facet, 100 by default.
            facets = (if ("*" in wanted) facetAttributes else wanted).associateWith { counts(hits, it) }.filterValues { it.isNotEmpty() }
        }
        // hitsPerPage has no upper bound here, while Algolia caps it at 1000. processingTimeMS is
        // a fixed 1 and both exhaustive flags are always true, where Algolia reports measured
        // values.
        return obj("hits" to if (hitsPerPage > 0) hits.drop(page * hitsPerPage).take(hitsPerPage) else emptyList(), "nbHits" to hits.size, "page" to page,
            "nbPages" to if (hitsPerPage > 0) (hits.size + hitsPerPage - 1) / hitsPerPage else 0, "hitsPerPage" to hitsPerPage,
            "exhaustiveNbHits" to true, "exhaustiveFacetsCount" to true, "query" to query, "params" to p.entries.joinToString("&") { "${it.key}=${it.value}" },
            "processingTimeMS" to 1, "index" to index, "facets" to facets).apply {
            if (p["clickAnalytics"] == "true") put("queryID", newToken())
        }
    }

    /** facetFilters / numericFilters (JSON arrays: AND of items, an inner array is an OR) in the filters syntax. */
    private fun listFilter(raw: String?, facet: Boolean): String? {
        val items = (Json.parse(raw ?: return null) as? List<*>) ?: raw.split(',')
        fun one(item: Any?): String {
            val s = item.toString().trim()
            if (!facet) return s
            val negated = s.startsWith("-")
            val attribute = s.removePrefix("-").substringBefore(':')
            return (if (negated) "NOT " else "") + "$attribute:'${s.substringAfter(':').replace("'", "\\'")}'"
        }
        return items.joinToString(" AND ") { if (it is List<*>) it.joinToString(" OR ", "(", ")") { v -> one(v) } else one(it) }.ifBlank { null }
    }

    /** Query-suggestion records: category, brand and product names that find products, with the category facets. */
    private fun suggestions(query: String, productIndex: String): List<Map<String, Any?>> {
        val words = query.lowercase().split(Regex("\\W+")).filter { it.isNotEmpty() }
        // Suggestions are built on each call from category, brand and product names, while
        // Algolia's Query Suggestions index is built ahead of time from search analytics.
        return (db.categoryById.values.map { it.name } + db.brands.map { it.name } + db.products.map { it.name }).map { it.lowercase() }.distinct()
            .filter { term -> words.all { w -> term.split(Regex("\\W+")).any { it.startsWith(w) } } }
            .map { term -> term to db.products.filter { catalog.matchesText(it, term) }.map { catalog.record(it) } }
            .filter { it.second.isNotEmpty() }
            .sortedByDescending { it.second.size }
            .map { (term, records) ->
                obj("query" to term, "objectID" to term, "nb_words" to term.split(' ').size, "popularity" to records.size,
                    productIndex to obj("exact_nb_hits" to records.size, "facets" to obj(
                        "exact_matches" to categoryLevels.associateWith { attr -> counts(records, attr).map { (v, n) -> obj("value" to v, "count" to n) } },
                        "analytics" to emptyMap<String, Any>())))
            }
    }
}

/**
 * Algolia's filters syntax, as the app writes it: `(attr:'v' OR attr:'w') AND attr:min TO max`,
 * also NOT, numeric comparisons (`attr >= 10`) and double-quoted or bare values.
 */
internal class FilterParser(private val s: String, private val catalog: Catalog) {
    private var i = 0

    fun parse(): Pred {
        val e = or()
        skip()
        if (i < s.length) error("Unexpected '${s.substring(i)}' in filters: $s")
        return e
    }

    private fun skip() {
        while (i < s.length && s[i].isWhitespace()) i++
    }

    private fun keyword(k: String): Boolean {
        skip()
        val end = i + k.length
        if (!s.regionMatches(i, k, 0, k.length) || (end < s.length && (s[end].isLetterOrDigit() || s[end] == '_'))) return false
        i = end
        return true
    }

    /**
     * Any nesting of OR and AND parses here, while Algolia refuses filters that put a group of
     * ANDs inside an OR.
     */
    private fun or(): Pred {
        var left = and()
        while (keyword("OR")) {
            val l = left
            val r = and()
            left = { l(it) || r(it) }
        }
        return left
    }

    private fun and(): Pred {
        var left = unary()
        while (keyword("AND")) {
            val l = left
            val r = unary()
            left = { l(it) && r(it) }
        }
        return left
    }

    private fun unary(): Pred {
        if (keyword("NOT")) {
            val e = unary()
            return { !e(it) }
        }
        skip()
        if (i < s.length && s[i] == '(') {
            i++
            val e = or()
            skip()
            if (i >= s.length || s[i] != ')') error("Missing ')' in filters: $s")
            i++
            return e
        }
        return comparison()
    }

    private fun value(stops: String): String {
        skip()
        if (i < s.length && (s[i] == '\'' || s[i] == '"')) {
            val quote = s[i++]
            val out = StringBuilder()
            while (i < s.length && s[i] != quote) {
                if (s[i] == '\\' && i + 1 < s.length) i++
                out.append(s[i++])
            }
            i++
            return out.toString()
        }
        val start = i
        while (i < s.length && !s[i].isWhitespace() && s[i] !in stops) i++
        return s.substring(start, i)
    }

    private fun numbers(r: Map<String, Any?>, attribute: String) = catalog.values(r, attribute).mapNotNull { (it as? Number)?.toDouble() ?: it.toString().toDoubleOrNull() }

    private fun comparison(): Pred {
        val attribute = value(":<>=!()")
        skip()
        val op = listOf("<=", ">=", "!=", "<", ">", "=", ":").firstOrNull { s.startsWith(it, i) } ?: error("Missing operator after $attribute in filters: $s")
        i += op.length
        val value = value("()")
        if (op == ":" && keyword("TO")) {
            val low = value.toDouble()
            val high = value("()").toDouble()
            return { r -> numbers(r, attribute).any { it in low..high } }
        }
        if (op == ":") return { r -> catalog.values(r, attribute).any { text(it).equals(value, true) } }
        val n = value.toDouble()
        return { r ->
            numbers(r, attribute).any {
                when (op) { "<" -> it < n; "<=" -> it <= n; ">" -> it > n; ">=" -> it >= n; "!=" -> it != n; else -> it == n }
            }
        }
    }
}
