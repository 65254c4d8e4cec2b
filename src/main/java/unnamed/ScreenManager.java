/*
 * Keeps the game's shared display state in static fields. This covers the current screen with two
 * read-once signals, bit masks for resource flags, loading steps and layers, loaded files, five
 * fonts, and an image cache. Each text is a newline-ended line of the string table, addressed by
 * the byte offset stringAddr returns. stringAt, lines and widest turn that offset into wrapped
 * lines in the current font. wrapLines stores a width per address, which measureString and
 * drawString reuse when given none. init must run before any text call, because it fills the font
 * table.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Screens, resource flags, loaded files, fonts, text and images.
 */
public final class ScreenManager {
    /** One loaded file per slot; slot STRING_TABLE holds /menu.bin, one string per line. */
    public static byte[][] files = new byte[1][];
    /**
     * Set by setBackground; it becomes null when the image cannot be loaded.
     */
    public static Image background;
    /** Bit k: loading step k under way. */
    static int steps;
    /** Bit k: layer k on. */
    static int layers;
    /**
     * Indexed by the id given to setFont; the entries stay null until init runs, so text calls
     * made earlier fail.
     */
    static final Font[] fonts = new Font[5];
    /**
     * Text colour for each font index, used by drawString: fonts 3 and 4 draw in yellow, the rest
     * in white.
     */
    private static final int[] colors = {0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFF66, 0xFFFF66};
    private static int font;
    /**
     * One bit mask per resource package; the array has one element, so only package 0 is usable.
     */
    private static int[] flags = new int[1];
    private static int screen;
    /**
     * This and pending are set together by setScreen and cleared when read, so each signal reaches
     * only the first caller that asks.
     */
    private static boolean entering;
    private static boolean pending;
    private static String version = "";
    /** The wrap width last given for each string address. */
    private static final Hashtable wrapWidths = new Hashtable();
    private static final Hashtable images = new Hashtable();

    public static void init(MIDlet midlet) {
        fonts[0] = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        fonts[1] = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
        fonts[2] = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
        fonts[3] = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        fonts[4] = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
        // getAppProperty gives null when the descriptor has no MIDlet-Version entry.
        version = midlet.getAppProperty("MIDlet-Version");
        // Marks the fonts as ready: bit RES_FONTS (2) of package RES_PACKAGE (0), which adds 4 to
        // flags[0].
        setFlag(StringIds.RES_PACKAGE, StringIds.RES_FONTS);
    }

    public static String versionString() {
        return version;
    }

    public static void setScreen(int id) {
        screen = id;
        entering = true;
        pending = true;
    }

    public static int currentScreen() {
        return screen;
    }

    /** True once after each setScreen or clearInput. */
    public static boolean isEntering() {
        boolean was = entering;
        entering = false;
        return was;
    }

    /** True once after each setScreen. */
    public static boolean resetPending() {
        boolean was = pending;
        pending = false;
        return was;
    }

    /** Enters the current screen again, keeping its cursor. */
    public static void clearInput() {
        entering = true;
    }

    public static void setFlag(int pkg, int bit) {
        // bit should be 0 to 31; Java uses only the low five bits of a shift count, so bit 32
        // would set bit 0.
        flags[pkg] |= 1 << bit;
    }

    public static boolean isFlagSet(int pkg, int bit) {
        return (flags[pkg] & (1 << bit)) != 0;
    }

    public static void clearFlag(int pkg, int bit) {
        flags[pkg] &= ~(1 << bit);
    }

    public static void setNext(int step) {
        // Same bit rule as the flags: setNext raises bit step of steps and setPrev lowers it.
        steps |= 1 << step;
    }

    public static void setPrev(int step) {
        steps &= ~(1 << step);
    }

    public static void enableLayer(int layer) {
        layers |= 1 << layer;
    }

