package com.ralvilix.mns.fragment.shop.product

import android.app.Application
import com.ralvilix.core.data.auth.SessionType
import com.ralvilix.core.domain.auth.model.AuthRepository
import com.ralvilix.core.presentation.order.viewmodel.BasketViewModel
import com.ralvilix.core.presentation.shop.viewmodel.ProductsViewModel
import com.ralvilix.core.utils.product.withSequenceNumber
import com.ralvilix.digital.core.util.DataCaching
import com.ralvilix.mns.*
import com.ralvilix.testing.AppKoinRule
import com.ralvilix.testing.TestServer
import com.ralvilix.testing.checkoutModules
import com.ralvilix.testing.idleUntil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.KoinComponent
import org.koin.core.get
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Job 21: a listing product's add button, quantity selector and "Remove", as ProductActionFragment
 * hands them to the tab's basket view model, against the replacement server's basket.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ListingBagTest : KoinComponent {
    @get:Rule val app = AppKoinRule(*checkoutModules.toTypedArray(), module {
        single { ProductSearchApiFactory(this, it) }
        factory { ProductListMapperFactory(this, it) }
        factory { ProductDetailsMapperFactory(this, it) }
        single { ProductRepositoryFactory(this, it) }
        single { ProductAnalyticsLoggerFactory(this, it) }
        factory { ProductsViewModelFactory(this, it) }
    })

    @Test fun addChangeQuantityAndRemove() {
        runBlocking { get<AuthRepository>().createGuestSession(SessionType.GUEST) }
        get<DataCaching>().storeId = "st-central" // the area the guest picked
        val products = get<ProductsViewModel>()
        val juice = products.getProductDetails("p1006").let { details ->
            details.observeForever { }
            idleUntil("the product loads") { details.value != null }
            details.value!!
        }
        val bag = get<BasketViewModel>()

        // The add button: addToBag(product) puts one in the bag.
        bag.addToBasket(juice, 1, false).observeForever { }
        idleUntil("the product is in the bag") { bag.basket.value?.productList?.any { it.productId == "p1006" } == true }
        val token = TestServer.server.lastRequest("orders/cart/item", "POST")!!.authorization!!.substringAfterLast(" ")
        assertEquals(mapOf("p1006" to 1), TestServer.server.basketLines(token))

        // The quantity selector's 4, then its "Remove" (0), on the listing's copy of the product.
        bag.updateItemQuantity(juice.withSequenceNumber(bag.basket.value!!), 4)
        idleUntil("the quantity reaches the server") { TestServer.server.basketLines(token)["p1006"] == 4 }
        bag.removeFromBasket(juice.withSequenceNumber(bag.basket.value!!))
        idleUntil("the line leaves the bag") { TestServer.server.basketLines(token).isEmpty() }
    }
}
