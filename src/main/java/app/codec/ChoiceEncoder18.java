/*
 * Class initialization builds the shared INSTANCE, then registers a single RegistrationKey
 * binding, numbered 1, in EncodingMode.DEFAULT through Registry.
 */
package app.codec;

import encoding.Encoder;
import encoding.DataWriter;
import util.Registry;

public final class ChoiceEncoder18 implements Encoder {

    public static final ChoiceEncoder18 INSTANCE = new ChoiceEncoder18();

    static {
        Registry.register(Registry.binding(RegistrationKey.class, new Registration(1, EncodingMode.DEFAULT)));
    }

    /** {@inheritDoc} */
    @Override
    public final void encode(Object value, Object context) {
        // Always fails: a null value throws NullPointerException, any other value ClassCastException.
        if (value == null) {
            // The cast runs first, so a non-null context that is not a DataWriter raises
            // ClassCastException instead.
            DataWriter writer = (DataWriter) context;
            throw null;
        }
        throw new ClassCastException();
    }
}
