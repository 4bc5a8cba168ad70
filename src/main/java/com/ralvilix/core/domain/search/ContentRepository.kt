/*
 * Resolves a content url into a RedirectLink, wrapped in a Result.
 */
package com.ralvilix.core.domain.search

import com.ralvilix.core.data.Result
import com.ralvilix.core.domain.home.model.RedirectLink

interface ContentRepository {
    suspend fun getContent(url: String): Result<RedirectLink>
}
