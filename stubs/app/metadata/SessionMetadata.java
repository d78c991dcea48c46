/** Stand-in for the session whose key data ActionRunnable writes out (compile-only). */
package app.metadata;

import app.persist.MetadataStore;

public class SessionMetadata {
    public MetadataStore store;
    public String sessionId;
}
