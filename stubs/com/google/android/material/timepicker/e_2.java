/** Stand-in for the time picker view whose posted layout update ActionRunnable runs (compile-only). */
package com.google.android.material.timepicker;

public class e_2 {
    public void m() {
    }
}
