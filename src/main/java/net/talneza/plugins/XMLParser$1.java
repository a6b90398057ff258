package net.talneza.plugins;

/**
 * Runs XMLParser.runWorker() on its own thread once started.
 */
public final class XMLParser$1 extends Thread {

    public final void run() {
        XMLParser.runWorker();
    }
}
