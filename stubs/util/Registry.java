// Stand-in for firebase-encoders FieldDescriptor.builder().withProperty().build(): field descriptors and their properties.
package util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class Registry {
    /** Every descriptor registered so far, in order. */
    public static final List<Map<Class<?>, Object>> registered = Collections.synchronizedList(new ArrayList<>());

    public static Object binding(Class<?> key, Object value) {
        return Collections.singletonMap(key, value);
    }

    @SuppressWarnings("unchecked")
    public static Object register(Object binding) {
        Map<Class<?>, Object> descriptor = Collections.unmodifiableMap((Map<Class<?>, Object>) binding);
        registered.add(descriptor);
        return descriptor;
    }
}
