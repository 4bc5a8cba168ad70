package com.ralvilix.digital.core.api.storefront

import android.content.Context
import com.ralvilix.digital.core.util.DataCaching

/**
 * The storefront's basic-auth user, from the cached AppConfig.
 */
class StoreFrontCredentials(context: Context) {
    private val appConfig = DataCaching(context).appConfig
    val username: String = appConfig.storefront_username
    val password: String = appConfig.storefront_password
}
