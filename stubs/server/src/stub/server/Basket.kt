// Stand-in for the app's backend (stubs/server, written from the app's callers): baskets with
// their totals, coupons, stock checks, shipping (home delivery or store collection), delivery
// slots, stores, cities and areas, loyalty points at checkout, payment (cash on delivery,
// loyalty, the card payment page on this server), placed orders and order history.
package stub.server

import java.net.URLEncoder
import java.time.YearMonth

internal val PAYMENT_TYPES = listOf("COD", "CreditCard", "ApplePay", "Loyalty")

internal class Checkout(private val db: Db, private val catalog: Catalog, private val base: () -> String) {

    class Totals(val subtotal: Double, val discount: Double, val shipping: Double, val extra: Double, val gross: Double, val loyaltyValue: Double, val couponMessage: String?)

    private fun coupon(code: String?) = code?.let { c -> db.coupons.firstOrNull { it.str("code").equals(c.trim(), true) } }

    fun totals(b: Basket): Totals {
        val subtotal = money(b.lines.sumOf { it.product.salePrice * it.qty })
        val coupon = coupon(b.coupon)
        val minSpend = coupon.num("minSpend") ?: 0.0
        val discount = if (coupon == null || subtotal < minSpend) 0.0
        else money(minOf(subtotal, coupon.num("percentage")?.let { subtotal * it / 100 } ?: coupon.num("amount") ?: 0.0))
        val extra = if (b.fulfilment == "HD") db.area(b.address.str("area"))?.extraCost ?: 0.0 else 0.0
        val shipping = when {
            b.lines.isEmpty() || b.fulfilment == "CNC" -> 0.0
            subtotal - discount >= db.rule("freeDeliveryThreshold") -> extra
            else -> db.rule("deliveryFee") + extra
        }
        val gross = money(subtotal - discount + shipping)
        val message = if (coupon != null && discount == 0.0) "Spend at least ${db.currency} ${text(minSpend)} to use this coupon" else null
        return Totals(subtotal, discount, shipping, extra, gross, money(minOf(gross, b.loyaltyPoints * db.rule("loyaltyBurnRatio"))), message)
    }

    fun addressJson(a: Map<String, Any?>): Obj = LinkedHashMap(a).apply {
        val area = db.area(a.str("area"))
        put("areaName", area?.name)
        put("cityName", db.city(a.str("city"))?.name ?: area?.city?.name)
        put("storeId", area?.storeId)
    }

    fun storeJson(s: Store): Obj {
        val r = s.raw
        val location = obj("lat" to r.num("lat"), "lng" to r.num("lng"))
        val contact = obj("addressLine1" to r.str("addressLine1"), "addressLine2" to (r.str("addressLine2") ?: ""), "area" to r.str("area"), "city" to r.str("city"),
            "country" to db.country.str("code"), "prefferred" to false, "location" to location)
        return obj("storeId" to s.id, "name" to s.name, "storeName" to s.name, "contactInfo" to contact, "storeContactInfo" to contact, "location" to location,
            "services" to r.str("services"), "storeService" to r.str("services"), "workingHours" to r.at("hours"), "storeWorkingHours" to r.at("hours"), "events" to null)
    }

