// Stand-in for Tink's AndroidKeystoreKmsClient: master keys under android-keystore:// URIs in the Android Keystore
package com.google.crypto.tink.integration.android

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import java.security.KeyStore
import java.security.KeyStoreException
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey

class AndroidKeystoreKmsClient {
    fun getAead(uri: String): AndroidKeystoreAesGcm {
        val key = keyStore().getKey(alias(uri), null) as? SecretKey
            ?: throw KeyStoreException("no master key under $uri")
        return AndroidKeystoreAesGcm(key)
    }

    companion object {
        private const val PREFIX = "android-keystore://"

        private fun alias(uri: String): String {
            require(uri.startsWith(PREFIX)) { "key URI must start with $PREFIX" }
            return uri.substring(PREFIX.length)
        }

        private fun keyStore(): KeyStore = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }

        /** Generates the master key when absent; true when it was generated now. */
        @JvmStatic
        fun generateKeyIfNotExist(uri: String): Boolean {
            val alias = alias(uri)
            if (keyStore().containsAlias(alias)) return false
            val spec = KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
                .setKeySize(256)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .build()
            KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore").apply { init(spec) }.generateKey()
            return true
        }
    }
}
