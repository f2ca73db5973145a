// Stand-in for firebase-installations' registrar: its component factory (a) makes the installations instance from
// the container.
package com.google.firebase.installations

class FirebaseInstallationsRegistrar {
    class Installations(@JvmField val container: registry.ComponentRegistry)

    companion object {
        @JvmStatic fun a(container: registry.ComponentRegistry): Any = Installations(container)
    }
}