    /** OrderResponse of a basket, or of a placed [order]. Stock errors only on a basket, when [checkErrors]. */
    fun render(b: Basket, checkErrors: Boolean, order: Order? = null): Obj {
        val t = totals(b)
        val user = order?.user ?: db.users.firstOrNull { it.id == b.owner }
        val lines = b.lines.map { line ->
            val p = line.product
            val warning = when {
                order != null -> null
                p.stock <= 0 -> obj("errorCode" to "PRODUCT_OOS", "errorMessage" to "${p.name} is out of stock")
                p.stock < line.qty -> obj("errorCode" to "PRODUCT_POOS", "errorMessage" to "Only ${p.stock} of ${p.name} left in stock")
                else -> null
            }
            catalog.productJson(p, b.owner, line.qty, line.seq, warning)
        }
        val store = b.store
        // A line that the collection store lacks is refused when the order is paid or placed (checkReady), not here.
        val errors = if (!checkErrors || order != null) emptyList() else listOfNotNull(
            "PRODUCTS_OOS".takeIf { b.lines.any { it.product.stock <= 0 } },
        )
        val threshold = db.rule("freeDeliveryThreshold")
        val discounted = money(t.subtotal - t.discount)
        val pending = money(maxOf(0.0, threshold - discounted))
        val shipmentPrice = obj("grossPrice" to t.shipping, "extraDeliveryCharge" to obj("grossPrice" to t.extra),
            "closenessQualifiers" to listOf(obj("message" to if (pending > 0) "Spend ${db.currency} ${text(pending)} more for free delivery" else "Your delivery is free",
                "percentageCompleted" to minOf(100.0, money(discounted / threshold * 100)))))
        val shipment = obj("shipmentId" to b.shipmentId, "shippingMethod" to b.slot?.method, "fulfilmentType" to b.fulfilment,
            "shippingAddress" to if (b.fulfilment == "CNC") b.contact?.let { storeContact(it, store!!) } else b.address?.let { addressJson(it) },
            "collectionCenterName" to store?.name, "collectionCenter" to store?.id, "storeDetails" to store?.let { storeJson(it) },
            "priceInfo" to shipmentPrice, "priceInfoResponse" to shipmentPrice,
            "history" to (order?.history ?: emptyList<Any>()), "invoiceUrl" to order?.let { "${base()}/invoices/${it.orderNo}.pdf" },
            "requestedDeliveryDate" to b.slot?.date, "deliverySlotStartTime" to b.slot?.start, "deliverySlotEndTime" to b.slot?.end)
        // Loyalty first: the app reads the card of the last payment.
        val payments = listOfNotNull(
            obj("paymentMethod" to "Loyalty", "loyalty" to obj("pointsRedeemed" to text(b.loyaltyPoints), "redeemedValue" to text(t.loyaltyValue)), "paymentCard" to null)
                .takeIf { b.loyaltyPoints > 0 },
            b.paymentMethod?.let { obj("paymentMethod" to it, "loyalty" to null, "paymentCard" to order?.card) },
        )
        val savings = money(b.lines.sumOf { (it.product.price - it.product.salePrice) * it.qty })
        val adjustments = listOfNotNull(
            obj("adjustmentName" to "Product savings", "grossPrice" to -savings).takeIf { savings > 0 },
            obj("adjustmentName" to coupon(b.coupon).str("title"), "grossPrice" to -t.discount).takeIf { t.discount > 0 },
        )
        return obj("currency" to db.currency, "guestOrder" to (user == null), "id" to b.id, "orderNo" to order?.orderNo, "orderDate" to order?.date,
            "status" to (order?.status ?: "Cart"), "email" to (user?.email ?: b.contact.str("email") ?: b.address.str("email")),
            "lineItems" to lines, "shipments" to listOf(shipment), "payments" to payments,
            "priceInfo" to obj("basePrice" to money(b.lines.sumOf { it.product.price * it.qty }), "grossPrice" to t.gross, "discountedItemSubTotal" to discounted,
                "discountedShippingCharge" to obj("grossPrice" to t.shipping), "adjustments" to adjustments, "tax" to obj("taxPercentage" to 0.0, "amount" to 0.0)),
            "balanceAmountForPayment" to money(t.gross - t.loyaltyValue), "minAllowedCartAmount" to db.rule("minOrderAmount"),
            "appliedCoupons" to listOfNotNull(coupon(b.coupon)?.let { c ->
                obj("couponCode" to c.str("code"), "couponId" to c.str("id"), "discountAmount" to t.discount, "discountPercentage" to (c.num("percentage") ?: 0.0),
                    "message" to t.couponMessage, "promotionId" to c.str("promotionId"), "promotionTitle" to c.str("title"))
            }),
            "removedItems" to emptyList<Any>(), "cartErrors" to errors, "pendingAmountForFreeDelivery" to pending,
            "minimumAmountToreachCheckOut" to money(maxOf(0.0, db.rule("minOrderAmount") - t.subtotal)))
    }

