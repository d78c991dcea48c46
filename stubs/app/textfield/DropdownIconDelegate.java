/** Stand-in for the text field's dropdown icon that ActionRunnable syncs with its popup (compile-only). */
package app.textfield;

import android.widget.AutoCompleteTextView;

public class DropdownIconDelegate {
    public AutoCompleteTextView autoCompleteView;
    public boolean popupShowing;

    public void updateIcon(boolean popupShowing) {
    }
}
