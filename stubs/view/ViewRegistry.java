package view;

import java.util.WeakHashMap;

/** Stand-in for the view helper's weak view map that AppUtils.updateAncestorScroll reads (compile-only). */
public class ViewRegistry {
    public static WeakHashMap views = new WeakHashMap();
}
