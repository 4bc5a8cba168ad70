/*
 * Turns a ContentResponse into a RedirectLink: pageType picks the redirect page, and for product
 * or category pages, catalogItemId becomes a request parameter.
 */
package com.ralvilix.core.data.search.model

import com.ralvilix.core.data.ModelMapper
import com.ralvilix.core.domain.home.model.RedirectLink
import com.ralvilix.core.domain.home.model.RedirectPage

class ContentMapper : ModelMapper<ContentResponse, RedirectLink> {
    override fun map(responseModel: ContentResponse): RedirectLink {
        return responseModel.let {
            val reqParams: MutableMap<String, String> = mutableMapOf()
            // Example: "CategoryPage" with id "42" gives PLP and categoryId=42. The same page type
            // with a null id gives PLP with empty params. Any other or null pageType gives
            // EXTERNAL.
            val redirectPage = when (it.pageType) {
                "ProductPage" -> {
                    it.catalogItemId?.let { id ->
                        reqParams["productId"] = id
                    }
                    RedirectPage.PDP
                }
                "CategoryPage" -> {
                    it.catalogItemId?.let { id ->
                        reqParams["categoryId"] = id
                    }
                    RedirectPage.PLP
                }
                else -> RedirectPage.EXTERNAL
            }

            // Title and link are always empty and imageUrl is always null; only type and params
            // carry data.
            return RedirectLink(
                title = "",
                imageUrl = null,
                type = redirectPage,
                link = "",
                params = reqParams,
            )
        }
    }
}
