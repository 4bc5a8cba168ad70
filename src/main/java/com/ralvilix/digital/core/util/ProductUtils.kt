/*
 * Maps a line-item status string to a text color from app resources, comparing case-insensitively
 * against lowercase constants.
 */
package com.ralvilix.digital.core.util

import android.content.Context
import androidx.core.content.ContextCompat
import com.ralvilix.digital.core.R

class ProductUtils(
    private val context: Context
) {

    fun getProductStatusTextColor(status:String): Int {

        // Lowercasing first lets "Return Created" match the return-created constant and turn
        // yellow; any unknown status, including an empty one, is black.
        return when (status.lowercase()) {
            LINE_ITEM_RETURN_COMPLETE -> ContextCompat.getColor(
                context,
                R.color.item_status_green
            )
            LINE_ITEM_CANCELLED -> ContextCompat.getColor(context, R.color.red)
            LINE_ITEM_RETURN_CREATED -> ContextCompat.getColor(
                context,
                R.color.item_status_yellow
            )
            else -> ContextCompat.getColor(context, R.color.black)
        }
    }

    companion object {

        const val LINE_ITEM_CANCELLED = "cancelled"
        const val LINE_ITEM_RETURN_CREATED = "return created"
        const val LINE_ITEM_RETURN_COMPLETE = "return complete"
    }
}
