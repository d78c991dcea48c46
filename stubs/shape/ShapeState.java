package shape;

import overlay.ElevationOverlay;

/** Stand-in for the shape drawable's state that AppUtils.updateAncestorScroll reads and writes (compile-only). */
public class ShapeState {
    public ElevationOverlay overlay;
    public float parentElevation;
}
