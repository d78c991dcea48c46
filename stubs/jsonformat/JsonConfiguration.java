/** Stand-in for the serialization library's JSON configuration. */
package jsonformat;

/**
 * Holds just seven settings; the library's others, such as coerceInputValues, explicitNulls and
 * allowStructuredMapKeys, do not exist here.
 */
public final class JsonConfiguration {
    public final boolean encodeDefaults;
    public final boolean ignoreUnknownKeys;
    /** Carried only: this stand-in always writes compact JSON. */
    public final boolean prettyPrint;
    /** "    " by default. */
    public final String prettyPrintIndent;
    /** Carried only: this stand-in always reads strict JSON. */
    public final boolean isLenient;
    /** Carried only. */
    public final String classDiscriminator;
    public final boolean allowDecoderReuse;

    public JsonConfiguration(boolean encodeDefaults, boolean ignoreUnknownKeys, boolean prettyPrint, String prettyPrintIndent,
            boolean isLenient, String classDiscriminator, boolean allowDecoderReuse) {
        this.encodeDefaults = encodeDefaults;
        this.ignoreUnknownKeys = ignoreUnknownKeys;
        this.prettyPrint = prettyPrint;
        this.prettyPrintIndent = prettyPrintIndent;
        this.isLenient = isLenient;
        this.classDiscriminator = classDiscriminator;
        this.allowDecoderReuse = allowDecoderReuse;
    }
}
