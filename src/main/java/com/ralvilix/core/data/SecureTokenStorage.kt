/*
 * Stores string values in an EncryptedSharedPreferences file whose keys use AES256-SIV and values
 * AES256-GCM. The master key and the file are only created on first use of encryptedPreference.
 */
package com.ralvilix.core.data

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

class SecureTokenStorage constructor(context: Context) {

	private companion object {
		@Deprecated("")
		private const val FILE_NAME = "Secure_OAuthToken_Storage"
	}

	private val masterKey: MasterKey by lazy {
		createMasterKey(context)
	}

	/**
	 * Kept public because the public inline readData reads it, and public inline functions cannot
	 * use private members.
	 */
	val encryptedPreference: SharedPreferences by lazy {
		EncryptedSharedPreferences.create(
			context,
			FILE_NAME,
			masterKey,
			EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
			EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
		)
	}

	/**
	 * Write data in secure storage
	 */
	fun writeData(key: String, data: Any) {
		val editor = encryptedPreference.edit()
		// Only String values are written; any other type leaves the edit empty.
		if (data is String)
			editor.putString(key, data)
		editor.apply()
	}

	/**
	 * Read data from secure storage
	 */
	inline fun <reified DataType> readData(key: String, defaultValue: String = ""): DataType {
		// The reified DataType lets the branch choose by type; any type but String throws.
		val data: Any? = when (DataType::class) {
			String::class -> {
				encryptedPreference.getString(key, defaultValue)
			}
			else -> {
				throw UnsupportedOperationException("Not yet implemented")
			}
		}
		return data as DataType
	}
}
