package unnamed;

/**
 * The hit test of the touch screen.
 */
public final class Bounds {

    private Bounds() {
    }

    /**
     * True when x, y lies in the component's box; never for no component.
     */
    public static boolean contains(Component c, int x, int y) {
        return c != null
                && x >= c.getX() && x < c.getX() + c.getWidth()
                && y >= c.getY() && y < c.getY() + c.getHeight();
    }
}
