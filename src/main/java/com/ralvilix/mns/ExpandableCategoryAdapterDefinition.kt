/*
 * Builds an ExpandableCategoryAdapter the same way as the plain category adapter, from a click
 * listener that the caller supplies and the scope's analytics logger.
 */
package com.ralvilix.mns

import com.ralvilix.core.presentation.shop.adapters.ExpandableCategoryAdapter
import com.ralvilix.core.utils.view.ItemClickListener
import com.ralvilix.digital.core.util.analytics.AppAnalyticsLogger
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * The listener is taken from the first definition parameter, so callers must pass it when they
 * request the adapter.
 */
fun ExpandableCategoryAdapterDefinition(
	scope: Scope,
	parameters: DefinitionParameters,
): ExpandableCategoryAdapter = ExpandableCategoryAdapter(
	itemClickListener = parameters.component1(),
	appAnalyticsLogger = scope.get<AppAnalyticsLogger>(
		parameters = null,
		qualifier = null,
	),
)
