/** Stand-in for the side sheet's drag helper that ActionRunnable asks to keep settling (compile-only). */
package app.drag;

public class DragHelper {
    public boolean continueSettling() {
        return false;
    }
}
