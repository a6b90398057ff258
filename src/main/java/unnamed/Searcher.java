package unnamed;

import java.util.Vector;

/**
 * Looks keys up in a source of entries split by the separator: a key, then its value, in turn,
 * e.g. "Madrid,MAD,Malaga,AGP".
 */
public class Searcher {

    public static char separator = ',';

    public String source = null;

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * The keys that start with the text, ignoring case, in source order; null when there are none,
     * or no text or source.
     */
    public String[] search(String text) {
        if (source == null || text == null || text.length() == 0)
            return null;

        Vector found = new Vector();
        String start = text.toLowerCase();
        Tokenizer tn = new Tokenizer(source, String.valueOf(separator));
        while (tn.hasMoreTokens()) {
            String key = tn.nextToken();
            tn.nextToken();
            if (key.toLowerCase().startsWith(start))
                found.addElement(key);
        }

        if (found.isEmpty())
            return null;
        String[] keys = new String[found.size()];
        found.copyInto(keys);
        return keys;
    }

    /**
     * The value of the key, or null when the source does not hold it.
     */
    public String getValue(String key) {
        Tokenizer tn = new Tokenizer(source, String.valueOf(separator));
        while (tn.hasMoreTokens()) {
            String name = tn.nextToken();
            String value = tn.nextToken();
            if (name.equals(key))
                return value;
        }
        return null;
    }
}
