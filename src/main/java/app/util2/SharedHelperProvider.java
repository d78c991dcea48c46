/*
 * Lazily builds a single ContextHelper bound to the application context, or to the given context
 * when that is null, and returns that same helper on every later call. Locking on instance keeps
 * concurrent first calls from creating two helpers.
 */
package app.util2;

import helper.ContextHelper;

import android.content.Context;

public final class SharedHelperProvider {
    public static final SharedHelperProvider instance = new SharedHelperProvider();
    public ContextHelper helper = null;

    public static ContextHelper getHelper(Context context) {
        synchronized (instance) {
            if (instance.helper == null) {
                Context applicationContext = context.getApplicationContext();
                if (applicationContext == null) {
                    applicationContext = context;
                }
                instance.helper = new ContextHelper(applicationContext, 2);
            }
            return instance.helper;
        }
    }
}
