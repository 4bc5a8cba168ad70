/*
 * Fetches a user's order list or one order's details through UserOrderApi and turns each reply
 * into a Result. A successful reply's payload goes through OrderListMapper or OrderMapper. A
 * failure flagged FORCE_UPDATE_REQUIRED becomes ForceUpdateError, any other unusable reply becomes
 * Error, and thrown exceptions are logged and handed to NetworkRequestFactory.handleException.
 * Both methods follow the same three-way branching.
 */
package com.ralvilix.core.data.profile.orders

import com.ralvilix.core.data.ApiError
import com.ralvilix.core.data.Environment
import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.Result
import com.ralvilix.core.data.order.model.OrderMapper
import com.ralvilix.core.data.profile.orders.model.OrderListMapper
import com.ralvilix.core.domain.account.orders.ProfileOrderRepository
import com.ralvilix.core.domain.order.model.Order
import com.orhanobut.logger.Logger

/**
 * Holds no mutable state; the environment only supplies the locale for the order list request.
 */
class ProfileOrderRepositoryImpl(
    private val userOrderApi: UserOrderApi,

    private val mapper: OrderListMapper,

    private val orderMapper: OrderMapper,
    
    private val environment: Environment
) : ProfileOrderRepository {

    override suspend fun getProfileOrders(status: String, pageNumber: Int): Result<List<Order>> {
        try {
            // The page size is not passed, so the API's default of 20 applies.
            val response = userOrderApi.getMyOrders(status=status, page=pageNumber, locale = environment.locale)
            // A successful reply with no payload fails this test and reaches the generic Error
            // branch, not Success.
            if (response.isSuccess && response.responseData != null) {
                val order = mapper.map(response.responseData)
                return Result.Success(order)
            } else {
                if (!response.isSuccess && (response.error.equals("FORCE_UPDATE_REQUIRED"))) {
                    val err = ApiError(
                        errorCode = response.error ?: "DEFAULT_ERROR",
                        errorMessage = response.messages?.firstOrNull() ?: "Error string"
                    )
                    return Result.ForceUpdateError( err)
                } else {
                    val err = ApiError(
                        errorCode = response.error ?: "DEFAULT_ERROR",
                        errorMessage = response.messages?.firstOrNull() ?: response.error ?: "Error string"
                    )
                    return Result.Error(err)
                }
            }
        } catch (e: Throwable) {
            Logger.e(e, " <- Exception")
            // Every Throwable is caught, so mapping failures as well as network errors end up in
            // handleException.
            return NetworkRequestFactory.handleException(e)
        }
    }

    override suspend fun getOrderDetails(orderNumber: String, storeId:String?): Result<Order> {
        try {
            // Unlike the list request, no locale is sent here, and storeId may be null.
            val response = userOrderApi.getOrderDetails(orderNo = orderNumber,storeId=storeId)
            if (response.isSuccess && response.responseData != null) {
                val order = orderMapper.map(response.responseData)
                return Result.Success(order)
            } else {
                if (!response.isSuccess && (response.error.equals("FORCE_UPDATE_REQUIRED"))) {
                    val err = ApiError(
                        errorCode = response.error ?: "DEFAULT_ERROR",
                        errorMessage = response.messages?.firstOrNull() ?: "Error string"
                    )
                    return Result.ForceUpdateError( err)
                } else {
                    val err = ApiError(
                        errorCode = response.error ?: "DEFAULT_ERROR",
                        errorMessage = response.messages?.firstOrNull() ?: response.error ?: "Error string"
                    )
                    return Result.Error(err)
                }
            }
        } catch (e: Throwable) {
            Logger.e(e, " <- Exception")
            return NetworkRequestFactory.handleException(e)
        }
    }

}
