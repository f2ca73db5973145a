// Stand-in for Firebase ComponentRuntime: the instances registered under each key.
package registry

import components.ComponentSource
import components.Key

open class ComponentRegistry(private val instances: Map<Key, Set<Any?>> = emptyMap()) : ComponentSource {
    fun getAll(key: Key): Set<Any?> = instances[key] ?: emptySet()
}
