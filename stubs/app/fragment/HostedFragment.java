/** Stand-in for a fragment whose saved view state ActionRunnable restores (compile-only). */
package app.fragment;

import android.os.Bundle;

public class HostedFragment {
    public ViewOwner viewOwner;
    public Bundle savedViewState;
}
