/*
 * Fetches the home slots through HomeApi and turns the response into a Result. A successful
 * response with data is mapped to Slot objects. The FORCE_UPDATE_REQUIRED error code becomes a
 * ForceUpdateError, and any other failure becomes a plain Error. Any thrown exception is logged
 * and passed to NetworkRequestFactory.handleException, whose result is returned.
 */
package com.ralvilix.core.domain.home

import com.ralvilix.core.data.ApiError
import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.Result
import com.ralvilix.core.data.home.HomeApi
import com.ralvilix.core.domain.home.model.Slot
import com.orhanobut.logger.Logger

class HomeRepositoryImpl(
   private val homeApi: HomeApi,
   private val mapper: HomeSlotsMapper,
) : HomeRepository {

   override suspend fun getHomePageSlots(): Result<List<Slot>> =
      try {
         homeApi.getHomeSlots().run {
            if (isSuccess && responseData != null) {
               Result.Success(mapper.map(responseData!!))
            } else if (!isSuccess && error == "FORCE_UPDATE_REQUIRED") {
               // Here the message falls back straight to the fixed string, never to the error
               // code.
               Result.ForceUpdateError(
                  ApiError(
                     error ?: "DEFAULT_ERROR",
                     messages?.firstOrNull() ?: "Error string"
                  )
               )
            } else {
               // The message falls back to the error code first, so error "X" with no messages
               // yields ApiError("X", "X").
               Result.Error(
                  ApiError(
                     error ?: "DEFAULT_ERROR",
                     messages?.firstOrNull() ?: error ?: "Error string"
                  )
               )
            }
         }
      } catch (exception: Throwable) {
         Logger.e(exception," <- Exception")
         NetworkRequestFactory.handleException(throwable = exception)
      }
}
