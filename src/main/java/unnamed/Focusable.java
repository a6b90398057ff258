package unnamed;

import java.util.Vector;

/**
 * What the engine calls on a plugin or a component that takes the focus: a method by name, with
 * its parameters.
 */
public interface Focusable {

    Object callMethod(String name, Vector parameters);
}
