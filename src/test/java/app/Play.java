package app;

import java.io.IOException;
import java.nio.file.Files;

import app.game.GameState;
import app.game.ScreenBase;
import app.game.ScreenManager;
import app.main.GameMain;
import kairo.android.ui.Graphics;
import kairo.android.ui.IApplication;
import kairo.android.ui.UiManager;
import kairo.android.widget.TouchEvent;
import kairo.android.widget.Widget;

/** Drives the game headless, frame by frame, through the stand-in's keys and touches. */
public final class Play {
    public static final int LEFT = 1 << 16, UP = 1 << 17, RIGHT = 1 << 18, DOWN = 1 << 19, SELECT = 1 << 20,
            SECOND = 1 << 21, CANCEL = 1 << 22;
    private static Graphics g;

    private Play() {
    }

    /** A fresh records folder (once per JVM), then the title. */
    public static void title() {
        if (g == null) {
            try {
                System.setProperty("records.dir", Files.createTempDirectory("records").toString());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            g = IApplication.getInstance().createGraphics();
        }
        ScreenManager.getInstance().changeScreen(1);
        frames(1);
    }

    /** A new game started as the settler setup starts it, and its town on the screen. */
    public static void newTown() {
        GameState.personNames[0] = "殿様";
        GameState.domainName = "青葉藩";
        GameState.startNewGame();
        GameMain.getInstance().loadData("");
        ScreenManager.getInstance().changeScreen(GameMain.getInstance().screenId);
        frames(2);
    }

    public static void frames(int n) {
        for (int i = 0; i < n; i++) {
            GameMain.frame(g);
        }
    }

    /** Presses keys for one frame, then lets one more frame pass with them up. */
    public static void press(int keys) {
        UiManager.getInstance().pressKey(keys);
        frames(2);
    }

    /** A click at a screen point, on the widgets of the last draw; a key it presses is up again after. */
    public static void tap(int x, int y) {
        IApplication app = IApplication.getInstance();
        app.touch(new TouchEvent(TouchEvent.DOWN, x, y, 0, 0));
        app.touch(new TouchEvent(TouchEvent.CLICK, x, y, 0, 0));
        app.touch(new TouchEvent(TouchEvent.UP, x, y, 0, 0));
        frames(3);
    }

    /** A click at the middle of the widget of the type and id that the last draw registered. */
    public static void tapWidget(int type, int id) {
        Widget w = Widget.find(type, id);
        tap(w.x + w.w / 2, w.y + w.h / 2);
    }

    /** A drag from a screen point by (dx, dy). */
    public static void drag(int x, int y, int dx, int dy) {
        IApplication app = IApplication.getInstance();
        app.touch(new TouchEvent(TouchEvent.DOWN, x, y, 0, 0));
        app.touch(new TouchEvent(TouchEvent.DRAG, x + dx, y + dy, dx, dy));
        app.touch(new TouchEvent(TouchEvent.UP, x + dx, y + dy, 0, 0));
        frames(2);
    }

    /** Whether the last frame shows, in the rectangle, what the drawing draws there on a fresh screen. */
    public static boolean shows(int x, int y, int w, int h, java.util.function.Consumer<Graphics> drawing) {
        java.awt.image.BufferedImage shown = g.getImage();
        java.awt.image.BufferedImage wanted = new java.awt.image.BufferedImage(shown.getWidth(), shown.getHeight(), shown.getType());
        drawing.accept(new Graphics(wanted));
        for (int i = x; i < x + w; i++) {
            for (int j = y; j < y + h; j++) {
                if (shown.getRGB(i, j) != wanted.getRGB(i, j)) {
                    return false;
                }
            }
        }
        return true;
    }

    public static ScreenBase top() {
        return ScreenManager.getInstance().activeScreen();
    }
}
