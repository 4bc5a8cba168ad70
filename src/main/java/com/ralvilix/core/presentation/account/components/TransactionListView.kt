/*
 * Shows a vertical list of Transactions whose TransactionListAdapter comes from Koin's root scope,
 * with this view passed as its parameter. Setup runs once at construction. After that, build picks
 * the item layout, runs extra setup and sets selection, and submitList sends data straight to the
 * adapter.
 */
package com.ralvilix.core.presentation.account.components

import android.content.Context
import android.util.AttributeSet

import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvilix.core.domain.account.loyalty.model.Transactions
import com.ralvilix.core.presentation.account.adapters.TransactionListAdapter
import com.ralvilix.core.utils.view.MarginItemDecoration
import com.ralvilix.digital.core.R

import org.koin.core.KoinComponent
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

internal class TransactionListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : RecyclerView(context, attrs, defStyle), KoinComponent {
    /**
     * This is declared above the init block so it is already set when initViews first reads the
     * lazy adapter, because property initializers and init blocks run in source order.
     */
    private val rootScope: Scope = getKoin().rootScope
    private val transactionListAdapterDelegate = lazy {
        rootScope.get<TransactionListAdapter> { parametersOf(this@TransactionListView) }
    }
    private val transactionListAdapter: TransactionListAdapter by transactionListAdapterDelegate

    init {
        initViews()
    }

    private fun initViews() {
        layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        setHasFixedSize(false)
        // Reading the adapter here resolves it from Koin, so the lazy delegate is filled during
        // construction, not on first submitList.
        with(transactionListAdapter) {
            // With PREVENT_WHEN_EMPTY, RecyclerView holds back restoring scroll state until the
            // adapter has items.
            stateRestorationPolicy =
                RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
            adapter = this
        }
        addItemDecoration(MarginItemDecoration())
    }

    fun build(
        @LayoutRes layout: Int = R.layout.list_item_transaction,
        enableSelection: Boolean = false,
        block: (TransactionListView.() -> Unit)? = null,
    ) {
        // The layout is written only when it differs from the default, so the adapter's own
        // itemLayout is left as it is otherwise.
        if (layout != R.layout.list_item_transaction) {
            transactionListAdapter.itemLayout = layout
        }

        // The block sees the custom layout already set and runs before the adapter's
        // enableSelection call.
        block?.invoke(this)
        transactionListAdapter.enableSelection(enableSelection)
    }

    fun submitList(transactions: List<Transactions>) {
        transactionListAdapter.submitList(transactions)
    }
}
