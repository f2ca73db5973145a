/*
 * Builds a camera host configuration on a mutable options store. Constructing it from an existing
 * store, or with type 1, stamps a target class and a generated target name into the store.
 * toCaptureConfig and toOptionsBundle each wrap a snapshot of the current store, as a capture
 * config or as a settings bundle. insertAllOptions copies another map's options, with their
 * priorities, into the same store, so it has to run before a conversion for those options to
 * appear in that snapshot.
 */
package camera

import cameracore.CameraHost
import cameracore.CameraHostConfig
import cameracore.ConfigProvider

import cameraimpl.CaptureRequestMap
import cameraimpl.MutableOptions
import cameraimpl.OptionsSnapshot
import cameraimpl.ReadableConfig

import settings.ConfigBundle

import targets.TargetOptions

import java.util.UUID

/**
 * Camera configuration builder backed by a mutable options store.
 */
class CameraConfigImpl : ConfigProvider {
    var mType: Int
    val mConfig: MutableOptions

    /**
     * Always applies the target defaults, so a supplied store whose target class is already set to
     * anything but CameraHost fails here with IllegalArgumentException.
     */
    constructor(config: MutableOptions) {
        mType = 1
        mConfig = config
        applyTargetDefaults()
    }

    /**
     * Starts from a fresh store; only type 1 gets target defaults, so other types leave the target
     * class and name unset.
     */
    constructor(type: Int) {
        if (type == 1) {
            mConfig = MutableOptions.create()
        } else {
            mConfig = MutableOptions.create()
        }
        mType = type
        if (type == 1) {
            applyTargetDefaults()
        }
    }

    /**
     * An unset class or CameraHost is accepted and CameraHost is written back. An existing target
     * name is kept; otherwise one is built from the canonical class name, a dash and a random
     * UUID, so separate instances get different names.
     */
    private fun applyTargetDefaults() {
        val targetClassOpt = TargetOptions.targetClass
        val currentClass = mConfig.retrieve(targetClassOpt, null) as Class<*>?
        if (currentClass != null && currentClass != CameraHost::class.java) {
            throw IllegalArgumentException(
                "Invalid target class configuration for "
                        + this
                        + ": "
                        + currentClass
            )
        } else {
            mConfig.insert(targetClassOpt, CameraHost::class.java)
        }

        // Automatically assigns name if one has not been set
        if (mConfig.retrieve(TargetOptions.targetName, null) == null) {
            mConfig.insert(
                TargetOptions.targetName,
                CameraHost::class.java.canonicalName + "-" + UUID.randomUUID()
            )
        }
    }

    fun toCaptureConfig(): CameraHostConfig {
        return CameraHostConfig(OptionsSnapshot.from(mConfig))
    }

    fun toOptionsBundle(): ConfigBundle {
        return ConfigBundle(OptionsSnapshot.from(mConfig))
    }

    /**
     * Each option keeps the priority it had in the source map; what happens when the store already
     * holds that option is decided by insertWithPriority.
     */
    fun insertAllOptions(config: CaptureRequestMap) {
        for (option in config.listOptions()) {
            val token = config.priorityOf(option)
            val value = config.valueOf(option)
            mConfig.insertWithPriority(option, token, value)
        }
    }

    override val config: ReadableConfig
        get() {
            when (mType) {
                0 -> throw NullPointerException()
                else -> throw NullPointerException()
            }
        }

}
