/** Stand-in for the queue that ActionRunnable hands a job to (compile-only). */
package app.queue;

public class TaskQueue {
    public void enqueue(Runnable runnable) {
    }
}
