/*
 * Resolves CategoryViewModel through Koin against the ViewModelStore of the owner that `from`
 * gives, which keeps one instance per owner.
 */
package com.ralvilix.mns.fragment

import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

class MainFragmentCategoryViewModelProvider(private val fragment:androidx.fragment.app.Fragment,private val qualifier:org.koin.core.qualifier.Qualifier?,private val from:Function0<androidx.lifecycle.ViewModelStoreOwner>,private val parameters:org.koin.core.parameter.ParametersDefinition?): Function0<androidx.lifecycle.ViewModel> {
    override fun invoke(): androidx.lifecycle.ViewModel {
        // Parameters are only used when this owner has no CategoryViewModel yet and Koin has to
        // build one.
        return fragment.getSharedViewModel(com.ralvilix.core.presentation.shop.viewmodel.CategoryViewModel::class, qualifier, from, parameters)
    }
}
