/** Stand-in for the activity reporter whose report step ActionRunnable posts (compile-only). */
package app.activity;

public class ActivityReporter {
    public static void report(ActivityReporter reporter) {
    }
}