    fun renderOrder(o: Order) = render(o.basket, false, o)

    private fun storeContact(c: Map<String, Any?>, s: Store) = obj("firstName" to c.str("firstName"), "lastName" to c.str("lastName"), "email" to c.str("email"),
        "mobile" to c.at("mobile"), "telephone1" to c.at("mobile"), "addressLine1" to s.raw.str("addressLine1"), "addressLine2" to s.raw.str("addressLine2"),
        "area" to s.raw.str("area"), "city" to s.raw.str("city"), "country" to db.country.str("code"), "storeId" to s.id, "prefferred" to false)

    private fun current(req: Req) = db.basket(req.owner)
    private fun answer(req: Req, b: Basket = current(req)) = ok(render(b, req.q("shouldSkipBasketErrors") != "true"))

    /** The request's JSON body, or its query when it has none (DELETE calls). */
    private fun fields(req: Req): Any? = req.json ?: req.query.mapValues { it.value.first() }

    // ---- Basket lines

    fun get(req: Req) = answer(req)

    private fun addLine(b: Basket, p: Product, qty: Int) {
        if (p.stock <= 0) bad("INSUFFICIENT_STOCK", "${p.name} is out of stock")
        val line = b.lines.firstOrNull { it.product == p }
        val total = (line?.qty ?: 0) + qty
        if (total > p.stock) bad("INSUFFICIENT_STOCK", "Only ${p.stock} of ${p.name} left in stock")
        if (line != null) line.qty = total else b.lines += Line(b.nextSeq++, p, qty)
    }

    private fun line(b: Basket, body: Any?): Line =
        body.num("sequenceNo", "seqNumber")?.toInt()?.let { seq -> b.lines.firstOrNull { it.seq == seq } }
            ?: (db.product(body.str("productId")) ?: db.product(body.str("skuId")))?.let { p -> b.lines.firstOrNull { it.product == p } }
            ?: bad("PRODUCT_INVALID", "This item is not in your bag")

    fun add(req: Req): Res {
        val body = fields(req)
        val b = current(req)
        val p = db.product(body.str("productId")) ?: db.product(body.str("skuId")) ?: bad("PRODUCT_INVALID", "This product is no longer available")
        val qty = body.num("qty", "quantity")?.toInt() ?: 1
        if (qty <= 0) bad("INVALID_QUANTITY", "Choose a quantity of at least 1")
        addLine(b, p, qty)
        return answer(req, b)
    }

    fun quantity(req: Req): Res {
        val body = fields(req)
        val b = current(req)
        val line = line(b, body)
        val qty = body.num("qty", "quantity")?.toInt() ?: bad("INVALID_QUANTITY", "No quantity given")
        when {
            qty <= 0 -> b.lines -= line
            qty > line.qty && qty > line.product.stock -> bad("INSUFFICIENT_STOCK", "Only ${line.product.stock} of ${line.product.name} left in stock")
            else -> line.qty = qty
        }
        return answer(req, b)
    }

    fun remove(req: Req): Res {
        val b = current(req)
        b.lines -= line(b, fields(req))
        return answer(req, b)
    }

    // ---- Coupons, reorder, loyalty points

    fun applyCoupon(req: Req): Res {
        val b = current(req)
        val code = req.q("couponCode") ?: fields(req).str("couponCode") ?: bad("INVALID_COUPON", "Enter a coupon code")
        val c = coupon(code) ?: return refuse(req, b, code, null, "The coupon code $code is not valid")
        if (b.lines.isEmpty()) bad("INVALID_COUPON", "Add items to your bag before using a coupon")
        val minSpend = c.num("minSpend") ?: 0.0
        if (totals(b).subtotal < minSpend) return refuse(req, b, code, c, "Spend at least ${db.currency} ${text(minSpend)} to use this coupon")
        b.coupon = c.str("code")
        return answer(req, b)
    }

