// Stand-in for the maker's engine (kairo.*), which cannot be had: notices posted to the platform.
package kairo.common.data;

public final class Notices {
    /** The feature is locked in this (Lite) version. */
    public static final int LOCKED = 1;

    private Notices() {
    }
}
