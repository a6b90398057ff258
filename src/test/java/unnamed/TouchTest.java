/*
 * Taps components of the shared page through Phone.tap, which runs pointerPressed on the display's
 * event thread, and checks toggles, radio buttons, layers, hit order and the conditions under
 * which a toggle ignores a tap. Tests that move or rewire a component put it back, since the page
 * persists across tests.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/**
 * Taps through the canvas on the page that the program loaded.
 */
public class TouchTest {

    private Panel page;

    @Before
    public void start() throws Exception {
        Phone.start();
        page = Engine.page;
    }

    private static void tapOn(Component c) {
        // Taps one pixel inside the top-left corner.
        Phone.tap(c.getX() + 1, c.getY() + 1);
    }

    @Test
    public void tapsFlipTogglesChooseRadioButtonsAndActivateLayers() {
        Toggle toggle = (Toggle) ((Panel) page.elementAt(2)).elementAt(0);
        int state = toggle.state;
        Engine.canvas.state = 0;
        tapOn(toggle);
        // A tap flips state between -155 and -156 and sets the canvas state to 1.
        assertEquals(state == -155 ? -156 : -155, toggle.state);
        assertEquals(1, Engine.canvas.state);

        Panel radios = (Panel) page.elementAt(3);
        RadioButton small = (RadioButton) radios.elementAt(0);
        RadioButton large = (RadioButton) radios.elementAt(1);
        tapOn(small);
        tapOn(large);
        assertFalse(small.selected);
        assertTrue(large.selected);

        Layer layer = (Layer) page.elementAt(4);
        // Taps two pixels inside the layer's bottom-right corner; the layer moves to the end of
        // the children and focus goes to its first child.
        Phone.tap(layer.getX() + layer.getWidth() - 2, layer.getY() + layer.getHeight() - 2);
        assertSame(layer, page.elementAt(page.size() - 1));
        assertSame(layer.elementAt(0), Engine.canvas.focused);
        page.children.removeElement(layer);
        page.children.insertElementAt(layer, 4);
    }

    @Test
    public void theTopmostOfOverlappingChildrenIsHit() {
        Panel radios = (Panel) page.elementAt(3);
        RadioButton small = (RadioButton) radios.elementAt(0);
        RadioButton large = (RadioButton) radios.elementAt(1);
        int y = large.getY();
        large.setY(small.getY());
        small.select(radios);
        tapOn(small);
        // Restored before asserting so a failure leaves the page intact; large, placed on small
        // and later in the panel, gets the tap.
        large.setY(y);
        assertTrue(large.selected);
    }

    @Test
    public void aToggleReactsOnlyWhenEnabledAndInItsGroup() {
        Toggle toggle = (Toggle) ((Panel) page.elementAt(2)).elementAt(0);
        toggle.state = -157;
        tapOn(toggle);
        assertEquals(-157, toggle.state);

        toggle.state = -156;
        Panel group = toggle.group;
        toggle.group = new Panel();
        tapOn(toggle);
        assertEquals(-156, toggle.state);
        toggle.group = group;
    }
}
