// Stand-in for androidx.lifecycle LiveData as CameraX's camera state: observeForever adds an observer for good and
// gives it the current value.
package app.camera

import androidx.lifecycle.Observer

class StateData(@JvmField var value: Any?) {
    @JvmField val observers: MutableList<Observer> = ArrayList()

    /**
     * There is no main-thread check here, while LiveData.observeForever throws when called off the
     * main thread.
     */
    fun observeForever(observer: Observer) {
        observers.add(observer)
        observer.onChanged(value)
    }
}
