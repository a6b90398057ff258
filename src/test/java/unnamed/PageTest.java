/*
 * Checks the page the engine built from its page XML, and that loading a misspelt page reports the
 * problem on standard output while the shown page stays. Phone.start only waits and paints after
 * the engine's first start.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import net.talneza.plugins.Dictionary;
import net.talneza.plugins.TextField;
import net.talneza.plugins.XMLParser;

import org.junit.BeforeClass;
import org.junit.Test;

public class PageTest {

    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
    }

    @Test
    public void startShowsTheComponentsOfPageXml() {
        Panel page = Engine.page;
        assertEquals(6, page.size());
        assertTrue(page.elementAt(0) instanceof TextField);
        assertEquals(new Integer(0xFFFFFF), ((TextField) page.elementAt(0)).getProperty("Ee.backgroundColor"));
        assertEquals("Madrid,MAD,Malaga,AGP,Paris,CDG", ((Dictionary) page.elementAt(1)).getProperty("vE"));

        Panel box = (Panel) page.elementAt(2);
        Toggle toggle = (Toggle) box.elementAt(0);
        assertEquals("Sound", toggle.getText());
        // A toggle's group is the panel that holds it.
        assertSame(box, toggle.group);
        assertEquals(2, ((Panel) page.elementAt(3)).size());
        assertEquals(36, ((Layer) page.elementAt(4)).getHeight());
        assertEquals("decorated", ((Decorator) page.elementAt(5)).content.getText());
    }

    @Test
    public void aMisspeltElementIsReportedAndThePageStays() throws Exception {
        Panel page = Engine.page;
        // Discards earlier output so only this load's report is read.
        Phone.printed();
        XMLParser.load("/misspelt.xml");
        String printed = "";
        // Polls up to 100 times, 50 ms apart, about 5 s in all, until the report appears.
        for (int i = 0; printed.length() == 0 && i < 100; i++) {
            Thread.sleep(50);
            printed = Phone.printed();
        }
        assertTrue(printed, printed.indexOf("Page Problem") >= 0 && printed.indexOf("Textfeld") >= 0);
        assertSame(page, Engine.page);
        // Shows the canvas again for later tests.
        Engine.display.setCurrent(Engine.canvas);
    }
}
