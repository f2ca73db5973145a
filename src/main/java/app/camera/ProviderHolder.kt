/*
 * Pairs a nullable camera provider with its stream map and builds the ProviderInstance lazily,
 * once, on first read of instance.
 */
package app.camera

import compat.StreamConfigurationMapCompat
import initializer.InstanceInitializer
import provider.CameraProvider
import registry.ProviderInstance

class ProviderHolder(
    val provider: CameraProvider?,
    val streamConfigurationMapCompat: StreamConfigurationMapCompat
) {
    val lazyInstance = lazy(InstanceInitializer(this, 12))
    val instance: ProviderInstance get() = lazyInstance.value
}
