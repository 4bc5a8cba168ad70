/*
 * Vertical RecyclerView that shows cards through a CheckoutCardsAdapter obtained from Koin,
 * passing itself to the adapter as the click listener. Callers set the item layout, selection mode
 * and callback with build, then push data with submitList. Selections from the adapter arrive in
 * onItemSelected and go to the stored callback, so build must run before any card can be picked.
 */
package com.ralvilix.core.presentation.order.components

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvilix.core.domain.account.card.model.Card
import com.ralvilix.core.presentation.order.adapters.CheckoutCardsAdapter
import com.ralvilix.core.utils.view.ItemClickListener
import com.ralvilix.digital.core.R
import org.koin.core.KoinComponent
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

class CheckoutCardsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RecyclerView(context, attrs, defStyleAttr), KoinComponent, ItemClickListener<Card> {
    /**
     * Assigned only in build; a card picked before then throws
     * UninitializedPropertyAccessException, because the property is lateinit.
     */
    private lateinit var cardCallback: (card: Card) -> Unit
    private val checkoutCardsAdapter: CheckoutCardsAdapter by inject { parametersOf(this@CheckoutCardsView) }

    init {
        initViews()
    }

    private fun initViews() {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        setHasFixedSize(false)
        // PREVENT_WHEN_EMPTY holds back scroll-state restoration until the adapter has items.
        checkoutCardsAdapter.stateRestorationPolicy = Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        adapter = checkoutCardsAdapter
    }

    fun build(
        callback: (card: Card) -> Unit,
        itemLayout: Int = R.layout.list_item_card_cvv,
        enableSelection: Boolean = false,
        block: (CheckoutCardsView.() -> Unit)? = null,
    ) {
        // setItemLayout is called only when the layout differs from the default.
        if (itemLayout != R.layout.list_item_card_cvv) checkoutCardsAdapter.setItemLayout(itemLayout)
        block?.invoke(this)
        cardCallback = callback
        checkoutCardsAdapter.enableSelection(enableSelection)
    }

    fun submitList(items: List<Card>) {
        checkoutCardsAdapter.submitList(items)
    }

    override fun onItemSelected(item: Card) {
        cardCallback(item)
    }

    fun clearSelection() {
        checkoutCardsAdapter.clearSelection()
    }
}
