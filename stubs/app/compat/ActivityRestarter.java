/** Stand-in for the reflective handles ActionRunnable uses to relaunch an activity (compile-only). */
package app.compat;

import android.os.Handler;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ActivityRestarter {
    public static Class threadClass;
    public static Method relaunchMethod;
    public static Method performStopMethod;
    public static Method stopActivityMethod;
    public static Field tokenField;
    public static Field mainThreadField;
    public static Handler mainHandler;
}
