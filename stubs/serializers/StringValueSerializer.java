/** Stand-in for the serialization library's built-in String serializer. */
package serializers;

import descriptors.Descriptor;
import jsonstream.JsonStreamDecoder;
import jsonstream.JsonStreamEncoder;
import serialcore.ValueSerializer;

public final class StringValueSerializer implements ValueSerializer {
    public static final StringValueSerializer INSTANCE = new StringValueSerializer();
    private static final Descriptor DESCRIPTOR = new GeneratedDescriptor("kotlin.String", null, 0);

    private StringValueSerializer() {
    }

    @Override
    public Object deserialize(JsonStreamDecoder decoder) {
        return decoder.reader.consumeString();
    }

    @Override
    public void serialize(JsonStreamEncoder encoder, Object value) {
        encoder.writeString((String) value);
    }

    @Override
    public Descriptor getDescriptor() {
        return DESCRIPTOR;
    }
}
