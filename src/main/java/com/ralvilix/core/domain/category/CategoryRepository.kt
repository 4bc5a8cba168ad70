/*
 * Supplies the category list through one suspending call returning a Result.
 */
package com.ralvilix.core.domain.category

import com.ralvilix.core.data.Result
import com.ralvilix.core.domain.category.model.Category

interface CategoryRepository {
    suspend fun getCategories(): Result<List<Category>>
}
