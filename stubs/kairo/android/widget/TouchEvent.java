// Stand-in for the maker's engine (kairo.*), which cannot be had: a touch on a widget.
package kairo.android.widget;

public final class TouchEvent {
    public static final int DOWN = 0, UP = 1, CLICK = 5, DRAG = 8;
    public final int action, x, y;
    public final float dx, dy;
    /** The widget the touch went down on. */
    public Widget widget;

    public TouchEvent(int action, int x, int y, float dx, float dy) {
        this.action = action;
        this.x = x;
        this.y = y;
        this.dx = dx;
        this.dy = dy;
    }
}
