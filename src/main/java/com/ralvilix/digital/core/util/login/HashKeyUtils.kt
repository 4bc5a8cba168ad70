/*
 * Logs a Base64 SHA digest of each signing certificate of the given package, labelled as the
 * Facebook key hash.
 */
package com.ralvilix.digital.core.util.login

import android.content.pm.PackageManager
import android.util.Base64
import android.util.Log
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object HashKeyUtils {

    fun generateHashKey(packageManager: PackageManager, packageName: String) {
        // If the package is not found or the digest algorithm is unavailable, the exception is
        // swallowed and nothing is logged.
        try {
            val info = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
            for (signature in info.signatures) {
                val md = MessageDigest.getInstance("SHA")
                md.update(signature.toByteArray())
                Log.d("HashKeyUtils", "KeyHash for Facebook:" + Base64.encodeToString(md.digest(), Base64.DEFAULT))
            }
        } catch (e: PackageManager.NameNotFoundException) {

        } catch (e: NoSuchAlgorithmException) {

        }

    }
}
