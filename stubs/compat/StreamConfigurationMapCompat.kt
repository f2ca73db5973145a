// Stand-in for camera-pipe-integration StreamConfigurationMapCompat: a camera's stream configuration map behind its output size filter.
package compat

import android.hardware.camera2.params.StreamConfigurationMap
import options.OutputSizeFilter

open class StreamConfigurationMapCompat(val map: StreamConfigurationMap?, val sizeFilter: OutputSizeFilter)
