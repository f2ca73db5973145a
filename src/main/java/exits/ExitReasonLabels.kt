/*
 * Labels an exit reason by using its code as an index, so the array order must follow the code
 * values.
 */
package exits

/** Labels for ApplicationExitInfo reason codes. */
object ExitReasonLabels {
    private val LABELS = arrayOf(
        "unknown", "exit_self", "signaled", "low_memory", "crash", "crash_native", "anr",
        "initialization_failure", "permission_change", "excessive_resource_usage", "user_requested",
        "user_stopped", "dependency_died", "other", "freezer", "package_state_change", "package_updated",
    )

    /**
     * A negative code, or one past the array, falls back to reason_<code>, for example reason_17.
     */
    fun labelFor(reason: Int): String = LABELS.getOrNull(reason) ?: "reason_$reason"
}
