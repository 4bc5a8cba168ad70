package com.ralvilix.digital.core.model

/**
 * Hosts and site ids of the older API client; DataCaching keeps the one in use.
 */
class AppConfig(
    val main_host: String = "",
    val site_id: String = "",
    val site_id_sng: String = "",
    val client_id: String = "",
    val countryCode: String = "",
    val vision_endpoint: String = "",
    val storefront_username: String = "",
    val storefront_password: String = ""
)
