package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A sheet of frames side by side, drawn one frame at a time.
 */
public class Sprite extends SpriteBase {
    /** Frames per sheet from SPR_ARROW on: arrow, portraits, flag, icon; every other sheet has one. */
    private static final int[] FRAMES = {4, 6, 3, 2};
    private final Image sheet;
    private int x;
    private int y;
    public int frame;
    public boolean enabled = true;

    public Sprite(int id) {
        int index = id - StringIds.SPR_ARROW;
        int frames = index >= 0 && index < FRAMES.length ? FRAMES[index] : 1;
        this.sheet = ScreenManager.loadImage(id);
        this.width = this.sheet.getWidth() / frames;
        this.height = this.sheet.getHeight();
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void draw(Graphics g) {
        if (!this.enabled) {
            return;
        }
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipWidth = g.getClipWidth();
        int clipHeight = g.getClipHeight();
        g.clipRect(this.x, this.y, this.width, this.height);
        g.drawImage(this.sheet, this.x - this.frame * this.width, this.y, Graphics.TOP | Graphics.LEFT);
        g.setClip(clipX, clipY, clipWidth, clipHeight);
    }
}
