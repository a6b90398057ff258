/*
 * Runs the Sound, StringUtils and SonyFullScreen plugins inside the started program and checks
 * them by what they return and what they print. Most calls go through callMethod with a Vector
 * built by with, and call collects the printed text so that assertNoError or an indexOf check can
 * read it. Tests whose calls report an error put the canvas back on the display afterwards.
 */
package net.talneza.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Vector;

import com.sun.net.httpserver.HttpServer;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.Engine;
import unnamed.Focusable;
import unnamed.Phone;

/**
 * Plugins called as the engine calls them: a method by name with a Vector of parameters.
 */
public class PluginsTest {

    /**
     * The tests read Engine.display and Engine.canvas, so the program must be started once before
     * any of them runs.
     */
    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
    }

    /**
     * Null arguments are skipped, not added: with(null, null, null) gives an empty Vector, and a
     * null a moves b to index 0.
     */
    private static Vector with(Object a, Object b, Object c) {
        Vector parameters = new Vector();
        if (a != null)
            parameters.addElement(a);
        if (b != null)
            parameters.addElement(b);
        if (c != null)
            parameters.addElement(c);
        return parameters;
    }

    /**
     * The first printed() result is discarded, so the returned text holds only what this call
     * printed.
     */
    private static String call(Focusable plugin, String method, Object a) {
        Phone.printed();
        plugin.callMethod(method, with(a, null, null));
        return Phone.printed();
    }

    /** The call reported no error: no "Error" line, and so no "Sound Problem" (the JVM may log other lines). */
    private static void assertNoError(String printed) {
        // The printed text is passed as the assertion message, so a failure shows what was logged.
        assertTrue(printed, printed.indexOf("Error") < 0 && printed.indexOf("Sound Problem") < 0);
    }

    @Test
    public void soundPlaysWavAndMidiResourcesAndHttp() throws Exception {
        Focusable sound = new Sound();
        assertNoError(call(sound, "volume", new Integer(40)));
        assertNoError(call(sound, "play", "/tone.wav"));
        assertNoError(call(sound, "play", "/tone.mid"));
        assertNoError(call(sound, "stop", null));

        // Port 0 lets the system pick a free port, and the URL reads the real port back from
        // getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/tone.wav", exchange -> {
            InputStream in = PluginsTest.class.getResourceAsStream("/tone.wav");
            // One read fills at most 844 bytes; length is what that read returned, and it is also
            // sent as the fixed body length.
            byte[] body = new byte[844];
            int length = in.read(body);
            exchange.sendResponseHeaders(200, length);
            OutputStream out = exchange.getResponseBody();
            out.write(body, 0, length);
            out.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/tone.wav";
            assertNoError(call(sound, "play", url));
        } finally {
            // stop(0) closes the server without waiting, and stopping the sound here ends playback
            // even when the assertion fails.
            server.stop(0);
            call(sound, "stop", null);
        }
    }

    @Test
    public void soundReportsUnknownMethodsAndFilesWithNoPlayer() {
        Focusable sound = new Sound();
        // The expected text follows the format that reportError prints: group 2, code 7, then the
        // type and method name.
        assertTrue(call(sound, "pause", null).indexOf("Error 2,7: Sound.pause") >= 0);
        assertTrue(call(sound, "play", "/tone.ogg").indexOf("Sound Problem") >= 0);
        // A reported error with show set puts an Alert on the display, so the canvas is made
        // current again for the next test.
        Engine.display.setCurrent(Engine.canvas);
    }

    @Test
    public void stringUtilsMethodsByName() {
        Focusable utils = new StringUtils();
        assertEquals("llo", utils.callMethod("substring", with("hello", new Integer(2), null)));
        assertEquals("el", utils.callMethod("substring", with("hello", new Integer(1), new Integer(3))));
        assertEquals(new Integer(2), utils.callMethod("um", with("hello", "l", null)));
        assertEquals(new Integer(3), utils.callMethod("um", with("hello", "l", new Integer(3))));
        assertEquals(new Integer(5), utils.callMethod("length", with("hello", null, null)));
        assertEquals("HI", utils.callMethod("upperCase", with("hi", null, null)));
        assertEquals("hi", utils.callMethod("lowerCase", with("HI", null, null)));
        assertEquals("hi", utils.callMethod("trim", with(" hi ", null, null)));
        assertEquals("7", utils.callMethod("toString", with(new Integer(7), null, null)));
        assertEquals(new Integer(12), utils.callMethod("toInt", with("12", null, null)));
        assertEquals(new Float(1.5f), utils.callMethod("toFloat", with("1.5", null, null)));

        // The calls share state through utils: Tokenizer sets it up, and hasNextToken and
        // nextToken are given an empty Vector. "a,,b" yields "a" then "b", with no empty token
        // between the two commas.
        utils.callMethod("Tokenizer", with("a,,b", ",", null));
        String tokens = "";
        while (((Boolean) utils.callMethod("hasNextToken", with(null, null, null))).booleanValue())
            tokens += utils.callMethod("nextToken", with(null, null, null));
        assertEquals("ab", tokens);

        assertTrue(call(utils, "reverse", "x").indexOf("Error 2,7: StringUtils.reverse") >= 0);
        Engine.display.setCurrent(Engine.canvas);
    }

    @Test
    public void sonyFullScreenShowsItsCanvasAndIsNotSupported() throws Exception {
        assertFalse(new SonyFullScreen().isSupported());
        // Building the plugin has left another displayable current; the test checks this before
        // putting the canvas back.
        assertNotSame(Engine.canvas, Engine.display.getCurrent());
        Engine.display.setCurrent(Engine.canvas);
    }
}
