// Stand-in for the firebase_analytics Flutter plugin under its renamed name.
package app.analytics

typealias AnalyticsPlugin = plugins.AnalyticsHandler
