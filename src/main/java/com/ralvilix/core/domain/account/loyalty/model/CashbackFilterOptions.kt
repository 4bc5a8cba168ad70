/*
 * Groups the fixed display labels for cashback time filters as string constants under an
 * annotation that is kept at runtime.
 */
package com.ralvilix.core.domain.account.loyalty.model

@Retention(AnnotationRetention.RUNTIME)
annotation class CashbackFilterOptions {
    companion object {
        const val WITHIN_7_DAYS = "Within 7 days"
        const val WITHIN_14_DAYS = "Within 14 days"
        const val WITHIN_30_DAYS = "Within 30 days"
        const val WITHIN_3_MONTHS = "Within 3 months"
        const val WITHIN_6_MONTHS = "Within 6 months"
        const val SHOW_ALL = "Show All"
    }
}
