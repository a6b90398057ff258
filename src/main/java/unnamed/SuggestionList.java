package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A list of items, visibleItems rows at a time, one of them chosen. UP and DOWN move the choice,
 * and the rows scroll to keep it in view.
 */
public class SuggestionList extends Component {

    public int visibleItems = 5;

    private String[] items = new String[0];
    private int selected = 0;
    private int first = 0;

    public void setItems(String[] items) {
        this.items = items;
        selected = 0;
        first = 0;
    }

    /** The chosen item, or null when there is none. */
    public String getSelected() {
        return (selected < items.length) ? items[selected] : null;
    }

    public void keyPressed(int keyCode) {
        if (keyCode == Canvas.UP && selected > 0)
            selected--;
        else if (keyCode == Canvas.DOWN && selected < items.length - 1)
            selected++;

        if (selected < first)
            first = selected;
        else if (selected >= first + visibleItems)
            first = selected - visibleItems + 1;
    }

    /**
     * A white box with a border; the chosen row is drawn white on black.
     */
    public void paint(Graphics g) {
        int line = getLineHeight();

        g.setColor(255, 255, 255);
        g.fillRect(getX(), getY(), getWidth(), getHeight());
        g.setFont(Font.getDefaultFont());

        for (int i = first; i < items.length && i < first + visibleItems; i++) {
            int top = getY() + (i - first) * line;
            g.setColor(0);
            if (i == selected) {
                g.fillRect(getX(), top, getWidth(), line);
                g.setColor(255, 255, 255);
            }
            g.drawString(items[i], getX() + 2, top, Graphics.TOP | Graphics.LEFT);
        }

        g.setColor(0);
        g.drawRect(getX(), getY(), getWidth() - 1, getHeight() - 1);
    }
}
