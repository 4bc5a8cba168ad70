/*
 * Koin definition that creates a RedeemInStoreViewModel without injecting any constructor
 * dependencies.
 */
package com.ralvilix.mns

import com.ralvilix.core.presentation.account.viewmodel.RedeemInStoreViewModel
import org.koin.core.definition.Definition

internal val RedeemInStoreViewModelDefinition: Definition<RedeemInStoreViewModel> = {
    RedeemInStoreViewModel()
}
