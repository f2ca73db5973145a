// Stand-in for firebase-components DependencyException (merged class): an error with a numeric code.
package app.errors;

public class CodedException extends RuntimeException {
    public final int code;

    public CodedException(String message, int code) {
        super(message);
        this.code = code;
    }
}
