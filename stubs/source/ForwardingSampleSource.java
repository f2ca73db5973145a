// Stand-in for CameraX ForwardingCameraInfo: passes every call to the wrapped camera info.
package source;

public class ForwardingSampleSource implements SampleSource {
    protected final SampleSource sources;

    public ForwardingSampleSource(SampleSource sources) {
        this.sources = sources;
    }

    @Override
    public String getVirtualId() {
        return sources.getVirtualId();
    }

    @Override
    public int sampleAt(int time) {
        return sources.sampleAt(time);
    }

    @Override
    public int getFirstSample() {
        return sources.getFirstSample();
    }
}
