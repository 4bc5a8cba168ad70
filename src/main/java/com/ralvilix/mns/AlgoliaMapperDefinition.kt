package com.ralvilix.mns

import com.ralvilix.core.data.Environment
import com.ralvilix.core.data.algolia.AlgoliaMapperImpl
import com.ralvilix.core.data.config.model.ConfigMapper
import com.ralvilix.digital.core.util.DataCaching
import com.squareup.moshi.Moshi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Singleton definition for [AlgoliaMapperImpl]
 */

internal val AlgoliaMapperDefinition: (Scope, DefinitionParameters) -> AlgoliaMapperImpl =
    { scope, _ ->
        AlgoliaMapperImpl(
            scope.get<ConfigMapper>(),
            scope.get<DataCaching>(),
            scope.get<Environment>(),
            scope.get<Moshi>()
        )
    }
