/*
 * Holds the shop's category tree for the screens and answers lookups against it. Lists come from
 * the use case's flow, either through the lazily collected categories LiveData or through
 * fetchCategories. Both fill the shared selectable list and fire nothingFound on any non-success
 * result. Selection, position, subcategory and id lookups all read that one list and change
 * Category objects in place, so they return nothing useful until it is loaded. Analytics methods
 * write the navigation names into AnalyticsUtil fields before logging an event.
 */
package com.ralvilix.core.presentation.shop.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope

import com.ralvilix.core.base.BaseViewModel
import com.ralvilix.core.data.Environment
import com.ralvilix.core.data.Result
import com.ralvilix.core.domain.category.CategoryRepository
import com.ralvilix.core.domain.category.model.Category
import com.ralvilix.core.domain.usecase.CategoriesUseCase
import com.ralvilix.core.utils.extension.empty
import com.ralvilix.core.utils.extension.safeGet
import com.ralvilix.digital.core.util.analytics.AppAnalyticsLogger
import com.ralvilix.digital.core.util.analytics.AppAnalyticsLogger.AnalyticsUtil
import com.ralvilix.digital.core.util.event.SingleLiveEvent

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class CategoryViewModel(
    private val categoryRepository: CategoryRepository,
    val appAnalyticsLogger: AppAnalyticsLogger,
    val environment: Environment,
    val categoryUseCase: CategoriesUseCase
) : BaseViewModel() {

    /**
     * Collection starts only once this LiveData has an active observer. Each Success stores the
     * list for the other methods and also emits it; emit runs even when data is null, while the
     * stored list stays unchanged.
     */
    val categories: LiveData<List<Category>> = liveData {
        categoryUseCase.execute().collect {
            when (it) {
                is Result.Success -> {
                    AnalyticsUtil.createCategoryMap(it.data)
                    it.data?.let { res -> _selectableCategories.value = res }
                    emit(it.data)
                }
                else -> nothingFound.call()
            }
        }
    }

    /**
     * Fires once for every non-success result from either loader.
     */
    val nothingFound = SingleLiveEvent<Unit>()
    private val _subCategories = MutableLiveData<List<Category>>()
    val subCategories: LiveData<List<Category>>
        get() = _subCategories

    fun updateSubCategories(subCategoriesList: List<Category>) {
        _subCategories.value = subCategoriesList
    }

    private val _selectableCategories = MutableLiveData<List<Category>>()
    val selectableCategories = _selectableCategories

    fun fetchCategories() {
        viewModelScope.launch {
            // Returns early once a list is held, so repeat calls don't collect again. A failed
            // load or one with null data leaves the value null, so a later call retries.
            if (_selectableCategories.value != null) return@launch
            categoryUseCase.execute().collect {
                when (it) {
                    is Result.Success -> {
                        AnalyticsUtil.createCategoryMap(it.data)
                        it.data?.let { res -> _selectableCategories.value = res }
                    }
                    else -> nothingFound.call()
                }
            }
        }
    }

    /**
     * Keeps at most one item flagged. The first selected item is cleared, then the item with a
     * matching categoryId is set; if no id matches, nothing ends up selected.
     */
    fun updateSelectedCategory(selectedCategory: Category) {
        _selectableCategories.value?.also { selectableCategoriesList ->
            // deselect the currently selected category
            selectableCategoriesList.find { it.isSelected }?.also {
                it.isSelected = false
            }

            // select the category matching the given id
            selectableCategoriesList.find { it.categoryId == selectedCategory.categoryId }?.also {
                it.isSelected = true
            }
        }
        // Reassigning the same reference re-notifies observers. This is needed because only flags
        // inside the list objects changed.
        _selectableCategories.value = _selectableCategories.value
    }

    /**
     * Returns -1 both when no list is loaded and when the id is absent.
     */
    fun currentCategoryPos(category: Category): Int {
        return _selectableCategories.value?.let {
            it.indexOfFirst { it.categoryId == category.categoryId }
        } ?: -1
    }

    /**
     * Searches only under the selected top category. If the id is that category, its children are
     * returned; otherwise its direct children are matched and that child's children are returned.
     * Gives null when nothing is selected or nothing matches.
     */
    fun getViewAllSubcategories(categoryId: String): List<Category>? {
        _selectableCategories.value?.firstOrNull { it.isSelected }?.let {
            if (it.categoryId == categoryId) {
                return it.subCategories
            } else {
                it.subCategories?.find { it.categoryId == categoryId }?.let {
                    return it.subCategories
                }
            }
        }
        return null
    }

    fun logCategoryForAnalytics(selectedCategory: Category) {
        // A top-level pick resets the lower levels. The menu-item method below sets the third
        // level without any reset.
        AnalyticsUtil.resetCategoryNav() //reset other levels names
        AnalyticsUtil.PRODUCT_CAT = selectedCategory.categoryName
        appAnalyticsLogger.productCategoryNavEvent()
    }

    fun logSubCategoryAnalytics(selectedSubCategory: Category) {
        AnalyticsUtil.resetSubCat()
        AnalyticsUtil.PRODUCT_SUB_CAT = selectedSubCategory.categoryName
        appAnalyticsLogger.productSubCatNavEvent()
    }

    fun logMenuItemAnalytics(selectedMenuItem: Category) {
        AnalyticsUtil.PRODUCT_SUB_CAT_2 = selectedMenuItem.categoryName
        appAnalyticsLogger.productSubCatNavEvent()
    }

    /**
     * Mutates the items in place. With parent "Men", a category "Shoes" gets lvl1 and "Men >
     * Shoes", and its child "Boots" gets lvl2 and "Men > Shoes > Boots". "All Men" gets lvl0 and
     * just "Men", and a child "All Shoes" gets lvl1 and "Men > Shoes". The prefix test ignores
     * case; when Algolia is off, the items come back unchanged.
     */
    fun updateCategoriesForAlgolia(subCategoriesList: Array<Category>, parentCategory: String): List<Category> {
        if (environment.isAlgoliaEnabled) {
            subCategoriesList.forEach { category ->
                if (category.categoryName.startsWith(VIEW_ALL_STRING, true)) {
                    category.categoryLevel = "categories.en.lvl0"
                    category.categoryFullStringAlgolia = parentCategory
                } else {
                    category.categoryLevel = "categories.en.lvl1"
                    category.categoryFullStringAlgolia = parentCategory + CATEGORY_CONNECTOR + category.categoryName
                }

                category.subCategories?.forEach { subCategory ->
                    if (subCategory.categoryName.startsWith(VIEW_ALL_STRING, true)) {
                        subCategory.categoryLevel = "categories.en.lvl1"
                        subCategory.categoryFullStringAlgolia = parentCategory + CATEGORY_CONNECTOR + subCategory.categoryName.substring(VIEW_ALL_STRING.length).trim()
                    } else {
                        subCategory.categoryLevel = "categories.en.lvl2"
                        subCategory.categoryFullStringAlgolia = parentCategory + CATEGORY_CONNECTOR + category.categoryName + CATEGORY_CONNECTOR + subCategory.categoryName
                    }
                }
            }
        }
        return subCategoriesList.toList()
    }

    fun getCategoryFromId(categoryId: String): Category? {
        if (environment.isAlgoliaEnabled) {
            var foundCategory: Category? = null
            var imageUrl = String.empty
            var categories = _selectableCategories.value

            // Walks the path one name at a time, matching names without regard to case, and
            // descends into each match. After a missing name the search list is null, so later
            // names find nothing. The first level supplies the banner image and has its children
            // rewritten on every call.
            categoryId.split(" > ").forEachIndexed { index, value ->
                foundCategory = categories?.find { it.categoryName.equals(value, true) }
                categories = foundCategory?.subCategories
                if (index == 0) {
                    imageUrl = foundCategory?.categoryBannerImageUrl.safeGet()
                    foundCategory?.also { foundCategory ->
                        foundCategory.subCategories?.also {
                            foundCategory.subCategories =
                                updateCategoriesForAlgolia(it.toTypedArray(), foundCategory.categoryName.safeGet())
                        }
                    }
                }
            }

            // A match is stamped with the full path and the first level's banner. Since split
            // always returns at least one element, a miss builds a new Category named after the
            // last segment.
            foundCategory?.also {
                it.categoryFullStringAlgolia = categoryId
                it.categoryBannerImageUrl = imageUrl
            } ?: run {
                val categoryName = categoryId.split(" > ")
                if (categoryName.isNotEmpty()) {
                    return Category(
                        categoryId = categoryId,
                        categoryName = categoryName.last(),
                        categoryFullStringAlgolia = categoryId,
                        categoryBannerImageUrl = imageUrl
                    )
                }
            }
            return foundCategory
        } else {
            // The map is tried first; on a miss the whole tree is indexed and tried again. The map
            // is never cleared.
            nonAlgoliaCategoriesMap[categoryId]?.also {
                return it
            }

            selectableCategories.value?.forEach {
                makeCategoriesMap(it)
            }
            return nonAlgoliaCategoriesMap[categoryId]
        }
    }

    private var nonAlgoliaCategoriesMap = mutableMapOf<String, Category>()

    // Indexes the category tree by id; subcategories without an image inherit the parent's image
    private fun makeCategoriesMap(it: Category) {
        // Skips ids that are already indexed, so whole subtrees are not walked again. Images
        // cascade downward because a child inherits before its own children are visited.
        if (nonAlgoliaCategoriesMap.containsKey(it.categoryId).not()) {
            nonAlgoliaCategoriesMap[it.categoryId] = it
            it.subCategories?.forEach { subCategory ->
                if (subCategory.categoryImageUrl.isNullOrEmpty()) {
                    subCategory.categoryImageUrl = it.categoryImageUrl
                }
                makeCategoriesMap(subCategory)
            }
        }
    }

    companion object {
        /**
         * Matches the separator that getCategoryFromId splits on.
         */
        const val CATEGORY_CONNECTOR = " > "
        const val VIEW_ALL_STRING = "All"
    }
}
