package app.game;

import anim.Animation;
import core.GameState;
import java.io.IOException;

public final class CraftScreen extends ScreenBase {

    @Override
    public final boolean onTouch(kairo.android.widget.TouchEvent ev) {
        boolean flag = false;
        kairo.android.widget.Widget widget = ev.widget;
        int tabStep;
        if (ev.widget.type == 0x11) {
            int action = ev.action;
            int widgetId = ev.widget.id;
            kairo.android.widget.Widget target = ev.widget;
            // Maps screen coordinates to a 240 by 240 area centred on the screen, so the centre
            // becomes (120,120); on a 480-wide screen, a touch at x=240 gives ex=120.
            int ex = (ev.x - metrics.getScreenWidth() / 2) + 120;
            int ey = (ev.y - metrics.getScreenHeight() / 2) + 120;
            int rawX = ev.x;
            int rawY = ev.y;
            float dx = ev.dx;
            float dy = ev.dy;
            switch (action) {
            case 0 : // '\0'
                frameX = 0;
                dragState2 = 0;
                System.out.println((new StringBuilder()).append("TYPE_DOWN ").append(ex).append(",").append(ey).toString());
                tempRect.reset();
                pivot.set(0.0F, 0.0F, 0.0F);
                visible = true;
                closing = false;
                // A touch inside the view frame drawn on the map starts dragging that frame
                if (kairo.android.collision.HitTest.contains(rawX, rawY, (metrics.getScreenWidth() / 2 + GameData.mapMarginX * 4) - (GameData.mapWidth * 4 + GameData.mapMarginX * 4) / 2 - 2 + GameData.viewX / 7, metrics.getScreenHeight() / 2 - 60 + GameData.viewY / 7, metrics.getScreenWidth() / 7, metrics.getScreenHeight() / 7))
                    closing = true;
                break;

            case 8 : // '\b'
                System.out.println((new StringBuilder()).append("TYPE_GRID_DRAG ").append(ex).append(",").append(ey).append(" ").append(dx).append(",").append(dy).toString());
                if (closing) {
                    // Only a move of at least 2 on either axis in one event counts as a drag, so
                    // small jitter still lets the release register as a click.
                    if (dx >= 2.0F || dx <= -2.0F || dy >= 2.0F || dy <= -2.0F)
                        dragState2 = 1;
                    if (dragState2 == 1 && (dx != 0.0F || dy != 0.0F)) {
                        // Uses the same map left edge as the down hit test, with the screen centre
                        // replaced by 120, and scales up by 7 because the map is drawn at one
                        // seventh size; ex 10 past that edge gives targetViewX 70.
                        GameData.targetViewX = (ex - ((120 + GameData.mapMarginX * 4) - (GameData.mapWidth * 4 + GameData.mapMarginX * 4) / 2 - 2)) * 7;
                        GameData.targetViewY = (ey - (60 - 0)) * 7;
                    }
                }
                break;

            case 1 : // '\001'
                System.out.println((new StringBuilder()).append("TYPE_UP ").append(ex).append(",").append(ey).append("    ").append(tempRect.ticks).append("  dx=").append(dx).append(",").append(dy).toString());
                closing = false;
                dragState2 = 0;
                break;

            case 12 : // '\f'
                System.out.println((new StringBuilder()).append("TYPE_PINCH ").append(ex).append(",").append(ey).toString());
                break;

            case 5 : // '\005'
                System.out.println((new StringBuilder()).append("TYPE_CLICK ").append(ex).append(",").append(ey).append(" ").append(tempRect.ticks).append(" dx=").append(dx).append(",").append(dy).toString());
                rawX = tempRect.ticks;
                // A click acts only if no drag happened since touch down. Inside the view frame it
                // sends a key press; elsewhere it centres the view on the clicked map point.
                if (dragState2 == 0)
                    if (closing) {
                        input.pressKey(0x100000);
                    } else {
                        GameData.targetViewX = (ex - ((120 + GameData.mapMarginX * 4) - (GameData.mapWidth * 4 + GameData.mapMarginX * 4) / 2 - 2)) * 7;
                        GameData.targetViewY = (ey - (60 - 0)) * 7;
                    }
                break;
            }
        } else if (GameData.tabMode == 1) {
            switch (widget.type) {
            case 3 : // '\003'
                if ((widget.id & 0xffff0000) == 0x50000) {
                    // tabStep is the distance from the current tab to the tapped tab, so a jump of
                    // two tabs is taken in one step.
                    if (ev.action == 1 || ev.action == 2)
                        tabStep = (widget.id & 0xffff) - GameData.currentTab;
                    else
                        tabStep = 0;
                } else {
                    tabStep = 0;
                    flag = true;
                }
                break;

            case 18 : // '\022'
                if (ev.action == 5) {
                    // Widget id 16 steps back a tab with animation 2 and negative speed; any other
                    // arrow steps forward with animation 3.
                    Animation animation = metrics.startAnimation(0, widget.x, widget.y, widget.id != 16 ? 3 : 2, widget);
                    if (widget.id == 16) {
                        tabStep = -1;
                        animation.speed = -10F;
                    } else {
                        tabStep = 1;
                        animation.speed = 10F;
                    }
                } else {
                    tabStep = 0;
                    flag = true;
                }
                break;

            default:
                flag = true;
                tabStep = 0;
                break;
            }
            // Switch to the chosen tab (three tabs, wrapping around) and reset the list position
            if (tabStep != 0) {
                int previousTab = GameData.currentTab;
                // Adding 3 keeps the sum non-negative for any tabStep of -3 or more, because
                // Java's % keeps the sign; currentTab 0 with step -1 gives (0-1+3)%3 = 2.
                GameData.currentTab = (GameData.currentTab + tabStep + 3) % 3;
                GameData.listScrollX = 0;
                GameData.listScrollY = 0;
                GameData.listCursor = 0;
                cursorX = 0;
                counter = 0;
                widget = metrics.findWidget(3, 0x50000 | GameData.currentTab);
                if (widget != null)
                    metrics.startAnimation(1, widget.x, widget.y, -1, widget);
            }
        } else {
            flag = true;
        }
        return flag;
    }

    protected static final String optionLabels[] = {
        "\u753B\u9762", "\uFF7D\uFF8B\uFF9F\uFF70\uFF84\uFF9E", "BGM", "\u52B9\u679C\u97F3", "\u753B\u9762\u56DE\u8EE2"
    };
    /**
     * Indexed like optionLabels. An empty array marks an option with no named choices.
     */
    protected static final String optionLabels2[][] = { new String[] {
        "\u63CF\u753B\u512A\u5148", "\u901F\u5EA6\u512A\u5148"
    }, new String[] {
        "\u9AD8\u901F", "\u666E\u901A"
    }, new String[0], new String[0], new String[] {
        "\u81EA\u52D5", "\u56FA\u5B9A"
    }
    };
    /**
     * One value per entry of optionLabels, in the same order.
     */
    protected static final int optionValues[] = {
        0x60000, 0x70000, 0x80000, 0x90000, 0xb0000
    };
    private int cursorX;
    private int cursorWidth;
    protected boolean visible;
    protected boolean closing;
    private GameState renderer;
    private kairo.android.ui.UiManager input;
    private ScreenManager screen;
    protected kairo.android.math.vector.Vector3 pivot;
    protected kairo.android.util.Ticker tempRect;
    int frameX;
    int dragState2;
    public int formType;
    private int counter;

    public CraftScreen() {
        pivot = new kairo.android.math.vector.Vector3();
        tempRect = new kairo.android.util.Ticker();
        frameX = 0;
        dragState2 = 0;
    }
}
