/*
 * Class initialization builds the shared INSTANCE, then registers two RegistrationKey bindings,
 * numbered 1 and 2, in EncodingMode.DEFAULT through Registry.
 */
package app.codec;

import encoding.Encoder;
import encoding.DataWriter;
import util.Registry;

public final class ChoiceEncoder17 implements Encoder {

    public static final ChoiceEncoder17 INSTANCE = new ChoiceEncoder17();

    static {
        Registry.register(Registry.binding(RegistrationKey.class, new Registration(1, EncodingMode.DEFAULT)));
        Registry.register(Registry.binding(RegistrationKey.class, new Registration(2, EncodingMode.DEFAULT)));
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
