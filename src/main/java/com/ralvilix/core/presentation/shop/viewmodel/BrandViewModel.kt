/*
 * Loads the brand list for its observers and reports the loading state through AppStateManager.
 */
package com.ralvilix.core.presentation.shop.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.ralvilix.core.base.AppState
import com.ralvilix.core.base.AppStateManager
import com.ralvilix.core.base.BaseViewModel
import com.ralvilix.core.data.Result
import com.ralvilix.core.domain.brand.BrandRepository
import com.ralvilix.core.domain.brand.model.Brand

class BrandViewModel(
    private val brandRepository: BrandRepository
) : BaseViewModel() {

    /**
     * Loaded when first observed; a failure emits nothing.
     */
    val brands: LiveData<List<Brand>> = liveData {
        // Progress is reported before the request, then replaced by the state carried in the
        // response, whether the request succeeded or failed.
        AppStateManager.handleState(AppState.PROGRESS)
        val response = brandRepository.getBrands()
        AppStateManager.handleState(response.appState)
        (response as? Result.Success)?.data?.let { emit(it) }
    }
}
