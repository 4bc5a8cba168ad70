package com.ralvilix.testing

import com.ralvilix.mns.AssetManagerDefinition
import com.ralvilix.mns.AuthApiDefinition
import com.ralvilix.mns.AuthRepositoryDef
import com.ralvilix.mns.ConfigApiDefinition
import com.ralvilix.mns.ConfigMapperDefinition
import com.ralvilix.mns.ConfigRepositoryDefinition
import com.ralvilix.mns.EnvironmentDefinition
import com.ralvilix.mns.MoshiDefinition
import com.ralvilix.mns.NetworkRequestFactoryDefinition
import com.ralvilix.mns.RequestInterceptorDefinition
import com.ralvilix.mns.SecureTokenStorageDefinition
import com.ralvilix.mns.SessionManagerDefinition
import com.ralvilix.mns.SessionMapperDefinition
import com.ralvilix.mns.TokenAuthenticatorDefinition
import com.ralvilix.mns.TokenManagerDefinition
import org.koin.dsl.module

/**
 * The network core's definitions, with the kinds that CoreModule, AuthModuleDefinitions and
 * configModule give them, while those modules still wait on definitions of other areas
 * (analytics, Algolia, deep links, view models, adapters) to compile.
 */
internal val networkCoreModule = module {
    single(definition = SecureTokenStorageDefinition)
    single(definition = EnvironmentDefinition)
    single(definition = TokenManagerDefinition)
    factory(definition = RequestInterceptorDefinition)
    single(definition = SessionManagerDefinition)
    factory(definition = TokenAuthenticatorDefinition)
    single(definition = NetworkRequestFactoryDefinition)
    single(definition = MoshiDefinition)
    single(definition = AuthApiDefinition)
    factory(definition = SessionMapperDefinition)
    single(definition = AuthRepositoryDef)
    single { ConfigApiDefinition(this, it) }
    factory { AssetManagerDefinition(this, it) }
    factory { ConfigMapperDefinition(this, it) }
    single { ConfigRepositoryDefinition(this, it) }
}
