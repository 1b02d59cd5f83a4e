// Stand-in for the maker's engine (kairo.*), which cannot be had: numbered records as files.
package kairo.android.io;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** Record n is the file n.rec in the folder named by the system property records.dir. */
public final class RecordStore {
    private RecordStore() {
    }

    private static File file(int id) {
        return new File(System.getProperty("records.dir", "records"), id + ".rec");
    }

    /** The record's bytes; a missing record throws. */
    public static byte[] read(int id) throws IOException {
        return Files.readAllBytes(file(id).toPath());
    }

    public static void write(int id, byte[] data) {
        File f = file(id);
        try {
            Files.createDirectories(f.getParentFile().toPath());
            Files.write(f.toPath(), data);
        } catch (IOException e) {
            throw new IllegalStateException("record " + id + " not written", e);
        }
    }
}
