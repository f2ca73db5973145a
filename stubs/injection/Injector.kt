// Stand-in for the Flutter embedding's FlutterInjector: the one process-wide injector.
package injection

class Injector private constructor() {
    companion object {
        private val INSTANCE = Injector()

        @JvmStatic fun instance(): Injector = INSTANCE
    }
}
