/** Stand-in for the JSON stream's structure kinds with their opening and closing tokens. */
package jsonstream;

public enum StructureMode {
    OBJ('{', '}'),
    LIST('[', ']'),
    MAP('{', '}'),
    POLY_OBJ('[', ']');

    public final char beginToken;
    public final char endToken;

    StructureMode(char beginToken, char endToken) {
        this.beginToken = beginToken;
        this.endToken = endToken;
    }
}
