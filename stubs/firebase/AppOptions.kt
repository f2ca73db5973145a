// Stand-in for FirebaseOptions (with the client id the app passes).
package firebase

data class AppOptions(
    @JvmField val appId: String?,
    @JvmField val apiKey: String?,
    @JvmField val databaseUrl: String?,
    @JvmField val trackingId: String?,
    @JvmField val messagingSenderId: String?,
    @JvmField val storageBucket: String?,
    @JvmField val clientId: String?,
    @JvmField val projectId: String?,
)
