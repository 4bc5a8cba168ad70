package com.ralvilix.core.data.config

import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.Result
import com.ralvilix.core.data.config.model.ConfigMapper
import com.ralvilix.core.domain.config.ConfigRepository
import com.ralvilix.core.domain.config.model.Configuration

/**
 * Reads the configuration file of [appVersion] under [baseStorageUrl]; the mapper lays its keys
 * over the bundled configuration.
 */
class ConfigRepositoryImpl(
    private val configApi: ConfigApi,
    private val configMapper: ConfigMapper,
    private val baseStorageUrl: String,
    private val appVersion: String
) : ConfigRepository {

    override suspend fun getAppConfig(): Result<Configuration> =
        NetworkRequestFactory.performRequestWithMap(configMapper) {
            configApi.getConfig("$baseStorageUrl$appVersion/config.json")
        }
}
