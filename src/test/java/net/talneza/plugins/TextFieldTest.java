/*
 * Drives the page's text field and dictionary through Phone, which runs key presses on the
 * display's event thread and paints the canvas into pixels. The page is built once per JVM, so
 * each test starts from emptied texts with the field focused, and puts back any property, keyset
 * or separator it changes.
 */
package net.talneza.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

import unnamed.Engine;
import unnamed.Phone;
import unnamed.Searcher;

/**
 * Keys as MicroEmulator sends them to the canvas: digits and letters as characters, -3 LEFT,
 * -2 DOWN, -5 FIRE, -8 clear.
 */
public class TextFieldTest {

    private TextField field;
    private Dictionary dictionary;

    @Before
    public void start() throws Exception {
        Phone.start();
        field = (TextField) Engine.page.elementAt(0);
        dictionary = (Dictionary) Engine.page.elementAt(1);
        field.setText("");
        dictionary.setText("");
        Engine.canvas.focused = field;
        // Waits out the multi-tap pause so no tap sequence from a previous test carries on into
        // this one.
        Thread.sleep(950);
    }

    private static void type(String keys) {
        for (int i = 0; i < keys.length(); i++)
            Phone.press(keys.charAt(i));
    }

    @Test
    public void typingEditsTheFocusedField() {
        // Two presses of 2 give b; LEFT then moves before x, so # removes the b.
        type("22x");
        assertEquals("bx", field.getText());
        Phone.press(-3);
        Phone.press('#');
        assertEquals("x", field.getText());
        Phone.press(-2);
        assertSame(dictionary, Engine.canvas.focused);
    }

    @Test
    public void theFocusedFieldPaintsItsPreviewAndTheDictionaryItsList() {
        type("2");
        int[] screen = Phone.screen();
        int red = 0;
        for (int i = 0; i < screen.length; i++)
            red += ((screen[i] & 0xFFFFFF) == 0xFF0000) ? 1 : 0;
        assertTrue(red > 0);

        Engine.canvas.focused = dictionary;
        type("m");
        int below = dictionary.getY() + dictionary.getHeight() + 2;
        // The index is row times width plus column: a dictionary at y 40 with height 20 checks row
        // 62, which must be black where the list paints.
        assertEquals(0, Phone.screen()[below * Engine.canvas.getWidth() + dictionary.getX() + 1] & 0xFFFFFF);
        Phone.press(-8);
    }

    @Test
    public void multiTapWrapsAndStartsAnewAfterAPause() throws Exception {
        type("22222");
        assertEquals("a", field.getText());
        Thread.sleep(950);
        type("2");
        assertEquals("aa", field.getText());

        field.setProperty("keyset", "0|1|xy2");
        Thread.sleep(950);
        // With key 2 as xy2, the presses 22 give y.
        type("223");
        assertEquals("aayd", field.getText());
        // The field outlives this test, so its keysets are restored.
        field.setProperty("keyset", field.getKeySets(true));
    }

    @Test
    public void maxcharsPasswordAndEraseAtTheStart() {
        Phone.press(-8);
        assertEquals("", field.getText());
        field.setProperty("maxchars", "2");
        field.setProperty("isPassword", "true");
        type("abc");
        // maxchars 2 keeps only a and b, shown as stars while value holds them.
        assertEquals("**", field.getText());
        assertEquals("ab", field.getProperty("value"));
        // setText gives three stars, because it is not cut to maxchars.
        field.setText("xyz");
        assertEquals("***", field.getText());
        field.setProperty("maxchars", "256");
        field.setProperty("isPassword", "false");
    }

    @Test
    public void dictionarySuggestsAndFirePutsTheChoiceIn() {
        Engine.canvas.focused = dictionary;
        type("m");
        Phone.press(-2);
        // m matches Madrid and Malaga; DOWN picks the second and FIRE puts its key in.
        Phone.press(-5);
        assertEquals("Malaga", dictionary.getText());

        dictionary.setProperty("drawsearch", "true");
        dictionary.setText("par");
        // With drawsearch on, FIRE puts in the value paired with Paris, CDG.
        Phone.press(-5);
        assertEquals("CDG", dictionary.getText());
        dictionary.setProperty("drawsearch", "false");

        Vector key = new Vector();
        key.addElement("Madrid");
        assertEquals("MAD", dictionary.callMethod("getValue", key));
    }

    @Test
    public void searcherMatchesKeyStartsIgnoringCase() {
        Searcher searcher = new Searcher();
        searcher.setSource("Madrid;MAD;Malaga;AGP");
        // MA matches Madrid and Malaga despite case; separator is static, hence the reset to a
        // comma below.
        Searcher.separator = ';';
        assertEquals(2, searcher.search("MA").length);
        assertNull(searcher.search("x"));
        assertNull(searcher.search(""));
        assertEquals("AGP", searcher.getValue("Malaga"));
        Searcher.separator = ',';
    }
}
