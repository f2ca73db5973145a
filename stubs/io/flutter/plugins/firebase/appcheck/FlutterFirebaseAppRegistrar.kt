// Stand-in for the firebase_app_check plugin's registrar; `a` is its component factory's body, which takes the
// App Check instance from the container.
package io.flutter.plugins.firebase.appcheck

import appcheck.AppCheckManager
import components.Key
import registry.ComponentRegistry

class FlutterFirebaseAppRegistrar {
    companion object {
        @JvmStatic
        fun a(registrar: FlutterFirebaseAppRegistrar, store: ComponentRegistry): Any? =
            store.getAll(Key.of(AppCheckManager::class.java)).firstOrNull()
    }
}
