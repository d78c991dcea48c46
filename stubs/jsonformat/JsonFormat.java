/** Stand-in for the serialization library's JSON format class that the stream decoder reads from. */
package jsonformat;

public abstract class JsonFormat extends ConfiguredJson {
    protected JsonFormat(U3.e_2 config) {
        super(config);
    }
}
