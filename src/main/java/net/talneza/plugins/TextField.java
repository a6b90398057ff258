/*
 * Implements a one-line text input for a phone keypad. keyPressed edits a StringBuffer at a cursor
 * position: letter codes are inserted directly, and digit keys either insert their digit or cycle
 * through that key's character set (multi-tap). After each edit the text, or a row of asterisks
 * for a password, is pushed into the base Component through super.setText. paint scrolls the drawn
 * text so the cursor stays inside the style box, draws the cursor line and, while a tap is
 * pending, a preview of the key's characters. One background thread, shared by all instances
 * through static fields, ends the pending tap after 900 ms without keys. layout must run before
 * paint, since it sizes the style box and places the cursor.
 */
package net.talneza.plugins;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import unnamed.Engine;
import unnamed.Focusable;
import unnamed.Tokenizer;
import unnamed.Component;
import unnamed.TextStyle;

public class TextField extends Component implements Focusable, Runnable {

    /**
     * Set by the first TextField constructed, so every field shares this one timer thread.
     */
    private static Thread keyThread = null;

    /**
     * True from a multi-tap digit press until the timer thread or any non-digit key clears it;
     * static, so one flag covers all fields.
     */
    private static volatile boolean keyPending = false;

    /**
     * Time of the last handled key in any field, read by the timer thread and by the same-key test
     * in keyPressed.
     */
    private static volatile long lastKeyTime = 0;

    /**
     * Characters cycled by digit keys 0 to 9, indexed by key code minus KEY_NUM0; each entry ends
     * with its own digit.
     */
    private static String[] defaultKeySets = {
            " 0",
            ".,-?!'@:;1",
            "abc2",
            "def3",
            "ghi4",
            "jkl5",
            "mno6",
            "pqrs7",
            "tuv8",
            "wxyz9"
    };
    /**
     * Starts as the same array as defaultKeySets; only setKeySets with def false gives a field its
     * own copy.
     */
    private String[] keySets = defaultKeySets;
    public boolean numeric = false;
    public boolean uppercase = false;
    public boolean assistant = true;
    /**
     * Insertion stops at this length, except that a repeat tap may still replace the last
     * multi-tap character.
     */
    public int maxChars = 256;
    public int minChars = 0;
    public boolean noEditable = false;
    /**
     * Holds one '*' per character of text. It is rebuilt in keyPressed and setText, and only when
     * isPassword is set.
     */
    private String maskedText = "";
    /**
     * Length of the text that maskedText was last built from.
     */
    private int textLength = 0;
    /**
     * The real text being edited; cursor indexes into it.
     */
    private StringBuffer text = new StringBuffer();
    /**
     * Gap index into text, from 0 (before the first character) to text.length() (after the last).
     */
    private int cursor;
    /**
     * Cleared when LEFT or RIGHT moves the cursor, which makes keyPressed skip super.keyPressed;
     * isCursorVisible reports it.
     */
    public boolean showCursorMove = true;

    /**
     * Previous key code, stored after '#' and -8 are mapped to 8; a digit equal to it may replace
     * rather than insert.
     */
    private int lastKey = 0;
    /**
     * Position within keySets[keyIndex] of the character placed by the last multi-tap.
     */
    private int charIndex = 0;
    /**
     * Digit key (0 to 9) of the last multi-tap, used by keyPressed and by the preview in paint.
     */
    private int keyIndex = 0;

    /**
     * Draws the box behind the text; set through the "Ee."-prefixed properties.
     */
    private TextStyle style = new TextStyle();

    public boolean isPassword = false;
    /**
     * Last non-empty text; deleting every character leaves it at its previous content.
     */
    public String value = "";
    public boolean valueb = false;

    public TextField() {
        if (keyThread == null) {
            keyThread = new Thread(this);
            keyThread.start();
        }
    }

    public final void layout(Graphics g, int x, int y, int w, int h) {
        // A height of -9999 means unset and becomes the font height plus 3.
        this.anchor = Graphics.TOP | Graphics.LEFT;
        if (getHeight() == -9999)
            height = getMeasurer().getFontHeight() + 3;

        super.layout(g, x, y, w, h);

        // The style box takes the component's final size, which is known only after super.layout.
        style.width = getWidth();
        style.height = getHeight();
        style.anchor = this.anchor;

        // Each layout puts the cursor back at the end of the text.
        cursor = text.length();
    }

