/*
 * Declares the error code strings as constants in the companion of a runtime-retained annotation,
 * so code can refer to them as ErrorCode.NAME.
 */
package com.ralvilix.core.base

@Retention(AnnotationRetention.RUNTIME)
annotation class ErrorCode {
    /**
     * Each value is spelled exactly like its constant name, so comparing an incoming code string
     * with a constant matches on that text alone.
     */
    companion object {

        const val SOMETHING_WENT_WRONG = "SOMETHING_WENT_WRONG"

        const val PASSWORD_DOES_NOT_MATCH = "PASSWORD_DOES_NOT_MATCH"

        const val LOYALTY_CUSTOMER_NOT_FOUND = "LOYALTY_CUSTOMER_NOT_FOUND"

        const val USER_EMAIL_EXISTS = "USER_EMAIL_EXISTS"

        const val PRODUCT_POOS = "PRODUCT_POOS"

        const val FAILED_TO_GENERATE_OTP = "FAILED_TO_GENERATE_OTP"

        const val OTP_VALIDATION_FAILED = "OTP_VALIDATION_FAILED"

        const val UNKNOWN_ERROR = "UNKNOWN_ERROR"

        const val USER_DOES_NOT_EXIST = "USER_DOES_NOT_EXIST"

        const val AUTHENTICATION_FAILED = "AUTHENTICATION_FAILED"

        const val INSUFFICIENT_STOCK = "INSUFFICIENT_STOCK"

        const val FORCE_UPDATE_REQUIRED = "FORCE_UPDATE_REQUIRED"

        const val CONNECTION_INTERPUTED = "CONNECTION_INTERPUTED"

        const val MAXIMUM_SLOT_CAPACITY_REACHED = "MAXIMUM_SLOT_CAPACITY_REACHED"

        const val NETWORK_ERROR = "NETWORK_ERROR"
    }

}
