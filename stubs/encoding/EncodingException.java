// Stand-in for firebase-encoders EncodingException: a value has no encoder.
package encoding;

public class EncodingException extends RuntimeException {
    public EncodingException(String message) {
        super(message);
    }
}
