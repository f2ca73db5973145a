// Stand-in for WorkManager WorkSpecKt.generationalId.
package app.support

object WorkSpecIds {
    /**
     * The generation is dropped; WorkManager's generationalId keeps it beside the id.
     */
    @JvmStatic fun generationalIdOf(workSpec: androidx.work.impl.model.WorkSpec): model.WorkKey = model.WorkKey(workSpec.id)
}
