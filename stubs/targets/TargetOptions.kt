// Stand-in for CameraX TargetConfig: the target class and target name options.
package targets

import androidx.camera.core.impl.Config.Option

object TargetOptions {
    @JvmField
    val targetClass = Option("camerax.core.target.class", Class::class.java, null)

    @JvmField
    val targetName = Option("camerax.core.target.name", String::class.java, null)
}
