/*
 * Maps each FormatType ordinal to a case number for switch statements: PRIV gives 1, YUV 2 and
 * JPEG 3, and every other ordinal stays 0.
 */
package app.camera;

import app.cameracore.FormatType;

public abstract class ImageFormatSwitchMap {
    public static final int[] $SwitchMap$app$cameracore$FormatType;

    static {
        int[] mapping = new int[FormatType.values().length];
        // Each store has its own try, so a constant missing at run time leaves only its slot at 0.
        try {
            mapping[FormatType.PRIV.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[FormatType.YUV.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[FormatType.JPEG.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$cameracore$FormatType = mapping;
    }
}
