package com.ralvilix.core.data.config

import com.ralvilix.core.data.MozComResponseEntity
import retrofit2.http.GET
import retrofit2.http.Url

interface ConfigApi {

    /**
     * The remote configuration file at [configUrl], its keys as a JSON object.
     */
    @GET
    suspend fun getConfig(@Url configUrl: String): MozComResponseEntity<Map<String, Any>>
}
