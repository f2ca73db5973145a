// Stand-in for the CameraX adapter that turns a session configuration into its camera-pipe form.
package app.adapter

class SpecConverter {
    class Converted(@JvmField val spec: app.core.SessionSpec)

    companion object {
        @JvmStatic fun convert(spec: app.core.SessionSpec): Any = Converted(spec)
    }
}
