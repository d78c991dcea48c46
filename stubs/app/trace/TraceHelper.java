/** Stand-in for the trace helper whose INIT constant ActionRunnable reads (compile-only). */
package app.trace;

public class TraceHelper {
    public static int INIT;
}
