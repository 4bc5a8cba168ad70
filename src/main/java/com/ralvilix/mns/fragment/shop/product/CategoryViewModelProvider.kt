/*
 * Supplies a CategoryViewModel on demand through Koin's getSharedViewModel, keyed to whichever
 * ViewModelStoreOwner the from lambda returns, so fragments using the same owner share one
 * instance.
 */
package com.ralvilix.mns.fragment.shop.product

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import com.ralvilix.core.presentation.shop.viewmodel.CategoryViewModel
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class CategoryViewModelProvider(
  private val fragment: Fragment,
  private val qualifier: Qualifier?,
  private val from: () -> ViewModelStoreOwner,
  private val parameters: ParametersDefinition?,
) : () -> ViewModel {
  /**
   * Each call goes back to Koin, and the owner comes from the from lambda, so it must be reachable
   * when this runs.
   */
  override fun invoke(): ViewModel = fragment.getSharedViewModel(
    clazz = CategoryViewModel::class,
    qualifier = qualifier,
    from = from,
    parameters = parameters,
  )
}
