package perf;

/** Stand-in for the performance library's logger that AppUtils.isPerfLogcatEnabled writes to (compile-only). */
public class PerfLogger {
    private static final PerfLogger INSTANCE = new PerfLogger();

    public static PerfLogger getInstance() {
        return INSTANCE;
    }

    public void debug(String message) {
    }
}
