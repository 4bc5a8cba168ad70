/*
 * Defines a single-step conversion from a response model type to a UI model type.
 */
package com.ralvilix.core.data

interface ModelMapper<ResponseModel, UiModel> {
    fun map(responseModel: ResponseModel): UiModel
}
