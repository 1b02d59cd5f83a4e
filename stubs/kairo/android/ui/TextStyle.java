// Stand-in for the maker's engine (kairo.*), which cannot be had: a text style "size,dx,dy".
package kairo.android.ui;

public final class TextStyle {
    final Font font;
    final int dx, dy;

    private TextStyle(Font font, int dx, int dy) {
        this.font = font;
        this.dx = dx;
        this.dy = dy;
    }

    /** "size,dx,dy": empty fields keep the default (12 px, no offset); further fields are ignored. */
    public static TextStyle parse(String spec) {
        String[] f = spec.split(",", -1);
        return new TextStyle(new Font(number(f, 0, 12)), number(f, 1, 0), number(f, 2, 0));
    }

    private static int number(String[] f, int i, int fallback) {
        return i < f.length && !f[i].isEmpty() ? Integer.parseInt(f[i].replace("+", "")) : fallback;
    }

    public Font getFont() {
        return font;
    }
}
