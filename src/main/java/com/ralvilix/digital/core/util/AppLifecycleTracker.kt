/*
 * Counts started activities to spot when the app comes to the foreground, and on that first start
 * checks the cached user. With no cached user the basket details are cleared, and a user without a
 * customer id is cleared. A registered user starts a chain of requests: customer details first,
 * then either the cached basket's details or, with no basket id, creating a basket and then
 * loading it. When the count falls back to zero, the shared isAppRunning flag is set false.
 */
package com.ralvilix.digital.core.util

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.ralvilix.digital.core.api.shop.basket.CreateBasketAPI
import com.ralvilix.digital.core.api.shop.basket.GetBasketAPI
import com.ralvilix.digital.core.api.shop.customer.CustomerDetailsResponse
import com.ralvilix.digital.core.api.shop.customer.GetCustomerAPI

abstract class AppLifecycleTracker : Application.ActivityLifecycleCallbacks {
    private var numberActivitiesStart = 0

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        TODO("Not yet implemented")
    }

    override fun onActivityStarted(activity: Activity) {
        // Only the step up from zero counts as an app start, so moving between activities does not
        // refetch; the increment comes after this check for that reason.
        if (numberActivitiesStart == 0) {
            onAppStarted(activity)
        }
        numberActivitiesStart++
    }


    override fun onActivityStopped(activity: Activity) {
        numberActivitiesStart--
        if (numberActivitiesStart == 0) {
            isAppRunning = false
        }
    }

    private fun onAppStarted(context: Context) {
        checkUserData(context)
    }

    private fun checkUserData(context: Context) {
        if (DataCaching(context).user == null) {
            DataCaching(context).setBasketDetails(null)
        } else {
            val user = DataCaching(context).user
            if (user?.customer_id != null) {
                // Only registered users are refreshed from the server; other auth types keep their
                // cached data.
                if (user.auth_type == "registered") {
                    val obj = MyUserDetails(context, user.customer_id)
                    obj.execute()
                }
            } else {
                DataCaching(context).setUser(null, null)
            }
        }
    }

    private class MyUserDetails internal constructor(context: Context, customerId: String) :
        GetCustomerAPI(context, customerId) {

        override fun onResult(item: Any?) {
            if (item is CustomerDetailsResponse) {
                val basketID = DataCaching(context).getBasketID()
                // With no cached basket id, old basket details are cleared and a new basket is
                // created, whose id then drives GetBasketDetails.
                if (basketID == null) {
                    DataCaching(context).setBasketDetails(null)
                    val basket = GetBasketID(context)
                    basket.execute()
                } else {
                    val details = GetBasketDetails(context, basketID)
                    details.execute()
                }
            }
        }

        /**
         * The customer lookup is sent as GET.
         */
        override fun getRequestMethod(): String {
            return "GET"
        }
    }

    private class GetBasketID internal constructor(context: Context) : CreateBasketAPI(context) {
        override fun onBasketID(basketID: String) {
            val basket = GetBasketDetails(context, basketID)
            basket.execute()
        }
    }

    private class GetBasketDetails internal constructor(context: Context, basketID: String) :
        GetBasketAPI(context, basketID) {

        override fun onSuccess() {

        }

    }

    companion object {
        var isAppRunning = false
    }

}
