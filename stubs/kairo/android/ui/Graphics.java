// Stand-in for the maker's engine (kairo.*), which cannot be had: drawing over Java2D.
package kairo.android.ui;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

/** Draws on a BufferedImage. Coordinates are relative to the origin; a string's y is its top. */
public final class Graphics {
    private final BufferedImage target;
    private final Graphics2D g2;
    private int originX, originY;
    private Color color = Color.BLACK;
    private final Font font = new Font(12);

    public Graphics(BufferedImage target) {
        this.target = target;
        this.g2 = target.createGraphics();
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    }

    public BufferedImage getImage() {
        return target;
    }

    public static int rgb(int r, int g, int b) {
        return (r & 255) << 16 | (g & 255) << 8 | (b & 255);
    }

    public void setColor(int r, int g, int b) {
        setColor(rgb(r, g, b));
    }

    public void setColor(int rgb) {
        color = new Color(rgb & 0xffffff);
        g2.setColor(color);
    }

    public void reset() {
        setOrigin(0, 0);
        clearClip();
        resetBlendMode();
        setColor(0);
    }

    public void setOrigin(int x, int y) {
        g2.translate(x - originX, y - originY);
        originX = x;
        originY = y;
    }

    public int getOriginX() {
        return originX;
    }

    public int getOriginY() {
        return originY;
    }

    public void fillRect(float x, float y, float w, float h) {
        g2.fillRect(Math.round(x), Math.round(y), Math.round(w), Math.round(h));
    }

    /** Outline of the rectangle (w by h pixels). */
    public void drawRect(float x, float y, float w, float h) {
        g2.drawRect(Math.round(x), Math.round(y), Math.round(w) - 1, Math.round(h) - 1);
    }

    public void drawLine(float x1, float y1, float x2, float y2) {
        g2.drawLine(Math.round(x1), Math.round(y1), Math.round(x2), Math.round(y2));
    }

    public void setClip(float x, float y, float w, float h) {
        g2.setClip(Math.round(x), Math.round(y), Math.max(0, Math.round(w)), Math.max(0, Math.round(h)));
    }

    public void clearClip() {
        g2.setClip(null);
    }

    /** mode 1 draws what follows with the given alpha (0..255). */
    public void setBlendMode(int mode, int alpha) {
        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, mode == 1 ? alpha / 255f : 1f));
    }

    /** mode 0 is the normal drawing; param is the mode's second value, unused by this stand-in. */
    public void setBlendMode(int mode, int alpha, int param) {
        setBlendMode(mode, alpha);
    }

    public void resetBlendMode() {
        g2.setComposite(AlphaComposite.SrcOver);
    }

    public Font getFont() {
        return font;
    }

    public void drawString(String s, float x, float y) {
        drawString(s, x, y, 0);
    }

    /** anchor 2 centres the text on x, 4 ends it at x. */
    public void drawString(String s, float x, float y, int anchor) {
        drawText(font, s, x, y, anchor);
    }

    public void drawString(TextStyle style, String s, float x, float y) {
        drawString(style, s, x, y, 0);
    }

    public void drawString(TextStyle style, String s, float x, float y, int anchor) {
        drawText(style.font, s, x + style.dx, y + style.dy, anchor);
    }

    private void drawText(Font f, String s, float x, float y, int anchor) {
        if (s == null) {
            return;
        }
        s = s.replace("\b", "");
        int w = f.stringWidth(s);
        if (anchor == 2) {
            x -= w / 2f;
        } else if (anchor == 4) {
            x -= w;
        }
        g2.setFont(f.awt);
        g2.drawString(s, x, y + f.ascent());
    }

    /** A number as text. */
    public void drawNumber(long value, float x, float y) {
        drawString(String.valueOf(value), x, y);
    }

    /** Draws the region (sx, sy, w, h) of the image at (x, y). */
    public void drawImage(Image img, float x, float y, int sx, int sy, int w, int h) {
        drawScaledRegion(img, x, y, w, h, sx, sy, w, h);
    }

    /** Draws the region (sx, sy, sw, sh) of the image scaled into (x, y, w, h). */
    public void drawScaledRegion(Image img, float x, float y, float w, float h, int sx, int sy, int sw, int sh) {
        if (img == null || img.pixels == null || w <= 0 || h <= 0) {
            return;
        }
        int dx = Math.round(x), dy = Math.round(y);
        g2.drawImage(img.pixels, dx, dy, dx + Math.round(w), dy + Math.round(h), sx, sy, sx + sw, sy + sh, null);
    }

    /** Screen inset of the corner labels; this window has none. */
    public int getInset() {
        return 0;
    }

    /** Draws a label in the top right corner of the screen, on a box of the given colour. */
    public void drawCornerLabel(String text, int y, int background) {
        int ox = originX, oy = originY;
        setOrigin(0, 0);
        Color c = color;
        int w = font.stringWidth(text) + 4;
        setColor(background);
        fillRect(target.getWidth() - w - 1, y, w, 14);
        color = c;
        g2.setColor(c);
        drawString(text, target.getWidth() - 3, y + 1, 4);
        setOrigin(ox, oy);
    }
}
