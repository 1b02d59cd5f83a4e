// Stand-in for the maker's engine (kairo.*), which cannot be had: an animated sprite.
package kairo.android.ui;

/** Frames of size w x h side by side in one image; each frame has an animation in rows below it. */
public final class Sprite {
    private final Image image;
    private final int w, h, rows;
    private int ticks;

    public Sprite(Image image, int w, int h, int rows) {
        this.image = image;
        this.w = w;
        this.h = h;
        this.rows = rows;
    }

    public void tick() {
        ticks++;
    }

    /** Draws the frame centred on (x, y), at the row of its animation that the ticks reach. */
    public void draw(Graphics g, int x, int y, int frame) {
        g.drawImage(image, x - w / 2, y - h / 2, frame * w, ticks / 4 % rows * h, w, h);
    }
}
