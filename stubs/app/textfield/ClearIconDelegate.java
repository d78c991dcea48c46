/** Stand-in for the text field's clear icon whose animation ActionRunnable starts (compile-only). */
package app.textfield;

public class ClearIconDelegate {
    public void animateIcon(boolean show) {
    }
}