    public void paint(Graphics g) {
        // The box is drawn 3 px left of and 1 px above the text origin.
        style.setX(getX() - 3);
        style.setY(getY() - 1);
        style.paint(g);

        // The caller's clip is saved so the text can be clipped to the box and the clip restored
        // afterwards.
        int ox = g.getClipX();
        int oy = g.getClipY();
        int ow = g.getClipWidth();
        int oh = g.getClipHeight();
        g.setClip(style.getX(), style.getY(), style.getWidth(), style.getHeight());

        // Original x; the shifts below last only for this paint and are undone at the end.
        int old = getX();
        // Once the text comes within 7 px of the right edge, x moves left so the text ends 7 px
        // inside. Example: width 100, text 120 px wide: 100 − 120 = −20 < 7, so x moves left by
        // (120 − 100) + 7 = 27 and the text ends at old x + 93.
        if (isPassword && (getWidth() - getMeasurer().stringWidth(maskedText)) < 7)
            setX(getX() - (getMeasurer().stringWidth(maskedText) - getWidth()) - 7);
        else if (!isPassword && (getWidth() - getMeasurer().stringWidth(text.toString())) < 7)
            setX(getX() - (getMeasurer().stringWidth(text.toString()) - getWidth()) - 7);

        // Cursor pixel position is the width of the text before the cursor.
        int cx = getX() + getMeasurer().stringWidth(text.toString().substring(0, cursor));
        if (isPassword) {
            // The cursor can be past the end of maskedText, when the text came before isPassword
            // was set. In that case the cursor is placed at the end of the masks.
            if (cursor > maskedText.length())
                cx = getX() + getMeasurer().stringWidth(maskedText);
            else
                cx = getX() + getMeasurer().stringWidth(maskedText.substring(0, cursor));
        }

        // Setting x to old minus the prefix width puts the cursor back at old x, which is 3 px
        // inside the box's left edge.
        if (isPassword && cx < style.getX()) {
            setX(old - getMeasurer().stringWidth(maskedText.substring(0, cursor)));
            cx = getX() + getMeasurer().stringWidth(maskedText.substring(0, cursor));
        }

        // Same correction for plain text, when the right-edge shift pushed the cursor out on the
        // left.
        if (cx < style.getX()) {
            setX(old - getMeasurer().stringWidth(text.toString().substring(0, cursor)));
            cx = getX() + getMeasurer().stringWidth(text.toString().substring(0, cursor));
        }
        // The base class draws the text given to super.setText (the mask for passwords) at the
        // shifted x, under the box clip.
        super.paint(g);

        g.setClip(ox, oy, ow, oh);

        // The cursor and preview come after the clip is restored, so the preview above the field
        // is not cut off.
        if (isFocused()) {
            g.setColor(0, 0, 0);
            if (!noEditable)
                g.drawLine(cx, getY() + 1,
                        cx, getY() + getHeight() - 3);

            // With assistant off the shared pending flag is cleared, so no preview is drawn.
            if (!assistant)
                keyPending = false;

            if (keyPending) {
                // multi-tap preview: the key's characters with the current one in red
                int fx = old + getWidth() - 30;

                String str = (uppercase ? keySets[keyIndex].toUpperCase() : keySets[keyIndex]);
                char ch = (uppercase ? keySets[keyIndex].toUpperCase() : keySets[keyIndex])
                        .charAt(charIndex);

                String prevChars = (uppercase ? keySets[keyIndex].toUpperCase() : keySets[keyIndex])
                        .substring(0, charIndex);

                Font f = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
                g.setFont(f);

                // A background of -9999 means none, so the preview is drawn without a backing box.
                if (style.backgroundColor != -9999) {
                    g.setColor(style.backgroundColor);
                    g.fillRect(fx, getY() - 10, 2 + f.stringWidth(str), f.getHeight());
                }

                g.setColor(color);
                g.drawString(str, fx, getY() - 10, Graphics.TOP | Graphics.LEFT);

                // The current character is drawn in red over its place in the string, offset by
                // the width of the characters before it.
                g.setColor(255, 0, 0);
                g.drawChar(ch, fx + f.stringWidth(prevChars), getY() - 10,
                        Graphics.TOP | Graphics.LEFT);
            }
        }

        // Restores the x that was shifted for scrolling.
        setX(old);
    }

    /**
     * Accepts space (32), backspace (8), and letters A–Z (65–90) and a–z (97–122); digit codes are
     * not included, so digits reach the numeric or multi-tap branch.
     */
    public static boolean isInputChar(int code) {
        boolean result = false;

        if (code == 32
                || code == 8
                || (code >= 65 && code <= 90)
                || (code >= 97 && code <= 122))
            result = true;

        return result;
    }

