package unnamed;

/**
 * The size of one frame.
 */
public class SpriteBase {
    public int width;
    public int height;
}
