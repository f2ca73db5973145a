// Stand-in for Firebase App Check Play Integrity: the challenge the backend issued.
package integrity

class IntegrityChallenge(@JvmField val nonce: String)
