/** Stand-in for the key/value map that ActionRunnable copies before writing it (compile-only). */
package app.persist;

import java.util.HashMap;
import java.util.Map;

public class KeyValueMap {
    public final Map<String, String> entries = new HashMap<>();
}
