package app.widget;

import java.util.ArrayList;
import java.util.List;

import kairo.android.touch.TouchOption;
import kairo.android.ui.Graphics;
import kairo.android.ui.SoundPlayer;
import kairo.android.ui.Sprite;
import kairo.android.widget.Widget;

/** Touch widgets registered while drawing; they live until the next draw. */
public final class Renderer {
    private static final List<Widget> widgets = new ArrayList<>();
    private static TouchOption style;

    private Renderer() {
    }

    public static void addTouchArea(Graphics g, int type, int x, int y, int w, int h, int id) {
        addTouchArea(g, type, x, y, w, h, id, style);
    }

    public static void addTouchArea(Graphics g, int type, int x, int y, int w, int h, int id, TouchOption option) {
        widgets.add(new Widget(type, x + g.getOriginX(), y + g.getOriginY(), w, h, id, option));
    }

    /** Draws an arrow (frame dir of the sprite) centred on (x, y); a tap presses key 1 << id. */
    public static void drawArrow(Graphics g, int x, int y, Sprite sprite, int dir, int id) {
        sprite.draw(g, x, y, dir);
        addTouchArea(g, 18, x - 10, y - 10, 20, 20, id);
    }

    public static void reset() {
        widgets.clear();
    }

    /** The option of the widgets added without one. */
    public static void setStyle(TouchOption option) {
        style = option;
    }

    /** The player of the touch effect. */
    public static SoundPlayer effect() {
        return SoundPlayer.getInstance();
    }

    /** The widget on top at the point, or null. */
    public static Widget find(int x, int y) {
        for (int i = widgets.size() - 1; i >= 0; i--) {
            if (widgets.get(i).contains(x, y)) {
                return widgets.get(i);
            }
        }
        return null;
    }
}
