// Stand-in for the app's backend (stubs/server): a small replacement server written from the
// app's callers (Retrofit interfaces, Moshi adapters, repositories), not from the real service.
// Plain HTTP (REST API, auth, remote config, images, payment pages, Algolia) and HTTPS (Algolia:
// its client always uses https) on 127.0.0.1, free ports, in-memory state from stub-data.json.
// The app is pointed at it by the JVM system property mns.server.url = StubServer.url.
package stub.server

import com.sun.net.httpserver.Headers
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.KeyStore
import java.util.concurrent.Executors
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory

/** One request as the server received it (for tests to assert what the app sent). */
data class RecordedRequest(val method: String, val path: String, val query: Map<String, List<String>>, val body: String, val authorization: String?)

internal class Req(val method: String, val path: String, val query: Map<String, List<String>>, val body: String, val headers: Headers) {
    var params: Map<String, String> = emptyMap()
    var session: Session? = null
    val json: Any? by lazy { Json.parse(body) }
    val form: Map<String, List<String>> by lazy { query + parseForm(body) }
    fun q(name: String): String? = query[name]?.firstOrNull()
    fun f(name: String): String? = form[name]?.firstOrNull()?.takeIf { it.isNotEmpty() }
    fun p(name: String): String = params.getValue(name)
    val bearer: String? get() = headers.getFirst("Authorization")?.trim()?.split(Regex("\\s+"))?.takeIf { it.size >= 2 && it[0].equals("Bearer", true) }?.last()
    val owner: String get() = session!!.owner
    val user: User get() = session!!.user!!
}

internal class Res(val status: Int, val type: String, val body: ByteArray, val location: String? = null)

/** A business error: answered as HTTP 200 with success=false, a message and the error code. */
internal class Biz(val code: String, message: String) : Exception(message)

internal fun bad(code: String, message: String): Nothing = throw Biz(code, message)

internal fun jsonRes(status: Int, value: Any?) = Res(status, "application/json; charset=utf-8", Json.write(value).toByteArray())
internal fun envelope(success: Boolean, message: String?, data: Any?, code: String?): Obj =
    obj("success" to success, "messages" to listOfNotNull(message), "data" to data, "errorCode" to code)
internal fun ok(data: Any?) = jsonRes(200, envelope(true, null, data, null))
internal fun fail(code: String, message: String, status: Int = 200) = jsonRes(status, envelope(false, message, null, code))
internal fun httpError(status: Int, error: String, message: String, path: String) =
    jsonRes(status, obj("status" to status, "message" to message, "error" to error, "path" to path, "timestamp" to nowIso()))
