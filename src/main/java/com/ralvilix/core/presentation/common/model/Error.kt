/*
 * A serializable error description with an optional title, action, subtitle and origin.
 * drawableResId defaults to -1.
 */
package com.ralvilix.core.presentation.common.model

import androidx.annotation.DrawableRes
import java.io.Serializable

data class Error(
    val title: String?,
    @DrawableRes val drawableResId: Int = -1,
    val actionTitle: String? = null,
    val subTitle: String? = null,
    val from: String? = null
) : Serializable
