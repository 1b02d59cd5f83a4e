// Stand-in for the maker's engine (kairo.*), which cannot be had: opens a resource.
package kairo.android.io;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public final class ResourceLoader {
    private ResourceLoader() {
    }

    public static InputStream open(String name) throws IOException {
        InputStream in = ResourceLoader.class.getResourceAsStream("/" + name);
        if (in == null) {
            throw new FileNotFoundException(name);
        }
        return in;
    }
}
