// Stand-in for CameraX TargetConfig: the target class and target name options.
package targets

import p0.g_2

object TargetOptions {
    @JvmField
    val targetClass = g_2("camerax.core.target.class", Class::class.java, null)

    @JvmField
    val targetName = g_2("camerax.core.target.name", String::class.java, null)
}
