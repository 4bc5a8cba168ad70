/*
 * Holds string codes for the hk, ae, sg and qat flavors.
 */
package com.ralvilix.core.data

annotation class APPFlavor {
    companion object {
        const val HK = "hk"
        const val AE = "ae"
        const val SG = "sg"
        const val QAT = "qat"
    }
}
