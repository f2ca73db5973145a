// Stand-in for the firebase_core Pigeon options message.
package firebasecore

class FirebaseOptionsMessage(
    @JvmField var apiKey: String? = null,
    @JvmField var appId: String? = null,
    @JvmField var messagingSenderId: String? = null,
    @JvmField var projectId: String? = null,
    @JvmField var authDomain: String? = null,
    @JvmField var databaseUrl: String? = null,
    @JvmField var storageBucket: String? = null,
    @JvmField var trackingId: String? = null,
    @JvmField var clientId: String? = null,
)
