package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Components laid out in a column, 4 pixels inside the group's box and 4 pixels apart. A group
 * that is not visible is not painted.
 */
public class Group extends Component {

    public Vector children = new Vector();
    public boolean visible = true;

    public int size() {
        return children.size();
    }

    public Object elementAt(int index) {
        return children.elementAt(index);
    }

    /**
     * An unset height becomes that of the column.
     */
    public void layout(Graphics g, int x, int y, int w, int h) {
        boolean fit = (height == -9999);
        super.layout(g, x, y, w, h);

        int top = getY() + 4;
        for (int i = 0; i < children.size(); i++) {
            Component child = (Component) children.elementAt(i);
            child.layout(g, getX() + 4, top, getWidth() - 8, getY() + getHeight() - top);
            top += child.getHeight() + 4;
        }

        if (fit)
            height = top - getY();
    }

    /**
     * Children are painted in order, an expanded one last.
     */
    public void paint(Graphics g) {
        if (!visible)
            return;

        Component last = null;
        for (int i = 0; i < children.size(); i++) {
            Component child = (Component) children.elementAt(i);
            if (child.expanded)
                last = child;
            else
                child.paint(g);
        }
        if (last != null)
            last.paint(g);
    }

    public void setProperty(String name, String value) {
        if (name.equals("visible"))
            visible = value.equals("true");
        else
            super.setProperty(name, value);
    }

    public Object getProperty(String name) {
        if (name.equals("visible"))
            return new Boolean(visible);
        return super.getProperty(name);
    }
}
