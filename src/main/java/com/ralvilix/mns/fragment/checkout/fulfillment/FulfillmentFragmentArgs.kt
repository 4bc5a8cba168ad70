/*
 * Carries the fulfillment screen's two optional arguments, an address and a store, both null by
 * default and both stored with putSerializable. fromBundle never throws for a missing key: an
 * absent key reads back as null.
 */
package com.ralvilix.mns.fragment.checkout.fulfillment

import android.os.Bundle
import androidx.navigation.NavArgs
import com.ralvilix.core.domain.account.address.model.Address
import com.ralvilix.core.domain.city.store.model.Store

data class FulfillmentFragmentArgs(
    val address: Address? = null,
    val store: Store? = null
) : NavArgs {
    fun toBundle(): Bundle = Bundle().apply {
        putSerializable("address", address)
        putSerializable("store", store)
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FulfillmentFragmentArgs {
            bundle.classLoader = FulfillmentFragmentArgs::class.java.classLoader
            return FulfillmentFragmentArgs(bundle.get("address") as Address?, bundle.get("store") as Store?)
        }
    }
}
