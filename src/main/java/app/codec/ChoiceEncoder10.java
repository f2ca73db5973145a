/*
 * Initializing the class first creates the shared INSTANCE, since static initializers run in
 * textual order, then registers eight RegistrationKey bindings with Registry, numbered 1 to 8, all
 * in EncodingMode.DEFAULT.
 */
package app.codec;

import encoding.Encoder;
import encoding.DataWriter;
import util.Registry;

public final class ChoiceEncoder10 implements Encoder {

    /**
     * Reading this field triggers class initialization, so the eight registrations below happen on
     * first access, once per class loader.
     */
    public static final ChoiceEncoder10 INSTANCE = new ChoiceEncoder10();

    static {
        Registry.register(Registry.binding(RegistrationKey.class, new Registration(1, EncodingMode.DEFAULT)));
        Registry.register(Registry.binding(RegistrationKey.class, new Registration(2, EncodingMode.DEFAULT)));
        Registry.register(Registry.binding(RegistrationKey.class, new Registration(3, EncodingMode.DEFAULT)));
        Registry.register(Registry.binding(RegistrationKey.class, new Registration(4, EncodingMode.DEFAULT)));
        Registry.register(Registry.binding(RegistrationKey.class, new Registration(5, EncodingMode.DEFAULT)));
        Registry.register(Registry.binding(RegistrationKey.class, new Registration(6, EncodingMode.DEFAULT)));
        Registry.register(Registry.binding(RegistrationKey.class, new Registration(7, EncodingMode.DEFAULT)));
        Registry.register(Registry.binding(RegistrationKey.class, new Registration(8, EncodingMode.DEFAULT)));
    }

    /** {@inheritDoc} */
    @Override
    public final void encode(Object value, Object context) {
        // Always fails: a null value throws NullPointerException, any other value ClassCastException.
        if (value == null) {
            // The cast runs before the throw, so a non-null context that is not a DataWriter
            // raises ClassCastException here instead.
            DataWriter writer = (DataWriter) context;
            throw null;
        }
        throw new ClassCastException();
    }
}
