package unnamed;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.InputConnection;

/**
 * Reaches resources at network addresses.
 */
public final class Network {

    private Network() {
    }

    /** True for an http or https address; any other name is a resource of the program. */
    public static boolean isRemote(String name) {
        return name.startsWith("http://") || name.startsWith("https://");
    }

    public static InputConnection openConnection(String url) throws IOException {
        return (InputConnection) Connector.open(url, Connector.READ);
    }
}
