// Stand-in for the app's backend (stubs/server, written from the app's callers): the auth
// service (guest, e-mail/password, social and refresh grants), registration, profile, passwords
// (change, reset by mailed token), preferences, deleting the account, address book, saved cards
// (with the card-saving page), wishlist, social look-ups and loyalty (balance, transactions,
// OTP, in-store redemption).
package stub.server

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Locale

internal class Account(private val db: Db, private val catalog: Catalog, private val checkout: Checkout, private val base: () -> String) {

    // ---- Auth service

    private fun session(owner: String, user: User?, grant: String): Session =
        Session("at-" + newToken(), "rt-" + newToken(), owner, user, grant).also { db.sessions[it.token] = it }

    /** AuthResponse, both inside the envelope and at the top level. */
    private fun tokenAnswer(s: Session): Res {
        val auth = obj("token" to s.token, "refreshToken" to s.refresh, "username" to (s.user?.email ?: "anonymous"), "name" to s.user?.fullName)
        return jsonRes(200, LinkedHashMap(auth).apply { putAll(envelope(true, null, auth, null)) })
    }

    /** A guest who signs in keeps the bag and wishlist of the guest token sent with the call. */
    private fun adopt(guestToken: String?, user: User) {
        val guest = db.sessions[guestToken]?.takeIf { it.user == null } ?: return
        db.baskets.remove(guest.owner)?.lines?.forEach { line ->
            val b = db.basket(user.id)
            val mine = b.lines.firstOrNull { it.product == line.product }
            if (mine != null) mine.qty = maxOf(mine.qty, line.qty) else b.lines += Line(b.nextSeq++, line.product, line.qty)
        }
        db.wishlists.remove(guest.owner)?.forEach { p -> db.wishlist(user.id).let { if (p !in it) it += p } }
    }

    fun token(req: Req): Res {
        val body = req.json
        val grant = body.str("grantType") ?: ""
        val username = body.str("username")?.trim()?.lowercase()
        val refresh = body.str("refreshToken")
        if (username.isNullOrEmpty() && !refresh.isNullOrEmpty()) {
            val old = db.sessions.values.firstOrNull { it.refresh == refresh && !it.refreshRevoked && it.user?.active != false }
                ?: return httpError(400, "invalid_grant", "The refresh token is unknown or has expired", req.path)
            old.refreshRevoked = true
            old.expired = true
            return tokenAnswer(session(old.owner, old.user, old.grantType))
        }
        if (username.isNullOrEmpty()) return tokenAnswer(session(db.newId("guest"), null, grant))
        val user = db.userByEmail(username) ?: bad("USER_DOES_NOT_EXIST", "No account was found for $username")
        val password = body.str("password")
        val external = body.str("externalIdentifier")
        when {
            password != null -> if (user.password != password) bad("AUTHENTICATION_FAILED", "The e-mail address or password is incorrect")
            external != null -> {
                val linked = user.social[grant.uppercase()]
                if (linked == null) user.social[grant.uppercase()] = external
                else if (linked != external) bad("AUTHENTICATION_FAILED", "This ${grant.lowercase()} account belongs to another user")
            }
            else -> bad("AUTHENTICATION_FAILED", "Enter your password")
        }
        adopt(req.bearer, user)
        return tokenAnswer(session(user.id, user, grant))
    }

    fun registerSocial(req: Req): Res {
        val body = req.json
        val email = body.str("username", "email")?.trim()?.lowercase() ?: bad("INVALID_EMAIL", "Enter your e-mail address")
        if (db.userByEmail(email) != null) bad("USER_EMAIL_EXISTS", "An account with $email already exists")
        val provider = body.str("authSource")?.uppercase() ?: bad("AUTHENTICATION_FAILED", "No sign-in provider given")
        val external = body.str("externalIdentifier") ?: bad("AUTHENTICATION_FAILED", "No sign-in account given")
        val user = User(db.newId("u"), email, null).also { applyProfile(it, body); it.social[provider] = external; db.users += it }
        adopt(body.str("token") ?: req.bearer, user)
        return tokenAnswer(session(user.id, user, provider))
    }

    // ---- Registration, profile, passwords

    /** Reads the profile fields the app sends, under each name its callers use. */
    private fun applyProfile(u: User, body: Any?) {
        body.str("firstName")?.let { u.firstName = it }
        body.str("lastName")?.let { u.lastName = it }
        val mobile = body.any("mobile", "mobileNumber", "phone")
        if (mobile is Map<*, *>) {
            mobile.str("mobileCountryCode")?.let { u.mobileCode = it }
            mobile.str("mobileNumber")?.let { u.mobileNumber = it }
        } else if (mobile != null) u.mobileNumber = text(mobile)
        body.str("dialCode")?.let { u.mobileCode = it }
        body.str("salutation", "salutationInput", "title")?.let { u.salutation = it }
        body.str("dateOfBirth", "dob")?.let { u.dateOfBirth = it }
        body.str("gender")?.let { u.gender = it }
        body.str("nationality")?.let { u.nationality = it }
        body.bool("enableEmail", "emailEnabled", "receiveEmailNotifications", "emailPromotions")?.let { u.emailOptIn = it }
        body.bool("enableSMS", "smsEnabled", "receiveSMSNotifications", "smsPromotions")?.let { u.smsOptIn = it }
    }

