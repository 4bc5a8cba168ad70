package com.ralvilix.mns

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Each module is built when this file's top-level values are first read. Koin runs the declaration
 * object against the new Module, and that call registers its definitions. Nothing is resolved
 * until a module is loaded and a type is requested.
 */
val coreModule: Module = module(moduleDeclaration = CoreModuleDeclaration)

val configModule: Module = module(moduleDeclaration = ConfigModuleDeclaration)

val searchModule: Module = module(moduleDeclaration = SearchModuleDeclaration)

val categoryModule: Module = module(moduleDeclaration = CategoryModuleDeclaration)

val brandModule: Module = module(moduleDeclaration = BrandModuleDeclaration)

val productModule: Module = module(moduleDeclaration = ProductModuleDeclaration)

val homeModule: Module = module(moduleDeclaration = HomeModuleDeclaration)

val accountModule: Module = module(moduleDeclaration = AccountModuleDeclaration)

val authModule: Module = module(moduleDeclaration = AuthModuleDeclaration)

val storeModule: Module = module(moduleDeclaration = StoreModuleDeclaration)

val wishlistModule: Module = module(moduleDeclaration = WishlistModuleDeclaration)

val orderModule: Module = module(moduleDeclaration = OrderModuleDeclaration)

val socialModule: Module = module(moduleDeclaration = SocialModuleDeclaration)

val contentModule: Module = module(moduleDeclaration = ContentModuleDeclaration)

val deliverySlotsModule: Module = module(moduleDeclaration = DeliverySlotsModuleDeclaration)

val loyaltyModule: Module = module(moduleDeclaration = LoyaltyModuleDeclaration)

val coroutineModule: Module = module(moduleDeclaration = CoroutineModuleDeclaration)
