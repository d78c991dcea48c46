/** Stand-in for the serialization library's JSON configuration (obfuscated name kept). */
package U3;

public final class e_2 {
    public final boolean encodeDefaults;
    public final boolean ignoreUnknownKeys;
    /** prettyPrint: carried only, this stand-in always writes compact JSON. */
    public final boolean c;
    /** prettyPrintIndent, "    " by default. */
    public final String d;
    /** isLenient: carried only, this stand-in always reads strict JSON. */
    public final boolean e;
    /** classDiscriminator: carried only. */
    public final String f;
    /** allowDecoderReuse (also readable under that name). */
    public final boolean g;
    public final boolean allowDecoderReuse;

    public e_2(boolean encodeDefaults, boolean ignoreUnknownKeys, boolean c, String d, boolean e, String f, boolean g) {
        this.encodeDefaults = encodeDefaults;
        this.ignoreUnknownKeys = ignoreUnknownKeys;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.allowDecoderReuse = g;
    }
}
