package overlay;

/** Stand-in for the elevation-overlay settings that AppUtils.updateAncestorScroll reads (compile-only). */
public class ElevationOverlay {
    public boolean enabled;
}
