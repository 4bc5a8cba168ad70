// Stand-in for the app's backend (stubs/server, written from the app's callers): the catalogue
// side (categories, products, REST search and suggestions, brands, home slots, flash banner,
// web page types, help pages) and the product JSON shared by baskets, orders and wishlists.
package stub.server

import java.net.URI

internal class Catalog(private val db: Db, private val base: () -> String) {

    fun img(name: String) = "${base()}/images/$name.png"

    fun media(name: String) = obj("mimeType" to "image/png", "defaultMediaUrl" to img(name), "smallMediaUrl" to img("$name-small"),
        "largeMediaUrl" to img(name), "mediaThumbnailUrl" to img("$name-thumb"))

    fun landingPage(p: Product) = "/p/${p.id}"

    fun stockStatus(stock: Int) = when {
        stock <= 0 -> "OutOfStock"
        stock <= db.rule("lowStock") -> "BelowSafetyStock"
        else -> "InStock"
    }

    private fun en(value: Any?) = obj("en" to value)

    fun priceInfo(p: Product, qty: Int): Obj = obj(
        "basePrice" to p.price,
        "grossPrice" to money(p.salePrice * qty),
        "singleQuantityPrice" to obj("grossPrice" to p.salePrice),
        "adjustments" to if (p.salePrice < p.price) listOf(obj("adjustmentName" to (p.promo ?: "Discount"), "grossPrice" to money((p.salePrice - p.price) * qty))) else emptyList(),
        "maxBenefitInfo" to p.promo?.let {
            obj("badge" to it, "calloutMessage" to it, "discountPercentage" to money((p.price - p.salePrice) / p.price * 100), "promotion" to it)
        },
    )

    private fun detail(title: String, text: String?) = text?.let { obj("title" to title, "contents" to listOf(obj("name" to title, "value" to listOf(it)))) }

    /** ProductResponse: details and listings; [qty] and [seq] for a basket line. */
    fun productJson(p: Product, owner: String?, qty: Int? = null, seq: Int? = null, warning: Obj? = null): Obj = obj(
        "id" to p.id, "productId" to p.id, "externalSkuId" to p.sku, "skuId" to p.sku, "defaultSKU" to p.sku,
        "name" to p.name, "itemName" to p.name, "brandName" to p.brand.name, "description" to p.description,
        "priceInfo" to priceInfo(p, qty ?: 1),
        "media" to img(p.id), "itemImageUrl" to img(p.id), "medias" to p.images.map { media(it) },
        "moreVariantsAvailable" to false, "newProduct" to p.newProduct, "onlineExclusive" to p.onlineExclusive,
        "availableForHD" to p.hd, "availableForCnc" to p.cnc,
        "retailerExtensions" to obj("ingredients" to detail("Ingredients", p.ingredients), "allergan" to detail("Allergens", p.allergens)),
        "stockStatus" to stockStatus(p.stock), "landingPageBaseUrl" to landingPage(p), "stock" to p.stock,
        "quantity" to (qty ?: 0), "seqNumber" to seq,
        "inWishList" to (owner != null && db.wishlist(owner).contains(p)),
        "parentCategories" to p.category.path.map { it.id },
        "productWarnings" to warning,
        "badges" to listOfNotNull(p.badge?.let { obj("type" to "label", "badgeImageUrl" to null, "primaryText" to it, "secondaryText" to null) }),
        "status" to "ACTIVE",
    )

    /** The product as an Algolia record (fields of AlgoliaProductResponse, plus the facet attributes). */
    fun record(p: Product): Obj {
        val path = p.category.path.map { it.name }
        return obj(
            "objectID" to p.id, "unique_id" to p.id, "default_SKU" to p.sku, "childSKUs" to listOf(p.sku),
            "name" to en(p.name), "description" to en(p.description), "brand" to obj("name" to en(p.brand.name)),
            "medias" to listOf(media(p.id)),
            "categories" to en(obj("lvl0" to listOf(path[0]), "lvl1" to listOfNotNull(path.take(2).takeIf { it.size == 2 }?.joinToString(" > ")),
                "lvl2" to listOfNotNull(path.take(3).takeIf { it.size == 3 }?.joinToString(" > ")))),
            "categories_list" to en(path),
            "pricing" to obj("base_price" to p.price, "sale_price" to p.salePrice, "promotion_callout" to p.promo, "group" to en(priceBand(p.salePrice))),
            "inventory" to obj("in_stock" to (p.stock > 0), "is_low_stock" to (p.stock > 0 && p.stock <= db.rule("lowStock")), "quantity" to p.stock),
            "badges" to (p.badge?.let { mapOf("label_badge" to obj("background_color" to "#1E88E5", "font_color" to "#FFFFFF", "primary_text" to en(it), "secondary_text" to en(""))) } ?: emptyMap<String, Any>()),
            "hd_available" to p.hd, "cnc_available" to p.cnc, "online_exclusive" to p.onlineExclusive,
            "landing_page_base_url" to landingPage(p), "active" to true, "searchable" to true,
        )
    }