    /**
     * Handles backspace, direct letters, digits (typed directly when numeric, multi-tap
     * otherwise), and LEFT and RIGHT for cursor moves. When noEditable is set, only value is
     * updated.
     */
    public void keyPressed(int k) {
        if (!noEditable) {
            // The field's area is repainted on every key.
            invalidate(getX(), getY(), getWidth(), getHeight());

            // Reset on every key; only a LEFT or RIGHT that moves the cursor clears it.
            showCursorMove = true;
            // true while a character may still be added or replaced
            boolean canInsert = !(text.length() >= maxChars
                    && !(text.length() == maxChars && keyPending && k == lastKey));

            // '#' and -8 are both treated as backspace.
            if (k == Canvas.KEY_POUND || k == -8)
                k = 8;

            // Backspace removes the character before the cursor; at cursor 0 nothing changes.
            if ('\b' == (char) k) {
                keyPending = false;
                if (cursor > 0) {
                    text.delete(cursor - 1, cursor);
                    cursor--;
                }
            } else if (TextField.isInputChar(k) && !numeric) {
                keyPending = false;
                // Example: maxChars 5 with 5 characters drops a letter, while a repeat of the
                // pending digit key still passes and replaces the last character.
                if (canInsert) {
                    cursor++;
                    text.insert(cursor - 1, (char) k);
                }
            } else if (k >= Canvas.KEY_NUM0 && k <= Canvas.KEY_NUM9 && canInsert) {
                if (numeric) {
                    cursor++;
                    text.insert(cursor - 1, (char) k);
                } else {
                    keyPending = true;
                    // The same key within 900 ms replaces the character just inserted. Otherwise a
                    // new character is inserted at the cursor. Moving the cursor with LEFT or RIGHT
                    // changes lastKey, so the next tap always starts a new character.
                    if (k == lastKey) {
                        // Within 900 ms the character before the cursor is removed and the next
                        // one in the set is inserted in its place.
                        if (System.currentTimeMillis() - lastKeyTime < 900) {
                            charIndex++;
                            text.delete(cursor - 1, cursor);
                        } else {
                            charIndex = 0;
                            // The cursor advances now because the insert below goes at cursor − 1.
                            cursor++;
                        }
                    } else {
                        charIndex = 0;
                        cursor++;
                    }

                    // Example with "abc2": taps within 900 ms give charIndex 0, 1, 2, 3 ('a', 'b',
                    // 'c', '2'); a fifth makes charIndex 4, equal to the length, so it wraps to 0
                    // and inserts 'a'.
                    keyIndex = k - Canvas.KEY_NUM0;
                    if (keySets[keyIndex].length() == charIndex)
                        charIndex = 0;

                    text.insert(cursor - 1,
                            (uppercase ? keySets[keyIndex].toUpperCase() : keySets[keyIndex])
                                    .charAt(charIndex));
                }
            } else {
                // Every other key ends a pending tap; only LEFT and RIGHT act on the text.
                keyPending = false;
                switch (k) {
                    case Canvas.LEFT:
                        if (cursor > 0) {
                            cursor--;
                            showCursorMove = false;
                        }
                        break;
                    case Canvas.RIGHT:
                        if (cursor < text.length()) {
                            cursor++;
                            showCursorMove = false;
                        }
                        break;
                }
            }

            // Stored after mapping, so '#' and -8 both count as key 8 in the next same-key test.
            lastKey = k;
            // The base gets the real text first; for a password it is overwritten with the mask
            // below.
            super.setText(text.toString());

            if (isPassword) {
                textLength = text.length();
                maskedText = "";
                for (int i = 0; i < textLength; i++)
                    maskedText += "*";
                super.setText(maskedText);
            }

            // Skipped only when LEFT or RIGHT actually moved the cursor.
            if (showCursorMove)
                super.keyPressed(k);

            // This time stamp is read by both the same-key test and the timer thread.
            lastKeyTime = System.currentTimeMillis();
        }
        // Runs even when noEditable is set, copying the unchanged text.
        if (!text.toString().equals("")) value = text.toString();
    }

    /**
     * A null string leaves the field empty. The cursor moves to the end, and the next digit starts
     * a new character. A password field shows one '*' per character.
     */
    public void setText(String str) {
        // The base gets the plain string first; for a password the mask replaces it below.
        super.setText(str);

        text.delete(0, text.length());
        if (str != null)
            text.append(str);
        cursor = text.length();
        lastKey = 0;

        if (isPassword) {
            textLength = text.length();
            maskedText = "";
            for (int i = 0; i < textLength; i++)
                maskedText += "*";
            super.setText(maskedText);
        }
    }

