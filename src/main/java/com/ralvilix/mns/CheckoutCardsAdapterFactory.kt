package com.ralvilix.mns

import com.ralvilix.core.domain.account.card.model.Card
import com.ralvilix.core.presentation.order.adapters.CheckoutCardsAdapter
import com.ralvilix.core.utils.view.ItemClickListener

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * The first definition parameter must be an ItemClickListener; the scope is never used.
 */
val CheckoutCardsAdapterFactory: Function2<Scope, DefinitionParameters, CheckoutCardsAdapter> = { _, parameters ->
    CheckoutCardsAdapter(parameters.component1<ItemClickListener<Card>>())
}
