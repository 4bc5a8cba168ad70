package com.ralvilix.mns.fragment.shop

import com.ralvilix.core.data.auth.SessionType
import com.ralvilix.core.domain.auth.model.AuthRepository
import com.ralvilix.core.presentation.store.viewmodels.StoresViewModel
import com.ralvilix.testing.AppKoinRule
import com.ralvilix.testing.AppTestRunner
import com.ralvilix.testing.idleUntil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.KoinComponent
import org.koin.core.get

/**
 * Job 24's list: the product stores screen is the store locator, which loads its stores once its
 * map is ready (no map under Robolectric), so its view model is run here from the app's Koin
 * definitions against the replacement server.
 */
@RunWith(AppTestRunner::class)
class ShopJobsTest : KoinComponent {
    @get:Rule val app = AppKoinRule()

    @Test fun storesStockingAProduct() {
        runBlocking { get<AuthRepository>().createGuestSession(SessionType.GUEST) }
        val stores = get<StoresViewModel>()
        stores.getProductStores("p1009", "s1009")
        idleUntil("the stores holding the pan") { stores.stores.value != null }
        assertEquals(listOf("st-central"), stores.stores.value!!.peekContent().map { it.id })
    }
}
