package com.ralvilix.core.domain.city.model

/***
 * represents an Area which belongs to a city like Tampines
 */
data class Area  constructor (
    val code: String,
    val name: String?,
    val city: City,
    val isRestricted: Boolean = false,
    val extraDeliveryCost: Double = 0.0,
    val storeId: String? = null
) : java.io.Serializable
