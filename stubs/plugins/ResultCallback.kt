// Stand-in for a Kotlin pigeon callback (Result<T>) -> Unit, taking the boxed result.
package plugins

import common.Outcome

fun interface ResultCallback {
    fun invoke(outcome: Outcome)
}
