package com.ralvilix.digital.core.api.storefront

import android.app.Application
import android.content.Context
import com.ralvilix.testing.idleUntil
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.net.InetSocketAddress

/** A storefront call of the older client, signed with the storefront's basic-auth user. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StoreFrontAPITest {

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    @After
    fun stop() = server.stop(0)

    @Test
    fun reservationReachesTheStorefrontWithItsBasicAuthUser() {
        var auth: String? = null
        server.createContext("/") { exchange ->
            auth = exchange.requestHeaders.getFirst("Authorization")
            val body = """{"reservationCode":"R-1"}""".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        val context = RuntimeEnvironment.getApplication()
        context.getSharedPreferences("data_caching", Context.MODE_PRIVATE).edit().putString(
            "app_config",
            """{"main_host":"http://127.0.0.1:${server.address.port}/","site_id":"HK","countryCode":"HK",
               "storefront_username":"store","storefront_password":"front"}"""
        ).commit()
        var reserved: Boolean? = null
        object : StockReservationAPI(context) {
            override fun onSuccess(status: Boolean) { reserved = status }
        }.execute()
        idleUntil("the reservation answers") { reserved != null }
        assertEquals(true, reserved)
        assertEquals("Basic c3RvcmU6ZnJvbnQ=", auth)
    }
}
