// Stand-in for the maker's engine (kairo.*), which cannot be had: a touch widget on the screen.
package kairo.android.widget;

import kairo.android.touch.TouchOption;

public final class Widget {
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

    public boolean contains(int px, int py) {
        return px >= x - option.left && px < x + w + option.right && py >= y - option.top && py < y + h + option.bottom;
    }
}
