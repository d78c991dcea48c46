/** Stand-in for the typeface factory and emoji load callback that ActionRunnable calls (compile-only). */
package app.callbacks;

import android.content.Context;
import android.graphics.Typeface;

import app.fonts.FontInfo;
import app.support.EmojiMetadata;

public class CompatHandler {
    public Typeface createTypeface(Context context, FontInfo[] fonts, int style) {
        return null;
    }

    public void onLoaded(EmojiMetadata metadata) {
    }

    public void onFailed(Throwable throwable) {
    }
}
