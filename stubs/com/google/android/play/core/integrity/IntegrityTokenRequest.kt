// Stand-in for Play Integrity: IntegrityTokenRequest, the cloud project number and nonce of a classic request.
package com.google.android.play.core.integrity

class IntegrityTokenRequest private constructor(val cloudProjectNumber: Long?, val nonce: String) {
    class Builder {
        private var cloudProjectNumber: Long? = null
        private var nonce = ""

        fun setCloudProjectNumber(cloudProjectNumber: Long): Builder = apply { this.cloudProjectNumber = cloudProjectNumber }

        fun setNonce(nonce: String): Builder = apply { this.nonce = nonce }

        fun build(): IntegrityTokenRequest = IntegrityTokenRequest(cloudProjectNumber, nonce)
    }

    companion object {
        @JvmStatic
        fun builder(): Builder = Builder()
    }
}