    private fun priceBand(price: Double): String = listOf(0, 50, 100, 200, 500, 1000).zipWithNext().firstOrNull { price < it.second }
        ?.let { "${it.first}-${it.second}" } ?: "1000-5000"

    /** The values of a dotted attribute ("brand.name.en") of a record; lists are flattened. */
    fun values(record: Map<String, Any?>, attribute: String): List<Any> {
        var current: List<Any?> = listOf(record)
        for (part in attribute.split('.')) current = current.flatMap { v -> v.at(part).let { if (it is List<*>) it else listOf(it) } }
        return current.filterNotNull()
    }

    /** Every word of the query starts a word of the product's name, brand, categories, description or ids. */
    fun matchesText(p: Product, query: String?): Boolean {
        val words = query?.lowercase()?.split(Regex("\\W+"))?.filter { it.isNotEmpty() } ?: return true
        val tokens = (listOf(p.name, p.brand.name, p.description, p.id, p.sku) + p.category.path.map { it.name }).joinToString(" ").lowercase().split(Regex("\\W+"))
        return words.all { w -> tokens.any { it.startsWith(w) } }
    }

    private fun categoryJson(c: Category, depth: Int): Obj = obj(
        "id" to c.id, "name" to c.name, "description" to "${c.name} at the shop", "largeImage" to img(c.id), "bannerImage" to img("${c.id}-banner"),
        "medias" to listOf(media(c.id)), "childCategories" to if (depth > 1) c.children.map { categoryJson(it, depth - 1) } else emptyList(),
    )

    fun categories(req: Req) = ok(db.categories.map { categoryJson(it, req.q("level")?.toIntOrNull() ?: 3) })

    fun product(req: Req): Res = ok(productJson(db.product(req.p("id")) ?: bad("PRODUCT_INVALID", "This product is no longer available"), req.owner))

    // ---- REST listing: the same filters as Algolia, on FacetResponse objects.

    private val facetKeys = listOf("categories.en.lvl1" to "Term", "brand.name.en" to "Term", "pricing.group.en" to "SelectedRange", "pricing.sale_price" to "Range")

    private fun facetMatches(facet: Any?, record: Map<String, Any?>): Boolean {
        val name = facet.str("filterName", "name") ?: return true
        val values = values(record, name)
        return if (facet.str("filterType", "type") == "Range") {
            val range = facet.any("facetRange", "range")
            val min = range.num("selectedMinValue", "minValue") ?: -Double.MAX_VALUE
            val max = range.num("selectedMaxValue", "maxValue") ?: Double.MAX_VALUE
            values.any { (it as? Number)?.toDouble()?.let { v -> v in min..max } ?: false }
        } else {
            val wanted = facet.list("facetValues", "values").mapNotNull { it.str("name", "id") }
            wanted.isEmpty() || values.any { text(it) in wanted }
        }
    }

    private fun facetJson(name: String, type: String, values: List<Obj>, range: Obj?) =
        obj("name" to name, "filterName" to name, "type" to type, "filterType" to type, "values" to values, "facetValues" to values, "range" to range, "facetRange" to range)

    fun search(req: Req): Res {
        val body = req.json
        val filters = body.list("filterBy")
        val matching = db.products.filter { p ->
            (body.str("categoryId")?.let { id -> p.category.path.any { it.id == id } } ?: true) &&
                (body.str("brandId")?.let { it == p.brand.id } ?: true) && matchesText(p, body.str("searchTerm"))
        }
        val found = matching.filter { p -> record(p).let { r -> filters.all { facetMatches(it, r) } } }
        val sort = req.q("sort")
        val sorted = when (sort?.substringBefore(',')) {
            "price" -> found.sortedBy { it.salePrice }
            "name" -> found.sortedBy { it.name.lowercase() }
            else -> found
        }.let { if (sort?.substringAfter(',', "")?.lowercase() == "desc") it.reversed() else it }
        val size = req.q("size")?.toIntOrNull() ?: 20
        val page = (req.q("page")?.toIntOrNull() ?: 0).coerceAtLeast(0)
        val records = matching.map { record(it) }
        val allFacets = facetKeys.map { (key, type) ->
            val values = records.flatMap { values(it, key) }
            if (type == "Range") {
                val numbers = values.map { (it as Number).toDouble() }
                facetJson(key, type, emptyList(), obj("minValue" to numbers.minOrNull(), "maxValue" to numbers.maxOrNull(), "selectedMinValue" to null, "selectedMaxValue" to null))
            } else facetJson(key, type, values.groupingBy { text(it) }.eachCount().map { (v, n) -> obj("id" to v, "name" to v, "value" to n) }, null)
        }
        return ok(obj(
            "products" to sorted.drop(page * size).take(size).map { productJson(it, req.owner) },
            "totalProductCount" to sorted.size, "allFacets" to allFacets, "selectedFilterBy" to filters, "selectedSortBy" to sort,
            "availableSortOptions" to listOf("Price Low to High" to "price,asc", "Price High to Low" to "price,desc", "Product A to Z" to "name,asc", "Product Z to A" to "name,desc")
                .map { (label, value) -> obj("name" to label, "value" to value.substringBefore(','), "order" to value.substringAfter(',')) },
        ))
    }

