/** Stand-in for the emoji metadata built from a typeface and its metadata table (compile-only). */
package app.support;

import android.graphics.Typeface;

import emoji.MetadataTable;

public class EmojiMetadata {
    public final Typeface typeface;
    public final MetadataTable table;

    public EmojiMetadata(Typeface typeface, MetadataTable table) {
        this.typeface = typeface;
        this.table = table;
    }
}
