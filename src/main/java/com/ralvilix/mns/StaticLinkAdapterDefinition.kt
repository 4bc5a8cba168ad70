/*
 * Builds a StaticLinkAdapter whose only input is a click listener for StaticLink items, passed by
 * the requester.
 */
package com.ralvilix.mns

import com.ralvilix.core.domain.config.model.StaticLink
import com.ralvilix.core.presentation.account.adapters.StaticLinkAdapter
import com.ralvilix.core.utils.view.ItemClickListener
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * component1 is given the listener type explicitly, so the first definition parameter must be an
 * ItemClickListener.
 */
fun StaticLinkAdapterDefinition(
    scope: Scope,
    parameters: DefinitionParameters,
): StaticLinkAdapter = StaticLinkAdapter(
	itemClickListener = parameters.component1<ItemClickListener<StaticLink>>(),
)
