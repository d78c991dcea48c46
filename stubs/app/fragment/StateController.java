/** Stand-in for the saved-state controller that restores a fragment view's bundle (compile-only). */
package app.fragment;

import android.os.Bundle;

public class StateController {
    public void restore(Bundle bundle) {
    }
}
