package com.ralvilix.core.data.search

import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.Result
import com.ralvilix.core.data.search.model.ContentMapper
import com.ralvilix.core.data.search.model.ContentRequestBody
import com.ralvilix.core.domain.home.model.RedirectLink
import com.ralvilix.core.domain.search.ContentRepository

class ContentRepositoryImpl(
    private val contentApi: ContentApi,
    private val contentMapper: ContentMapper
) : ContentRepository {
    /**
     * The url is wrapped in a ContentRequestBody and posted. The reply is turned into a
     * RedirectLink by passing contentMapper to NetworkRequestFactory.performRequestWithMap.
     */
    override suspend fun getContent(
        url: String
    ): Result<RedirectLink> = NetworkRequestFactory.performRequestWithMap(
        contentMapper
    ) {
        contentApi.getContentType(ContentRequestBody(url))
    }
}
