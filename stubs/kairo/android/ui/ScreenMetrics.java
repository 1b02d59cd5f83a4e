// Stand-in for the maker's engine (kairo.*), which cannot be had: the screen's size.
package kairo.android.ui;

public final class ScreenMetrics {
    private static final ScreenMetrics INSTANCE = new ScreenMetrics();

    public static ScreenMetrics getInstance() {
        return INSTANCE;
    }

    public static int width() {
        return IApplication.WIDTH;
    }

    public static int height() {
        return IApplication.HEIGHT;
    }

    /** Side margin left and right of the 240-pixel-wide layout. */
    public static int margin() {
        return (width() - 240) / 2;
    }

    public int getScreenWidth() {
        return width();
    }

    public int getScreenHeight() {
        return height();
    }

    /** Quarter turns of the screen: this window is never turned. */
    public int getRotation() {
        return 0;
    }
}
