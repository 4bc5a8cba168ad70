package com.ralvilix.digital.core.model

import java.io.Serializable

/**
 * An area of a City, as the older config file lists them.
 */
class Area(val code: String, val name: String, val isDelivery: Boolean) : Serializable
