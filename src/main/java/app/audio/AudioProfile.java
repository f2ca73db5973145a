package app.audio;

import android.os.Build;
import androidx.media3.common.C;

import com.google.common.collect.ImmutableSet;
import common.AudioUtil;

import java.util.Iterator;
import java.util.Objects;
import java.util.Set;

public final class AudioProfile {
    public static final AudioProfile DEFAULT;
    public final ImmutableSet channelMasks;
    public final int format;
    public final int maxChannelCount;

    static {
        AudioProfile profile;
        // From API 33, DEFAULT lists the masks for 1 to 10 channels; earlier versions keep no
        // masks, only a maximum of 10.
        if (Build.VERSION.SDK_INT >= 33) {
            ImmutableSet.Builder builder = new ImmutableSet.Builder();
            for (int i = 1; i <= 10; i++) {
                builder.add(AudioUtil.channelMaskFor(i));
            }
            profile = new AudioProfile(C.ENCODING_PCM_16BIT, builder.build());
        } else {
            profile = new AudioProfile(C.ENCODING_PCM_16BIT, 10);
        }
        DEFAULT = profile;
    }

    /**
     * channelMasks stays null here; equals and hashCode treat that null as a value of its own.
     */
    public AudioProfile(int format, int maxChannelCount) {
        this.format = format;
        this.maxChannelCount = maxChannelCount;
        this.channelMasks = null;
    }

    public AudioProfile(int format, Set channelMasks) {
        this.format = format;
        ImmutableSet masks = ImmutableSet.copyOf(channelMasks);
        this.channelMasks = masks;
        // the mask with the most bits set gives the channel count
        int channelCount = 0;
        // An empty set gives a count of 0. Masks with 2 and 6 bits set give 6.
        Iterator iterator = masks.iterator();
        while (iterator.hasNext()) {
            channelCount = Math.max(channelCount, Integer.bitCount(((Integer) iterator.next()).intValue()));
        }
        this.maxChannelCount = channelCount;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AudioProfile)) {
            return false;
        }
        AudioProfile other = (AudioProfile) obj;
        if (this.format == other.format && this.maxChannelCount == other.maxChannelCount && Objects.equals(this.channelMasks, other.channelMasks)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        // Null masks add 0 to the hash.
        int result = (((this.format * 31) + this.maxChannelCount) * 31) + (this.channelMasks == null ? 0 : Objects.hashCode(this.channelMasks));
        return result;
    }

    public String toString() {
        return "AudioProfile[format=" + this.format + ", maxChannelCount=" + this.maxChannelCount + ", channelMasks=" + this.channelMasks + "]";
    }
}
