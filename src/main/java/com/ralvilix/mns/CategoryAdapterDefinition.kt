/*
 * Builds a CategoryAdapter for Koin from a click listener that the caller supplies and an
 * analytics logger resolved from the scope.
 */
package com.ralvilix.mns

import com.ralvilix.core.presentation.shop.adapters.CategoryAdapter
import com.ralvilix.core.utils.view.ItemClickListener
import com.ralvilix.digital.core.util.analytics.AppAnalyticsLogger
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * The click listener is read as the first definition parameter, so whoever requests the adapter
 * must pass it.
 */
fun CategoryAdapterDefinition(
	scope: Scope,
	parameters: DefinitionParameters,
): CategoryAdapter = CategoryAdapter(
	itemClickListener = parameters.component1(),
	eventLogger = scope.get<AppAnalyticsLogger>(
		parameters = null,
		qualifier = null,
	),
)
