/*
 * Saves String, Boolean and Integer values as separate records of an RMS store and reads them back
 * as text assignments. addValues queues values in a pending list, and flush writes them one record
 * per value, each starting with an int id from a running counter. readRecords goes the other way:
 * it sorts records by that id, skips those already read, and appends key=value strings to the same
 * pending list. joinPending returns that list as one semicolon-separated string and resets both
 * counters. The store must be opened before flush or readRecords and closed afterwards.
 */
package net.talneza.plugins;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.rms.RecordComparator;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public class RecordStoreHandler 
{
    /**
     * Null until open succeeds; flush, readRecords and close all rely on it.
     */
    private RecordStore store   = null;
    /**
     * Shared queue that holds raw values before flush and formatted strings after readRecords;
     * joinPending drains it.
     */
    private Vector pending      = new Vector(0);
    
    public  String storeName    = "";
    /**
     * Last id written; ids start again at 1 after construction and after each joinPending.
     */
    private int recordCount     = 0;
    
    // Number of records already read from the store
    private int readIndex       = 0;
            
    public RecordStoreHandler(String name)
    {
        this.storeName = name;
    }
    
    /**
     * Use only to open a predefined store name.
     */
    public final void open(boolean createIfNecessary) throws Exception
    {
        // The name comes from the constructor; open throws rather than opening a store with an
        // empty or null name.
        if (this.storeName != null && this.storeName.length() > 0)
            this.store = RecordStore.openRecordStore(this.storeName, createIfNecessary);
        else throw new Exception("Record store name is missing or is null.");
    }
    
    public final void close() throws Exception
    {
        if (this.store != null) 
        {
            this.store.closeRecordStore();
        }
        else throw new Exception("Trying to close a null record store object.");
    }
    
    public final void delete() throws Exception
    {
        // MIDP returns null here when the suite owns no stores; in that case nothing is deleted
        // and no error is raised.
        if (RecordStore.listRecordStores() != null) 
        {
            if (this.storeName != null && this.storeName.length() > 0) 
            {
                RecordStore.deleteRecordStore(this.storeName);
            }
            else throw new Exception("Record store name is missing or is null.");
        }
    }
    
    public final void addValues(int type, Vector values) throws Exception
    {
        // The type is only range-checked here; the values' own classes decide the encoding later
        // in writeRecord.
        switch (type)
        {
            case 0:
            case 1:
            case 2:
                if (values != null && values.size() > 0)
                {
                    for (int i = 0; i < values.size(); i++)
                    {
                        // Elements are appended by reference in the given order, so record ids
                        // follow this order.
                        pending.addElement(values.elementAt(i));
                    }
                }
                break;
            default:
                throw new Exception("Data type not supported.");
        }
    }
    
    public final void flush() throws Exception
    {
        // Pending values waiting to be saved on store.
        if (pending != null && pending.size() > 0)
        {
            Object value = null;
            for (int i = 0; i < pending.size(); i++)
            {
                // Null entries are skipped. Each element written is set to null, so an exception
                // leaves only the unwritten ones queued.
                if ((value = pending.elementAt(i)) != null)
                {
                    // Throws for a value that is not a String, Boolean or Integer, and needs the
                    // store to be open.
                    writeRecord(value);
                    pending.setElementAt(null, i);
                }
            }
            
            // The queue ends empty, so joinPending returns an empty string until records are read
            // again.
            pending.removeAllElements();
            pending.setSize(0);
        }
    }
    
    public final void readRecords(int type, Vector dataKeys) throws Exception 
    {
        // A null or empty key list reads nothing; the key count bounds how many records one call
        // reads.
        if (dataKeys != null && dataKeys.size() > 0) 
        {
            loadRecords(type,dataKeys);
        }
    }
    
    public final String joinPending() throws Exception 
    {
        StringBuffer out = new StringBuffer(0);
        if (pending != null && pending.size() > 0) 
        {           
            for (int i = 0; i < pending.size(); i++) 
            {
                try 
                {
                    // Boolean or Integer values still queued from addValues fail this cast and are
                    // reported as an unflushed queue. For example, entries name='Ann' and age=30
                    // give name='Ann';age=30; with a trailing separator.
                    out.append((String)pending.elementAt(i)).append(";");
                }
                catch (ClassCastException e) 
                {
                    throw new Exception("Did you forget to flush data?");
                }
            }
            
            pending.removeAllElements();
            pending.setSize(0);
        }
        
        // Resetting readIndex makes the next read start from the first record; resetting
        // recordCount makes later writes number from 1.
        this.readIndex = 0;
        recordCount    = 0;
        
        return out.toString();
    }
    
    private int writeRecord(Object data) throws Exception
    {   
        ByteArrayOutputStream bos   = new ByteArrayOutputStream();
        DataOutputStream      dos   = new DataOutputStream(bos);
        
        if (data instanceof String)
        {
            // Each record holds a 4-byte big-endian id from DataOutputStream, then the value as
            // modified UTF, one boolean byte, or a 4-byte int.
            dos.writeInt(++recordCount);
            dos.writeUTF((String)data);
        }
        else if (data instanceof Boolean)
        {
            dos.writeInt(++recordCount);
            dos.writeBoolean(((Boolean)data).booleanValue());
        }
        else if (data instanceof Integer)
        {
            dos.writeInt(++recordCount);
            dos.writeInt(((Integer)data).intValue());
        }
        else throw new Exception("Data type not supported.");
        
        dos.flush();
        
        byte[] bdata = bos.toByteArray();
        // addRecord copies the bytes into the store, so the buffer can be reset and closed
        // afterwards.
        this.store.addRecord(bdata, 0, bdata.length);
        
        bos.reset();
        bos.close();
        dos.close();
        
        // The result is always 1, and the caller ignores it.
        return 1;
    }
    
    private int loadRecords(int type, Vector dataKeys) throws Exception 
    {
        int ocurrences = 0;
        ByteArrayInputStream in  = null;
        DataInputStream      din = null;
        
        // Nothing is read once every record has been consumed; readIndex counts records in id
        // order, not record store ids.
        if (this.store.getNumRecords() - this.readIndex > 0) 
        {
            // Orders records by the id written at their start
            RecordComparator rc = new RecordComparator() 
            {
                public int compare(byte[] r0, byte[] r1) 
                {
                    int id0 = 0;
                    int id1 = 0;
                    
                    ByteArrayInputStream tin0 = null;
                    ByteArrayInputStream tin1 = null;
                    
                    DataInputStream tdin0     = null;
                    DataInputStream tdin1     = null;
                    
                    // Records whose leading id cannot be read compare as equal instead of failing
                    // the enumeration.
                    int result = RecordComparator.EQUIVALENT;
                    
                    try 
                    {
                        tin0 = new ByteArrayInputStream(r0);
                        tdin0 = new DataInputStream(tin0);
                        id0 = tdin0.readInt();
                        
                        tin1 = new ByteArrayInputStream(r1);
                        tdin1 = new DataInputStream(tin1);
                        id1 = tdin1.readInt();
                        
                        tin1.close();
                        tdin1.close();
                        
                        if (id0 == id1) 
                        {
                            result = RecordComparator.EQUIVALENT;
                        }
                        else if (id0 < id1) 
                        {
                            result = RecordComparator.PRECEDES;
                        }
                        else if (id0 >= id1) 
                        {
                            result = RecordComparator.FOLLOWS;
                        }
                    }
                    catch (Exception e) 
                    {
                        result = RecordComparator.EQUIVALENT;
                    }

                    return result;
                }
            };
        
            // With no filter and no tracking, the enumeration is a sorted snapshot that is
            // destroyed after use.
            RecordEnumeration re = this.store.enumerateRecords(null, rc, false);
            
            int skip = 0;
            // Example: with five records, readIndex 2 and three keys, ids 1 and 2 are skipped, ids
            // 3 to 5 are read, and readIndex becomes 5.
            while (re.hasNextElement() && skip < this.readIndex) 
            {
                re.nextRecord();
                skip++;
            }
            
            // Stops when either the records or the keys run out; the i-th key names the i-th
            // unread record.
            for (int i = 0; re.hasNextElement() && i < dataKeys.size(); i++) 
            {
                in  = new ByteArrayInputStream(re.nextRecord());
                din = new DataInputStream(in);
                
                switch (type)
                {
                    case 0:
                        din.readInt(); // Skip the record id
                        // Strings come back quoted, so key name with record text Ann gives
                        // name='Ann'; booleans and ints are unquoted. The type argument must match
                        // how the records were written, or the reads decode the wrong bytes or
                        // throw.
                        pending.addElement((String)dataKeys.elementAt(i) + "='" + din.readUTF() + "'");
                        break;
                    case 1:
                        din.readInt(); // Skip the record id
                        pending.addElement((String)dataKeys.elementAt(i) + "=" + din.readBoolean());
                        break;
                    case 2:
                        din.readInt(); // Skip the record id
                        pending.addElement((String)dataKeys.elementAt(i) + "=" + din.readInt());
                        break;
                    default:
                        throw new Exception("Data type not supported.");
                }
                
                ocurrences++;
                in.reset();
            }
            
            // Only records actually read advance the index, so a later call continues where this
            // one stopped.
            this.readIndex += ocurrences;
            re.destroy();
        }
        
        if (in != null) 
        {
            in.close();
        }
        
        if (din != null) 
        {
            din.close();
        }
        
        return ocurrences;
    }
}
