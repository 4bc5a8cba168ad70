package com.ralvilix.digital.core.util

import android.text.style.ClickableSpan
import androidx.annotation.ColorRes
import androidx.annotation.FontRes

/**
 * One word placed into a template by [Formatter.buildMultipleSpannedString], with the styling it
 * gets there. A color or font of 0 means none.
 */
class SpanWord(
    val string: String,
    val isBold: Boolean = false,
    val isItalic: Boolean = false,
    @ColorRes val color: Int = 0,
    val clickableSpan: ClickableSpan? = null,
    @FontRes val font: Int = 0
)
