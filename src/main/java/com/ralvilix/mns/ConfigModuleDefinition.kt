/*
 * Registers the config feature's definitions in Koin: the API and repository as singletons, the
 * assets, mapper and link adapter per request, plus the view model.
 */
package com.ralvilix.mns

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val configModule = module {
    single { ConfigApiDefinition(this, it) }
    factory { AssetManagerDefinition(this, it) }
    factory { ConfigMapperDefinition(this, it) }
    single { ConfigRepositoryDefinition(this, it) }
    viewModel { ConfigViewModelDefinition(this, it) }
	factory {
        StaticLinkAdapterDefinition(this, it)
    }
}
