package com.ralvilix.mns

import com.ralvilix.core.data.algolia.adapter.CustomMultiLingualModelAdapter
import com.ralvilix.core.data.algolia.adapter.JsonObjectToStringJsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Singleton definition for [Moshi] instance
 * Provides JSON serialization/deserialization across the application
 */
internal val MoshiDefinition: (Scope, DefinitionParameters) -> Moshi = { _, _ ->
    Moshi.Builder()
        .add(CustomMultiLingualModelAdapter())
        .add(JsonObjectToStringJsonAdapter())
        .add(KotlinJsonAdapterFactory())
        .build()
}
