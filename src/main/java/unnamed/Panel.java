package unnamed;

import java.util.Vector;

/**
 * A group whose children are reached one by one: a tap reaches the child under the pointer, and
 * the focus moves from child to child. The page is a Panel.
 */
public class Panel extends Group {

    /**
     * Adds the selectable components, in page order, descending into the visible Panels.
     */
    public void addSelectable(Vector list) {
        for (int i = 0; i < children.size(); i++) {
            Component child = (Component) children.elementAt(i);
            if (child instanceof Panel) {
                if (((Panel) child).visible)
                    ((Panel) child).addSelectable(list);
            } else if (child.isSelectable()) {
                list.addElement(child);
            }
        }
    }
}
