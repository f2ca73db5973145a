// Stand-in for camera-pipe-integration Quirks: the quirks that apply to a device or one camera.
package registry;

import java.util.ArrayList;
import java.util.List;

public class ProviderInstance {
    private final List<Adapter> quirks;

    public ProviderInstance(List<? extends Adapter> quirks) {
        this.quirks = new ArrayList<>(quirks);
    }

    /** The first quirk of the given type, or null when none applies. */
    public Adapter get(Class<?> type) {
        for (Adapter quirk : quirks) {
            if (type.isInstance(quirk)) {
                return quirk;
            }
        }
        return null;
    }

    public boolean contains(Class<?> type) {
        return get(type) != null;
    }
}
