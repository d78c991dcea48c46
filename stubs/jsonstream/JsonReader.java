/** Stand-in for the JSON stream's strict text reader (tokens, strings, numbers, skipping values). */
package jsonstream;

import common.PathStack;
import serialcore.SerialFormatException;

public final class JsonReader {
    public static final int TC_LITERAL = 0;
    public static final int TC_STRING = 1;
    public static final int TC_COMMA = 4;
    public static final int TC_COLON = 5;
    public static final int TC_BEGIN_OBJ = 6;
    public static final int TC_END_OBJ = 7;
    public static final int TC_BEGIN_LIST = 8;
    public static final int TC_END_LIST = 9;
    public static final int TC_EOF = 10;

    public final PathStack path = new PathStack();
    private final String source;
    /** Offset of the next unread character. */
    public int position;

    public JsonReader(String source) {
        this.source = source;
    }

    /**
     * Throws a SerialFormatException with message, the offset and the path. Flag 2 means
     * position was not given and the current one is used.
     */
    public static void fail(JsonReader reader, String message, int position, int flags) {
        int at = (flags & 2) != 0 ? reader.position : position;
        throw new SerialFormatException(
                "Unexpected JSON token at offset " + at + ": " + message + " at path: " + reader.path.describe());
    }

    private void skipWhitespace() {
        while (position < source.length()) {
            char c = source.charAt(position);
            if (c != ' ' && c != '\n' && c != '\r' && c != '\t') {
                return;
            }
            position++;
        }
    }

    private static boolean isDelimiter(char c) {
        return c == ' ' || c == '\n' || c == '\r' || c == '\t' || c == ',' || c == ':' || c == '"'
                || c == '{' || c == '}' || c == '[' || c == ']';
    }

    /** The kind of the next token (TC_ constants), without consuming it. */
    public int peekToken() {
        skipWhitespace();
        if (position >= source.length()) {
            return TC_EOF;
        }
        switch (source.charAt(position)) {
            case '"': return TC_STRING;
            case ',': return TC_COMMA;
            case ':': return TC_COLON;
            case '{': return TC_BEGIN_OBJ;
            case '}': return TC_END_OBJ;
            case '[': return TC_BEGIN_LIST;
            case ']': return TC_END_LIST;
            default: return TC_LITERAL;
        }
    }

    public void consumeToken(char expected) {
        skipWhitespace();
        if (position >= source.length()) {
            fail(this, "Expected '" + expected + "', but had EOF instead", 0, 2);
        }
        char c = source.charAt(position);
        if (c != expected) {
            fail(this, "Expected '" + expected + "', but had '" + c + "' instead", 0, 2);
        }
        position++;
    }

    /** Consumes a comma if one comes next. */
    public boolean tryConsumeSeparator() {
        if (peekToken() == TC_COMMA) {
            position++;
            return true;
        }
        return false;
    }

    /** Reads a quoted string, resolving escapes. */
    public String consumeString() {
        if (peekToken() != TC_STRING) {
            fail(this, "Expected quotation mark '\"'", 0, 2);
        }
        position++;
        StringBuilder out = new StringBuilder();
        while (true) {
            if (position >= source.length()) {
                fail(this, "Unexpected EOF during string", 0, 2);
            }
            char c = source.charAt(position++);
            if (c == '"') {
                return out.toString();
            }
            if (c < 0x20) {
                position--;
                fail(this, "Unescaped control character in string", 0, 2);
            }
            if (c != '\\') {
                out.append(c);
                continue;
            }
            if (position >= source.length()) {
                fail(this, "Unexpected EOF after escape character", 0, 2);
            }
            char e = source.charAt(position++);
            switch (e) {
                case '"': out.append('"'); break;
                case '\\': out.append('\\'); break;
                case '/': out.append('/'); break;
                case 'b': out.append('\b'); break;
                case 'f': out.append('\f'); break;
                case 'n': out.append('\n'); break;
                case 'r': out.append('\r'); break;
                case 't': out.append('\t'); break;
                case 'u':
                    int code = 0;
                    for (int i = 0; i < 4; i++) {
                        int digit = position < source.length() ? Character.digit(source.charAt(position), 16) : -1;
                        if (digit < 0) {
                            fail(this, "Invalid unicode escape", 0, 2);
                        }
                        code = code * 16 + digit;
                        position++;
                    }
                    out.append((char) code);
                    break;
                default:
                    position--;
                    fail(this, "Invalid escaped char '" + e + "'", 0, 2);
            }
        }
    }

    /** Reads an unquoted literal (number, true, false, null) up to the next delimiter. */
    private String consumeLiteral() {
        if (peekToken() != TC_LITERAL) {
            fail(this, "Expected a literal value", 0, 2);
        }
        int start = position;
        while (position < source.length() && !isDelimiter(source.charAt(position))) {
            position++;
        }
        return source.substring(start, position);
    }

    public long consumeLong() {
        // Only a bare literal reaches parseLong, so a quoted number such as "42" fails here, while
        // the library's lexer reads it as 42.
        if (peekToken() != TC_LITERAL) {
            fail(this, "Expected numeric literal", 0, 2);
        }
        int start = position;
        String literal = consumeLiteral();
        try {
            return Long.parseLong(literal);
        } catch (NumberFormatException e) {
            fail(this, "Expected a whole number, but had '" + literal + "' instead", start, 0);
            throw e;
        }
    }

    /** Skips one complete value of any kind, including nested objects and arrays. */
    public void skipValue() {
        StringBuilder open = new StringBuilder();
        while (true) {
            int token = peekToken();
            if (token == TC_BEGIN_OBJ || token == TC_BEGIN_LIST) {
                char close = token == TC_BEGIN_OBJ ? '}' : ']';
                position++;
                if (peekToken() == (close == '}' ? TC_END_OBJ : TC_END_LIST)) {
                    position++;
                } else {
                    open.append(close);
                    if (close == '}') {
                        consumeString();
                        consumeToken(':');
                    }
                    continue;
                }
            } else if (token == TC_STRING) {
                consumeString();
            } else if (token == TC_LITERAL) {
                String literal = consumeLiteral();
                if (!literal.equals("true") && !literal.equals("false") && !literal.equals("null")
                        && !literal.matches("-?(0|[1-9][0-9]*)(\\.[0-9]+)?([eE][+-]?[0-9]+)?")) {
                    fail(this, "Unexpected literal '" + literal + "'", 0, 2);
                }
            } else {
                fail(this, "Expected a value", 0, 2);
            }
            while (true) {
                if (open.length() == 0) {
                    return;
                }
                char close = open.charAt(open.length() - 1);
                if (peekToken() == TC_COMMA) {
                    position++;
                    if (close == '}') {
                        consumeString();
                        consumeToken(':');
                    }
                    break;
                }
                consumeToken(close);
                open.setLength(open.length() - 1);
            }
        }
    }
}
