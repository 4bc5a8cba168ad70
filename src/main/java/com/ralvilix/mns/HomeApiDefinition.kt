/*
 * Creates the home API client through the network request factory registered in the container.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.home.HomeApi
import org.koin.core.definition.Definition

internal val HomeApiDefinition: Definition<HomeApi> = {
    get<NetworkRequestFactory>().createApiService(HomeApi::class.java)
}
