/** Stand-in for the job that ActionRunnable queues on the work scheduler (compile-only). */
package app.jobs;

public class JobRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public JobRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
    }
}
