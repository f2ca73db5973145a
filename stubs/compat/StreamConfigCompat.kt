// Stand-in for camera-pipe-integration StreamConfigurationMapCompat under its second name.
package compat

typealias StreamConfigCompat = StreamConfigurationMapCompat
