// Stand-in for the maker's engine (kairo.*), which cannot be had: the screen's size.
package kairo.android.ui;

import kairo.android.widget.Widget;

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

    /** Whether the screen has an optional feature: the stand-in window has none. */
    public static boolean has(int feature) {
        return false;
    }

    /** The width a layout of the given width takes on a screen of the given width. */
    public static int fitWidth(int screenWidth, int layoutWidth) {
        return Math.min(screenWidth, layoutWidth);
    }

    /** The widget of the last draw with this type and id, or null. */
    public Widget findWidget(int type, int id) {
        return Widget.find(type, id);
    }

    /** Starts an animation of a widget (the stand-in draws none). */
    public Animation startAnimation(int kind, int x, int y, int sprite, Widget widget) {
        return new Animation(kind, x, y, sprite);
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