internal fun html(title: String, body: String, status: Int = 200) =
    Res(status, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><title>$title</title></head><body><h1>$title</h1>$body</body></html>".toByteArray())
internal fun redirect(location: String) = Res(302, "text/plain", ByteArray(0), location)

internal enum class Auth { NONE, ANY, USER }

internal class Route(val method: String, pattern: String, val auth: Auth, val handler: (Req) -> Res) {
    private val segments = pattern.split('/').filter { it.isNotEmpty() }
    fun match(method: String, path: List<String>): Map<String, String>? {
        if (method != this.method) return null
        val tail = segments.lastOrNull() == "**"
        if (if (tail) path.size < segments.size - 1 else path.size != segments.size) return null
        val params = mutableMapOf<String, String>()
        segments.forEachIndexed { i, s ->
            when {
                s == "**" -> return params
                s.startsWith("{") -> params[s.trim('{', '}')] = path[i]
                s != path[i] -> return null
            }
        }
        return params
    }
}

class StubServer @JvmOverloads constructor(data: String = defaultData()) {
    internal val db = Db(data)
    private var http: HttpServer? = null
    private var https: HttpsServer? = null
    private val log = mutableListOf<RecordedRequest>()
    private val pool = Executors.newCachedThreadPool { Thread(it, "stub-server").apply { isDaemon = true } }

    /** "http://127.0.0.1:PORT": the value for the system property mns.server.url. */
    val url: String get() = "http://127.0.0.1:${http!!.address.port}"

    /** "127.0.0.1:PORT2": the HTTPS listener for the Algolia clients (they prepend https://). */
    val algoliaHost: String get() = "127.0.0.1:${https!!.address.port}"

    private val catalog = Catalog(db) { url }
    private val checkout = Checkout(db, catalog) { url }
    private val account = Account(db, catalog, checkout) { url }
    private val algolia = Algolia(db, catalog)

    // Route table. Paths without a leading "/" are under /api/v3/ (the app's Retrofit base URL).
    // Auth: NONE = open; ANY = a valid access token (guest or user), else HTTP 401 (an ended
    // session: HTTP 403); USER = a signed-in user's token, a guest gets a business error.
    private val routes: List<Route> = listOf(
        // Auth service and remote config
        Route("POST", "/auth/v3/token", Auth.NONE, account::token),                      // guest / user / social / refresh grant
        Route("POST", "/auth/v3/oAuth/register", Auth.NONE, account::registerSocial),    // social registration, returns tokens
        Route("GET", "/prod/store/android/**", Auth.NONE) { jsonRes(200, configBody()) },  // remote config (any file)
        Route("GET", "/prod/hk/android/**", Auth.NONE) { jsonRes(200, configBody()) },
        // Catalogue
        Route("GET", "categories", Auth.ANY, catalog::categories),                       // 3-level tree
        Route("POST", "products/search", Auth.ANY, catalog::search),                     // REST listing with facets, sort, paging
        Route("GET", "products/id/{id}", Auth.ANY, catalog::product),                    // product details
        Route("GET", "search/suggestion/{term}", Auth.ANY, catalog::suggestions),
        Route("GET", "static-contents/flash-message", Auth.ANY, catalog::flash),         // discount banner
        Route("GET", "home", Auth.ANY, catalog::home),                                   // home slots
        Route("GET", "static-contents/home", Auth.ANY, catalog::home),
        Route("GET", "brands", Auth.ANY, catalog::brands),
        Route("POST", "static-contents/content-type", Auth.ANY, catalog::contentType),   // page type of a web URL
        // Basket and checkout (one basket per session owner)
        Route("GET", "orders/cart", Auth.ANY, checkout::get),
        Route("POST", "orders/cart/item", Auth.ANY, checkout::add),
        Route("PATCH", "orders/cart/item/quantity", Auth.ANY, checkout::quantity),       // qty 0 removes
        Route("DELETE", "orders/cart/item", Auth.ANY, checkout::remove),
        Route("PATCH", "orders/selected/payment-method", Auth.ANY, checkout::paymentMethod),
        Route("GET", "orders/stores/All", Auth.ANY, checkout::cncStores),
        Route("POST", "orders/coupon", Auth.ANY, checkout::applyCoupon),
        Route("DELETE", "orders/coupon", Auth.ANY, checkout::removeCoupon),
        Route("POST", "orders/cart/reorder", Auth.ANY, checkout::reorder),
        Route("PATCH", "orders/shipping-details", Auth.ANY, checkout::shipping),
        Route("GET", "stores/cnc/product/{productId}/sku/{skuId}", Auth.ANY, checkout::cncStock),
        Route("POST", "orders/apply-loyalty/points/{points}", Auth.USER, checkout::loyaltyPoints), // 0 clears
        Route("GET", "delivery-schedule/delivery-slots", Auth.ANY, checkout::slots),
        Route("GET", "stores", Auth.ANY, checkout::stores),
        Route("GET", "cities", Auth.ANY, checkout::cities),
        Route("GET", "areas", Auth.ANY, checkout::areas),
        Route("GET", "orders/payment-methods", Auth.ANY, checkout::paymentMethods),
        Route("POST", "orders/payment/init", Auth.ANY, checkout::initPayment),
        Route("POST", "orders/submit/cod", Auth.ANY, checkout::submitCod),
        Route("POST", "orders/submit/loyalty", Auth.USER, checkout::submitLoyalty),
        Route("POST", "orders/payment/card/sign", Auth.ANY, checkout::signPayment),      // -> payment page on this server
        Route("GET", "orders/{id}/confirmation", Auth.ANY, checkout::confirmation),
        // Account
        Route("GET", "users/orders", Auth.USER, checkout::history),                      // paged
        Route("GET", "users/orders/{orderNo}", Auth.USER, checkout::orderDetail),
        Route("GET", "wishlist", Auth.ANY, account::wishlist),
        Route("PATCH", "wishlist/item", Auth.ANY, account::wishlistAdd),
        Route("DELETE", "wishlist/item", Auth.ANY, account::wishlistRemove),
        Route("POST", "users/exists/social-login", Auth.ANY, account::socialLookup),
        Route("POST", "users/username", Auth.ANY, account::userExists),
        Route("DELETE", "users", Auth.USER, account::deleteAccount),
        Route("POST", "users", Auth.ANY, account::register),
        Route("POST", "users/register", Auth.ANY, account::register),
        Route("GET", "users/profile", Auth.USER, account::profile),
        Route("PATCH", "users/profile", Auth.USER, account::updateProfile),
        Route("PUT", "users/profile", Auth.USER, account::updateProfile),
        Route("PATCH", "users/password", Auth.USER, account::changePassword),
        Route("POST", "users/password/change", Auth.USER, account::changePassword),
        Route("PATCH", "users/preferences", Auth.USER, account::preferences),
        Route("POST", "users/password/reset-link", Auth.ANY, account::sendResetLink),    // records a mail with a token
        Route("POST", "users/password/reset", Auth.ANY, account::resetPassword),
        Route("GET", "users/addresses", Auth.USER, account::addresses),
        Route("POST", "users/addresses", Auth.USER, account::addAddress),
        Route("PATCH", "users/addresses", Auth.USER, account::editAddress),
        Route("PUT", "users/addresses", Auth.USER, account::editAddress),
        Route("DELETE", "users/addresses/{id}", Auth.USER, account::deleteAddress),
        Route("GET", "users/cards", Auth.USER, account::cards),
        Route("POST", "users/cards/sign", Auth.USER, account::signCard),                 // -> card-saving page on this server
        Route("DELETE", "users/cards/{id}", Auth.USER, account::deleteCard),
        // Loyalty
        Route("GET", "loyalty/user", Auth.USER, account::loyaltyUser),
        Route("GET", "loyalty/transactions", Auth.USER, account::transactions),
        Route("POST", "loyalty/otp", Auth.USER, account::generateOtp),
        Route("POST", "loyalty/otp/verify", Auth.USER, account::verifyOtp),
        Route("POST", "loyalty/otp/verify/{otp}", Auth.USER, account::verifyOtp),
        Route("POST", "loyalty/redemption", Auth.USER, account::redeem),
        // Pages and images (absolute paths)
        Route("GET", "/images/{name}", Auth.NONE) { Res(200, "image/png", placeholderPng(it.p("name").removeSuffix(".png"))) },
        Route("GET", "/pages/{name}", Auth.NONE, catalog::page),
        Route("POST", "/payment/pay", Auth.NONE, checkout::payPage),                     // card payment page
        Route("POST", "/payment/token", Auth.NONE, account::tokenPage),                  // card-saving page
        Route("GET", "/payment/{result}", Auth.NONE) { html(it.p("result").replace('-', ' '), "<p>${it.p("result")}</p>") },
        // Algolia search and insights (also on the HTTPS listener)
        Route("POST", "/1/indexes/*/queries", Auth.NONE, algolia::queries),
        Route("POST", "/1/indexes/{index}/query", Auth.NONE, algolia::query),
        Route("POST", "/1/events", Auth.NONE, algolia::events),
    )

    fun start(): StubServer {
        val loopback = InetAddress.getByName("127.0.0.1")
        http = HttpServer.create(InetSocketAddress(loopback, 0), 0).apply {
            createContext("/") { handle(it) }
            executor = pool
            start()
        }
        https = HttpsServer.create(InetSocketAddress(loopback, 0), 0).apply {
            val keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keyStore, PASSWORD.toCharArray()) }
            httpsConfigurator = HttpsConfigurator(SSLContext.getInstance("TLS").apply { init(keys.keyManagers, null, null) })
            createContext("/") { handle(it) }
            executor = pool
            start()
        }
        return this
    }

    fun stop() {
        http?.stop(0)
        https?.stop(0)
        pool.shutdown()
    }

    private fun configBody(): Obj = synchronized(db) { LinkedHashMap(db.config).apply { putAll(envelope(true, null, db.config, null)) } }

    private fun handle(exchange: HttpExchange) {
        val res = try {
            val uri = exchange.requestURI
            val req = Req(exchange.requestMethod.uppercase(), uri.path, parseForm(uri.rawQuery), exchange.requestBody.readBytes().toString(Charsets.UTF_8), exchange.requestHeaders)
            synchronized(log) { log += RecordedRequest(req.method, req.path, req.query, req.body, req.headers.getFirst("Authorization")) }
            synchronized(db) { dispatch(req) }
        } catch (e: Exception) {
            httpError(500, "Internal Server Error", e.toString(), exchange.requestURI.path)
        }
        exchange.responseHeaders.add("Content-Type", res.type)
        res.location?.let { exchange.responseHeaders.add("Location", it) }
        exchange.sendResponseHeaders(res.status, if (res.body.isEmpty()) -1 else res.body.size.toLong())
        if (res.body.isNotEmpty()) exchange.responseBody.use { it.write(res.body) }
        exchange.close()
    }

    private fun dispatch(req: Req): Res {
        val segments = req.path.split('/').filter { it.isNotEmpty() }
        val api = segments.take(2) == listOf("api", "v3")
        for (route in routes) {
            val params = route.match(req.method, if (api) segments.drop(2) else segments) ?: continue
            // API routes need a token; the others (auth, config, pages, Algolia) are open.
            if (api != (route.auth != Auth.NONE)) continue
            req.params = params
            // An app older than the config's min_app_version (its VERSION header) must update first.
            if (route.auth != Auth.NONE && olderThan(req.headers.getFirst("VERSION"), db.config.str("min_app_version")))
                return fail("FORCE_UPDATE_REQUIRED", "Please update the app to continue")
            if (route.auth != Auth.NONE) {
                val session = db.sessions[req.bearer]
                if (session == null || session.expired) return httpError(401, "Unauthorized", "The access token is unknown or has expired", req.path)
                if (session.ended) return fail("AUTHENTICATION_FAILED", "Your session has ended, please sign in again", 403)
                if (route.auth == Auth.USER && session.user == null) return fail("AUTHENTICATION_FAILED", "Please sign in to continue")
                req.session = session
            }
            return try {
                route.handler(req)
            } catch (e: Biz) {
                fail(e.code, e.message!!)
            }
        }
        return httpError(404, "Not Found", "No route for ${req.method} ${req.path}", req.path)
    }

    /** Dotted versions compared part by part as numbers ("3.2.7" < "3.10"); a missing one is never older. */
    private fun olderThan(version: String?, minimum: String?): Boolean {
        if (version == null || minimum == null) return false
        val a = version.split('.').map { it.toIntOrNull() ?: 0 }
        val b = minimum.split('.').map { it.toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(a.size, b.size)) {
            val d = a.getOrElse(i) { 0 } - b.getOrElse(i) { 0 }
            if (d != 0) return d < 0
        }
        return false
    }

    // ---- Test support: read what the app sent and what the server holds, and drive its state.

    val requests: List<RecordedRequest> get() = synchronized(log) { log.toList() }

    /** The last request whose path ends with [pathSuffix] (and has [method], when given). */
    fun lastRequest(pathSuffix: String, method: String? = null): RecordedRequest? =
        requests.lastOrNull { it.path.trimEnd('/').endsWith(pathSuffix.trimEnd('/')) && (method == null || it.method == method) }

    fun clearRequests() = synchronized(log) { log.clear() }

    val mailsSent: List<Mail> get() = synchronized(db) { db.mails.toList() }
    val smsSent: List<Sms> get() = synchronized(db) { db.sms.toList() }

    /** The reset token of the last password-reset mail sent to [email]. */
    fun resetTokenFor(email: String): String? = mailsSent.lastOrNull { it.to == email.lowercase() }?.token

    /** The pending loyalty OTP of a user, found by e-mail or by mobile number (with or without the dial code). */
    fun otpFor(emailOrPhone: String): String? = synchronized(db) {
        val digits = emailOrPhone.filter { it.isDigit() }
        val user = db.userByEmail(emailOrPhone) ?: db.users.firstOrNull { it.active && digits.isNotEmpty() && (it.mobileCode + it.mobileNumber).filter { c -> c.isDigit() }.endsWith(digits) }
        user?.let { db.otps[it.id] }
    }

    /** Every access token now answers 401, so the app must refresh (refresh tokens stay valid). */
    fun expireAccessTokens() = synchronized(db) { db.sessions.values.forEach { it.expired = true } }

    /** The sessions of a user (by e-mail) or one session (by access token) end: calls get HTTP 403, refresh is refused. */
    fun endSessions(emailOrToken: String) = synchronized(db) {
        db.sessions.values.filter { it.token == emailOrToken || it.user?.email == emailOrToken.lowercase() }.forEach { it.ended = true; it.refreshRevoked = true }
    }

    /** Every refresh token is refused (HTTP 400), so a refresh falls back to a guest session. */
    fun expireRefreshTokens() = synchronized(db) { db.sessions.values.forEach { it.refreshRevoked = true } }

    /** The basket of a user (by e-mail) or of a guest (by its access token), as the app receives it. */
    fun basket(emailOrToken: String): Map<String, Any?> = synchronized(db) { checkout.render(db.basket(ownerOf(emailOrToken)), false) }

    /** Product id to quantity of that basket. */
    fun basketLines(emailOrToken: String): Map<String, Int> = synchronized(db) { db.basket(ownerOf(emailOrToken)).lines.associate { it.product.id to it.qty } }

    /** A user's placed orders, newest first, as the app receives them. */
    fun ordersOf(email: String): List<Map<String, Any?>> = synchronized(db) { db.orders.filter { it.user?.email == email.lowercase() }.reversed().map { checkout.renderOrder(it) } }

    /** Every placed order (guests' included), newest first. */
    fun allOrders(): List<Map<String, Any?>> = synchronized(db) { db.orders.reversed().map { checkout.renderOrder(it) } }

    fun wishlistOf(emailOrToken: String): List<String> = synchronized(db) { db.wishlist(ownerOf(emailOrToken)).map { it.id } }
    fun addressesOf(email: String): List<Map<String, Any?>> = synchronized(db) { db.userByEmail(email)!!.addresses.map { checkout.addressJson(it) } }
    fun cardsOf(email: String): List<Map<String, Any?>> = synchronized(db) { db.userByEmail(email)!!.cards.map { account.cardJson(it) } }
    fun profileOf(email: String): Map<String, Any?>? = synchronized(db) { db.userByEmail(email)?.let { account.profileJson(it) } }
    fun loyaltyPoints(email: String): Double? = synchronized(db) { db.userByEmail(email)?.loyalty?.points }
    fun userExists(email: String): Boolean = synchronized(db) { db.userByEmail(email) != null }
    fun stockOf(productId: String): Int = synchronized(db) { db.product(productId)!!.stock }
    fun setStock(productId: String, stock: Int) = synchronized(db) { db.product(productId)!!.stock = stock }

    /** Insights events received (each one event object of POST /1/events). */
    val insightsEvents: List<Map<String, Any?>> get() = synchronized(db) { db.events.toList() }

    /** Changes one key of the remote config (e.g. "enable_maintenance" to true). */
    fun setConfig(key: String, value: Any?) = synchronized(db) { db.config[key] = value }

    val algoliaAppId: String get() = db.algolia.str("appId")!!
    val algoliaApiKey: String get() = db.algolia.str("apiKey")!!
    val algoliaIndex: String get() = db.algolia.str("productIndex")!!
    val algoliaSuggestionsIndex: String get() = db.algolia.str("suggestionsIndex")!!

    private fun ownerOf(emailOrToken: String): String =
        db.userByEmail(emailOrToken)?.id ?: db.sessions[emailOrToken]?.owner ?: error("no user or session $emailOrToken")

    companion object {
        private const val PASSWORD = "stub-server"

        fun defaultData(): String = StubServer::class.java.getResourceAsStream("/stub-data.json")!!.use { it.readBytes().toString(Charsets.UTF_8) }

        /** A self-signed certificate for 127.0.0.1, made once per JVM with the JDK's keytool. */
        private val keyStore: KeyStore by lazy {
            val file = File.createTempFile("stub-server", ".p12").apply { delete(); deleteOnExit() }
            val keytool = File(System.getProperty("java.home"), "bin/keytool").path
            val process = ProcessBuilder(keytool, "-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1,dns:localhost", "-keystore", file.path, "-storetype", "PKCS12",
                "-storepass", PASSWORD, "-keypass", PASSWORD).redirectErrorStream(true).start()
            val output = process.inputStream.readBytes().toString(Charsets.UTF_8)
            check(process.waitFor() == 0) { "keytool failed: $output" }
            KeyStore.getInstance("PKCS12").apply { file.inputStream().use { load(it, PASSWORD.toCharArray()) } }
        }

        /**
         * Makes this JVM trust the server's certificate: the default SSLContext (OkHttp, ktor),
         * HttpsURLConnection's defaults (the Algolia Android client) and javax.net.ssl.trustStore.
         */
        @JvmStatic
        fun trustCertificate() {
            val trust = KeyStore.getInstance("PKCS12").apply { load(null, null); setCertificateEntry("stub-server", keyStore.getCertificate("stub")) }
            val file = File.createTempFile("stub-trust", ".p12").apply { deleteOnExit() }
            file.outputStream().use { trust.store(it, PASSWORD.toCharArray()) }
            System.setProperty("javax.net.ssl.trustStore", file.path)
            System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD)
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
            val managers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(trust) }.trustManagers
            val context = SSLContext.getInstance("TLS").apply { init(null, managers, null) }
            SSLContext.setDefault(context)
            HttpsURLConnection.setDefaultSSLSocketFactory(context.socketFactory)
            val previous = HttpsURLConnection.getDefaultHostnameVerifier()
            HttpsURLConnection.setDefaultHostnameVerifier { host, session -> host == "127.0.0.1" || previous.verify(host, session) }
        }

        /** Starts the server and prints its URLs (the README's start command). */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = StubServer().start()
            println("mns.server.url=${server.url}")
            println("algolia host=${server.algoliaHost} (https, self-signed)")
            Thread.currentThread().join()
        }
    }
}
