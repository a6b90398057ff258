package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A part of the page: a box at x, y that paints its text. A width or height of -9999 is unset
 * and is given by layout.
 */
public class Component {

    public int width = -9999;
    public int height = -9999;
    /** Graphics anchor of the component in the width that layout gives it. */
    public int anchor = Graphics.TOP | Graphics.LEFT;
    public int color = 0;
    /** True when a tap may reach it even if it is not selectable. */
    public boolean clickable = false;

    private int x = 0;
    private int y = 0;
    private String text = "";
    /** Painted after its siblings, so a part drawn outside its box stays on top. */
    boolean expanded = false;
    private Measurer measurer = null;

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getLineHeight() {
        return getMeasurer().getFontHeight();
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Measurer getMeasurer() {
        if (measurer == null) {
            measurer = new Measurer(Font.getDefaultFont());
        }
        return measurer;
    }

    public String getTypeName() {
        return "Component";
    }

    /**
     * Places the component in the box x, y, w, h. An unset width takes the box's width, an unset
     * height one line. HCENTER and RIGHT in anchor move it inside the box's width.
     */
    public void layout(Graphics g, int x, int y, int w, int h) {
        if (width == -9999)
            width = w;
        if (height == -9999)
            height = getLineHeight();

        if ((anchor & Graphics.HCENTER) != 0)
            x += (w - width) / 2;
        else if ((anchor & Graphics.RIGHT) != 0)
            x += w - width;

        setX(x);
        setY(y);
    }

    public void paint(Graphics g) {
        if (text != null) {
            g.setFont(Font.getDefaultFont());
            g.setColor(color);
            g.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * The navigation keys that the component does not take itself move the focus: UP and LEFT to
     * the previous selectable component of the page, DOWN and RIGHT to the next.
     */
    public void keyPressed(int keyCode) {
        if (keyCode == Canvas.UP || keyCode == Canvas.LEFT || keyCode == Canvas.RIGHT
                || keyCode == Canvas.DOWN) {
            Vector list = new Vector();
            Engine.page.addSelectable(list);
            int next = list.indexOf(this)
                    + ((keyCode == Canvas.UP || keyCode == Canvas.LEFT) ? -1 : 1);
            if (next >= 0 && next < list.size())
                Engine.canvas.focused = (Component) list.elementAt(next);
        }
    }

    public void invalidate(int x, int y, int w, int h) {
        Engine.canvas.repaint(x, y, w, h);
    }

    public boolean isFocused() {
        return Engine.canvas.focused == this;
    }

    /** Components that take keys are Focusable; only they get the focus. */
    public boolean isSelectable() {
        return this instanceof Focusable;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * Colours are hexadecimal, "FF0000" for red. Unknown names are left alone.
     */
    public void setProperty(String name, String value) {
        if (name.equals("text"))
            setText(value);
        else if (name.equals("width"))
            width = Integer.parseInt(value);
        else if (name.equals("height"))
            height = Integer.parseInt(value);
        else if (name.equals("anchor"))
            anchor = Integer.parseInt(value);
        else if (name.equals("color"))
            color = Integer.parseInt(value, 16);
        else if (name.equals("clickable"))
            clickable = value.equals("true");
    }

    public Object getProperty(String name) {
        Object result = null;

        if (name.equals("text"))
            result = getText();
        else if (name.equals("width"))
            result = new Integer(width);
        else if (name.equals("height"))
            result = new Integer(height);
        else if (name.equals("anchor"))
            result = new Integer(anchor);
        else if (name.equals("color"))
            result = new Integer(color);
        else if (name.equals("clickable"))
            result = new Boolean(clickable);

        return result;
    }

    /**
     * A component has no methods of its own: the name is reported as error 2,7.
     */
    public Object callMethod(String name, Vector parameters) {
        Engine.reportError(2, 7, getTypeName() + '.' + name, true);
        return null;
    }
}
