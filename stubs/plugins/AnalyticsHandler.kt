// Stand-in for the firebase_analytics Flutter plugin: its FirebaseAnalytics,
// set when the plugin attaches.
package plugins

import com.google.firebase.analytics.FirebaseAnalytics

class AnalyticsHandler {
    lateinit var analytics: FirebaseAnalytics
}
