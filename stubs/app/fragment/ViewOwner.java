/** Stand-in for a fragment view's owner that holds its state controller (compile-only). */
package app.fragment;

public class ViewOwner {
    public StateController stateController;
}
