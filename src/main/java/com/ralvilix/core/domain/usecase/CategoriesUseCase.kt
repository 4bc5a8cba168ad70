/*
 * Loads the categories through the category repository and exposes them to FlowUseCase as a flow
 * that holds a single value.
 */
package com.ralvilix.core.domain.usecase

import com.ralvilix.core.data.Result
import com.ralvilix.core.domain.FlowUseCase
import com.ralvilix.core.domain.category.CategoryRepository
import com.ralvilix.core.domain.category.model.Category
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import javax.inject.Inject

class CategoriesUseCase @Inject constructor(
    private val repository: CategoryRepository,
    @IoDispatcher ioDispatcher: CoroutineDispatcher
) : FlowUseCase<Unit?, List<Category>>(ioDispatcher) {
    /**
     * The parameter is ignored; because the flow builder is cold, getCategories runs again each
     * time the flow is collected and emits exactly one Result.
     */
    override fun buildUsecase(parameters: Unit?): Flow<Result<List<Category>>> =
        flow { emit(repository.getCategories()) }
}
