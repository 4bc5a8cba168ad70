// Stand-in for the app's backend (stubs/server, a replacement server written from the app's
// callers): the in-memory state, loaded from stub-data.json: catalogue, stores, cities, users,
// sessions, baskets, orders, wishlists, and what the server sent (mails, SMS codes).
package stub.server

import java.security.SecureRandom
import java.util.concurrent.atomic.AtomicInteger

internal class Category(val id: String, val name: String, val parent: Category?) {
    val children = mutableListOf<Category>()
    val path: List<Category> get() = (parent?.path ?: emptyList()) + this
}

internal class Product(raw: Any?, val category: Category, val brand: Brand) {
    val id = raw.str("id")!!
    val sku = raw.str("sku")!!
    val name = raw.str("name")!!
    val description = raw.str("description") ?: "$name from ${brand.name}."
    val price = raw.num("price")!!
    val salePrice = raw.num("salePrice") ?: price
    val promo = raw.str("promo")
    val badge = raw.str("badge")
    val newProduct = raw.bool("newProduct") ?: false
    val onlineExclusive = raw.bool("onlineExclusive") ?: false
    val hd = raw.bool("hd") ?: true
    val cnc = raw.bool("cnc") ?: raw.at("storeStock").asObj().orEmpty().isNotEmpty()
    val ingredients = raw.str("ingredients")
    val allergens = raw.str("allergens")
    var stock = raw.num("stock")?.toInt() ?: 0
    val storeStock: MutableMap<String, Int> = raw.at("storeStock").asObj().orEmpty()
        .mapValues { (it.value as Double).toInt() }.toMutableMap()
    val images = listOf(id, "$id-2")
}

internal class Brand(val id: String, val name: String)

internal class Store(val raw: Any?) {
    val id = raw.str("id")!!
    val name = raw.str("name")!!
    val cnc = raw.bool("cnc") ?: false
}

internal class Area(val code: String, val name: String, val city: City, val restricted: Boolean, val extraCost: Double, val storeId: String?)

internal class City(val code: String, val name: String, val country: String) {
    val areas = mutableListOf<Area>()
}

internal class Loyalty(var externalId: String, var points: Double, var pending: Double, var validated: Boolean) {
    val transactions = mutableListOf<Map<String, Any?>>()
    val expiring = mutableListOf<Map<String, Any?>>()
}

internal class User(val id: String, var email: String, var password: String?) {
    var firstName = ""
    var lastName = ""
    var salutation: String? = null
    var dateOfBirth: String? = null
    var gender: String? = null
    var nationality: String? = null
    var mobileCode = "+852"
    var mobileNumber = ""
    var emailOptIn = false
    var smsOptIn = false
    var active = true
    var loyalty: Loyalty? = null
    val addresses = mutableListOf<Obj>()
    val cards = mutableListOf<Obj>()
    val social = mutableMapOf<String, String>()
    val fullName get() = "$firstName $lastName".trim()
    fun mobile() = obj("mobileCountryCode" to mobileCode, "mobileNumber" to mobileNumber)
}

internal class Session(val token: String, val refresh: String, val owner: String, val user: User?, val grantType: String) {
    var expired = false
    var ended = false
    var refreshRevoked = false
}

internal class Line(val seq: Int, val product: Product, var qty: Int)

internal class Slot(val date: String, val start: String, val end: String, val method: String?)

internal class Basket(val id: String, val owner: String, val shipmentId: String) {
    val lines = mutableListOf<Line>()
    var nextSeq = 1
    var coupon: String? = null
    var fulfilment: String? = null
    var address: Map<String, Any?>? = null
    var store: Store? = null
    var contact: Map<String, Any?>? = null
    var slot: Slot? = null
    var paymentMethod: String? = null
    var paymentTypes: List<String> = emptyList()
    var loyaltyPoints = 0.0
}

internal class Order(val basket: Basket, val orderNo: String, val user: User?, val date: String, var status: String) {
    val history = mutableListOf<Map<String, Any?>>()
    var card: Map<String, Any?>? = null
}

/** A signed request for the payment or card-saving page, issued by a "sign" call. */
internal class PaySession(val id: String, val kind: String, val owner: String, val user: User?, val name: String?, val cardId: String?, val saveCard: Boolean) {
    val signature = "sig-" + newToken()
    var amount = 0.0
    var used = false
}

/** An e-mail the server sent (password reset). */
data class Mail(val to: String, val subject: String, val body: String, val token: String?)

/** A text message the server sent (loyalty OTP). */
data class Sms(val to: String, val text: String, val code: String)

private val random = SecureRandom()
internal fun newToken(): String = (1..24).map { "abcdefghijklmnopqrstuvwxyz0123456789"[random.nextInt(36)] }.joinToString("")
internal fun newOtp(): String = (100000 + random.nextInt(900000)).toString()

internal class Db(text: String) {
    val raw = Json.parse(text) ?: error("stub-data.json is not valid JSON")
    val currency = raw.str("currency") ?: "HKD"
    val country = raw.at("country")
    val rules = raw.at("rules")
    val algolia = raw.at("algolia")
    val config: Obj = LinkedHashMap(raw.at("config").asObj().orEmpty())
    val pages = raw.at("pages").asObj().orEmpty()
    val home = raw.list("home")
    val flash = raw.at("flashMessage")
    val slotsConfig = raw.at("deliverySlots")
    val coupons = raw.list("coupons")
    private val ids = AtomicInteger(1000)
    fun newId(prefix: String) = "$prefix-${ids.incrementAndGet()}"

