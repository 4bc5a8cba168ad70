package com.ralvilix.core.data

import android.content.Context
import androidx.security.crypto.MasterKey

/**
 * The default AES256-GCM master key of the Android keystore, used to encrypt [SecureTokenStorage].
 */
internal fun createMasterKey(context: Context): MasterKey =
    MasterKey.Builder(context)
        .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
        .build()
