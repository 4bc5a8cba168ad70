/*
 * Fetches a ProductsViewModel through Koin's getViewModel for the given owner, so the instance
 * belongs to that owner rather than being shared through an activity.
 */
package com.ralvilix.mns.fragment.shop.product

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import com.ralvilix.core.presentation.shop.viewmodel.ProductsViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class ProductsViewModelProvider(
  private val owner: LifecycleOwner,
  private val qualifier: Qualifier?,
  private val parameters: ParametersDefinition?,
) : () -> ViewModel {
  /**
   * Repeated calls on the same owner return the instance already held for it, and the parameters
   * apply only when it is first created.
   */
  override fun invoke(): ViewModel = owner.getViewModel(
    clazz = ProductsViewModel::class,
    qualifier = qualifier,
    parameters = parameters,
  )
}
