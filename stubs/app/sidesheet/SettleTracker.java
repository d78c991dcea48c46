/** Stand-in for the side sheet's settle tracker whose posted step ActionRunnable runs (compile-only). */
package app.sidesheet;

import app.drag.DragHelper;

public class SettleTracker {
    public Object behavior;
    public DragHelper dragHelper;
    public boolean posted;
    public int targetState;

    public void settleTo(int state) {
    }
}
