package timeout;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/** Stand-in for the I/O library's queued timeout node that AppUtils.awaitTimeout walks (compile-only). */
public class TimeoutNode {
    public static TimeoutNode head;
    /**
     * The lock behind this condition is not kept anywhere, so no caller can hold it to await or
     * signal. Okio's AsyncTimeout keeps its lock beside the condition.
     */
    public static final Condition condition = new ReentrantLock().newCondition();
    public static final long idleTimeoutMillis = 60000L;
    public static final long idleTimeoutNanos = 60000000000L;

    public TimeoutNode next;
    public long timeoutAt;
}
