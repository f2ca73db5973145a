// Stand-in for Firebase App Check Play Integrity: PlayIntegrityAppCheckProvider, the tree's PlayIntegrityClient.
package integrity

typealias IntegrityProvider = app.media.PlayIntegrityClient
