/** Stand-in for the time picker view whose posted layout update ActionRunnable runs (compile-only). */
package app.timepicker;

public class RadialViewGroup {
    public void updateLayoutParams() {
    }
}