    /** A refused coupon, as the app reads it: the basket unchanged, listing the coupon with the message that refuses it. */
    private fun refuse(req: Req, b: Basket, code: String, c: Any?, message: String) = ok(render(b, req.q("shouldSkipBasketErrors") != "true").apply {
        put("appliedCoupons", listOf(obj("couponCode" to code, "couponId" to (c.str("id") ?: ""), "discountAmount" to 0.0, "discountPercentage" to (c.num("percentage") ?: 0.0),
            "message" to message, "promotionId" to (c.str("promotionId") ?: ""), "promotionTitle" to (c.str("title") ?: ""))))
    })

    fun removeCoupon(req: Req): Res {
        val b = current(req)
        val code = req.q("couponCode")
        if (b.coupon == null || (code != null && !code.equals(b.coupon, true))) bad("INVALID_COUPON", "This coupon is not applied to your bag")
        b.coupon = null
        return answer(req, b)
    }

    fun reorder(req: Req): Res {
        val b = current(req)
        val failed = mutableListOf<Obj>()
        var added = 0
        fields(req).list("lineItems").forEach { item ->
            val wanted = item.num("quantity", "qty")?.toInt() ?: 1
            val p = db.product(item.str("productId")) ?: db.product(item.str("skuId"))
            if (p == null) {
                failed += obj("productId" to item.str("productId"), "errorCode" to "PRODUCT_INVALID", "addedQuantity" to 0)
                return@forEach
            }
            val n = minOf(wanted, p.stock - (b.lines.firstOrNull { it.product == p }?.qty ?: 0)).coerceAtLeast(0)
            if (n > 0) addLine(b, p, n)
            if (n < wanted) failed += obj("productId" to p.id, "errorCode" to if (n == 0) "PRODUCT_OOS" else "PRODUCT_POOS", "addedQuantity" to n)
            added += n
        }
        return ok(obj("status" to (added > 0), "failedProducts" to failed))
    }

    fun loyaltyPoints(req: Req): Res {
        val points = req.p("points").toDoubleOrNull()?.takeIf { it >= 0 } ?: bad("INVALID_POINTS", "Enter a number of points")
        val loyalty = req.user.loyalty ?: bad("LOYALTY_CUSTOMER_NOT_FOUND", "You are not a rewards member yet")
        if (points > loyalty.points) bad("INSUFFICIENT_POINTS", "You have only ${text(loyalty.points)} points")
        val b = current(req)
        val gross = totals(b).gross
        val most = Math.ceil(gross / db.rule("loyaltyBurnRatio"))
        if (points > most) bad("POINTS_EXCEED_TOTAL", "You can use at most ${text(most)} points on this order")
        b.loyaltyPoints = points
        return answer(req, b)
    }

    // ---- Fulfilment: slots, shipping details, stores, cities and areas

    private fun slotDays(): List<Obj> {
        val cfg = db.slotsConfig
        val holidays = cfg.list("holidays").map { (it as Double).toInt() }
        return (1..cfg.num("days")!!.toInt()).map { i ->
            val day = today().plusDays(i.toLong())
            val date = day.format(DATE_ONLY)
            val holiday = i in holidays
            obj("date" to date, "orderCutOffTime" to today().plusDays(i - 1L).atTime(20, 0).format(ISO), "holiday" to holiday,
                "shippingMethod" to cfg.str("shippingMethod"), "slotTitle" to day.format(DAY_TITLE),
                "slots" to cfg.list("slots").map { s ->
                    val full = (db.slotBookings["$date ${s.str("start")}"] ?: 0) >= s.num("capacity")!!
                    obj("available" to (!holiday && !full), "name" to s.str("name"), "startTime" to s.str("start"), "endTime" to s.str("end"), "maxCapacityExceeded" to full)
                })
        }
    }

    fun slots(req: Req) = ok(slotDays())

