package unnamed;

import javax.microedition.lcdui.Font;

/**
 * Measures text in the font that a component paints with.
 */
public class Measurer {

    private Font font;

    public Measurer(Font font) {
        this.font = font;
    }

    public int getFontHeight() {
        return font.getHeight();
    }

    public int stringWidth(String str) {
        return font.stringWidth(str);
    }
}
