package app.constraints

import a7.e_2

/**
 * Labels a rule in log messages by its runtime class name.
 */
object ConstraintNameMapper : (e_2) -> String {
    override fun invoke(rule: e_2): String = rule::class.java.simpleName
}
