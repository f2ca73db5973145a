// Stand-in for kotlin ResultKt.createFailure.
package support

import common.Outcome

object ExceptionWrapper {
    @JvmStatic fun failure(exception: Throwable): Any = Outcome.Failure(exception)
}
