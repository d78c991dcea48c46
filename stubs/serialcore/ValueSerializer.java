/** Stand-in for the serialization library's serializer interface (read and write one value as JSON). */
package serialcore;

import descriptors.Descriptor;
import jsonstream.JsonStreamDecoder;
import jsonstream.JsonStreamEncoder;

/**
 * Works only with the JSON stream classes, where the library's KSerializer takes any Decoder or
 * Encoder.
 */
public interface ValueSerializer {
    Object deserialize(JsonStreamDecoder decoder);

    void serialize(JsonStreamEncoder encoder, Object value);

    Descriptor getDescriptor();
}
