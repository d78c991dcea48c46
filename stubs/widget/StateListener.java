package widget;

/** Stand-in for the state-change listener interface that AppUtils implements (compile-only). */
public interface StateListener {
    void onStateChanged(boolean enabled);
}
