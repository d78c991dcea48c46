/** Stand-in for the helper that maps a font file into memory for ActionRunnable (compile-only). */
package app.io;

import android.content.Context;
import android.net.Uri;

import java.nio.MappedByteBuffer;

public class FileMapper {
    public static MappedByteBuffer mapFile(Context context, Uri uri) {
        return null;
    }
}
