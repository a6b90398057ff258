package unnamed;

/**
 * Dispatches pointer presses to the component under the pointer.
 * Singleton pattern: private constructor, getInstance(), reset().
 */
public final class TouchDispatcher {

    /**
     * Created lazily by getInstance. reset drops it so the next call builds a fresh one with busy
     * false.
     */
    private static TouchDispatcher instance;

    /** When true, the next dispatch is skipped. */
    private boolean busy = false;

    /**
     * Result of hit-testing: component + parent panel.
     */
    private static class HitResult {

        Component component;
        Panel parent;

        HitResult(Component component, Panel parent) {
            this.component = component;
            this.parent = parent;
        }
    }

    private TouchDispatcher() {
    }

    public static TouchDispatcher getInstance() {
        if (instance == null) {
            instance = new TouchDispatcher();
        }
        return instance;
    }

    public static void reset() {
        instance = null;
    }

    /**
     * Dispatch a pointer press at the given coordinates.
     *
     * @param x pointer X
     * @param y pointer Y
     */
    public final void dispatchTouch(int x, int y) {
        // A set flag swallows exactly one press and is then cleared.
        if (busy) {
            busy = false;
            return;
        }

        HitResult hit = findHitTarget(Engine.page, x, y);

        if (hit != null) {
            if (hit.component instanceof Layer) {
                ((Layer) hit.component).activate();
            }

            // A Toggle reacts only when its state is not -157 and the hit parent is its group.
            // State -155 sends -155, any other state sends -156. A RadioButton is selected within
            // its parent and then sent -158.
            if (hit.component.clickable || hit.component.isSelectable()) {
                if (hit.component instanceof Toggle
                        && ((Toggle) hit.component).state != -157
                        && hit.parent == ((Toggle) hit.component).group) {

                    int eventCode = (((Toggle) hit.component).state == -155)
                            ? -155 : -156;
                    hit.component.keyPressed(eventCode);

                } else if (hit.component instanceof RadioButton) {
                    RadioButton rb = (RadioButton) hit.component;
                    rb.select(hit.parent);
                    if (Engine.canvas.state == 0) {
                        Engine.canvas.state = 1;
                    }
                    hit.component.keyPressed(-158);
                }
            }

            // Engine.canvas.state goes from 0 to 1 after any press, hit or not.
            if (Engine.canvas.state == 0) {
                Engine.canvas.state = 1;
            }

        } else {
            // No component hit: fall back to the topmost visible layer
            Layer topmost = findTopmostAt(Engine.page, x, y);
            if (topmost != null) {
                topmost.activate();
            }
            if (Engine.canvas.state == 0) {
                Engine.canvas.state = 1;
            }
        }

        busy = false;
    }

    /**
     * Find the topmost visible Layer whose area contains (x, y).
     * Iterates the page in reverse (last = topmost).
     */
    private static Layer findTopmostAt(Group page, int x, int y) {
        Layer result = null;
        for (int i = page.size() - 1; i > -1; i--) {
            Object obj = page.elementAt(i);
            if (obj instanceof Layer) {
                Layer elem = (Layer) obj;
                if (elem.visible && Bounds.contains(elem.area, x, y)) {
                    result = elem;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Recursive hit-test, topmost first.
     * Returns the component at (x, y) along with its parent panel,
     * descending into visible panels.
     */
    private HitResult findHitTarget(Group children, int x, int y) {
        HitResult result = null;

        // Reverse order means the last child, drawn on top, is tested first. A visible panel
        // without a hit is not itself the target, and the search goes on with earlier siblings.
        for (int i = children.size() - 1; i > -1; i--) {
            Object obj = children.elementAt(i);

            if (obj instanceof Panel && ((Group) obj).visible) {
                HitResult deep = findHitTarget((Group) obj, x, y);
                if (deep != null) {
                    result = deep;
                    break;
                }
            } else if (obj instanceof Component && Bounds.contains((Component) obj, x, y)) {
                result = new HitResult((Component) obj, (Panel) children);
                break;
            } else if (obj instanceof Decorator
                    && Bounds.contains(((Decorator) obj).content, x, y)) {
                result = new HitResult((Component) obj, (Panel) children);
                break;
            }
        }

        return result;
    }
}
