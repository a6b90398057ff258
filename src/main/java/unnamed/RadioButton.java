package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * One choice of its panel: choosing it clears the other RadioButtons there.
 */
public class RadioButton extends Component {

    public boolean selected = false;

    public RadioButton() {
        clickable = true;
    }

    public void select(Component parent) {
        Group group = (Group) parent;
        for (int i = 0; i < group.size(); i++) {
            if (group.elementAt(i) instanceof RadioButton)
                ((RadioButton) group.elementAt(i)).selected = false;
        }
        selected = true;
    }

    /**
     * The circle, with a dot when selected, then the text beside it.
     */
    public void paint(Graphics g) {
        int size = getHeight() - 4;
        int old = getX();

        g.setColor(color);
        g.drawArc(old, getY() + 2, size, size, 0, 360);
        if (selected)
            g.fillArc(old + 3, getY() + 5, size - 5, size - 5, 0, 360);

        setX(old + size + 4);
        super.paint(g);
        setX(old);
    }
}
