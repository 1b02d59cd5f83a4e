// Stand-in for the maker's engine (kairo.*), which cannot be had: text wrapped in a box.
package kairo.android.ui;

public final class TextBox {
    private TextBox() {
    }

    /** Draws the text in the box, breaking lines at '\n' and where a line would pass the width. */
    public static void draw(Graphics g, String text, float x, float y, float w, float h, int rgb) {
        g.setColor(rgb);
        Font font = g.getFont();
        float line = y;
        for (String paragraph : text.split("\n")) {
            StringBuilder row = new StringBuilder();
            for (int i = 0; i < paragraph.length(); i++) {
                if (row.length() > 0 && font.stringWidth(row.toString() + paragraph.charAt(i)) > w) {
                    g.drawString(row.toString(), x + w / 2, line, 2);
                    line += 14;
                    row.setLength(0);
                }
                row.append(paragraph.charAt(i));
            }
            g.drawString(row.toString(), x + w / 2, line, 2);
            line += 14;
        }
    }
}
