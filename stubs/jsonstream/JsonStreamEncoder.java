/** Stand-in for the JSON stream encoder that generated serializers write through. */
package jsonstream;

import descriptors.Descriptor;
import jsonformat.ConfiguredJson;
import jsonformat.JsonConfiguration;
import text.JsonWriter;

/**
 * The discriminator field is never read, so no class discriminator key is written, unlike the
 * library's encoder, which writes it first in a polymorphic object.
 */
public final class JsonStreamEncoder {
    public final JsonWriter writer;
    public final ConfiguredJson format;
    public final JsonConfiguration config;
    public final StructureMode mode;
    /** Encoders per mode ordinal, shared by all encoders on the same writer; may be null. */
    public final JsonStreamEncoder[] modeEncoders;
    /** Class discriminator key to write first in the next object, or null. */
    public String discriminator;

    public JsonStreamEncoder(JsonWriter writer, ConfiguredJson format, StructureMode mode, JsonStreamEncoder[] modeEncoders) {
        this.writer = writer;
        this.format = format;
        this.config = format.config;
        this.mode = mode;
        this.modeEncoders = modeEncoders;
        if (modeEncoders != null) {
            modeEncoders[mode.ordinal()] = this;
        }
    }

    /** Writes the separator and the key of element index. */
    public void writeElement(Descriptor descriptor, int index) {
        writer.nextItem();
        writeString(descriptor.getElementName(index));
        writer.print(':');
    }

    public void writeString(String value) {
        writer.printQuoted(value);
    }

    public void writeLong(long value) {
        writer.print(Long.toString(value));
    }
}