    private fun checkSlot(date: String, start: String?) {
        val slot = slotDays().firstOrNull { it["date"] == date }?.list("slots")?.firstOrNull { it.str("startTime") == start }
            ?: bad("SLOT_NOT_AVAILABLE", "This delivery slot is not offered")
        if (slot.bool("maxCapacityExceeded") == true) bad("MAXIMUM_SLOT_CAPACITY_REACHED", "This delivery slot is full, please choose another one")
        if (slot.bool("available") != true) bad("SLOT_NOT_AVAILABLE", "This delivery slot is not available")
    }

    /** The slot a shipment asks for (delivery or collection), checked; null when it names none. */
    private fun shipmentSlot(s: Any?) = s.str("requestedDeliveryDate")?.let { date ->
        checkSlot(date, s.str("deliverySlotStartTime"))
        Slot(date, s.str("deliverySlotStartTime")!!, s.str("deliverySlotEndTime") ?: "", s.str("shippingMethod") ?: db.slotsConfig.str("shippingMethod"))
    }

    fun shipping(req: Req): Res {
        val body = req.json
        val b = current(req)
        val type = body.str("fulfilmentType")?.uppercase()
        val s = body.list("shipments").firstOrNull() ?: bad("SHIPMENT_REQUIRED", "No shipment given")
        s.str("shipmentId")?.let { if (it != b.shipmentId) bad("SHIPMENT_NOT_FOUND", "Unknown shipment $it") }
        when (type) {
            "HD" -> {
                val address = s.str("addressId")?.let { id -> req.session!!.user?.addresses?.firstOrNull { it["id"] == id } ?: bad("ADDRESS_NOT_FOUND", "This address is not in your address book") }
                    ?: s.at("address").asObj() ?: bad("ADDRESS_REQUIRED", "Choose a delivery address")
                val area = db.area(address.str("area")) ?: bad("AREA_NOT_FOUND", "Choose a delivery area")
                if (area.restricted) bad("AREA_NOT_SERVICEABLE", "Sorry, we don't deliver to ${area.name} yet")
                shipmentSlot(s)?.let { b.slot = it }
                b.address = address
                b.store = null
                b.contact = null
            }
            "CNC" -> {
                val store = db.store(s.str("storeId"))?.takeIf { it.cnc } ?: bad("STORE_NOT_FOUND", "Choose a collection store")
                b.contact = s.at("contactDetails").asObj() ?: req.session!!.user?.let { u ->
                    obj("firstName" to u.firstName, "lastName" to u.lastName, "email" to u.email, "mobile" to u.mobile())
                } ?: bad("CONTACT_REQUIRED", "Enter the collector's details")
                shipmentSlot(s)?.let { b.slot = it }
                b.store = store
                b.address = null
            }
            else -> bad("INVALID_FULFILMENT", "Choose home delivery or store collection")
        }
        b.fulfilment = type
        if (b.paymentMethod != null && b.paymentMethod !in allowed(b)) b.paymentMethod = null
        return answer(req, b)
    }

    fun stores(req: Req) = ok(db.stores.map { storeJson(it) })

    fun cncStores(req: Req) = ok(db.stores.filter { it.cnc }.map { storeJson(it) })

    fun cncStock(req: Req): Res {
        val p = db.product(req.p("productId")) ?: db.product(req.p("skuId")) ?: bad("PRODUCT_INVALID", "This product is no longer available")
        return ok(db.stores.filter { it.cnc && (p.storeStock[it.id] ?: 0) > 0 }.map { storeJson(it).apply { put("stock", p.storeStock[it.id]) } })
    }

    private fun cityJson(c: City) = obj("cityCode" to c.code, "cityName" to c.name, "areas" to c.areas.map {
        obj("areaCode" to it.code, "areaName" to it.name, "isRestricted" to it.restricted, "extraDeliveryCost" to it.extraCost, "storeId" to it.storeId)
    })

    /** Cities of a country, given by code or name (any case); all cities when none is given. */
    fun cities(req: Req): Res {
        val country = req.q("country")?.trim().orEmpty()
        val code = if (country.equals(db.country.str("name"), true)) db.country.str("code") else country
        return ok(obj("cities" to db.cities.filter { country.isEmpty() || it.country.equals(code, true) }.map { cityJson(it) }))
    }

