// Stand-in for the maker's engine (kairo.*), which cannot be had: a font of one pixel size.
package kairo.android.ui;

import java.awt.GraphicsEnvironment;
import java.awt.image.BufferedImage;

public final class Font {
    private static String family;
    final java.awt.Font awt;
    private final java.awt.FontMetrics metrics;

    Font(int size) {
        awt = new java.awt.Font(family(), java.awt.Font.PLAIN, size);
        metrics = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics().getFontMetrics(awt);
    }

    /** A family that shows Japanese where the system has one. */
    private static synchronized String family() {
        if (family == null) {
            family = java.awt.Font.DIALOG;
            for (String name : GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames()) {
                if (new java.awt.Font(name, java.awt.Font.PLAIN, 12).canDisplayUpTo("あ城ｼ") == -1) {
                    family = name;
                    break;
                }
            }
        }
        return family;
    }

    int ascent() {
        return metrics.getAscent();
    }

    public int stringWidth(String s) {
        return metrics.stringWidth(s);
    }
}
