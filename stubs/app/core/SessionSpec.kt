// Stand-in for a CameraX session configuration as a type.
package app.core

class SessionSpec(@JvmField val id: String)
