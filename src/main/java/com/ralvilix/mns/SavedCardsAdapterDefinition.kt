package com.ralvilix.mns

import com.ralvilix.core.domain.account.card.model.Card
import com.ralvilix.core.presentation.order.adapters.CheckoutCardsAdapter
import com.ralvilix.core.utils.view.ItemClickListener
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * The saved-cards list is the CheckoutCardsAdapter (the saved cards screen shows a
 * CheckoutCardsView).
 */
object SavedCardsAdapterDefinition : Function2<Scope, DefinitionParameters, CheckoutCardsAdapter> {
    /**
     * The caller must pass an ItemClickListener as the first injection parameter. If it is
     * missing, or a different type comes first, resolution fails.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        CheckoutCardsAdapter(parameters.component1<ItemClickListener<Card>>())
}
