/** Stand-in for the store that ActionRunnable writes a session's key data to (compile-only). */
package app.persist;

import java.util.Map;

public class MetadataStore {
    public void writeKeyData(String sessionId, Map map, boolean internal) {
    }
}
