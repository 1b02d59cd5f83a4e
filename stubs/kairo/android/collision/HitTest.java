// Stand-in for the maker's engine (kairo.*), which cannot be had: hit tests.
package kairo.android.collision;

public final class HitTest {
    private HitTest() {
    }

    /** Whether (px, py) lies in the rectangle (x, y, w, h). */
    public static boolean contains(int px, int py, int x, int y, int w, int h) {
        return px >= x && px < x + w && py >= y && py < y + h;
    }
}
