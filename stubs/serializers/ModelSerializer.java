/** Stand-in for the serialization library's interface of compiler-generated class serializers. */
package serializers;

import serialcore.ValueSerializer;

public interface ModelSerializer extends ValueSerializer {
    /**
     * Unlike kotlinx.serialization's GeneratedSerializer, this stub declares only childSerializers
     * and has no typeParametersSerializers method.
     */
    ValueSerializer[] childSerializers();
}