    public boolean isCursorVisible() {
        return showCursorMove;
    }

    /**
     * Joins the entries with '|' and cuts the trailing '|', e.g. " 0|.,-?!'@:;1|abc2|…|wxyz9".
     */
    public final String getKeySets(boolean def) {
        String[] src = def ? TextField.defaultKeySets : keySets;

        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < src.length; i++)
            sb.append(src[i]).append('|');

        return sb.toString().substring(0, sb.toString().length() - 1);
    }

    /**
     * Splits on '|' in order. With def set, it overwrites defaultKeySets in place, which affects
     * every field still sharing that array. For a fresh set, entries without a token keep the
     * default set.
     */
    public final void setKeySets(String keysets, boolean def) {
        String[] dst = null;

        if (def)
            dst = defaultKeySets;
        else {
            // The copy is taken from defaultKeySets as they stand now, so later default changes no
            // longer reach this field.
            keySets = new String[10];
            System.arraycopy(defaultKeySets, 0, keySets, 0, 10);
            dst = keySets;
        }

        // Example: "ABC|DEF" replaces only entries 0 and 1.
        Tokenizer tn = new Tokenizer(keysets, "|");
        for (int i = 0; tn.hasMoreTokens(); i++)
            dst[i] = tn.nextToken();
    }

    /**
     * Always reports true; the declared Exception is never thrown here.
     */
    public final boolean isBusy()
            throws Exception {
        return true;
    }

    public String getTypeName() {
        return "TextField";
    }

    /**
     * "Ee." keys go to the style with the text up to the first dot removed. Flags become true only
     * for exactly "true", maxchars and minchars throw NumberFormatException on non-integers, and
     * unknown keys go to Component.
     */
    public void setProperty(String key, String val) {
        if (key.startsWith("Ee."))
            style.setProperty(key.substring(key.indexOf('.') + 1), val);
        else if (key.equals("numeric"))
            numeric = val.equals("true");
        else if (key.equals("assistant"))
            assistant = val.equals("true");
        else if (key.equals("uppercase"))
            uppercase = val.equals("true");
        else if (key.equals("keyset"))
            setKeySets(val, false);
        else if (key.equals("defkeyset"))
            setKeySets(val, true);
        else if (key.equals("isPassword"))
            isPassword = val.equals("true");
        else if (key.equals("maxchars"))
            maxChars = Integer.parseInt(val);
        else if (key.equals("minchars"))
            minChars = Integer.parseInt(val);
        else if (key.equals("isNoEditable"))
            noEditable = val.equals("true");
        else if (key.equals("valueb"))
            valueb = val.equals("true");
        else if (key.equals("value"))
            value = val;
        else
            super.setProperty(key, val);
    }

    /**
     * Mirrors setProperty: flags and limits come back boxed, and keyset and defkeyset come back as
     * '|'-joined strings.
     */
    public Object getProperty(String key) {
        Object result = null;

        if (key.startsWith("Ee."))
            result = style.getProperty(key.substring(key.indexOf('.') + 1));
        else if (key.equals("numeric"))
            result = new Boolean(numeric);
        else if (key.equals("assistant"))
            result = new Boolean(assistant);
        else if (key.equals("uppercase"))
            result = new Boolean(uppercase);
        else if (key.equals("keyset"))
            result = getKeySets(false);
        else if (key.equals("defkeyset"))
            result = getKeySets(true);
        else if (key.equals("isPassword"))
            result = new Boolean(isPassword);
        else if (key.equals("isNoEditable"))
            result = new Boolean(noEditable);
        else if (key.equals("maxchars"))
            result = new Integer(maxChars);
        else if (key.equals("minchars"))
            result = new Integer(minChars);
        else if (key.equals("valueb"))
            result = new Boolean(valueb);
        else if (key.equals("value"))
            result = value;
        else
            result = super.getProperty(key);

        return result;
    }

    /**
     * Polls every 400 ms, so a preview ends somewhere between about 900 and 1300 ms after the last
     * key.
     */
    public void run() {
        // ends the multi-tap preview once no key came for 900 ms
        while (true) {
            if (keyPending && System.currentTimeMillis() - lastKeyTime > 900) {
                // Only a state of 0 is changed to 1; other states are left as they are.
                if (Engine.canvas.state == 0)
                    Engine.canvas.state = 1;

                keyPending = false;
                // continue skips the sleep so the loop re-checks at once, now finding keyPending
                // false.
                continue;
            }

            try {
                Thread.sleep(400);
            } catch (InterruptedException inte) {
                inte.printStackTrace();
            }
        }
    }
}
