/*
 * Optional error code and message, both null by default, Java-serializable.
 */
package com.ralvilix.core.domain.product.model

data class ProductWarnings(
    val errorCode: String? = null,
    val errorMessage: String? = null
) : java.io.Serializable