    // ---- REST suggestions

    private fun distance(a: String, b: String): Int {
        var row = IntArray(b.length + 1) { it }
        for (i in a.indices) {
            val next = IntArray(b.length + 1).also { it[0] = i + 1 }
            for (j in b.indices) next[j + 1] = minOf(row[j + 1] + 1, next[j] + 1, row[j] + if (a[i] == b[j]) 0 else 1)
            row = next
        }
        return row[b.length]
    }

    fun suggestions(req: Req): Res {
        val term = req.p("term").trim().lowercase()
        val limit = req.q("limit")?.toIntOrNull() ?: 5
        val products = db.products.filter { matchesText(it, term) }
        val words = (db.products.flatMap { it.name.lowercase().split(Regex("\\W+")) } + db.brands.map { it.name.lowercase() } + db.categoryById.values.map { it.name.lowercase() })
            .filter { it.length > 2 }.distinct()
        return ok(obj(
            "categorySuggestion" to db.categoryById.values.filter { it.name.lowercase().contains(term) || products.any { p -> p.category == it } }.take(limit)
                .map { obj("keyword" to term, "category" to obj("id" to it.id, "name" to it.name)) },
            "brandSuggestion" to db.brands.filter { it.name.lowercase().contains(term) }.take(limit).map { obj("keyword" to it.name, "category" to obj("id" to it.id, "name" to it.name)) },
            "didYouMean" to if (products.isEmpty()) words.minByOrNull { distance(it, term) }?.takeIf { distance(it, term) <= 2 } else null,
            "keywordSuggestion" to products.take(limit).map { it.name },
            "productSuggestions" to products.take(limit).map { obj("keyword" to term, "product" to productJson(it, req.owner)) },
        ))
    }

    // ---- Content

    fun flash(req: Req) = ok(obj("active" to (db.flash.bool("active") ?: false), "medias" to listOf(media(db.flash.str("image") ?: "flash"))))

    fun brands(req: Req) = ok(db.brands.map { obj("id" to it.id, "name" to it.name, "bannerImage" to img("${it.id}-banner"), "medias" to listOf(media(it.id))) })

    fun home(req: Req) = ok(db.home.map { slot ->
        obj("slotId" to slot.str("slotId"), "slotType" to slot.str("slotType"), "slotTitle" to slot.str("slotTitle"),
            "assets" to slot.list("assets").map { a -> obj("imageUrl" to img(a.str("image")!!), "title" to a.str("title"), "subtitle" to a.str("subtitle"), "link" to a.at("link")) })
    })

    /** The page type of a web URL: /p/{productId} is a product, /c/{categoryId} a category. */
    fun contentType(req: Req): Res {
        val url = req.json.str("url") ?: bad("INVALID_URL", "No URL given")
        val path = (runCatching { URI(url).path }.getOrNull() ?: url).split('/').filter { it.isNotEmpty() }
        val id = path.getOrNull(1)
        return ok(when {
            path.firstOrNull() == "p" && db.product(id) != null -> obj("pageType" to "ProductPage", "catalogItemId" to db.product(id)!!.id)
            path.firstOrNull() == "c" && db.categoryById[id] != null -> obj("pageType" to "CategoryPage", "catalogItemId" to id)
            else -> obj("pageType" to "ContentPage", "catalogItemId" to null)
        })
    }

    fun page(req: Req): Res {
        val page = db.pages[req.p("name")] ?: return html("Not found", "<p>No such page.</p>", 404)
        return html(page.str("title")!!, "<p>${page.str("body")}</p>")
    }
}
