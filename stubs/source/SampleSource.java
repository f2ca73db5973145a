// Stand-in for CameraX CameraInfoInternal: a camera's id and sensor rotation for a display rotation.
package source;

public interface SampleSource {
    String getVirtualId();

    int sampleAt(int time);

    int getFirstSample();
}
