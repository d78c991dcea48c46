/** Stand-in for a fetched font's result code and file uri (compile-only). */
package app.fonts;

import android.net.Uri;

public class FontInfo {
    public int resultCode;
    public Uri uri;
}
