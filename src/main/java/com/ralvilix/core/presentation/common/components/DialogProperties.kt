/*
 * Settings a dialog supplies: its layout and drawable resources, its expanded state, and a
 * changeable flag for disabling cancel.
 */
package com.ralvilix.core.presentation.common.components

import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes

interface DialogProperties {
    @get:LayoutRes
    val layoutResId: Int
    val isExpanded: Boolean
    var disableCancel: Boolean

    @get:DrawableRes
    val drawableResource: Int
}
