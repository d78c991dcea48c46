/** Stand-in for the pending key data that ActionRunnable flushes to its session (compile-only). */
package app.support;

import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;

import app.metadata.SessionMetadata;
import app.persist.KeyValueMap;

public class SerializableKeys {
    public final AtomicReference<Runnable> pendingWrite = new AtomicReference<>();
    public final AtomicMarkableReference<KeyValueMap> markedMap = new AtomicMarkableReference<>(new KeyValueMap(), false);
    public SessionMetadata owner;
    public boolean internal;
}
