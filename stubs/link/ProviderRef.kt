// Stand-in for camera-pipe's reference from a backend to the component that made it.
package link

class ProviderRef(@JvmField var value: Any?)
