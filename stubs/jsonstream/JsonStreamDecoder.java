/** Stand-in for the JSON stream decoder that generated serializers read through. */
package jsonstream;

import common.PathStack;
import descriptors.Descriptor;
import jsonformat.JsonFormat;

public final class JsonStreamDecoder {
    public final JsonFormat format;
    public final StructureMode mode;
    public final JsonReader reader;
    private int keysRead;

    public JsonStreamDecoder(JsonFormat format, StructureMode mode, JsonReader reader, Descriptor descriptor) {
        this.format = format;
        this.mode = mode;
        this.reader = reader;
    }

    /**
     * Reads the next key of the current object and returns its element index, or -1 at the end
     * of the object. A comma followed by the end token is left unread for the caller to reject.
     * Unknown keys are skipped when the configuration ignores them, and rejected otherwise.
     */
    public int nextElementIndex(Descriptor descriptor) {
        PathStack path = reader.path;
        while (true) {
            if (keysRead == 0) {
                if (path.top >= 0) {
                    path.indices[path.top] = -1;
                }
                if (reader.peekToken() == JsonReader.TC_END_OBJ) {
                    return -1;
                }
            } else {
                int token = reader.peekToken();
                if (token == JsonReader.TC_END_OBJ) {
                    return -1;
                }
                if (token != JsonReader.TC_COMMA) {
                    JsonReader.fail(reader, "Expected end of the object or comma", 0, 2);
                }
                int before = reader.position;
                reader.consumeToken(',');
                if (reader.peekToken() == JsonReader.TC_END_OBJ) {
                    reader.position = before;
                    return -1;
                }
            }
            String key = reader.consumeString();
            reader.consumeToken(':');
            keysRead++;
            int index = descriptor.getElementIndex(key);
            if (path.top >= 0) {
                path.indices[path.top] = index;
            }
            if (index >= 0) {
                return index;
            }
            if (!format.config.ignoreUnknownKeys) {
                // The library adds a hint to turn on ignoreUnknownKeys in the Json builder; this
                // message ends at the key.
                JsonReader.fail(reader, "Encountered an unknown key '" + key + "'", 0, 2);
            }
            reader.skipValue();
        }
    }

    public String readStringElement(Descriptor descriptor, int index) {
        return reader.consumeString();
    }

    public long readLong() {
        return reader.consumeLong();
    }
}
