/*
 * A serializable content item with an optional image, title and redirect. The isSelected and
 * position fields sit outside equals and copy.
 */
package com.ralvilix.core.domain.home.model

import java.io.Serializable

data class Asset(
    val imageUrl: String?,
    val redirectLink: RedirectLink?,
    val subtitle: String?,
    val title: String?,
    var loadWithin: Boolean = false,
    val slotPosition: Int = -1,
    val item: Any? = null
) : Serializable {
    var isSelected = false
    var position = -1
}
