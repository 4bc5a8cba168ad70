/*
 * Converts a list of category responses into domain Category trees. map handles the top level, and
 * mapCategory and mapSubCategoryList call each other to walk the nested children. The configured
 * AppBrand decides whether an extra shortcut entry is placed before each set of children.
 */
package com.ralvilix.core.data.category.model

import com.ralvilix.core.data.AppBrand
import com.ralvilix.core.data.MediaResponse
import com.ralvilix.core.data.ModelMapper
import com.ralvilix.core.domain.category.model.Category
import com.ralvilix.core.domain.category.model.Media

class CategoryMapper(
    private val brand: AppBrand
) : ModelMapper<List<CategoryResponse>, List<Category>> {

    override fun map(responseModel: List<CategoryResponse>): List<Category> {
        return responseModel.map { mapCategory(it) }
    }

    /**
     * Missing name and images become empty strings, while the Algolia name keeps the raw, possibly
     * null name. The Algolia level is the same constant at every depth.
     */
    private fun mapCategory(model: CategoryResponse): Category = Category(
        categoryId = model.id,
        categoryName = model.name ?: "",
        categoryImageUrl = model.largeImage ?: "",
        categoryBannerImageUrl = model.bannerImage ?: "",
        medias = mapMedias(model.medias),
        subCategories = mapSubCategoryList(model),
        categoryLevel = "categories.en.lvl0",
        categoryFullStringAlgolia = model.name
    )

    /**
     * A null media list stays null and does not become an empty list. Each entry's five fields are
     * copied unchanged.
     */
    private fun mapMedias(medias: List<MediaResponse>?): List<Media>? {
        return medias?.map { media ->
            Media(
                mimeType = media.mimeType,
                defaultMediaUrl = media.defaultMediaUrl,
                smallMediaUrl = media.smallMediaUrl,
                largeMediaUrl = media.largeMediaUrl,
                mediaThumbnailUrl = media.mediaThumbnailUrl
            )
        }
    }

    private fun mapSubCategoryList(categoryResponse: CategoryResponse): List<Category>? {
        val childCategories = categoryResponse.childCategories
        // Leaf nodes, with null or empty children, get null subCategories and no shortcut entry.
        if (childCategories.isNullOrEmpty()) return null

        return arrayListOf<Category>().apply {
            // For WATSONS, the first child is a "View all <name>" entry that carries the parent's
            // id. Its other fields come from the Category defaults.
            if (this@CategoryMapper.brand == AppBrand.WATSONS) {
                add(Category(categoryId = categoryResponse.id, categoryName = "View all " + categoryResponse.name))
            }
            // For MNS_FOOD the shortcut is labelled "All" instead. Other brands get no shortcut.
            if (this@CategoryMapper.brand == AppBrand.MNS_FOOD) {
                add(Category(categoryId = categoryResponse.id, categoryName = "All"))
            }

            // Children are mapped through mapCategory, so nesting is followed to any depth. For
            // example, a WATSONS parent with two children yields three entries.
            addAll(childCategories.map { mapCategory(it) })
        }
    }
}
