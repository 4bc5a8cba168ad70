/*
 * Resolves a redirect link by fetching its content from a repository and publishing an enriched
 * copy through LiveData. getContent shows progress, requests content for the link's URL, reports
 * the response state, then emits a RedirectLink that keeps the original title, image and link but
 * takes its type and params from a successful result. resetContent sets the published value back
 * to null.
 */
package com.ralvilix.core.presentation.shop.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ralvilix.core.base.AppState
import com.ralvilix.core.base.AppStateManager
import com.ralvilix.core.base.BaseViewModel
import com.ralvilix.core.data.Result
import com.ralvilix.core.domain.home.model.RedirectLink
import com.ralvilix.core.domain.home.model.RedirectPage
import com.ralvilix.core.domain.search.ContentRepository
import com.orhanobut.logger.Logger
import kotlinx.coroutines.launch

class ContentViewModel(
    private val contentRepository: ContentRepository
) : BaseViewModel() {

    private val _redirectLink = MutableLiveData<RedirectLink?>()
    val redirectLink: LiveData<RedirectLink?>
        get() = _redirectLink

    fun getContent(redirectLink: RedirectLink) {
        viewModelScope.launch {
            AppStateManager.handleState(AppState.PROGRESS)
            Logger.d("ResponseType type -> ${RedirectLink::class.java}")
            val response = contentRepository.getContent(redirectLink.link)
            // Any non-success result gives null here, so params stay empty and the type stays at
            // its fallback.
            val contentLink = (response as? Result.Success)?.data
            // Runs after the fetch, replacing the PROGRESS state set before it with the response's
            // own state.
            AppStateManager.handleState(response.appState)
            // Fall back to an external link when the content carries no page type
            var type = RedirectPage.EXTERNAL
            var params: Map<String, String> = emptyMap()
            contentLink?.let {
                params = it.params
                type = it.type ?: RedirectPage.EXTERNAL
            }
            val model = RedirectLink(
                title = redirectLink.title,
                imageUrl = redirectLink.imageUrl,
                type = type,
                link = redirectLink.link,
                params = params
            )
            // Setting value directly is allowed because viewModelScope dispatches on the main
            // thread.
            _redirectLink.value = model
        }
    }

    fun resetContent() {
        _redirectLink.value = null
    }
}
