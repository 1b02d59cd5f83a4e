package app.widget;

import kairo.android.touch.TouchOption;
import kairo.android.ui.Graphics;
import kairo.android.ui.SoundPlayer;
import kairo.android.ui.Sprite;
import kairo.android.widget.Widget;

/** Touch widgets registered while drawing; they live until the next draw. */
public final class Renderer {
    private static TouchOption defaultOption;

    private Renderer() {
    }

    public static void addTouchArea(Graphics g, int type, int x, int y, int w, int h, int id) {
        addTouchArea(g, type, x, y, w, h, id, defaultOption);
    }

    public static void addTouchArea(Graphics g, int type, int x, int y, int w, int h, int id, TouchOption option) {
        Widget.add(new Widget(type, x + g.getOriginX(), y + g.getOriginY(), w, h, id, option));
    }

    /** Draws an arrow (frame dir of the sprite) centred on (x, y); a tap presses key 1 << id. */
    public static void drawArrow(Graphics g, int x, int y, Sprite sprite, int dir, int id) {
        sprite.draw(g, x, y, dir);
        addTouchArea(g, 18, x - 10, y - 10, 20, 20, id);
    }

    /** The arrow of a list with its own widget type and option. */
    public static void drawArrow(Graphics g, int type, int x, int y, Sprite sprite, int dir, int id, TouchOption option) {
        sprite.draw(g, x, y, dir);
        addTouchArea(g, type, x - 10, y - 10, 20, 20, id, option);
    }

    /** Clears the widgets drawn so far and puts a screen-wide area under the ones drawn after it: a tap
     *  on nothing else presses Select (the messages, events and results that a tap goes on from). */
    public static void reset() {
        Widget.clear();
        Widget.add(new Widget(18, -1000, -1000, 3000, 3000, 20, null));
    }

    /** The option of the widgets added without one. */
    public static void setStyle(TouchOption option) {
        defaultOption = option;
    }

    /** The player of the touch effect. */
    public static SoundPlayer effect() {
        return SoundPlayer.getInstance();
    }
}
