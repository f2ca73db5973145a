/*
 * Runs one of four fixed actions on the owner and subscriber bound at construction, ignoring the
 * value handed to accept. Kind 0 and every unlisted kind detach an output from one of two GL
 * processor types, kind 1 reports a recomputed layout, and kind 2 releases a surface and its
 * texture.
 */
package app.billing

import android.app.Activity
import android.graphics.SurfaceTexture
import android.view.Surface
import app.gl.DualGlSurfaceProcessor
import app.gl.SurfaceOutputHandle
import app.glutil.GlChecks
import app.util.ValueConsumer
import app.window.WindowTracker

/** Consumer that performs one of several small tasks, chosen by [kind], on two bound values. */
class ConsumerAdapter(val kind: Int, val owner: Any?, val subscriber: Any?) : ValueConsumer<Any?> {
  override fun accept(arg: Any?) {
    when (kind) {
      0 -> {
        val processor = owner as GlSurfaceProcessor
        val output = subscriber as SurfaceOutputHandle
        // The output is closed before its mapping is removed, and the renderer is touched only
        // when a surface was still mapped, so a repeat call for the same output finds no surface
        // and skips the renderer.
        output.close()
        val surface = processor.outputSurfaces.remove(output)
        if (surface != null) {
          val renderer = processor.renderer
          GlChecks.requireInitialized(renderer.initialized, true)
          GlChecks.requireThread(renderer.thread)
          renderer.unregisterSurface(surface, true)
        }
      }
      1 -> {
        val tracker = owner as WindowTracker
        val activity = subscriber as Activity
        val listener = tracker.layoutListener
        // Without a listener the layout is never computed.
        if (listener != null) {
          listener.onLayoutChanged(activity, tracker.computeLayout(activity))
        }
      }
      2 -> {
        val surface = owner as Surface
        val texture = subscriber as SurfaceTexture
        // The surface is released before the texture it was built on.
        surface.release()
        texture.release()
      }
      else -> {
        val processor = owner as DualGlSurfaceProcessor
        val output = subscriber as SurfaceOutputHandle
        output.close()
        val surface = processor.outputSurfaces.remove(output)
        if (surface != null) {
          val renderer = processor.renderer
          GlChecks.requireInitialized(renderer.initialized, true)
          GlChecks.requireThread(renderer.thread)
          renderer.unregisterSurface(surface, true)
        }
      }
    }
  }
}
