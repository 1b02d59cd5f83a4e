// Stand-in for the maker's engine (kairo.*), which cannot be had: an image from the resources.
package kairo.android.ui;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import javax.imageio.ImageIO;

public final class Image {
    final BufferedImage pixels;

    private Image(BufferedImage pixels) {
        this.pixels = pixels;
    }

    /** Loads a PNG from the resources; missing art gives a blank (transparent) placeholder. */
    public static Image load(String name) {
        try (InputStream in = Image.class.getResourceAsStream("/" + name)) {
            if (in != null) {
                return new Image(ImageIO.read(in));
            }
        } catch (IOException e) {
            System.out.println("image " + name + ": " + e);
        }
        return new Image(null);
    }

    /** A blank image of the size to draw into. */
    public static Image create(int w, int h) {
        return new Image(new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB));
    }

    public Graphics getGraphics() {
        return new Graphics(pixels);
    }

    public void release() {
    }
}
