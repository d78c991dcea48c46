/** Stand-in for the serialization library's JSON format: decode and encode strings. */
package jsonformat;

import jsonstream.JsonReader;
import jsonstream.JsonStreamDecoder;
import jsonstream.JsonStreamEncoder;
import jsonstream.StructureMode;
import serialcore.ValueSerializer;
import text.JsonWriter;

public class Json extends JsonFormat {
    /** The default format: defaults not encoded, unknown keys rejected, indent "    ". */
    public static final Json Default = new Json(new JsonConfiguration(false, false, false, "    ", false, "type", false), new Object());

    /** The serializers module (none are registered in this stand-in). */
    public final Object serializersModule;

    /**
     * Any code can build this, whereas the library's Json class is sealed and made only through
     * Json { } or Json.Default; the module is stored but never consulted.
     */
    public Json(JsonConfiguration configuration, Object serializersModule) {
        super(configuration);
        this.serializersModule = serializersModule;
    }

    /** Decodes one value from string; the whole string must be consumed. */
    public final Object decodeFromString(ValueSerializer deserializer, String string) {
        JsonReader reader = new JsonReader(string);
        JsonStreamDecoder decoder = new JsonStreamDecoder(this, StructureMode.OBJ, reader, deserializer.getDescriptor());
        Object result = deserializer.deserialize(decoder);
        if (reader.peekToken() != JsonReader.TC_EOF) {
            JsonReader.fail(reader, "Expected EOF after parsing, but had more data instead", 0, 2);
        }
        return result;
    }

    /** Encodes value with serializer to a JSON string. */
    public final String encodeToString(ValueSerializer serializer, Object value) {
        JsonWriter writer = new JsonWriter();
        JsonStreamEncoder encoder = new JsonStreamEncoder(
                writer, this, StructureMode.OBJ, new JsonStreamEncoder[StructureMode.values().length]);
        serializer.serialize(encoder, value);
        return writer.toString();
    }
}
