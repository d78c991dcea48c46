/*
 * Reads and writes LinkData as a JSON structure through the streaming decoder and encoder, using
 * one static descriptor whose element indices 0, 1 and 2 map to code, telegramId and linkedAt.
 * deserialize pushes the descriptor on the reader's path stack, walks the elements, checks the
 * closing token and pops the path before building the object through the flags constructor.
 * serialize writes any pending type discriminator, then each field in index order, and closes with
 * the active mode's end token. The descriptor and INSTANCE are set once in the static initializer
 * and shared by every call.
 */
package app.models.linking;

import checks.Preconditions;

import common.PathStack;

import descriptors.Descriptor;

import java.util.Arrays;

import jsonformat.ConfiguredJson;
import jsonformat.JsonFormat;

import jsonstream.JsonReader;
import jsonstream.JsonStreamDecoder;
import jsonstream.JsonStreamEncoder;
import jsonstream.JsonStreams;
import jsonstream.StructureMode;

import serialcore.SerialFormatException;
import serialcore.ValueSerializer;

import serializers.GeneratedDescriptor;
import serializers.LongValueSerializer;
import serializers.ModelSerializer;
import serializers.StringValueSerializer;

import text.JsonWriter;

public final class LinkDataSerializer implements ModelSerializer {
    public static final GeneratedDescriptor descriptor;
    public static final LinkDataSerializer INSTANCE;

    public LinkDataSerializer() {
    }

    /**
     * Sets up the generated descriptor with the serial name of LinkData and
     * its three elements, of which only linkedAt is optional.
     */
    static {
        LinkDataSerializer linkDataSerializer = new LinkDataSerializer();
        INSTANCE = linkDataSerializer;
        // Three slots are reserved and filled in index order, which childSerializers and both read
        // and write paths rely on.
        GeneratedDescriptor serialDescriptor = new GeneratedDescriptor(
                "com.fenromex.app.models.LinkData",
                linkDataSerializer,
                3
        );
        serialDescriptor.addElement(
                "code",
                false
        );
        serialDescriptor.addElement(
                "telegramId",
                false
        );
        serialDescriptor.addElement(
                "linkedAt",
                true
        );
        descriptor = serialDescriptor;
    }

    /**
     * Reads a LinkData through the flags constructor, which fills in linkedAt
     * when it is missing and rejects missing required fields.
     */
    @Override
    public final LinkData deserialize(JsonStreamDecoder decoder) {
        Preconditions.checkNotNullParameter("decoder", decoder);
        GeneratedDescriptor descriptor = LinkDataSerializer.descriptor;
        JsonFormat json = ((JsonFormat) decoder.format);
        StructureMode compositeOutput = JsonStreams.selectMode(descriptor, json);
        JsonReader composerAdapter = (JsonReader) decoder.reader;
        PathStack pathHandler = composerAdapter.path;
        // Pushes this descriptor onto the path stack. When the new top reaches the array length,
        // both parallel arrays double so they stay the same size; for example, top 8 with length 8
        // grows descriptors and indices to 16.
        int newIndex = pathHandler.top + 1;
        pathHandler.top = newIndex;
        Object[] objectItems = (Object[])pathHandler.descriptors;
        if(newIndex == objectItems.length) {
            int newSize = 2 * newIndex;
            Object[] objectCopy = Arrays.copyOf(
                    objectItems,
                    newSize
            );
            Preconditions.checkNotNullExpressionValue(
                    "copyOf(...)",
                    objectCopy
            );
            pathHandler.descriptors = objectCopy;
            int[] intCopy = Arrays.copyOf(
                    (int[])pathHandler.indices,
                    newSize
            );
            Preconditions.checkNotNullExpressionValue(
                    "copyOf(...)",
                    intCopy
            );
            pathHandler.indices = intCopy;
        }
        ((Object[])pathHandler.descriptors)[newIndex] = descriptor;
        char startToken = compositeOutput.beginToken;
        // The mode's begin token must come first. A next token of kind 4 then fails as an
        // unexpected leading comma before any element is read.
        composerAdapter.consumeToken(startToken);
        if(composerAdapter.peekToken() == 4) {
            JsonReader.fail(
                    composerAdapter,
                    "Unexpected leading comma",
                    0,
                    6
            );
            throw null;
        }
        // Ordinals 1 to 3 always get a fresh decoder bound to this descriptor. For any other mode
        // the incoming decoder is reused only when its mode matches and the format allows decoder
        // reuse.
        switch(compositeOutput.ordinal()) {
            case 1:
            case 2:
            case 3:
                decoder = new JsonStreamDecoder(
                        json,
                        compositeOutput,
                        composerAdapter,
                        descriptor
                );
                break;
            default:
                if((StructureMode) decoder.mode != compositeOutput || !json.config.allowDecoderReuse) {
                    decoder = new JsonStreamDecoder(
                            json,
                            compositeOutput,
                            composerAdapter,
                            descriptor
                    );
                }
        }
        // n records which elements were seen, using the bit layout the LinkData flags constructor
        // checks. The locals keep their defaults for absent elements.
        int n = 0;
        String name = null;
        String telegramId = null;
        long linkedAt = 0L;
        int continueReading = 1;
        while(continueReading != 0) {
            // nextElementIndex returns -1 at the end of the structure; any index outside 0 to 2
            // throws SerialFormatException.
            int index = decoder.nextElementIndex(descriptor);
            if(index != -1) {
                switch(index) {
                    case 0:
                        name = decoder.readStringElement(descriptor, 0);
                        n |= 1;
                        break;
                    case 1:
                        telegramId = decoder.readStringElement(descriptor, 1);
                        n |= 2;
                        break;
                    case 2:
                        Preconditions.checkNotNullParameter("descriptor", descriptor);
                        linkedAt = decoder.readLong();
                        n |= 4;
                        break;
                    default:
                        throw new SerialFormatException("An unknown field for index " + index);
                }
            }
            else {
                continueReading = 0;
            }
        }
        Preconditions.checkNotNullParameter("descriptor", descriptor);
        // Remaining entries are drained only when ignoreUnknownKeys is on and the descriptor
        // reports no elements.
        if(((JsonFormat) decoder.format).config.ignoreUnknownKeys && descriptor.elementCount() == 0) {
            while(decoder.nextElementIndex(descriptor) != -1) {
            }
        }
        JsonReader readerAdapter = (JsonReader) decoder.reader;
        // A separator just before the end token is rejected as trailing, and then the mode's end
        // token is consumed.
        if(readerAdapter.tryConsumeSeparator()) {
            JsonStreams.failOnSeparator(
                    readerAdapter,
                    ""
            );
            throw null;
        }
        char endToken = ((StructureMode) decoder.mode).endToken;
        readerAdapter.consumeToken(endToken);
        PathStack pathHandler2 = readerAdapter.path;
        int index2 = pathHandler2.top;
        int[] indices = (int[])pathHandler2.indices;
        // Pops the path stack. An entry marked -2 is reset to -1 and popped first, then one more
        // level is popped unless top is already -1.
        if(indices[index2] == -2) {
            indices[index2] = -1;
            pathHandler2.top = index2 - 1;
        }
        int j = pathHandler2.top;
        if(j != -1) {
            pathHandler2.top = j - 1;
        }
        // A missing code or telegramId makes this constructor throw; a missing linkedAt becomes
        // the current time.
        return new LinkData(
                n,
                linkedAt,
                name,
                telegramId
        );
    }

