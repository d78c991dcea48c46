/** Stand-in for the JSON encoder's text sink (compact output, comma handling, string escaping). */
package text;

public final class JsonWriter {
    private final StringBuilder out = new StringBuilder();
    /** True until the first item of the current structure is written. */
    public boolean firstItem = true;

    public void print(char c) {
        out.append(c);
    }

    public void print(String text) {
        out.append(text);
    }

    /** Starts an item: a comma unless it is the first one in its structure. */
    public void nextItem() {
        if (!firstItem) {
            out.append(',');
        }
        firstItem = false;
    }

    /** Writes value as a quoted JSON string with the usual escapes. */
    public void printQuoted(String value) {
        out.append('"');
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '"': out.append("\\\""); break;
                case '\\': out.append("\\\\"); break;
                case '\n': out.append("\\n"); break;
                case '\r': out.append("\\r"); break;
                case '\t': out.append("\\t"); break;
                case '\b': out.append("\\b"); break;
                case '\f': out.append("\\f"); break;
                default:
                    if (c < 0x20) {
                        out.append(String.format("\\u%04x", (int) c));
                    } else {
                        out.append(c);
                    }
            }
        }
        out.append('"');
    }

    @Override
    public String toString() {
        return out.toString();
    }
}
