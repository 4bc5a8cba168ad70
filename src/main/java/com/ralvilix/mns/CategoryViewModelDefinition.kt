/*
 * Builds the category screen's view model from a repository, analytics logger, environment and
 * categories use case resolved from the Koin scope, and ignores any passed parameters.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.Environment
import com.ralvilix.core.domain.category.CategoryRepository
import com.ralvilix.core.domain.usecase.CategoriesUseCase
import com.ralvilix.core.presentation.shop.viewmodel.CategoryViewModel
import com.ralvilix.digital.core.util.analytics.AppAnalyticsLogger
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Each lookup goes by type alone with no qualifier, so every type needs an unqualified binding in
 * a loaded module, or resolution fails when the view model is created.
 */
fun CategoryViewModelDefinition(
	scope: Scope,
	params: DefinitionParameters,
): CategoryViewModel = CategoryViewModel(
	categoryRepository = scope.get<CategoryRepository>(
		parameters = null,
		qualifier = null,
	),
	appAnalyticsLogger = scope.get<AppAnalyticsLogger>(
		parameters = null,
		qualifier = null,
	),
	environment = scope.get<Environment>(
		parameters = null,
		qualifier = null,
	),
	categoryUseCase = scope.get<CategoriesUseCase>(
		parameters = null,
		qualifier = null,
	),
)