    fun areas(req: Req) = ok(cityJson(db.city(req.q("cityCode")) ?: bad("CITY_NOT_FOUND", "Unknown city ${req.q("cityCode")}")))

    // ---- Payment and placing the order

    private fun allowed(b: Basket): List<String> =
        (db.config[if (b.fulfilment == "CNC") "availableCNCPayments" else "availableHDPayments"] as? List<*>).orEmpty().map { it.toString() }

    fun paymentMethods(req: Req) = ok(allowed(current(req)))

    fun paymentMethod(req: Req): Res {
        val b = current(req)
        val method = req.q("paymentMethod") ?: bad("INVALID_PAYMENT_METHOD", "Choose a payment method")
        if (method !in PAYMENT_TYPES) bad("INVALID_PAYMENT_METHOD", "Unknown payment method $method")
        if (method != "Loyalty" && method !in allowed(b)) bad("PAYMENT_METHOD_NOT_AVAILABLE", "$method is not available for this order")
        b.paymentMethod = method
        return answer(req, b)
    }

    /** What must hold before an order is placed; the same checks answer the payment init call. */
    private fun checkReady(b: Basket) {
        if (b.lines.isEmpty()) bad("EMPTY_CART", "Your bag is empty")
        b.lines.firstOrNull { it.qty > it.product.stock }?.let {
            bad("INSUFFICIENT_STOCK", if (it.product.stock <= 0) "${it.product.name} is out of stock" else "Only ${it.product.stock} of ${it.product.name} left in stock")
        }
        if (totals(b).subtotal < db.rule("minOrderAmount")) bad("MIN_ORDER_AMOUNT", "The minimum order is ${db.currency} ${text(db.rule("minOrderAmount"))}")
        when (b.fulfilment) {
            "HD" -> b.address ?: bad("ADDRESS_REQUIRED", "Choose a delivery address")
            "CNC" -> b.lines.firstOrNull { (it.product.storeStock[b.store!!.id] ?: 0) < it.qty }?.let {
                bad("PRODUCT_VALIDATION_FAILED", "${it.product.name} is not available at ${b.store!!.name}")
            }
            else -> bad("FULFILMENT_REQUIRED", "Choose home delivery or store collection")
        }
        b.slot?.let { checkSlot(it.date, it.start) }
        if (b.loyaltyPoints > 0 && b.loyaltyPoints > (db.users.firstOrNull { it.id == b.owner }?.loyalty?.points ?: 0.0)) bad("INSUFFICIENT_POINTS", "You don't have enough points")
    }

    fun initPayment(req: Req): Res {
        val b = current(req)
        val body = req.json
        val types = ((body as? List<*>) ?: body.asObj()?.values?.firstOrNull { it is List<*> } as? List<*> ?: bad("INVALID_PAYMENT_METHOD", "No payment types given")).map { it.toString() }
        types.firstOrNull { it !in PAYMENT_TYPES }?.let { bad("INVALID_PAYMENT_METHOD", "Unknown payment method $it") }
        checkReady(b)
        types.firstOrNull { it != "Loyalty" && it !in allowed(b) }?.let { bad("PAYMENT_METHOD_NOT_AVAILABLE", "$it is not available for this order") }
        if ("Loyalty" in types && b.loyaltyPoints <= 0) bad("INVALID_PAYMENT_METHOD", "No points are applied to this order")
        b.paymentTypes = types
        types.firstOrNull { it != "Loyalty" }?.let { b.paymentMethod = it }
        return ok(true)
    }

