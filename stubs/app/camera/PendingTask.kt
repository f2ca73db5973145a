// Stand-in for the media3 task run while a surface change is synced.
package app.camera

fun interface PendingTask {
    fun run()
}
