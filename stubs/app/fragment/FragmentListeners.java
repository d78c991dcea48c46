/** Stand-in for the fragment listener list that ActionRunnable walks (compile-only). */
package app.fragment;

import java.util.ArrayList;
import java.util.List;

public class FragmentListeners {
    public final List<Object> listeners = new ArrayList<>();
}