    private fun place(b: Basket, method: String, card: Map<String, Any?>?): Order {
        checkReady(b)
        val t = totals(b)
        val user = db.users.firstOrNull { it.id == b.owner }
        val order = Order(b, db.nextOrderNo(), user, nowIso(), "Processing")
        order.history += obj("status" to "Processing", "date" to order.date)
        order.card = card
        b.paymentMethod = if (method == "Loyalty") null else method
        user?.loyalty?.let { l ->
            if (b.loyaltyPoints > 0) {
                l.points -= b.loyaltyPoints
                l.transactions.add(0, obj("amount" to text(t.loyaltyValue), "billingTime" to order.date, "pointsIssued" to text(-b.loyaltyPoints), "store" to "Online", "orderNo" to order.orderNo))
            }
            l.pending += Math.floor((t.gross - t.loyaltyValue) * ((db.config["loyaltyEarnRatio"] as? Number)?.toDouble() ?: 0.0))
        }
        b.lines.forEach { line ->
            line.product.stock -= line.qty
            b.store?.let { line.product.storeStock[it.id] = (line.product.storeStock[it.id] ?: 0) - line.qty }
        }
        b.slot?.let { db.slotBookings.merge("${it.date} ${it.start}", 1, Int::plus) }
        db.orders += order
        db.baskets.remove(b.owner)
        return order
    }

    fun submitCod(req: Req): Res {
        val b = current(req)
        if ("COD" !in b.paymentTypes) bad("PAYMENT_NOT_INITIALISED", "Choose cash on delivery first")
        return ok(renderOrder(place(b, "COD", null)))
    }

    fun submitLoyalty(req: Req): Res {
        val b = current(req)
        val t = totals(b)
        if ("Loyalty" !in b.paymentTypes) bad("PAYMENT_NOT_INITIALISED", "Choose to pay with points first")
        if (b.loyaltyPoints <= 0 || t.gross - t.loyaltyValue > 0.001) bad("INSUFFICIENT_POINTS", "Your points don't cover the order total")
        return ok(renderOrder(place(b, "Loyalty", null)))
    }

    /** A signed request for a page of this server: the app posts requestParams to requestUrl. */
    fun signedJson(s: PaySession, path: String, amount: Double?): Obj {
        val params = listOfNotNull("session" to s.id, "signature" to s.signature, "transaction_type" to if (s.kind == "pay") "sale" else "create_payment_token",
            "reference_number" to s.id, amount?.let { "amount" to text(it) }, "currency" to db.currency)
            .joinToString("&") { "${it.first}=${URLEncoder.encode(it.second, "UTF-8")}" }
        val url = base() + path
        return obj("paymentGatewayUrl" to url, "requestUrl" to url, "signedData" to params, "requestParams" to params, "deviceFingerPrintId" to "dfp-${s.id}")
    }

    fun signPayment(req: Req): Res {
        val body = req.json
        val b = current(req)
        if ("CreditCard" !in b.paymentTypes) bad("PAYMENT_NOT_INITIALISED", "Choose to pay by card first")
        checkReady(b)
        val cardId = body.str("cardId")?.takeIf { body.bool("useNew") != true }
        if (cardId != null && req.session!!.user?.cards?.any { it["id"] == cardId } != true) bad("CARD_NOT_FOUND", "This card is not saved")
        val s = PaySession(db.newId("pay"), "pay", b.owner, req.session!!.user, body.str("nameOnCard"), cardId, body.bool("saveCard") ?: false)
        db.paySessions[s.id] = s
        s.amount = balance(b)
        return ok(signedJson(s, "/payment/pay", s.amount))
    }

    private fun balance(b: Basket) = totals(b).let { money(it.gross - it.loyaltyValue) }

    private fun luhn(n: String) = n.reversed().mapIndexed { i, c -> (c - '0').let { d -> if (i % 2 == 1) (d * 2).let { if (it > 9) it - 9 else it } else d } }.sum() % 10 == 0

