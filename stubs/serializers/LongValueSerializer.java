/** Stand-in for the serialization library's built-in Long serializer. */
package serializers;

import descriptors.Descriptor;
import jsonstream.JsonStreamDecoder;
import jsonstream.JsonStreamEncoder;
import serialcore.ValueSerializer;

public final class LongValueSerializer implements ValueSerializer {
    public static final LongValueSerializer INSTANCE = new LongValueSerializer();
    private static final Descriptor DESCRIPTOR = new GeneratedDescriptor("kotlin.Long", null, 0);

    private LongValueSerializer() {
    }

    @Override
    public Object deserialize(JsonStreamDecoder decoder) {
        return decoder.readLong();
    }

    @Override
    public void serialize(JsonStreamEncoder encoder, Object value) {
        encoder.writeLong((Long) value);
    }

    @Override
    public Descriptor getDescriptor() {
        return DESCRIPTOR;
    }
}