    /**
     * Serializes a LinkData instance into its respective format.
     */
    @Override
    public final void serialize(JsonStreamEncoder encoder, Object object) {
        LinkData linkData = (LinkData)object;
        Preconditions.checkNotNullParameter("value", linkData);
        Descriptor descriptor = LinkDataSerializer.INSTANCE.getDescriptor();
        encoder.getClass();
        Preconditions.checkNotNullParameter("descriptor", descriptor);
        ConfiguredJson compositeOutput = encoder.format;
        StructureMode instance = JsonStreams.selectMode(
                descriptor,
                compositeOutput
        );
        char beginToken = instance.beginToken;
        JsonWriter parameter = encoder.writer;
        parameter.print(beginToken);
        parameter.firstItem = true;
        String serialName = encoder.discriminator;
        // A pending discriminator is written first, as a key whose value is the descriptor's
        // serial name. It is then cleared so it is written only once.
        if(serialName != null) {
            parameter.nextItem();
            String value = encoder.discriminator;
            Preconditions.checkNotNull(value);
            encoder.writeString(value);
            parameter.print(':');
            String serialName2 = descriptor.getSerialName();
            encoder.writeString(serialName2);
            encoder.discriminator = null;
        }
        // If the active mode differs, a cached encoder for the new mode is taken from modeEncoders
        // by ordinal, or a new one is created on the same writer.
        if(encoder.mode != instance) {
            JsonStreamEncoder[] internal = encoder.modeEncoders;
            if(internal == null || (encoder = internal[instance.ordinal()]) == null) {
                encoder = new JsonStreamEncoder(
                        parameter,
                        compositeOutput,
                        instance,
                        internal
                );
            }
        }
        String code = linkData.code;
        Preconditions.checkNotNullParameter(
                "value",
                code
        );
        // Each field is preceded by writeElement with its descriptor index, in the order 0, 1, 2.
        encoder.writeElement(descriptor, 0);
        encoder.writeString(code);
        String telegramId = linkData.telegramId;
        Preconditions.checkNotNullParameter(
                "value",
                telegramId
        );
        encoder.writeElement(descriptor, 1);
        encoder.writeString(telegramId);
        Preconditions.checkNotNullParameter("descriptor", descriptor);
        // linkedAt is written when encodeDefaults is set, or when it differs from the clock
        // reading taken at this moment.
        if(encoder.config.encodeDefaults || linkData.linkedAt != System.currentTimeMillis()) {
            encoder.writeElement(
                    descriptor,
                    2
            );
            encoder.writeLong(linkData.linkedAt);
        }
        Preconditions.checkNotNullParameter("descriptor", descriptor);
        // The end token comes from the encoder actually used for the fields, which may be the
        // mode-specific one chosen above.
        StructureMode instance2 = encoder.mode;
        JsonWriter parameter2 = encoder.writer;
        parameter2.getClass();
        parameter2.firstItem = false;
        parameter2.print(instance2.endToken);
    }

    @Override
    public final ValueSerializer[] childSerializers() {
        // Per-element serializers in index order: strings for code and telegramId, and a long for
        // linkedAt.
        ValueSerializer[] array = new ValueSerializer[3];
        array[1] = array[0] = StringValueSerializer.INSTANCE;
        array[2] = LongValueSerializer.INSTANCE;
        return array;
    }

    @Override
    public final Descriptor getDescriptor() {
        return LinkDataSerializer.descriptor;
    }
}
