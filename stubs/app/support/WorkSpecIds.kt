// Stand-in for WorkManager WorkSpecKt.generationalId.
package app.support

object WorkSpecIds {
    @JvmStatic fun generationalIdOf(workSpec: d7.o_2): model.WorkKey = model.WorkKey(workSpec.a)
}