    public static void loadResource(int slot, String path) {
        try {
            InputStream in = ScreenManager.class.getResourceAsStream(path);
            byte[] data = new byte[0];
            byte[] buffer = new byte[1024];
            // read returns -1 at the end. Each chunk grows the array by one copy, so a 2500-byte
            // file arrives as 1024, 1024 and 452 bytes.
            for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                byte[] grown = new byte[data.length + n];
                System.arraycopy(data, 0, grown, 0, data.length);
                System.arraycopy(buffer, 0, grown, data.length, n);
                data = grown;
            }
            in.close();
            // The slot is assigned only after the whole stream is read, so an IOException leaves
            // it as it was and isLoaded does not change.
            files[slot] = data;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static boolean isLoaded(int slot) {
        return files[slot] != null;
    }

    public static byte[] readFile(int slot) {
        return files[slot];
    }

    /** The byte offset of string id in the table: the start of line id. */
    public static int stringAddr(int table, int id) {
        byte[] text = files[table];
        int addr = 0;
        // addr moves on every pass and line only on a newline, so the loop stops just past the
        // id-th newline. For "A\nBC\n" and id 1 it returns 2, the start of "BC"; id 0 returns 0.
        // An id beyond the table's last newline runs past the array and throws.
        for (int line = 0; line < id; addr++) {
            if (text[addr] == '\n') {
                line++;
            }
        }
        return addr;
    }

    private static String stringAt(int addr) {
        byte[] text = files[StringIds.STRING_TABLE];
        StringBuffer s = new StringBuffer();
        // Always reads the STRING_TABLE slot, whatever table stringAddr was given. Each byte
        // becomes one char of value 0 to 255. The last line may end at the end of the data rather
        // than at a newline.
        for (int i = addr; i < text.length && text[i] != '\n'; i++) {
            s.append((char) (text[i] & 0xFF));
        }
        return s.toString();
    }

    /** Word-wraps s in the current font; a width of 0 or less keeps it on one line. */
    private static Vector lines(String s, int width) {
        Vector lines = new Vector();
        String line = "";
        // start goes up to s.length() inclusive, so the final word, which has no space after it,
        // is still taken. An empty s gives one empty line, and two spaces in a row give an empty
        // word.
        for (int start = 0; start <= s.length(); ) {
            int end = s.indexOf(' ', start);
            if (end < 0) {
                end = s.length();
            }
            String word = s.substring(start, end);
            String longer = line.length() == 0 ? word : line + " " + word;
            // A line is broken only when it already holds text, so a word wider than width stays
            // alone on its own line. Example, width 50: "aa bb" at 40 px fits, "aa bb cc" at 60 px
            // does not, giving the lines "aa bb" and "cc".
            if (width > 0 && line.length() > 0 && fonts[font].stringWidth(longer) > width) {
                lines.addElement(line);
                line = word;
            } else {
                line = longer;
            }
            start = end + 1;
        }
        lines.addElement(line);
        return lines;
    }

    private static int rememberedWidth(int addr) {
        Integer width = (Integer) wrapWidths.get(new Integer(addr));
        // An address with no stored width gives 0, which lines treats as no wrapping.
        return width == null ? 0 : width.intValue();
    }

    public static int wrapLines(int addr, int width) {
        // The width stays keyed by the address until it is replaced, so later calls given width 0
        // wrap the same way.
        wrapWidths.put(new Integer(addr), new Integer(width));
        return lines(stringAt(addr), width).size();
    }

    public static void measureString(int addr, int[] dims) {
        measureString(addr, dims, rememberedWidth(addr));
    }

    /** dims[0]: the widest line; dims[1]: the lines times the font height. */
    public static void measureString(int addr, int[] dims, int width) {
        Vector lines = lines(stringAt(addr), width);
        // dims must have at least two elements; both values use the font current at the time of
        // the call.
        dims[0] = widest(lines);
        dims[1] = lines.size() * fonts[font].getHeight();
    }

    private static int widest(Vector lines) {
        int widest = 0;
        for (int i = 0; i < lines.size(); i++) {
            widest = Math.max(widest, fonts[font].stringWidth((String) lines.elementAt(i)));
        }
        return widest;
    }

    public static void drawString(Graphics g, int addr, int x, int y, int anchor, int wrapWidth) {
        drawString(g, addr, x, y, anchor, wrapWidth, null);
    }

    /**
     * Draws the lines down from (x, y), the top left of the string's box, each aligned inside the
     * box by the anchor's horizontal part; a text other than null is drawn instead.
     */
    public static void drawString(Graphics g, int addr, int x, int y, int anchor, int wrapWidth, String text) {
        // A nonzero wrapWidth wins; 0 falls back to the width wrapLines stored for this address.
        int width = wrapWidth != 0 ? wrapWidth : rememberedWidth(addr);
        Vector lines = lines(stringAt(addr), width);
        // The box width always comes from the table string, even when text replaces it.
        // Replacement lines are therefore aligned within the table string's width and may extend
        // beyond it.
        int boxWidth = widest(lines);
        if (text != null) {
            lines = lines(text, width);
        }
        Font f = fonts[font];
        g.setFont(f);
        g.setColor(colors[font]);
        for (int i = 0; i < lines.size(); i++) {
            String line = (String) lines.elementAt(i);
            int lineX = x;
            // Example with a 100 px box and a 60 px line: HCENTER starts the line at x + 20, RIGHT
            // at x + 40, and other anchors at x.
            if ((anchor & Graphics.HCENTER) != 0) {
                lineX += (boxWidth - f.stringWidth(line)) / 2;
            } else if ((anchor & Graphics.RIGHT) != 0) {
                lineX += boxWidth - f.stringWidth(line);
            }
            g.drawString(line, lineX, y + i * f.getHeight(), Graphics.TOP | Graphics.LEFT);
        }
    }

    public static void setFont(int id) {
        font = id;
    }

    public static int getFont() {
        return font;
    }

    public static int fontHeight(int id) {
        return fonts[id].getHeight();
    }

    /** Loads the PNG of an image or sprite id once and keeps it; null when there is none. */
    public static Image loadImage(int id) {
        Integer key = new Integer(id);
        Image image = (Image) images.get(key);
        if (image == null) {
            try {
                // The file name is built from the id, so id 8 reads "/img8.png".
                image = Image.createImage("/img" + id + ".png");
                images.put(key, image);
            } catch (IOException e) {
                // Nothing is cached on failure, so null is returned now and the next call tries
                // the file again.
                e.printStackTrace();
            }
        }
        return image;
    }

    public static void releaseSprite(int id) {
        // Drops only the cache entry, so the next loadImage for this id reads the file again.
        images.remove(new Integer(id));
    }

    public static void setBackground(int id) {
        background = loadImage(id);
    }

    public static int getClipX(Graphics g) {
        return g.getClipX();
    }

    public static int getClipY(Graphics g) {
        return g.getClipY();
    }

    public static int getClipWidth(Graphics g) {
        return g.getClipWidth();
    }

    public static int getClipHeight(Graphics g) {
        return g.getClipHeight();
    }

    public static void setClip(Graphics g, int x, int y, int width, int height) {
        g.setClip(x, y, width, height);
    }

    public static int sign(int v) {
        return v > 0 ? 1 : v < 0 ? -1 : 0;
    }

    /** v into 0..n-1, so the cursor wraps both ways. */
    public static int wrap(int v, int n) {
        // The first remainder can be negative, so n is added before the second remainder. With n
        // 4, -1 gives 3 and 5 gives 1; n must not be 0.
        return (v % n + n) % n;
    }
}
