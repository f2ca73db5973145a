// Stand-in for Firebase ComponentRuntime under its other renamed name.
package registry

typealias ComponentStore = ComponentRegistry