    private fun checkPassword(password: String?): String = password?.takeIf { it.length >= 6 } ?: bad("INVALID_PASSWORD", "Choose a password of at least 6 characters")

    fun register(req: Req): Res {
        val body = req.json
        val email = body.str("email", "username")?.trim()?.lowercase()?.takeIf { '@' in it } ?: bad("INVALID_EMAIL", "Enter a valid e-mail address")
        if (db.userByEmail(email) != null) bad("USER_EMAIL_EXISTS", "An account with $email already exists")
        val user = User(db.newId("u"), email, checkPassword(body.str("password"))).also { applyProfile(it, body); db.users += it }
        return ok(obj("firstName" to user.firstName, "lastName" to user.lastName, "userId" to user.id))
    }

    /** ProfileOverviewResponse, with the ProfileUpdateResponse names (mobile, salutation) as well. */
    fun profileJson(u: User) = obj(
        "userId" to u.id, "email" to u.email, "firstName" to u.firstName, "lastName" to u.lastName, "title" to u.salutation, "salutation" to (u.salutation ?: ""),
        "dateOfBirth" to u.dateOfBirth, "gender" to u.gender, "nationality" to u.nationality, "mobileNumber" to u.mobile(), "mobile" to u.mobile(),
        "receiveEmailNotifications" to u.emailOptIn, "receiveSMSNotifications" to u.smsOptIn,
        "loyaltyLinked" to (u.loyalty != null), "points" to u.loyalty?.let { text(it.points) }, "externalIdentifier" to u.loyalty?.externalId,
        "applicableLoginTypes" to listOfNotNull("EMAIL".takeIf { u.password != null }) + u.social.keys,
    )

    fun profile(req: Req) = ok(profileJson(req.user))

    fun updateProfile(req: Req): Res {
        val body = req.json
        val u = req.user
        body.str("email")?.trim()?.lowercase()?.takeIf { it != u.email }?.let {
            if (db.userByEmail(it) != null) bad("USER_EMAIL_EXISTS", "An account with $it already exists")
            u.email = it
        }
        applyProfile(u, body)
        return ok(profileJson(u))
    }

    fun changePassword(req: Req): Res {
        val body = req.json
        val u = req.user
        val current = body.str("currentPassword", "oldPassword")
        if (u.password == null || current != u.password) bad("PASSWORD_DOES_NOT_MATCH", "Your current password is incorrect")
        val new = checkPassword(body.str("newPassword", "password"))
        if (new == current) bad("INVALID_PASSWORD", "Choose a password different from the current one")
        u.password = new
        return ok(true)
    }

    fun preferences(req: Req): Res {
        applyProfile(req.user, req.json)
        return ok(true)
    }

    fun sendResetLink(req: Req): Res {
        val email = req.json.str("email")?.trim()?.lowercase() ?: bad("INVALID_EMAIL", "Enter your e-mail address")
        val user = db.userByEmail(email) ?: bad("USER_DOES_NOT_EXIST", "No account was found for $email")
        val token = newToken()
        db.resetTokens[token] = user
        val link = "${base()}/password-reset?token=$token"
        db.mails += Mail(email, "Reset your password", "Hello ${user.firstName}, open $link to choose a new password.", token)
        return ok(true)
    }

    fun resetPassword(req: Req): Res {
        val body = req.json
        val user = db.resetTokens[body.str("token")]?.takeIf { it.active } ?: bad("INVALID_TOKEN", "This reset link is invalid or has already been used")
        user.password = checkPassword(body.str("password"))
        db.resetTokens.remove(body.str("token"))
        return ok(true)
    }

    fun deleteAccount(req: Req): Res {
        if (req.json.bool("tcAgreed") != true) bad("TC_NOT_AGREED", "Please confirm that you want your account deleted")
        val u = req.user
        u.active = false
        db.sessions.values.removeIf { it.user == u }
        return ok(true)
    }

    // ---- Address book

    fun addresses(req: Req) = ok(req.user.addresses.map { checkout.addressJson(it) })

