// Stand-in for firebase-encoders ObjectEncoderContext: receives the fields an encoder writes.
package encoding;

import app.codec.EntryField;
import java.io.IOException;

public interface DataWriter {
    DataWriter add(EntryField field, Object value) throws IOException;
}
