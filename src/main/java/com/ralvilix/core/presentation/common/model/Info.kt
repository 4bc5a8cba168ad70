/*
 * Serializable data for one displayed row: an icon, a title, and an optional plain or spannable
 * subtitle with its own icon. It also holds up to three end icons that default to -1, plus
 * last-item and separator flags.
 */
package com.ralvilix.core.presentation.common.model

import android.text.SpannableStringBuilder
import androidx.annotation.DrawableRes
import java.io.Serializable

data class Info(
    @DrawableRes val drawableResId: Int,
    val title: String?,
    val subtitle: String? = null,
    val subtitleBuilder: SpannableStringBuilder? = null,
    @DrawableRes val subtitleIconId: Int? = null,
    @DrawableRes val endIconId1: Int = -1,
    @DrawableRes val endIconId2: Int = -1,
    @DrawableRes val endIconId3: Int = -1,
    val isLastItem: Boolean = false,
    val isLineSeparatorVisible: Boolean = true
) : Serializable
