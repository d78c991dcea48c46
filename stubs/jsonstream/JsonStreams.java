/** Stand-in for the JSON stream helpers: structure mode choice and the trailing-comma error. */
package jsonstream;

import descriptors.Descriptor;
import jsonformat.ConfiguredJson;

public final class JsonStreams {
    private JsonStreams() {
    }

    /** Every descriptor here describes a class, which is written as a JSON object. */
    public static StructureMode selectMode(Descriptor descriptor, ConfiguredJson format) {
        // Always OBJ, where the library picks LIST, MAP or POLY_OBJ from the descriptor's kind.
        return StructureMode.OBJ;
    }

    public static void failOnSeparator(JsonReader reader, String entity) {
        JsonReader.fail(reader, "Trailing comma before the end of JSON " + (entity.isEmpty() ? "object" : entity), 0, 2);
    }
}
