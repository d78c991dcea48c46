/** Stand-in for the shared per-application helper that SharedHelperProvider creates (compile-only). */
package helper;

import android.content.Context;

public class ContextHelper {
    public final Context context;
    public final int kind;

    public ContextHelper(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }
}
