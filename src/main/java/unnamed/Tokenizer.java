package unnamed;

/**
 * Splits a text into the runs of characters between delimiters. Delimiters next to each other
 * give no empty token.
 */
public class Tokenizer {

    private String text;
    private String delimiters;
    private int position = 0;

    public Tokenizer(String text, String delimiters) {
        this.text = text;
        this.delimiters = delimiters;
    }

    public boolean hasMoreTokens() {
        while (position < text.length() && delimiters.indexOf(text.charAt(position)) >= 0)
            position++;
        return position < text.length();
    }

    public String nextToken() {
        hasMoreTokens();
        int start = position;
        while (position < text.length() && delimiters.indexOf(text.charAt(position)) < 0)
            position++;
        return text.substring(start, position);
    }
}
