/*
 * Builds a NativePlaybackPolicy from a loosely typed map, falling back on defaults: the DEFAULT
 * policy for a null map, 2 buffer seconds, no stall waiting and 1 startup segment.
 */
package app.codec;

import java.util.Map;
import nativeplayer.NativePlaybackPolicy;

public abstract class MediaConfigs {
    public static NativePlaybackPolicy parseConfig(Map bag) {
        if (bag == null) {
            return NativePlaybackPolicy.DEFAULT;
        }
        // This one has no fallback: when ival yields null it stays null and is passed on as such.
        Integer preferredPeakBitRate = MapAccessors.ival("preferredPeakBitRate", bag);
        Integer forwardBufferSeconds = MapAccessors.ival("forwardBufferSeconds", bag);
        if (forwardBufferSeconds == null) {
            // The alternate key is read only when the first key yields null.
            forwardBufferSeconds = MapAccessors.ival("preferredForwardBufferDuration", bag);
            if (forwardBufferSeconds == null) {
                forwardBufferSeconds = 2;
            }
        }
        Object waitsValue = bag.get("waitsToMinimizeStalling");
        Boolean waits = null;
        // Values that are not Boolean, such as the string "true", count as absent; e.g.
        // waitsToMinimizeStalling="true" with automaticallyWaitsToMinimizeStalling=true gives
        // waits true from the second key.
        if (!(waitsValue instanceof Boolean)) {
            waitsValue = null;
        }
        if (((Boolean) waitsValue) != null) {
            waits = (Boolean) waitsValue;
        } else {
            Object automaticWaitsValue = bag.get("automaticallyWaitsToMinimizeStalling");
            if (!(automaticWaitsValue instanceof Boolean)) {
                automaticWaitsValue = null;
            }
            if (((Boolean) automaticWaitsValue) != null) {
                waits = (Boolean) automaticWaitsValue;
            }
        }
        Integer startupSegmentCount = MapAccessors.ival("startupSegmentCount", bag);
        return new NativePlaybackPolicy(
                preferredPeakBitRate,
                forwardBufferSeconds,
                waits != null ? waits : false,
                startupSegmentCount != null ? startupSegmentCount : 1);
    }
}
