package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A box that is on (-155) or off (-156); at -157 it does not react. A tap sends it its state, and
 * it turns to the other.
 */
public class Toggle extends Component {

    public int state = -156;

    /** The panel that it belongs to; set by XMLParser. */
    public Panel group = null;

    public Toggle() {
        clickable = true;
    }

    public void keyPressed(int keyCode) {
        if (keyCode == -155)
            state = -156;
        else if (keyCode == -156)
            state = -155;
        else
            super.keyPressed(keyCode);
    }

    /**
     * The box, filled when on and grey when it does not react, then the text beside it.
     */
    public void paint(Graphics g) {
        int size = getHeight() - 4;
        int old = getX();

        g.setColor(state == -157 ? 0x808080 : color);
        g.drawRect(old, getY() + 2, size, size);
        if (state == -155)
            g.fillRect(old + 2, getY() + 4, size - 3, size - 3);

        setX(old + size + 4);
        super.paint(g);
        setX(old);
    }

    public void setProperty(String name, String value) {
        if (name.equals("state"))
            state = Integer.parseInt(value);
        else
            super.setProperty(name, value);
    }

    public Object getProperty(String name) {
        if (name.equals("state"))
            return new Integer(state);
        return super.getProperty(name);
    }
}
