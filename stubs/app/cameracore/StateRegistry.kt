// Stand-in for CameraX QuirkSettingsHolder: the process-wide quirk settings; each observer gets the current
// settings at once on its executor, and every later change.
package app.cameracore

import java.util.concurrent.Executor

class StateRegistry {
    /** CameraX QuirkSettings: whether device quirks apply by default, and the quirk classes forced on or off. */
    data class Settings(
        @JvmField val enabledWhenDeviceHasQuirk: Boolean = true,
        @JvmField val forceEnabled: Set<Class<*>> = emptySet(),
        @JvmField val forceDisabled: Set<Class<*>> = emptySet(),
    )

    fun interface Observer {
        fun onNewData(value: Any?)
    }

    /** CameraX MutableStateObservable. */
    class Observable(initial: Any?) {
        private val observers = ArrayList<Pair<Executor, Observer>>()
        @Volatile private var state: Any? = initial

        fun addObserver(executor: Executor, observer: Observer) {
            val current = synchronized(observers) {
                // Adding the same observer twice keeps both here, while CameraX's StateObservable
                // replaces the earlier registration.
                observers.add(executor to observer)
                state
            }
            executor.execute { observer.onNewData(current) }
        }

        fun setState(value: Any?) {
            val targets = synchronized(observers) {
                state = value
                observers.toList()
            }
            for ((executor, observer) in targets) executor.execute { observer.onNewData(value) }
        }
    }

    @JvmField val observable = Observable(Settings())

    companion object {
        @JvmField val DEFAULT = StateRegistry()
    }
}
