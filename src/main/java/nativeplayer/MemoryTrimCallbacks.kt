/*
 * Passes system memory warnings to a shared MemoryPressureHandler, creating it on first use with
 * double-checked locking on MemoryPressureHandler.lock.
 */
package nativeplayer

import android.content.ComponentCallbacks2
import android.content.res.Configuration

class MemoryTrimCallbacks : ComponentCallbacks2 {
    override fun onConfigurationChanged(newConfig: Configuration) {}
    override fun onLowMemory() {
        // Both callbacks create the handler on first use, even when no trim follows.
        val handler = MemoryPressureHandler.instance ?: synchronized(MemoryPressureHandler.lock) {
            MemoryPressureHandler.instance ?: MemoryPressureHandler().also { MemoryPressureHandler.instance = it }
        }
        handler.apply {
            level = 1
            trim()
        }
    }
    override fun onTrimMemory(level: Int) {
        val handler = MemoryPressureHandler.instance ?: synchronized(MemoryPressureHandler.lock) {
            MemoryPressureHandler.instance ?: MemoryPressureHandler().also { MemoryPressureHandler.instance = it }
        }
        // Only levels at or above TRIM_MEMORY_RUNNING_LOW trim, using level 1 as onLowMemory does;
        // lower levels do nothing.
        if (level >= ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW) {
            handler.apply { this.level = 1; trim() }
        }
    }
}
