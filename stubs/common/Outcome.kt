// Stand-in for kotlin.Result in its boxed form: a value, or a Failure holding the exception.
package common

class Outcome(@JvmField val value: Any?) {
    val isSuccess: Boolean get() = value !is Failure

    fun exceptionOrNull(): Throwable? = (value as? Failure)?.exception

    class Failure(@JvmField val exception: Throwable)
}
