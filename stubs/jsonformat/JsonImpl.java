/** Stand-in for the serialization library's JSON format built from a custom configuration. */
package jsonformat;

public final class JsonImpl extends Json {
    public JsonImpl(JsonConfiguration configuration, Object serializersModule) {
        super(configuration, serializersModule);
    }
}
