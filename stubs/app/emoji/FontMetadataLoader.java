/** Stand-in for the emoji font loader whose load ActionRunnable runs (compile-only). */
package app.emoji;

import android.content.Context;

import app.callbacks.CompatHandler;
import app.fontprovider.FontProviderHelper;
import app.fonts.FontInfo;

public class FontMetadataLoader {
    public final Object lock = new Object();
    public CompatHandler callback;
    public FontProviderHelper fontHelper;
    public Context context;

    public FontInfo fetchFont() {
        return null;
    }

    public void cleanUp() {
    }
}
