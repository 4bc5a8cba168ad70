/*
 * Hosts a vertical address list whose adapter, injected by Koin with this view as its click
 * listener, forwards taps to the callback given to build.
 */
package com.ralvilix.core.presentation.account.address.components

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvilix.core.domain.account.address.model.Address
import com.ralvilix.core.presentation.account.address.adapters.AddressListAdapter
import com.ralvilix.core.utils.view.ItemClickListener
import org.koin.core.KoinComponent
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

/**
 * The user's addresses; a tap on a row or its edit / make-default button reaches the build
 * callback with the address, its clickType telling which.
 */
class AddressListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr), KoinComponent, ItemClickListener<Address> {

    /**
     * Resolved lazily on first use, which is in init, with this view passed as the adapter's
     * ItemClickListener parameter.
     */
    private val addressListAdapter: AddressListAdapter by inject { parametersOf(this@AddressListView) }
    /**
     * Null until build is called; taps before then are dropped.
     */
    private var callback: ((Address) -> Unit)? = null

    init {
        layoutManager = LinearLayoutManager(context, VERTICAL, false)
        setHasFixedSize(false)
        // PREVENT_WHEN_EMPTY holds back saved scroll state until the adapter has items, so
        // restoration waits for the first non-empty submitList.
        addressListAdapter.stateRestorationPolicy = Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        adapter = addressListAdapter
    }

    fun build(callback: (Address) -> Unit) {
        this.callback = callback
    }

    fun submitList(addresses: List<Address>) {
        addressListAdapter.submitList(addresses)
    }

    override fun onItemSelected(item: Address) {
        callback?.invoke(item)
    }
}
