package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The frame of a text field: its background, when it has one, and its border in its colour.
 */
public class TextStyle extends Component {

    /** -9999: no background. */
    public int backgroundColor = -9999;

    public void paint(Graphics g) {
        if (backgroundColor != -9999) {
            g.setColor(backgroundColor);
            g.fillRect(getX(), getY(), getWidth(), getHeight());
        }
        g.setColor(color);
        g.drawRect(getX(), getY(), getWidth() - 1, getHeight() - 1);
    }

    /**
     * Colours are hexadecimal, "FFFFFF" for white.
     */
    public void setProperty(String name, String value) {
        if (name.equals("backgroundColor"))
            backgroundColor = Integer.parseInt(value, 16);
        else
            super.setProperty(name, value);
    }

    public Object getProperty(String name) {
        if (name.equals("backgroundColor"))
            return new Integer(backgroundColor);
        return super.getProperty(name);
    }
}
