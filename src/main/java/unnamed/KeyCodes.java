package unnamed;

/**
 * Key bits that are not the number keys (16 << digit) or the code key (16384).
 */
public final class KeyCodes {
    public static final int KEY_UP = 1;
    public static final int KEY_DOWN = 2;
    public static final int KEY_LEFT = 4;
    public static final int KEY_RIGHT = 8;
    public static final int KEY_FIRE = 32768;
    public static final int KEY_SELECT = 65536;
    public static final int KEY_BACK = 131072;
}
