package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A framed panel of the page that a tap brings to the top.
 */
public class Layer extends Panel {

    /** The frame around the layer's box, where a tap may activate it. */
    public Component area = new TextStyle();

    public void layout(Graphics g, int x, int y, int w, int h) {
        super.layout(g, x, y, w, h);
        area.setX(getX());
        area.setY(getY());
        area.width = getWidth();
        area.height = getHeight();
    }

    public void paint(Graphics g) {
        if (visible)
            area.paint(g);
        super.paint(g);
    }

    /**
     * Moves the layer to the end of the page, where it is painted last and hit first, and gives
     * the focus to its first selectable component, or to the layer when it has none.
     */
    public void activate() {
        if (Engine.page.children.removeElement(this))
            Engine.page.children.addElement(this);

        Vector list = new Vector();
        addSelectable(list);
        Engine.canvas.focused = list.isEmpty() ? this : (Component) list.firstElement();
    }
}
