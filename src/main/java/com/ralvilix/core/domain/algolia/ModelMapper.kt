package com.ralvilix.core.domain.algolia

/**
 * Converts one response model into the model handed to the UI.
 */
interface ModelMapper<ResponseModel, UiModel> {
    fun map(responseModel: ResponseModel): UiModel
}
