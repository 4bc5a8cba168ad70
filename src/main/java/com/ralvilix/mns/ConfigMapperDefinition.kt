/*
 * Builds a ConfigMapper from the application's assets and a Moshi instance, both resolved from the
 * Koin scope.
 */
package com.ralvilix.mns

import android.content.res.AssetManager
import com.ralvilix.core.data.config.model.ConfigMapper
import com.squareup.moshi.Moshi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * The AssetManager comes from configModule's factory, while Moshi must be bound elsewhere, since
 * neither configModule nor categoryModule declares it.
 */
fun ConfigMapperDefinition(scope: Scope, params: DefinitionParameters): ConfigMapper =
    ConfigMapper(
        assets = scope.get<AssetManager>(
            parameters = null,
            qualifier = null,
        ),
        moshi = scope.get<Moshi>(
            parameters = null,
            qualifier = null,
        ),
    )
