/*
 * Pairs a Surface with the SurfaceTexture it draws into, under a process-wide id; release frees
 * both.
 */
package player

import android.graphics.SurfaceTexture
import android.view.Surface
import java.util.concurrent.atomic.AtomicLong

/**
 * A video surface of the slot pool, backed by its own SurfaceTexture.
 */
class PlayerHandle(val id: Long, val surface: Surface, private val texture: SurfaceTexture) {
    fun release() {
        surface.release()
        texture.release()
    }

    companion object {
        /**
         * Shared counter; incrementAndGet makes ids start at 1 and stay unique across threads.
         */
        private val nextId = AtomicLong()

        fun create(): PlayerHandle {
            val texture = SurfaceTexture(0)
            return PlayerHandle(nextId.incrementAndGet(), Surface(texture), texture)
        }
    }
}
