/*
 * Class initialization builds the shared INSTANCE first, as static initializers run in textual
 * order, then registers three RegistrationKey bindings, numbered 1 to 3, in EncodingMode.DEFAULT.
 */
package app.codec;

import encoding.Encoder;
import encoding.DataWriter;
import util.Registry;

public final class ChoiceEncoder13 implements Encoder {

    public static final ChoiceEncoder13 INSTANCE = new ChoiceEncoder13();

    static {
        Registry.register(Registry.binding(RegistrationKey.class, new Registration(1, EncodingMode.DEFAULT)));
        Registry.register(Registry.binding(RegistrationKey.class, new Registration(2, EncodingMode.DEFAULT)));
        Registry.register(Registry.binding(RegistrationKey.class, new Registration(3, EncodingMode.DEFAULT)));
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
