/** Stand-in for the holder of a task that ActionRunnable runs once later (compile-only). */
package app.activity;

public class DeferredTask {
    public Runnable pending;
}
