// Stand-in for the maker's engine (kairo.*), which cannot be had: keys and the soft-key captions.
package kairo.android.ui;

import kairo.app.command.AppCommand;

/**
 * Per frame a key is held while down, triggered on the frame it went down, and repeated when
 * triggered and then every few frames while held; a trigger or repeat is taken by the first read.
 */
public final class UiManager {
    private static final int REPEAT_DELAY = 10, REPEAT_EVERY = 3;
    private static UiManager instance;
    private static String lastUrl;
    private int down, latched, pending, previous;
    private int held, triggered, repeated;
    private final int[] heldFrames = new int[32];
    private boolean scaleMode, compactLayout;
    private int backgroundColor;
    private String captionLeft = "", captionRight = "";

    public static synchronized UiManager getInstance() {
        if (instance == null) {
            instance = new UiManager();
        }
        return instance;
    }

    /** The window reports a key going down or up. */
    public synchronized void keyDown(int bits) {
        down |= bits;
        latched |= bits;
    }

    public synchronized void keyUp(int bits) {
        down &= ~bits;
    }

    /** Presses keys for the next frame (touch widgets and tests). */
    public synchronized void pressKey(int bits) {
        pending |= bits;
    }

    /** Reads the keys for a new frame. */
    public synchronized void beginFrame() {
        int keys = down | latched | pending;
        latched = pending = 0;
        held = keys;
        triggered = keys & ~previous;
        repeated = triggered;
        for (int i = 0; i < 32; i++) {
            if ((keys & 1 << i) == 0) {
                heldFrames[i] = 0;
            } else if (++heldFrames[i] > REPEAT_DELAY && (heldFrames[i] - REPEAT_DELAY) % REPEAT_EVERY == 0) {
                repeated |= 1 << i;
            }
        }
        previous = keys;
    }

    public boolean isHeld(int key) {
        return (held & key) != 0;
    }

    /** A press is taken once: where it fired, it no longer fires for the rest of the frame. */
    public boolean isTriggered(int key) {
        return take((triggered & key) != 0, key);
    }

    public boolean isRepeated(int key) {
        return take((repeated & key) != 0, key);
    }

    private boolean take(boolean fired, int key) {
        if (fired) {
            triggered &= ~key;
            repeated &= ~key;
        }
        return fired;
    }

    /** Forgets the keys: those down now count as already down, and a key let go in another window is up. */
    public synchronized void reset() {
        held = triggered = repeated = pending = latched = down = 0;
    }

    public void resetKeys() {
        held = triggered = repeated = 0;
    }

    /** Ends the key reading of this frame: nothing more triggers or repeats in it. */
    public void endFrame() {
        triggered = repeated = 0;
    }

    public void clear() {
        reset();
    }

    public void setScaleMode(boolean on) {
        scaleMode = on;
    }

    public boolean isScaleMode() {
        return scaleMode;
    }

    public void setCompactLayout(boolean compact) {
        compactLayout = compact;
    }

    public boolean isCompactLayout() {
        return compactLayout;
    }

    public void setBackgroundColor(int rgb) {
        backgroundColor = rgb;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setCaption(String left, String right) {
        captionLeft = left;
        captionRight = right;
    }

    public String getCaption() {
        return (captionLeft + "  " + captionRight).trim();
    }

    /** No browser here: the URL is printed and kept. */
    public static void openUrl(String url) {
        System.out.println("open URL: " + url);
        lastUrl = url;
    }

    public static String getLastUrl() {
        return lastUrl;
    }

    /** A notice of the platform (such as Notices.LOCKED): shown in the caption line. */
    public static void post(int notice) {
        System.out.println("notice: " + notice);
        getInstance().setCaption(notice == kairo.common.data.Notices.LOCKED ? "正式版で遊べます" : "", "");
    }

    public static void sendCommand(AppCommand command) {
        if (command == AppCommand.BACK) {
            IApplication.getInstance().finish();
        }
    }
}
