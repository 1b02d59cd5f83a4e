// Stand-in for the maker's engine (kairo.*), which cannot be had: a touch widget on the screen.
package kairo.android.widget;

import kairo.android.touch.TouchOption;

public final class Widget {
    /** The widgets of the last draw, in the order they were added. */
    private static final java.util.List<Widget> shown = new java.util.ArrayList<>();
    public final int type, x, y, w, h, id;
    public final TouchOption option;

    public Widget(int type, int x, int y, int w, int h, int id, TouchOption option) {
        this.type = type;
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
        this.id = id;
        this.option = option == null ? TouchOption.create() : option;
    }

    public static void add(Widget widget) {
        shown.add(widget);
    }

    public static void clear() {
        shown.clear();
    }

    /** The widget on top at the point, or null. */
    public static Widget at(int x, int y) {
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).contains(x, y)) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** The widget of the type and id, or null. */
    public static Widget find(int type, int id) {
        for (Widget widget : shown) {
            if (widget.type == type && widget.id == id) {
                return widget;
            }
        }
        return null;
    }

    public boolean contains(int px, int py) {
        return px >= x - option.left && px < x + w + option.right && py >= y - option.top && py < y + h + option.bottom;
    }
}
