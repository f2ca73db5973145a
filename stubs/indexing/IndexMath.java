// Stand-in for CameraX TransformUtils.within360: a rotation in degrees brought into [0, 360).
package indexing;

public final class IndexMath {
    public static int normalize(int degrees) {
        return (degrees % 360 + 360) % 360;
    }
}
