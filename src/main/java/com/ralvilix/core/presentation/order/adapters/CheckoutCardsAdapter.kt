/*
 * Lists saved cards with at most one tracked selection. selectedPosition holds the selected row's
 * index and is dropped whenever a new list is submitted; binding derives each row's selected look,
 * CVV field and Remove button from it and isSelectionEnabled. Taps set fields on the Card itself
 * (cardClick, and cvv through the field) before handing it to the ItemClickListener, so the
 * listener reads those fields off the card.
 */
package com.ralvilix.core.presentation.order.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.ralvilix.core.domain.account.card.model.Card
import com.ralvilix.core.domain.account.card.model.CardClick
import com.ralvilix.core.domain.account.card.model.CardType
import com.ralvilix.core.utils.view.ItemClickListener
import com.ralvilix.core.utils.view.ViewHolder
import com.ralvilix.digital.core.R
import com.google.android.material.textfield.TextInputEditText

/**
 * Saved cards. With selection enabled a tap selects the card, shows its CVV field and reports the
 * card; the CVV typed goes into card.cvv. Without selection each row offers Remove, reported with
 * cardClick = Remove.
 */
class CheckoutCardsAdapter(private val itemClickListener: ItemClickListener<Card>) :
    ListAdapter<Card, ViewHolder>(CardDiffCallback()) {

    /**
     * Only holders created after setItemLayout use a new layout; existing holders keep the old
     * one.
     */
    @LayoutRes
    private var itemLayout = R.layout.list_item_card_cvv
    private var isSelectionEnabled = false
    /**
     * Adapter index of the selected row, or -1 for none.
     */
    private var selectedPosition = NO_SELECTION

    fun setItemLayout(@LayoutRes layout: Int) {
        itemLayout = layout
    }

    fun enableSelection(enable: Boolean) {
        isSelectionEnabled = enable
        // Full rebind because every row's Remove button and selected look depend on this flag.
        notifyDataSetChanged()
    }

    fun clearSelection() {
        // Only the previously selected row is redrawn; with nothing selected no row is rebound.
        val previous = selectedPosition
        selectedPosition = NO_SELECTION
        if (previous != NO_SELECTION) notifyItemChanged(previous)
    }

    override fun submitList(list: List<Card>?) {
        // Positions from the old list mean nothing in the new one, so the selection is dropped
        // before diffing.
        clearSelection()
        super.submitList(list)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val holder = ViewHolder(LayoutInflater.from(parent.context).inflate(itemLayout, parent, false))
        // Attached once per holder; it looks up the row when text changes, so it follows the
        // holder through rebinds.
        holder.itemView.findViewById<TextInputEditText>(R.id.tetCVV)?.doAfterTextChanged { text ->
            val position = holder.bindingAdapterPosition
            // bindingAdapterPosition is -1, equal to NO_SELECTION, while the holder has no row;
            // the itemCount check covers a list that has shrunk.
            if (position != NO_SELECTION && position < itemCount) getItem(position).cvv = text?.toString()
        }
        return holder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val card = getItem(position)
        val isSelected = isSelectionEnabled && position == selectedPosition
        holder.itemView.isSelected = isSelected
        holder.itemView.findViewById<ImageView>(R.id.icon)?.setImageResource(
            when (card.cardType) {
                CardType.Visa -> R.drawable.visa
                CardType.MasterCard -> R.drawable.mastercard
                CardType.Amex -> R.drawable.amex
            }
        )
        holder.itemView.findViewById<TextView>(R.id.title)?.text = card.nameOnCard
        holder.itemView.findViewById<TextView>(R.id.subtitle)?.text = holder.itemView.context.getString(
            R.string.card_subtitle, card.cardEndsWith, card.expiry
        )
        // The CVV field shows only on the selected row.
        holder.itemView.findViewById<View>(R.id.tilCVV)?.visibility = if (isSelected) View.VISIBLE else View.GONE
        holder.itemView.findViewById<TextInputEditText>(R.id.tetCVV)?.setText(if (isSelected) card.cvv else null)
        // Remove shows only when selection is off and reports the card at the holder's current
        // position, marked with cardClick Remove.
        holder.itemView.findViewById<View>(R.id.btnRemove)?.apply {
            visibility = if (isSelectionEnabled) View.GONE else View.VISIBLE
            setOnClickListener {
                val current = getItem(holder.bindingAdapterPosition)
                current.cardClick = CardClick.Remove
                itemClickListener.onItemSelected(current)
            }
        }
        holder.itemView.setOnClickListener {
            // With selection off a row tap does nothing; only Remove reports.
            if (!isSelectionEnabled) return@setOnClickListener
            val previous = selectedPosition
            selectedPosition = holder.bindingAdapterPosition
            // E.g. tapping row 2 while row 0 is selected redraws row 0 to lose its look and row 2
            // to show its CVV field.
            if (previous != NO_SELECTION) notifyItemChanged(previous)
            notifyItemChanged(selectedPosition)
            // The current list's card at this row, which the CVV field writes into; a reload of
            // equal cards keeps the row without binding it again.
            val current = getItem(selectedPosition)
            // Cleared so a card earlier marked Remove is not reported as a removal.
            current.cardClick = null
            itemClickListener.onItemSelected(current)
        }
    }

    private class CardDiffCallback : DiffUtil.ItemCallback<Card>() {
        /**
         * Same id means the same row, so an edited card is rebound in place.
         */
        override fun areItemsTheSame(oldItem: Card, newItem: Card) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: Card, newItem: Card) = oldItem == newItem
    }

    companion object {
        /**
         * Matches RecyclerView's NO_POSITION (-1), which the CVV watcher's check relies on.
         */
        private const val NO_SELECTION = -1
    }
}
