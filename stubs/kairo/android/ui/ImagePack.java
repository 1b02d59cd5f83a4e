// Stand-in for the maker's engine (kairo.*), which cannot be had: a pack of images.
package kairo.android.ui;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The pack file lists one image resource per line. */
public final class ImagePack {
    public Image[] images = new Image[0];

    public void load(InputStream in) throws IOException {
        List<Image> list = new ArrayList<>();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            for (String line; (line = r.readLine()) != null; ) {
                if (!line.isBlank()) {
                    list.add(Image.load(line.trim()));
                }
            }
        }
        images = list.toArray(new Image[0]);
    }

    public void release() {
        for (Image image : images) {
            image.release();
        }
    }
}
