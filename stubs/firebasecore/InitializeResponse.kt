// Stand-in for the firebase_core Pigeon initialize response: the app's name and options.
package firebasecore

class InitializeResponse(@JvmField val name: String, @JvmField val options: firebase.AppOptions)
