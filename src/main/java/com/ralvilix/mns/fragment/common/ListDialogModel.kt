/*
 * Holds the title, rows and result-routing key for ListDialog; it is Serializable so
 * ListDialogArgs can store it in a Bundle.
 */
package com.ralvilix.mns.fragment.common

import com.ralvilix.core.utils.extension.empty
import java.io.Serializable

data class ListDialogModel(
    val title: String,
    val list: List<String>,
    val requestParam: String = String.empty
) : Serializable
