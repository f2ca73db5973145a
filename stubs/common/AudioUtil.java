// Stand-in for media3 Util audio helpers: the AudioTrack channel mask for a channel count (the real media3 Util does it).
package common;

import androidx.media3.common.util.Util;

public final class AudioUtil {
    public static int channelMaskFor(int channelCount) {
        return Util.getAudioTrackChannelConfig(channelCount);
    }
}
