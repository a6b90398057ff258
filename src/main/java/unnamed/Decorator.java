package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A caption, its text, with the component it wraps drawn to its right. The decorator's own box is
 * the caption; a tap on the content reaches the decorator too.
 */
public class Decorator extends Component {

    public Component content = null;

    /**
     * An unset width fits the caption; the content takes the rest of the row, and a taller
     * content makes the row taller.
     */
    public void layout(Graphics g, int x, int y, int w, int h) {
        if (width == -9999)
            width = getMeasurer().stringWidth(getText()) + 4;
        super.layout(g, x, y, w, h);

        if (content != null) {
            content.layout(g, getX() + getWidth(), getY(), w - getWidth(), h);
            if (content.getHeight() > height)
                height = content.getHeight();
        }
    }

    public void paint(Graphics g) {
        super.paint(g);
        if (content != null)
            content.paint(g);
    }
}
