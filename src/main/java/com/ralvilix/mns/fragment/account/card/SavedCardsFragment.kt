/*
 * Shows the user's saved cards and lets the user remove one or add a new one. It observes cardList
 * on the activity-scoped AccountViewModel, registering before getSavedCards is called, and
 * switches between the list and an empty-state view. Removal goes back through the same view
 * model, and both the add button and the empty-state action open the card form.
 */
package com.ralvilix.mns.fragment.account.card

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.fragment.findNavController
import com.ralvilix.core.domain.account.card.model.Card
import com.ralvilix.core.domain.account.card.model.CardClick
import com.ralvilix.core.presentation.account.viewmodel.AccountViewModel
import com.ralvilix.core.presentation.common.components.FragmentWithAppBar
import com.ralvilix.core.utils.view.gone
import com.ralvilix.core.utils.view.show
import com.ralvilix.digital.mns.R
import kotlinx.android.synthetic.main.fragment_saved_cards.*
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class SavedCardsFragment : FragmentWithAppBar(R.layout.fragment_saved_cards) {

    /**
     * Scoped to the hosting activity, so other fragments of that activity that ask for a shared
     * AccountViewModel get this same instance.
     */
    private val accountViewModel by sharedViewModel<AccountViewModel>(from = { activity as ViewModelStoreOwner })

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setAppBarTitle(resources.getString(R.string.saved_cards))
        enableBackButton(true)
        initViews()
        subscribeData()
        accountViewModel.getSavedCards()
    }

    private fun initViews() {
        cardListView.build(this@SavedCardsFragment::onCardSelected)
        addNewCard.setOnClickListener { openCardForm() }
        errorView.bindData(this@SavedCardsFragment::openCardForm)
    }

    private fun subscribeData() = accountViewModel.cardList.observe(viewLifecycleOwner) { cards ->
        if (cards.isNotEmpty()) {
            cardListView.submitList(cards)
            addNewCard.show()
            cardListView.show()
            errorView.gone()
        } else {
            addNewCard.gone()
            cardListView.gone()
            errorView.show()
        }
        cardListView.submitList(cards)
    }

    private fun onCardSelected(card: Card) {
        // Only removal is acted on, and any other CardClick is ignored.
        when (card.cardClick) {
            CardClick.Remove -> accountViewModel.deleteCard(card.id)
            else -> Unit
        }
    }

    private fun openCardForm() = SavedCardsFragmentDirections.actionSavedCardsFragmentToCardFormFragment().run {
        findNavController().navigate(this)
    }

}
