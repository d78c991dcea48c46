/** Stand-in for the serialization library's JSON format base that carries its configuration. */
package jsonformat;

public abstract class ConfiguredJson {
    public final JsonConfiguration config;

    protected ConfiguredJson(JsonConfiguration config) {
        this.config = config;
    }
}
