/** Stand-in for the serialization library's error for required fields absent from the input. */
package serialcore;

import java.util.ArrayList;
import java.util.List;

public class MissingFieldsException extends SerialFormatException {
    public final List<String> missingFields;

    public MissingFieldsException(List<String> missingFields, String message, Throwable cause) {
        super(message, cause);
        this.missingFields = new ArrayList<>(missingFields);
    }
}
