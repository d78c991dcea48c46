package emoji;

import java.nio.ByteBuffer;

/** Stand-in for the emoji font's metadata table that AppUtils.readMetadata reads (compile-only). */
public class MetadataTable {
    public ByteBuffer buffer;
    public int position;
    public int vtableStart;
    public int vtableSize;
}
