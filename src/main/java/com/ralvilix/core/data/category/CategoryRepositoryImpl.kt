/*
 * Implements the domain category repository. It requests categories for the environment's locale
 * and lets NetworkRequestFactory run the call and convert the payload with CategoryMapper into a
 * Result.
 */
package com.ralvilix.core.data.category

import com.ralvilix.core.data.Environment
import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.Result
import com.ralvilix.core.data.category.model.CategoryMapper
import com.ralvilix.core.domain.category.CategoryRepository
import com.ralvilix.core.domain.category.model.Category

class CategoryRepositoryImpl(
    private val categoryApi: CategoryApi,
    private val categoryMapper: CategoryMapper,
    private val environment: Environment
) : CategoryRepository {

    override suspend fun getCategories(): Result<List<Category>> = NetworkRequestFactory.performRequestWithMap(categoryMapper) {
        categoryApi.getCategories(environment.locale)
    }
}
