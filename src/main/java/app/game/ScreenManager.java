package app.game;

import java.util.ArrayList;
import java.util.List;

import app.main.GameMain;
import kairo.android.ui.Graphics;
import kairo.android.ui.IApplication;
import kairo.android.ui.UiManager;
import kairo.android.widget.TouchEvent;
import kairo.android.widget.Widget;

/** The stack of screens: the lowest is the title or the home screen, forms lie over it. */
public final class ScreenManager {
    private static ScreenManager instance;
    private final List<ScreenBase> stack = new ArrayList<>();
    private Widget touched;

    public static synchronized ScreenManager getInstance() {
        if (instance == null) {
            instance = new ScreenManager();
        }
        return instance;
    }

    /** Replaces the stack with the title (1) or the home screen. */
    public void changeScreen(int id) {
        while (!stack.isEmpty()) {
            remove(stack.get(stack.size() - 1));
        }
        show(id == 1 ? new TitleForm() : GameMain.getInstance().homeScreen);
    }

    public void show(ScreenBase screen) {
        stack.add(screen);
        try {
            screen.onEnter();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(screen + " cannot start", e);
        }
    }

    void remove(ScreenBase screen) {
        if (stack.remove(screen)) {
            screen.dispose();
        }
    }

    public ScreenBase screenAt(int i) {
        return i < stack.size() ? stack.get(i) : null;
    }

    public ScreenBase activeScreen() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    /** Asks for a redraw: the loop draws every frame, so nothing is owed. */
    public void refresh() {
    }

    public void finish() {
        IApplication.getInstance().finish();
    }

    /** Hands the touches to the top screen, then updates it. */
    public void update() {
        for (TouchEvent event; (event = IApplication.getInstance().pollTouch()) != null; ) {
            if (event.action == TouchEvent.DOWN) {
                touched = Widget.at(event.x, event.y);
            }
            ScreenBase top = activeScreen();
            if (touched == null || top == null) {
                continue;
            }
            event.widget = touched;
            if (top.onTouch(event) && event.action == TouchEvent.CLICK) {
                tap(top, touched);
            }
        }
        ScreenBase top = activeScreen();
        try {
            if (top != null && top.checkReady()) {
                top.update();
            }
        } catch (java.io.IOException | InterruptedException e) {
            throw new IllegalStateException(top + " failed", e);
        }
    }

    /** Writes the widget's value; where it already holds that value, presses Select. */
    private static void tap(ScreenBase screen, Widget widget) {
        int id = widget.option.key != 0 ? widget.option.key : widget.type == 18 ? 0x10000 | widget.id : widget.id;
        if (screen.readSetting(id, 0) == (id & 0xffff)) {
            UiManager.getInstance().pressKey(1 << 20);
        } else {
            screen.writeSetting(id, id & 0xffff);
        }
    }

    /** Draws from the lowest screen that the ones above let show through, up. */
    public void draw(Graphics g) {
        Widget.clear();
        int first = stack.size() - 1;
        while (first > 0 && stack.get(first).hasBackground()) {
            first--;
        }
        for (int i = Math.max(first, 0); i < stack.size(); i++) {
            if (i == stack.size() - 1 && i > 0 && stack.get(i).keepsFocus()) {
                Widget.clear();
            }
            stack.get(i).draw(g);
            g.reset();
        }
    }
}