    private fun checkedAddress(body: Any?): Obj {
        val a: Obj = LinkedHashMap(body.asObj() ?: bad("INVALID_ADDRESS", "No address given"))
        if (a.str("addressLine1").isNullOrBlank()) bad("INVALID_ADDRESS", "Enter the address")
        val area = db.area(a.str("area")) ?: bad("INVALID_ADDRESS", "Choose an area")
        if (a.str("city").isNullOrEmpty()) a["city"] = area.city.code
        listOf("areaName", "cityName", "storeId").forEach { a.remove(it) }
        return a
    }

    private fun save(u: User, a: Obj) {
        if (a.bool("prefferred") == true || u.addresses.none { it["id"] != a["id"] }) {
            u.addresses.forEach { it["prefferred"] = false }
            a["prefferred"] = true
        }
        val index = u.addresses.indexOfFirst { it["id"] == a["id"] }
        if (index >= 0) u.addresses[index] = a else u.addresses += a
    }

    fun addAddress(req: Req): Res {
        val a = checkedAddress(req.json).apply { put("id", db.newId("a")) }
        save(req.user, a)
        return ok(checkout.addressJson(a))
    }

    fun editAddress(req: Req): Res {
        val a = checkedAddress(req.json)
        if (req.user.addresses.none { it["id"] == a["id"] }) bad("ADDRESS_NOT_FOUND", "This address is not in your address book")
        save(req.user, a)
        return ok(checkout.addressJson(a))
    }

    fun deleteAddress(req: Req): Res {
        val u = req.user
        val a = u.addresses.firstOrNull { it["id"] == req.p("id") } ?: bad("ADDRESS_NOT_FOUND", "This address is not in your address book")
        u.addresses -= a
        if (a["prefferred"] == true) u.addresses.firstOrNull()?.put("prefferred", true)
        return ok(true)
    }

    // ---- Saved cards

    fun cardJson(c: Map<String, Any?>): Obj = LinkedHashMap(c).apply {
        put("nameOnCard", c["cardHolderName"])
        put("cardMaskedNumber", c["cardNumber"])
        put("paymentInstrumentId", c["id"])
    }

    fun cards(req: Req) = ok(req.user.cards.map { cardJson(it) })

    fun signCard(req: Req): Res {
        val name = req.json.str("cardHolderName", "nameOnCard", "name") ?: req.user.fullName
        val s = PaySession(db.newId("tok"), "token", req.owner, req.user, name, null, true)
        db.paySessions[s.id] = s
        return ok(checkout.signedJson(s, "/payment/token", null))
    }

    /** POST /payment/token: the card-saving page; saves the card and redirects to the result URL the app watches. */
    fun tokenPage(req: Req): Res {
        val fail = "${base()}/payment/process-token-failed"
        val s = db.paySessions[req.f("session")]?.takeIf { it.kind == "token" && it.signature == req.f("signature") && !it.used && it.user?.active == true }
            ?: return redirect("$fail?reason=INVALID_REQUEST")
        return try {
            val card = checkout.postedCard(req, s.name) ?: return checkout.cardForm(s, "/payment/token")
            s.user!!.cards += card
            s.used = true
            redirect("${base()}/payment/process-token-success?cardId=${card["id"]}")
        } catch (e: Biz) {
            redirect("$fail?reason=${e.code}")
        }
    }

    fun deleteCard(req: Req): Res {
        val id = req.p("id")
        if (!req.user.cards.removeIf { it["id"] == id }) bad("CARD_NOT_FOUND", "This card is not saved")
        return ok(id)
    }

    // ---- Wishlist (one per session owner) and social look-ups

    private fun wishlistJson(owner: String) = obj("id" to "wl-$owner", "name" to "My wishlist", "preffered" to true,
        "items" to db.wishlist(owner).map { catalog.productJson(it, owner) }, "removedItems" to emptyList<Any>())

    fun wishlist(req: Req) = ok(listOf(wishlistJson(req.owner)))

    fun wishlistAdd(req: Req): Res {
        val body = req.json
        val p = db.product(body.str("productId")) ?: db.product(body.str("skuId", "quantityOrWeight")) ?: bad("PRODUCT_INVALID", "This product is no longer available")
        db.wishlist(req.owner).let { if (p !in it) it += p }
        return ok(wishlistJson(req.owner))
    }

    fun wishlistRemove(req: Req): Res {
        req.q("wishlistId")?.takeIf { it.isNotEmpty() && it != "wl-${req.owner}" }?.let { bad("WISHLIST_NOT_FOUND", "Unknown wishlist $it") }
        val p = db.product(req.q("productId")) ?: db.product(req.q("skuId"))
        if (p == null || !db.wishlist(req.owner).remove(p)) bad("PRODUCT_INVALID", "This product is not in your wishlist")
        return ok(wishlistJson(req.owner))
    }

