/*
 * Singleton that loads a customer's orders into a shared OrdersViewModel and reports loading state
 * to one listener. initPresenter must run first: it stores the context, which must be a
 * BasicActivity, and takes the view model scoped to that activity. getCustomerOrders passes any
 * response the model already holds back through setOrderResponse. It then starts a GetAllOrders
 * request, whose callbacks switch the listener's loading flag on and off and push the new response
 * into the model. refresh repeats the last call with the stored customer id and listener.
 */
package com.ralvilix.digital.core.presenter

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.ralvilix.digital.core.BasicActivity
import com.ralvilix.digital.core.api.shop.customer.order.GetOrdersAPI
import com.ralvilix.digital.core.api.shop.customer.order.OrderListResponse
import com.ralvilix.digital.core.model.customer.Order

object OrdersPresenter {

    fun interface Listener {
        fun onLoading(isLoading : Boolean)
    }

    private lateinit var context : Context
    private var listener : Listener? = null
    var model : OrdersViewModel? = null
    private lateinit var customerId : String

    fun initPresenter(context : Context){
        this.context = context
        val parentActivity: BasicActivity = context as BasicActivity
        model = ViewModelProvider(parentActivity)[(OrdersViewModel::class.java)]
        (context as? LifecycleOwner)?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY && this.context === context) {
                // Runs only while this activity is still the stored context, so a later
                // initPresenter from another activity is not undone; the application context
                // outlives the activity, and dropping the listener stops callbacks into a
                // destroyed screen.
                this.context = context.applicationContext
                listener = null
            }
        })
    }

    fun getCustomerOrders(customerId : String,listener : Listener?){
        this.customerId = customerId
        this.listener = listener
        val obj = model?.response?.value
        if (obj is OrderListResponse){
            model?.setOrderResponse(obj)
        }
        GetAllOrders(context, customerId).execute()
    }

    fun refresh(){
        // Throws UninitializedPropertyAccessException if getCustomerOrders has never run, since
        // customerId is lateinit.
        getCustomerOrders(customerId, listener)
    }

    private class GetAllOrders internal constructor(context: Context, customerId: String) :
        GetOrdersAPI(context, customerId) {

        override fun onPreExecute() {
            super.onPreExecute()
            // Paired with onLoading(false) in onPostExecute, so the listener sees one true and one
            // false per request.
            listener?.onLoading(true)
        }

        override fun onWebServiceLoadedListener(anObject: Any?) {
            super.onWebServiceLoadedListener(anObject)
            if (anObject is OrderListResponse){
                model?.setOrderResponse(anObject)
            }
        }

        override fun onFetch(list: ArrayList<Order>) {

        }

        override fun onPostExecute(result: String?) {
            super.onPostExecute(result)
            listener?.onLoading(false)
        }

    }
}
