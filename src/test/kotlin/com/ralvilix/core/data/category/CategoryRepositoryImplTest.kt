/*
 * Loads the category tree through CategoryRepository and checks three levels: the top-level names,
 * Food's children and the children under Snacks. Each child list begins with an All entry.
 */
package com.ralvilix.core.data.category

import com.ralvilix.core.data.Result
import com.ralvilix.core.domain.category.CategoryRepository
import com.ralvilix.core.domain.category.model.Category
import com.ralvilix.testing.AppKoinRule
import com.ralvilix.testing.AppTestRunner
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.KoinComponent
import org.koin.core.get

@RunWith(AppTestRunner::class)
class CategoryRepositoryImplTest : KoinComponent {
    @get:Rule val app = AppKoinRule()

    @Test fun theMenuHasThreeLevelsEachOpenedByAnAllEntry() = runBlocking {
        val menu = (get<CategoryRepository>().getCategories() as Result.Success<List<Category>>).data

        assertEquals(listOf("Food", "Home"), menu.map { it.categoryName })
        val food = menu.first()
        assertEquals(listOf("All", "Snacks", "Drinks"), food.subCategories!!.map { it.categoryName })
        // The All entry is checked by its id, because its name is the same at every level.
        assertEquals("c-food", food.subCategories!!.first().categoryId)
        // Index 1 is Snacks, since index 0 holds the All entry.
        assertEquals(listOf("All", "Chips", "Chocolate"), food.subCategories!![1].subCategories!!.map { it.categoryName })
    }
}
