// Stand-in for the Flutter embedding: FlutterInjector, the one process-wide injector.
package io.flutter

class FlutterInjector private constructor() {
    companion object {
        private val INSTANCE = FlutterInjector()

        /**
         * Only the instance here; the embedding's injector also hands out the FlutterLoader and
         * other engine services.
         */
        @JvmStatic fun instance(): FlutterInjector = INSTANCE
    }
}
