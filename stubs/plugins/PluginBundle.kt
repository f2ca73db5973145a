// Stand-in for Firebase DefaultUserAgentPublisher: the registered library versions and the global registrar.
package plugins

class PluginBundle(@JvmField val plugins: Set<*>, @JvmField val registry: PluginRegistry)
