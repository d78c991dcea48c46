package shape;

/** Stand-in for the shape drawable that AppUtils.updateAncestorScroll updates (compile-only). */
public class ShapeLayer {
    public ShapeState state = new ShapeState();

    public void refresh() {
    }
}
