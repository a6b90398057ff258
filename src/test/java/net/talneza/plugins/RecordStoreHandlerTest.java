/*
 * Writes values to a record store through RecordStoreHandler, reads them back, and checks the
 * messages and exceptions that misuse produces. The first test runs the whole order of calls:
 * delete, open, addValues, flush, close, then open, readRecords, joinPending and close.
 */
package net.talneza.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.Vector;

import javax.microedition.rms.RecordStoreNotFoundException;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.Phone;

/**
 * In the started program, on MicroEmulator's record store.
 */
public class RecordStoreHandlerTest {

    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
    }

    private static Vector of(Object value) {
        Vector values = new Vector();
        values.addElement(value);
        return values;
    }

    @Test
    public void valuesWrittenAreReadBackInOrder() throws Exception {
        RecordStoreHandler handler = new RecordStoreHandler("settings");
        // Deleting first means records left by an earlier run cannot change what is read back.
        handler.delete();
        handler.open(true);
        handler.addValues(0, of("x"));
        handler.addValues(1, of(Boolean.TRUE));
        handler.addValues(2, of(new Integer(7)));
        handler.flush();
        handler.close();

        handler = new RecordStoreHandler("settings");
        handler.open(false);
        // The type codes match the writes: 0 was written with a String, 1 with a Boolean and 2
        // with an Integer, and each read names its value a, b or c.
        handler.readRecords(0, of("a"));
        handler.readRecords(1, of("b"));
        handler.readRecords(2, of("c"));
        // Strings come back quoted while booleans and integers come back bare, and each pair ends
        // in a semicolon.
        assertEquals("a='x';b=true;c=7;", handler.joinPending());
        handler.close();
    }

    @Test
    public void errorsAreThrown() {
        assertEquals("Record store name is missing or is null.",
                assertThrows(Exception.class, () -> new RecordStoreHandler("").open(true)).getMessage());
        assertEquals("Data type not supported.",
                assertThrows(Exception.class, () -> new RecordStoreHandler("a").addValues(3, of("x"))).getMessage());
        RecordStoreHandler handler = new RecordStoreHandler("a");
        // Values that were added but not flushed make joinPending fail.
        assertEquals("Did you forget to flush data?", assertThrows(Exception.class, () -> {
            handler.addValues(2, of(new Integer(7)));
            handler.joinPending();
        }).getMessage());
        // open(false) does not create a store that is missing.
        assertThrows(RecordStoreNotFoundException.class, () -> new RecordStoreHandler("absent").open(false));
    }
}
