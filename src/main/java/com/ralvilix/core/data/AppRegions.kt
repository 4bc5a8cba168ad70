package com.ralvilix.core.data

/**
 * Region names supported by the app
 *
 * Use to get specific details depending on region
 */
enum class AppRegions(val regionName: String) {
    /**
     * Each regionName equals its constant name, matching the APPFlavor strings.
     */
    hk("hk"),
    ae("ae"),
    sg("sg"),
    qat("qat")
}
