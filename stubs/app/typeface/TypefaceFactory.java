/** Stand-in for the holder of the typeface factory ActionRunnable builds fonts with (compile-only). */
package app.typeface;

import app.callbacks.CompatHandler;

public class TypefaceFactory {
    public static CompatHandler impl = new CompatHandler();
}
