// Stand-in for the maker's engine (kairo.*), which cannot be had: options of a touch widget.
package kairo.android.touch;

public final class TouchOption {
    /** Extra reach of the widget beyond its rectangle, set by margins(left, right, top, bottom). */
    public int left, top, right, bottom;
    public int flags;
    /** A list widget's {count, shown, id}. */
    public int[] list;
    public int mode;
    /** Where non-zero, a tap writes this id instead of the widget's own. */
    public int key;

    public static TouchOption create() {
        return new TouchOption();
    }

    public static TouchOption create(int flags) {
        TouchOption option = new TouchOption();
        option.flags = flags;
        return option;
    }

    public static TouchOption create(int[] list) {
        TouchOption option = new TouchOption();
        option.list = list;
        return option;
    }

    public TouchOption margins(int left, int right, int top, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        return this;
    }

    public TouchOption mode(int mode) {
        this.mode = mode;
        return this;
    }

    public TouchOption key(int key) {
        this.key = key;
        return this;
    }
}
