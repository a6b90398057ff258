package net.talneza.plugins;

import java.util.Vector;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;

import unnamed.Component;
import unnamed.Decorator;
import unnamed.Engine;
import unnamed.Group;
import unnamed.Panel;
import unnamed.Toggle;

/**
 * Reads a page in a worker thread. Each element names a component class, in net.talneza.plugins
 * or unnamed; its attributes are the component's properties and its children go into it.
 */
public final class XMLParser {

    /** The resource that the worker reads. */
    private static String resource = null;

    private XMLParser() {
    }

    /**
     * Starts reading the resource, e.g. "/page.xml".
     */
    public static void load(String name) {
        resource = name;
        // Runs XMLParser.runWorker() on its own thread once started.
        new Thread() {

            public final void run() {
                XMLParser.runWorker();
            }
        }.start();
    }

    /**
     * Makes the root Panel Engine.page, gives the first selectable component the focus and asks
     * for a repaint. A page that can't be read is reported and no page is shown.
     */
    static void runWorker() {
        try {
            KXmlParser parser = new KXmlParser();
            parser.setInput(XMLParser.class.getResourceAsStream(resource), null);
            parser.nextTag();
            Panel page = (Panel) readElement(parser);

            Vector list = new Vector();
            page.addSelectable(list);
            if (!list.isEmpty())
                Engine.canvas.focused = (Component) list.firstElement();
            Engine.page = page;
            if (Engine.canvas.state == 0)
                Engine.canvas.state = 1;
        } catch (Exception e) {
            Engine.reportError(0, 0, "Page Problem: " + e, true);
        }
    }

    /**
     * Reads the element at the parser's start tag, with its children, up to its end tag. A
     * Decorator's child is its content, any other's goes into the group; a Toggle's group is the
     * Panel that holds it.
     */
    private static Component readElement(KXmlParser parser) throws Exception {
        Class type = null;
        try {
            type = Class.forName("net.talneza.plugins." + parser.getName());
        } catch (ClassNotFoundException e) {
            type = Class.forName("unnamed." + parser.getName());
        }
        Component component = (Component) type.newInstance();

        for (int i = 0; i < parser.getAttributeCount(); i++)
            component.setProperty(parser.getAttributeName(i), parser.getAttributeValue(i));

        while (parser.nextTag() == XmlPullParser.START_TAG) {
            Component child = readElement(parser);
            if (component instanceof Decorator)
                ((Decorator) component).content = child;
            else
                ((Group) component).children.addElement(child);

            if (child instanceof Toggle && component instanceof Panel)
                ((Toggle) child).group = (Panel) component;
        }
        return component;
    }
}
