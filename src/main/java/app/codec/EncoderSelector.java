/*
 * Encoder whose behavior is fixed by an int kind: kind 0 writes a Map.Entry's key and value into a
 * DataWriter, any other kind throws EncodingException.
 */
package app.codec;

import encoding.Encoder;
import encoding.DataWriter;
import encoding.EncodingException;
import java.io.IOException;
import java.util.Map;

public final class EncoderSelector implements Encoder {

    public static final EncoderSelector ENTRY_ENCODER = new EncoderSelector(0);

    public static final EncoderSelector UNSUPPORTED_ENCODER = new EncoderSelector(1);

    public final int kind;

    public EncoderSelector(int kind) {
        this.kind = kind;
    }

    /** {@inheritDoc} */
    @Override
    public final void encode(Object value, Object context) throws IOException {
        switch (this.kind) {
            case 0: {
                // A value that is not a Map.Entry, or a context that is not a DataWriter, fails
                // here with ClassCastException.
                Map.Entry entry = (Map.Entry) value;
                DataWriter writer = (DataWriter) context;
                writer.add(EntryField.KEY, entry.getKey());
                writer.add(EntryField.VALUE, entry.getValue());
                return;
            }
            default: {
                DataWriter writer = (DataWriter) context;
                // Reached for every kind but 0; a null value throws NullPointerException at
                // getClass() before the message is built.
                throw new EncodingException("Couldn't find encoder for type ".concat(String.valueOf(value.getClass().getCanonicalName())));
            }
        }
    }
}
