// Stand-in for androidx.lifecycle LiveData as CameraX's camera state: j adds an observer for good and gives it the
// current value.
package app.camera

import androidx.lifecycle.e0_2

class StateData(@JvmField var value: Any?) {
    @JvmField val observers: MutableList<e0_2> = ArrayList()

    fun j(observer: e0_2) {
        observers.add(observer)
        observer.onChanged(value)
    }
}
