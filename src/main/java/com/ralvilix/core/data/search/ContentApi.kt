package com.ralvilix.core.data.search

import com.ralvilix.core.data.MozComResponseEntity
import com.ralvilix.core.data.search.model.ContentRequestBody
import com.ralvilix.core.data.search.model.ContentResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface ContentApi {

    /**
     * The page type (product, category or other content) of a web address of the shop.
     */
    @POST("static-contents/content-type")
    suspend fun getContentType(@Body body: ContentRequestBody): MozComResponseEntity<ContentResponse>
}
