// Stand-in for the maker's engine (kairo.*), which cannot be had: the table the sprites are drawn from.
package kairo.android.ui;

public final class ImageTable {
    /** The one table of this stand-in. */
    public static final ImageTable defaultTable = new ImageTable();

    private ImageTable() {
    }
}