    val categories = mutableListOf<Category>()
    val categoryById = linkedMapOf<String, Category>()
    val brands = raw.list("brands").map { Brand(it.str("id")!!, it.str("name")!!) }
    val products: List<Product>
    val stores = raw.list("stores").map { Store(it) }
    val cities = raw.list("cities").map { c ->
        City(c.str("code")!!, c.str("name")!!, c.str("country") ?: "").also { city ->
            c.list("areas").forEach {
                city.areas += Area(it.str("code")!!, it.str("name")!!, city, it.bool("restricted") ?: false, it.num("extraDeliveryCost") ?: 0.0, it.str("storeId"))
            }
        }
    }
    val users = mutableListOf<User>()
    val sessions = linkedMapOf<String, Session>()
    val baskets = linkedMapOf<String, Basket>()
    val orders = mutableListOf<Order>()
    val wishlists = linkedMapOf<String, MutableList<Product>>()
    val paySessions = linkedMapOf<String, PaySession>()
    val slotBookings = mutableMapOf<String, Int>()
    val resetTokens = linkedMapOf<String, User>()
    val otps = linkedMapOf<String, String>()
    val mails = mutableListOf<Mail>()
    val sms = mutableListOf<Sms>()
    val events = mutableListOf<Map<String, Any?>>()
    private val orderNumbers = AtomicInteger(100001)

    init {
        fun addCategory(node: Any?, parent: Category?) {
            val c = Category(node.str("id")!!, node.str("name")!!, parent)
            if (parent == null) categories += c else parent.children += c
            categoryById[c.id] = c
            node.list("children").forEach { addCategory(it, c) }
        }
        raw.list("categories").forEach { addCategory(it, null) }
        products = raw.list("products").map { p ->
            Product(p, categoryById[p.str("category")] ?: error("unknown category in ${p.str("id")}"), brands.first { it.id == p.str("brand") })
        }
        raw.list("users").forEach { loadUser(it) }
        raw.list("orders").forEach { loadOrder(it) }
    }

    private fun loadUser(u: Any?) {
        val user = User(u.str("id")!!, u.str("email")!!.lowercase(), u.str("password"))
        user.firstName = u.str("firstName") ?: ""
        user.lastName = u.str("lastName") ?: ""
        user.salutation = u.str("salutation")
        user.dateOfBirth = u.str("dateOfBirth")
        user.gender = u.str("gender")
        user.nationality = u.str("nationality")
        user.mobileCode = u.at("mobile").str("mobileCountryCode") ?: "+852"
        user.mobileNumber = u.at("mobile").str("mobileNumber") ?: ""
        user.emailOptIn = u.bool("receiveEmailNotifications") ?: false
        user.smsOptIn = u.bool("receiveSMSNotifications") ?: false
        u.list("addresses").forEach { user.addresses += LinkedHashMap(it.asObj()!!) }
        u.list("cards").forEach { user.cards += LinkedHashMap(it.asObj()!!) }
        u.at("loyalty")?.let { l ->
            user.loyalty = Loyalty(l.str("externalId")!!, l.num("points") ?: 0.0, l.num("pendingPoints") ?: 0.0, l.bool("validated") ?: true).apply {
                l.list("transactions").forEach { transactions += it.asObj()!! }
                l.list("expiring").forEach {
                    val date = today().plusDays(it.num("inDays")!!.toLong()).atTime(23, 59, 59).format(ISO)
                    expiring += obj("points" to it.str("points"), "colorCode" to it.str("colorCode"), "pointsExpiryDate" to date)
                }
            }
        }
        users += user
        wishlists[user.id] = u.list("wishlist").map { id -> product(id.toString())!! }.toMutableList()
    }

    private fun loadOrder(o: Any?) {
        val user = users.first { it.id == o.str("user") }
        val basket = Basket(o.str("id")!!, user.id, newId("shp"))
        o.list("lines").forEach { basket.lines += Line(basket.nextSeq++, product(it.str("productId")!!)!!, it.num("qty")!!.toInt()) }
        basket.fulfilment = "HD"
        basket.address = user.addresses.first { it["id"] == o.str("addressId") }
        o.at("slot")?.let { basket.slot = Slot(it.str("date")!!, it.str("start")!!, it.str("end")!!, "STANDARD") }
        basket.paymentMethod = o.str("payment")
        orders += Order(basket, o.str("orderNo")!!, user, o.str("date")!!, o.str("status")!!).apply {
            o.list("history").forEach { history += it.asObj()!! }
        }
    }

    fun nextOrderNo(): String {
        while (true) {
            val no = "HK" + orderNumbers.getAndIncrement()
            if (orders.none { it.orderNo == no }) return no
        }
    }

    fun product(id: String?): Product? = products.firstOrNull { it.id == id } ?: products.firstOrNull { it.sku == id }
    fun brand(id: String?): Brand? = brands.firstOrNull { it.id == id }
    fun store(id: String?): Store? = stores.firstOrNull { it.id == id }
    fun area(code: String?): Area? = cities.flatMap { it.areas }.firstOrNull { it.code == code }
    fun city(code: String?): City? = cities.firstOrNull { it.code == code }
    fun userByEmail(email: String?): User? = users.firstOrNull { it.active && it.email == email?.trim()?.lowercase() }
    fun rule(name: String): Double = rules.num(name) ?: 0.0
    fun wishlist(owner: String) = wishlists.getOrPut(owner) { mutableListOf() }
    fun basket(owner: String) = baskets.getOrPut(owner) { Basket(newId("B"), owner, newId("shp")) }
}
