/*
 * Gets BasketViewModel from the store of the owner returned by `from`, creating it through Koin if
 * it is absent, so screens on that owner share basket state.
 */
package com.ralvilix.mns.fragment

import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

class MainFragmentBasketViewModelProvider(private val fragment:androidx.fragment.app.Fragment,private val qualifier:org.koin.core.qualifier.Qualifier?,private val from:Function0<androidx.lifecycle.ViewModelStoreOwner>,private val parameters:org.koin.core.parameter.ParametersDefinition?): Function0<androidx.lifecycle.ViewModel> {
    override fun invoke(): androidx.lifecycle.ViewModel {
        // A second call with the same owner returns the stored instance and does not build a new
        // one.
        return fragment.getSharedViewModel(com.ralvilix.core.presentation.order.viewmodel.BasketViewModel::class, qualifier, from, parameters)
    }
}
