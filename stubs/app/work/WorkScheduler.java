/** Stand-in for the scheduler whose queue ActionRunnable posts a job to (compile-only). */
package app.work;

import app.queue.TaskQueue;

public class WorkScheduler {
    public TaskQueue taskQueue;
}
