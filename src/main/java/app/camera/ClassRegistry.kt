/*
 * Looks up adapters by class through the shared ProviderInstance in all, and when the object is
 * first initialized subscribes a ProviderTransform-wrapped callback to the holder's observable on
 * the provided executor.
 */
package app.camera

import callback.ObserverCallback
import executors.ExecutorProvider
import registry.Adapter
import registry.ObservableHolder
import registry.ProviderInstance
import transform.ProviderTransform

object ClassRegistry {

    @Volatile
    lateinit var all: ProviderInstance

    init {
        val holder = ObservableHolder.instance
        val executor = ExecutorProvider.get()
        val callback = ObserverCallback(3)
        holder.observable.observe(executor, ProviderTransform(callback, 24))
    }

    /**
     * Throws UninitializedPropertyAccessException if all has not been assigned yet.
     */
    fun getAdapterFor(type: Class<*>): Adapter {
        return all.get(type)
    }
}
