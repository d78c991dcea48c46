/** Stand-in for the serialization library's JSON format base that carries its configuration. */
package jsonformat;

public abstract class ConfiguredJson {
    public final U3.e_2 config;

    protected ConfiguredJson(U3.e_2 config) {
        this.config = config;
    }
}
