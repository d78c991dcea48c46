/** Stand-in for the activity whose options menu ActionRunnable invalidates (compile-only). */
package app.ui;

import android.app.Activity;

public class BaseActivity extends Activity {
}
