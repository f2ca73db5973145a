// Stand-in for CameraX SurfaceConfig.ConfigType: the image format kinds of a surface.
package app.cameracore;

public enum FormatType {
    PRIV,
    YUV,
    JPEG
}
