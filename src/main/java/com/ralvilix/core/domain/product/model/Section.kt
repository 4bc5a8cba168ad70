/*
 * Titled block of bullet-point text, Java-serializable as one value.
 */
package com.ralvilix.core.domain.product.model

import java.io.Serializable

data class Section(
    val title: String,
    val bulletPoints: List<String>
) : Serializable
