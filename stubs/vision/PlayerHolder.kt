// Stand-in for a media3 player implementation holding its player and that player's current media metadata.
package vision

import androidx.media3.common.MediaMetadata


class PlayerHolder(@JvmField val player: Player) {
    class Player(@JvmField var mediaInfo: MediaMetadata)
}
