package app.virtual;

import java.util.UUID;

import indexing.IndexMath;
import source.ForwardingSampleSource;
import source.SampleSource;

public final class VirtualStream extends ForwardingSampleSource {
    public int offset;

    public final String id;

    public VirtualStream(SampleSource config) {
        super(config);
        // A random UUID suffix keeps ids distinct even when several instances wrap sources that
        // share one virtual id.
        id = "virtual-" + config.getVirtualId() + "-" + UUID.randomUUID().toString();
    }

    @Override
    public final int sampleAt(int time) {
        // The offset is subtracted before normalizing, so getFirstSample also reflects it.
        return IndexMath.normalize(sources.sampleAt(time) - offset);
    }

    @Override
    public final int getFirstSample() {
        return sampleAt(0);
    }

    @Override
    public final String getVirtualId() {
        return id;
    }
}
