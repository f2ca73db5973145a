// Stand-in for CameraX Config (also named cameraimpl.CaptureRequestMap): options, each with a value and a priority.
package p0

import cameraimpl.OptionPriority

interface t0_2 {
    fun listOptions(): Iterable<g_2<*>>

    fun priorityOf(option: g_2<*>): OptionPriority

    fun valueOf(option: g_2<*>): Any?

    fun d(): Iterable<g_2<*>> = listOptions()

    fun g(option: g_2<*>): Any? = valueOf(option)
}
