package com.ralvilix.digital.core.model.user

/**
 * The config file that the older landing screen reads.
 */
class Config(val coupon: String? = null)
