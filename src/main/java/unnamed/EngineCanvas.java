package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Paints Engine.page, sends keys to the focused component and pointer presses to the
 * TouchDispatcher.
 */
public class EngineCanvas extends Canvas implements Runnable {

    /** 0: nothing to do; 1: a repaint is wanted. run repaints and sets it back to 0. */
    public int state = 0;

    /** The component that gets the keys. */
    public Component focused = null;

    /** The page as last laid out; null lays it out again on the next paint. */
    private Panel shown = null;

    protected void paint(Graphics g) {
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, getWidth(), getHeight());
        if (Engine.page != null) {
            if (shown != Engine.page) {
                shown = Engine.page;
                shown.layout(g, 0, 0, getWidth(), getHeight());
            }
            shown.paint(g);
        }
    }

    protected void showNotify() {
        shown = null;
    }

    /**
     * Codes above 0 and -8 go on as they are; the others become their game action, FIRE -158.
     */
    protected void keyPressed(int keyCode) {
        if (keyCode <= 0 && keyCode != -8) {
            keyCode = getGameAction(keyCode);
            if (keyCode == FIRE)
                keyCode = -158;
        }
        if (focused != null) {
            focused.keyPressed(keyCode);
        }
        repaint();
    }

    protected void pointerPressed(int x, int y) {
        TouchDispatcher.getInstance().dispatchTouch(x, y);
    }

    public void run() {
        while (true) {
            if (state == 1) {
                repaint();
                state = 0;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
