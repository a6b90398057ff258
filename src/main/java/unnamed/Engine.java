package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import net.talneza.plugins.XMLParser;

/**
 * The MIDlet: shows the page read from /page.xml on the engine's canvas.
 */
public class Engine extends MIDlet {

    public static Display display = null;

    public static EngineCanvas canvas = null;

    /** Set by XMLParser once the page is read. */
    public static Panel page = null;

    protected void startApp() {
        // startApp comes again after a pause: the page is read only once.
        if (canvas == null) {
            display = Display.getDisplay(this);
            canvas = new EngineCanvas();
            new Thread(canvas).start();
            XMLParser.load("/page.xml");
        }
        display.setCurrent(canvas);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }

    /**
     * Prints the error; with show set, the user sees it too, in an alert over the canvas.
     */
    public static void reportError(int group, int code, String message, boolean show) {
        System.out.println("Error " + group + ',' + code + ": " + message);
        if (show) {
            display.setCurrent(new Alert("Error", message, null, AlertType.ERROR), canvas);
        }
    }
}
