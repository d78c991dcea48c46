/** Stand-in for the serialization library's format error that the JSON stream classes throw. */
package serialcore;

public class SerialFormatException extends IllegalArgumentException {
    public SerialFormatException(String message) {
        super(message);
    }

    public SerialFormatException(String message, Throwable cause) {
        super(message, cause);
    }
}
