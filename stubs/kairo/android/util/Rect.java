// Stand-in for the maker's engine (kairo.*), which cannot be had: a ticker restarted on touch-down.
package kairo.android.util;

public final class Rect {
    /** Ticks since the last reset. */
    public int ticks;

    public void reset() {
        ticks = 0;
    }
}
