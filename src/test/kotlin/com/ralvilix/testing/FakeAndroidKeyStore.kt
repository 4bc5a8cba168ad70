/*
 * Registers a JCA provider under the name "AndroidKeyStore" whose KeyStore and AES KeyGenerator
 * services both work on the single in-memory PKCS12 `store` held by this object. AesGenerator
 * creates a software key and saves it under the spec's alias, and Store later reads it back by
 * that alias. Both classes save and read entries with the fixed PASSWORD and ignore any password
 * the caller passes. No certificates are ever kept. `install()` must run before anything calls
 * `KeyStore.getInstance` or `KeyGenerator.getInstance` with this provider, or the lookup fails.
 */
package com.ralvilix.testing

import android.security.keystore.KeyGenParameterSpec
import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyStore
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Date
import java.util.Enumeration
import javax.crypto.KeyGenerator
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey

/**
 * Test stand-in for Android's "AndroidKeyStore" JCA provider, which Robolectric lacks: a KeyStore
 * and an AES KeyGenerator (initialised with a KeyGenParameterSpec) over a software PKCS12 keystore
 * in memory, so that the app's EncryptedSharedPreferences (SecureTokenStorage) runs unchanged.
 * Call `FakeAndroidKeyStore.install()` before the app first opens its secure storage
 * (AppKoinRule does it).
 */
object FakeAndroidKeyStore {
    /**
     * Serves as both the provider name and the KeyStore type, so
     * `KeyStore.getInstance("AndroidKeyStore")` resolves to Store.
     */
    private const val NAME = "AndroidKeyStore"
    /**
     * Every entry is saved and read with this password. The passwords callers hand to engineGetKey
     * and engineSetKeyEntry are ignored.
     */
    private val PASSWORD = "test".toCharArray()
    /**
     * Loading with null creates an empty store. It lives as long as this object, which is once per
     * class loader, so keys made in one test stay for later tests in the same sandbox.
     */
    private val store: KeyStore = KeyStore.getInstance("PKCS12").apply { load(null, null) }

    /** Installs the provider once per class loader (Robolectric sandbox); later calls do nothing. */
    fun install() {
        val installed = Security.getProvider(NAME)
        // A provider of this exact class is already in place, so installing again would change
        // nothing.
        if (installed?.javaClass == AndroidKeyStoreProvider::class.java) return
        // A provider with the same name but another class, such as a copy from another class
        // loader, is removed first, because `Security.addProvider` ignores a provider whose name
        // is already installed.
        if (installed != null) Security.removeProvider(NAME)
        Security.addProvider(AndroidKeyStoreProvider())
    }

    class AndroidKeyStoreProvider : Provider(NAME, "1.0", "software AndroidKeyStore for tests") {
        init {
            // JCA creates the class named here by reflection, so Store and AesGenerator must stay
            // public classes with no-argument constructors.
            put("KeyStore.$NAME", Store::class.java.name)
            put("KeyGenerator.AES", AesGenerator::class.java.name)
        }
    }

    class Store : KeyStoreSpi() {
        override fun engineGetKey(alias: String, password: CharArray?): Key? = store.getKey(alias, PASSWORD)
        /**
         * No certificates are kept, so chain and certificate queries give null.
         */
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null
        override fun engineGetCertificate(alias: String): Certificate? = null
        override fun engineGetCreationDate(alias: String): Date? = store.getCreationDate(alias)
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) =
            store.setKeyEntry(alias, key, PASSWORD, chain)
        /**
         * Only Key objects can be stored. Raw encoded keys and certificate entries throw.
         */
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) =
            throw UnsupportedOperationException()
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) = throw UnsupportedOperationException()
        override fun engineDeleteEntry(alias: String) = store.deleteEntry(alias)
        override fun engineAliases(): Enumeration<String> = store.aliases()
        override fun engineContainsAlias(alias: String): Boolean = store.containsAlias(alias)
        override fun engineSize(): Int = store.size()
        override fun engineIsKeyEntry(alias: String): Boolean = store.isKeyEntry(alias)
        override fun engineIsCertificateEntry(alias: String): Boolean = false
        override fun engineGetCertificateAlias(cert: Certificate): String? = null
        override fun engineStore(stream: OutputStream?, password: CharArray?) = throw UnsupportedOperationException()
        /**
         * Does nothing, so the app's `load(null)` call succeeds and leaves the shared store's
         * entries in place.
         */
        override fun engineLoad(stream: InputStream?, password: CharArray?) {}
    }

    /** Makes a software AES key of the spec's size and keeps it under the spec's alias. */
    class AesGenerator : KeyGeneratorSpi() {
        /**
         * Set only by the parameterised engineInit. It stays null until that runs, and
         * engineGenerateKey fails in that case.
         */
        private var spec: KeyGenParameterSpec? = null

        override fun engineInit(params: AlgorithmParameterSpec, random: SecureRandom?) {
            // Any parameter spec other than a KeyGenParameterSpec throws ClassCastException here.
            spec = params as KeyGenParameterSpec
        }

        override fun engineInit(random: SecureRandom?) = throw UnsupportedOperationException("KeyGenParameterSpec needed")
        override fun engineInit(keysize: Int, random: SecureRandom?) = throw UnsupportedOperationException("KeyGenParameterSpec needed")

        override fun engineGenerateKey(): SecretKey {
            val spec = checkNotNull(spec) { "not initialised" }
            // A spec whose keySize is not positive falls back to 256 bits. For example, a spec
            // giving 128 yields a 128-bit key, and one giving -1 yields a 256-bit key.
            val key = KeyGenerator.getInstance("AES").apply { init(spec.keySize.takeIf { it > 0 } ?: 256) }.generateKey()
            // Saving under the spec's alias lets Store.engineGetKey(alias) return this key.
            // Generating again with the same alias replaces the earlier key.
            store.setKeyEntry(spec.keystoreAlias, key, PASSWORD, null)
            return key
        }
    }
}
