package com.ralvilix.core.presentation.common.model

import java.io.Serializable

/**
 * Title and subtitle of a success dialog.
 */
data class Success(
    val title: String?,
    val subtitle: String? = null
) : Serializable
