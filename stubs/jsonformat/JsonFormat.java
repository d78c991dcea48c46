/** Stand-in for the serialization library's JSON format class that the stream decoder reads from. */
package jsonformat;

public abstract class JsonFormat extends ConfiguredJson {
    protected JsonFormat(JsonConfiguration config) {
        super(config);
    }
}
