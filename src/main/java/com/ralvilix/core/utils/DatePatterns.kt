/*
 * Annotation that tags values holding a date pattern. Its companion holds the SimpleDateFormat
 * patterns and the time-zone ID used for server times.
 */
package com.ralvilix.core.utils

@Retention(AnnotationRetention.RUNTIME)
@Target(
    AnnotationTarget.FIELD,
    AnnotationTarget.CLASS,
    AnnotationTarget.VALUE_PARAMETER
)
annotation class DatePatterns {
    companion object {
        const val TIME_ZONE = "UTC"
        const val DATE_ONLY = "dd-MM-yyyy"
        const val TIME_ONLY = "HH:mm"
        const val DATE_TIME = "yyyy-MM-dd HH:mm:ss"
        const val DATE_T_TIME = "yyyy-MM-dd'T'HH:mm:ss"
        const val DATE_T_TIME_Z = "yyyy-MM-dd'T'HH:mm'Z'"
    }
}
