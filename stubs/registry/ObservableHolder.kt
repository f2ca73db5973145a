// Stand-in for CameraX QuirkSettingsHolder: the current device quirk settings, observed by the device quirk registry.
package registry

import java.util.concurrent.Executor
import java.util.function.Consumer

class ObservableHolder {
    val observable = SettingsObservable()

    companion object {
        @JvmStatic
        val instance = ObservableHolder()
    }
}

/** Holds the quirks enabled on this device; each observer gets the current value at once and every later one. */
class SettingsObservable {
    private val observers = ArrayList<Pair<Executor, Consumer<List<Adapter>>>>()

    @Volatile
    var value: List<Adapter> = emptyList()
        private set

    fun observe(executor: Executor, observer: Consumer<List<Adapter>>) {
        val current = synchronized(observers) {
            observers.add(executor to observer)
            value
        }
        executor.execute { observer.accept(current) }
    }

    fun set(settings: List<Adapter>) {
        val targets = synchronized(observers) {
            value = settings
            observers.toList()
        }
        for ((executor, observer) in targets) executor.execute { observer.accept(settings) }
    }
}
