/*
 * Builds the config repository from the scope's API and mapper, plus a storage base URL and a
 * fixed app version string.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.config.ConfigApi
import com.ralvilix.core.data.config.ConfigRepositoryImpl
import com.ralvilix.core.data.config.model.ConfigMapper
import com.ralvilix.core.domain.config.ConfigRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * The base URL comes from the system property mns.server.url with "/prod/store/android/" appended,
 * so a value X becomes "X/prod/store/android/". Without the property, a built-in default host is
 * used.
 */
fun ConfigRepositoryDefinition(
	scope: Scope,
	params: DefinitionParameters,
): ConfigRepository = ConfigRepositoryImpl(
	configApi = scope.get<ConfigApi>(
		parameters = null,
		qualifier = null,
	),
	configMapper = scope.get<ConfigMapper>(
		parameters = null,
		qualifier = null,
	),
	baseStorageUrl = System.getProperty("mns.server.url")?.let { "$it/prod/store/android/" } ?: "https://storage.example/prod/store/android/",
	appVersion = "3.2.7",
)