    /** The user linked to a social account (signing in with it links it, see token). */
    fun socialLookup(req: Req): Res {
        val body = req.json
        if (body.str("accessToken").isNullOrEmpty()) bad("AUTHENTICATION_FAILED", "The sign-in provider gave no token")
        val provider = body.str("authSource")?.uppercase()
        val user = db.users.firstOrNull { it.active && it.social[provider] != null && it.social[provider] == body.str("externalIdentifier") }
        return ok(obj("username" to user?.email, "userExist" to (user != null)))
    }

    /** Whether an e-mail has an account (active) and how it signs in (medium). */
    fun userExists(req: Req): Res {
        val email = req.json.str("email")?.trim()?.lowercase()
        val user = db.userByEmail(email)
        return ok(obj("active" to (user != null), "email" to email, "medium" to user?.let { if (it.password != null) "EMAIL" else it.social.keys.firstOrNull() }))
    }

    // ---- Loyalty

    private fun loyalty(req: Req) = req.user.loyalty ?: bad("LOYALTY_CUSTOMER_NOT_FOUND", "You are not a rewards member yet")

    fun loyaltyUser(req: Req): Res {
        val u = req.user
        val l = loyalty(req)
        val expiring = l.expiring.map { e ->
            val days = ChronoUnit.DAYS.between(today(), LocalDateTime.parse(e.str("pointsExpiryDate"), ISO).toLocalDate())
            LinkedHashMap(e).apply { put("daysToExpiry", days.toString()) }
        }
        val soon = expiring.filter { it.str("daysToExpiry")!!.toLong() <= db.rule("expiringWithinDays") }
        return ok(obj("mobile" to u.mobileCode + u.mobileNumber, "points" to text(l.points), "externalId" to l.externalId,
            "barcodeUrl" to catalog.img("barcode-${l.externalId}"), "email" to u.email, "pendingPoints" to text(l.pending), "totalPoints" to text(l.points + l.pending),
            "validated" to l.validated, "pointsAboutToExpiry" to soon.sumOf { it.num("points") ?: 0.0 }, "pointsExpiryDate" to soon.firstOrNull()?.let { shownDate(it.str("pointsExpiryDate")!!) },
            "pointsExpiryDetails" to expiring))
    }

    /** The app shows the nearest expiry date as sent (only the details' dates are parsed), so it goes out ready to read. */
    private fun shownDate(iso: String) = LocalDateTime.parse(iso, ISO).format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH))

    fun transactions(req: Req) = ok(loyalty(req).transactions)

    /** Sends a code by SMS to the user's mobile (recorded: StubServer.otpFor / smsSent). */
    fun generateOtp(req: Req): Res {
        val u = req.user
        if (u.mobileNumber.isBlank()) bad("FAILED_TO_GENERATE_OTP", "Add a mobile number to your profile first")
        val code = newOtp()
        db.otps[u.id] = code
        db.sms += Sms(u.mobileCode + u.mobileNumber, "Your verification code is $code", code)
        return ok(obj("success" to true, "message" to "A code was sent to ${u.mobileCode} ${u.mobileNumber}"))
    }

    /** Checks the code (path, query, form or JSON body); a right code makes the user a verified member. */
    fun verifyOtp(req: Req): Res {
        val json = req.json
        val given = (req.params["otp"] ?: req.q("otp") ?: req.q("otpInput") ?: req.q("code")
            ?: (if (json is String || json is Number) text(json) else json.str("otp", "otpInput", "code")) ?: req.f("otp"))?.trim()
        val u = req.user
        val code = db.otps[u.id] ?: bad("OTP_VALIDATION_FAILED", "Request a new code first")
        if (given != code) bad("OTP_VALIDATION_FAILED", "The code is incorrect")
        db.otps.remove(u.id)
        (u.loyalty ?: Loyalty("L-" + db.newId("M"), 0.0, 0.0, true).also { u.loyalty = it }).validated = true
        return ok(obj("status" to "SUCCESS", "message" to "Your mobile number is verified"))
    }

    /** In-store redemption: lowers the balance, refused above it. */
    fun redeem(req: Req): Res {
        val body = req.json
        val l = loyalty(req)
        val points = body.num("pointsRedeemed")?.takeIf { it > 0 } ?: bad("INVALID_POINTS", "Enter the points to redeem")
        if (points > l.points) bad("INSUFFICIENT_POINTS", "You have only ${text(l.points)} points")
        val store = db.store(body.str("storeId")) ?: bad("STORE_NOT_FOUND", "Unknown store, scan its QR code again")
        l.points -= points
        val id = db.newId("R")
        l.transactions.add(0, obj("amount" to text(money(points * db.rule("loyaltyBurnRatio"))), "billingTime" to nowIso(), "pointsIssued" to text(-points), "store" to store.name, "orderNo" to id))
        return ok(obj("redemptionId" to id))
    }
}
