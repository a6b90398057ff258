package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

/**
 * Starts the program once per test JVM in MicroEmulator without a window, and presses its keys.
 */
public final class Phone {

    private static ByteArrayOutputStream output = null;

    private Phone() {
    }

    /** Starts the engine, once, and waits for its page, painted once and so laid out. */
    public static synchronized void start() throws Exception {
        if (output == null) {
            output = new ByteArrayOutputStream();
            System.setOut(new PrintStream(output, true));
            System.setErr(System.out);
            Headless.main(new String[] {"--appclassloader", "system", "unnamed.Engine"});
        }
        for (int i = 0; Engine.page == null && i < 200; i++)
            Thread.sleep(50);
        screen();
    }

    /**
     * Runs an event on the display's event thread, between two paints, as the phone delivers it,
     * and waits for it, 10 s at most; what it throws is thrown here.
     */
    private static void serially(Runnable event) {
        CountDownLatch done = new CountDownLatch(1);
        RuntimeException[] thrown = new RuntimeException[1];
        Engine.display.callSerially(() -> {
            try {
                event.run();
            } catch (RuntimeException e) {
                thrown[0] = e;
            } finally {
                done.countDown();
            }
        });
        try {
            if (!done.await(10, TimeUnit.SECONDS))
                throw new IllegalStateException("The display's event thread did not run the event");
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        if (thrown[0] != null)
            throw thrown[0];
    }

    /** A key as MicroEmulator sends it to the canvas. */
    public static void press(int keyCode) {
        serially(() -> Engine.canvas.keyPressed(keyCode));
    }

    public static void tap(int x, int y) {
        serially(() -> Engine.canvas.pointerPressed(x, y));
    }

    /** The screen as the canvas paints it, a pixel an int, row by row. */
    public static int[] screen() {
        Image image = Image.createImage(Engine.canvas.getWidth(), Engine.canvas.getHeight());
        serially(() -> Engine.canvas.paint(image.getGraphics()));
        int[] rgb = new int[image.getWidth() * image.getHeight()];
        image.getRGB(rgb, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        return rgb;
    }

    /** What the program printed since the last call. */
    public static synchronized String printed() {
        String text = output.toString();
        output.reset();
        return text;
    }
}
