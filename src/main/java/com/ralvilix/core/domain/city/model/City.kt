package com.ralvilix.core.domain.city.model

/***
 * represents a City like Singapore
 */
data class City constructor (
    val code: String,
    val name: String?
) : java.io.Serializable{
    /**
     * Declared outside the constructor, so equals, hashCode, copy and toString ignore it.
     */
    var isSelected:Boolean = false

}