    /** The card posted to a page of this server, checked; null when no card number was posted. */
    fun postedCard(req: Req, holder: String?): Obj? {
        val number = req.f("card_number")?.filter { it.isDigit() } ?: return null
        val expiry = req.f("card_expiry_date")?.split('-', '/')
        val month = (expiry?.getOrNull(0) ?: req.f("card_expiry_month"))?.toIntOrNull()
        val year = (expiry?.getOrNull(1) ?: req.f("card_expiry_year"))?.toIntOrNull()?.let { if (it < 100) it + 2000 else it }
        if (number.length !in 12..19 || !luhn(number)) bad("CARD_INVALID", "The card number is not valid")
        if (month == null || month !in 1..12 || year == null || YearMonth.of(year, month) < YearMonth.now()) bad("CARD_EXPIRED", "The card has expired")
        if (req.f("card_cvn")?.let { it.length in 3..4 && it.all(Char::isDigit) } != true) bad("CARD_CVN_INVALID", "The security code is not valid")
        val type = req.f("card_type")?.takeIf { it in listOf("Visa", "MasterCard", "Amex") }
            ?: if (number.startsWith("4")) "Visa" else if (number.startsWith("34") || number.startsWith("37")) "Amex" else "MasterCard"
        return obj("id" to db.newId("card"), "cardHolderName" to (req.f("card_holder_name") ?: holder ?: ""),
            "cardNumber" to number.take(6) + "*".repeat(number.length - 10) + number.takeLast(4), "cardType" to type,
            "expirationMonth" to month.toString().padStart(2, '0'), "expirationYear" to year.toString())
    }

    /** The page's own card form, shown when the app posted no card: it posts back with the card. */
    fun cardForm(s: PaySession, path: String): Res = html("Card details", """
        <form method="post" action="${base()}$path"><input type="hidden" name="session" value="${s.id}"><input type="hidden" name="signature" value="${s.signature}">
        <input name="card_holder_name" value="${s.name ?: ""}" placeholder="Name on card"><input name="card_number" placeholder="Card number">
        <input name="card_expiry_month" placeholder="MM"><input name="card_expiry_year" placeholder="YYYY"><input name="card_cvn" placeholder="CVV">
        <button type="submit">Pay</button></form>""".trimIndent())

    /** POST /payment/pay: the card payment page. Places the order, then redirects to the result URL the app watches. */
    fun payPage(req: Req): Res {
        val fail = "${base()}/payment/process-payment-failed"
        val s = db.paySessions[req.f("session")]?.takeIf { it.kind == "pay" && it.signature == req.f("signature") && !it.used }
            ?: return redirect("$fail?reason=INVALID_REQUEST")
        return try {
            val card = s.cardId?.let { id -> s.user?.cards?.firstOrNull { it["id"] == id } ?: bad("CARD_NOT_FOUND", "This card is not saved") }
                ?: postedCard(req, s.name) ?: return cardForm(s, "/payment/pay")
            val b = db.baskets[s.owner] ?: bad("EMPTY_CART", "Your bag is empty")
            if (balance(b) != s.amount) bad("AMOUNT_CHANGED", "The order total has changed, please try again")
            val order = place(b, "CreditCard", card)
            s.used = true
            if (s.saveCard && s.cardId == null) s.user?.cards?.add(LinkedHashMap(card))
            redirect("${base()}/payment/process-payment-success?orderId=${order.basket.id}&orderNo=${order.orderNo}")
        } catch (e: Biz) {
            redirect("$fail?reason=${e.code}")
        }
    }

    fun confirmation(req: Req): Res {
        val id = req.p("id")
        val order = db.orders.firstOrNull { (it.basket.id == id || it.orderNo == id) && it.basket.owner == req.owner } ?: bad("ORDER_NOT_FOUND", "Order $id was not found")
        return ok(renderOrder(order))
    }

    // ---- Order history

    private fun userOrders(req: Req) = db.orders.filter { it.user == req.user }.reversed()

    fun history(req: Req): Res {
        val orders = userOrders(req)
        val size = req.q("size")?.toIntOrNull() ?: 20
        val page = (req.q("page")?.toIntOrNull() ?: 0).coerceAtLeast(0)
        return ok(obj("totalRecords" to orders.size, "orders" to orders.drop(page * size).take(size).map { renderOrder(it) }))
    }

    fun orderDetail(req: Req): Res {
        val no = req.p("orderNo")
        return ok(renderOrder(userOrders(req).firstOrNull { it.orderNo == no || it.basket.id == no } ?: bad("ORDER_NOT_FOUND", "Order $no was not found")))
    }
}
