package app.game;

import java.util.Random;

import app.main.GameMain;
import kairo.android.ui.Graphics;
import kairo.android.ui.Image;
import kairo.android.ui.SoundPlayer;
import kairo.android.ui.UiManager;

/** The one static game model. */
public final class GameState {
    private static final Random RANDOM = new Random();

    // --- title ---
    /** Title animation counter, +1 per update; from 500 the ship slides in. */
    public static int animTicks;
    /** Title idle counter: the menu hides from 200, the logo from 230. */
    public static int idleTicks;
    /** Ticks since the ship stopped: drops from 30, the catcher after 120. */
    public static int arrivalTicks;
    /** X of the ship, sliding in from the right. */
    public static int shipX = 240;
    /** Number of title walkers (fewer than the 15 walker types). */
    public static int walkerCount = 6;
    public static int[] walkerX = new int[walkerCount];
    public static int[] walkerY = new int[walkerCount];
    public static int[] walkerState = new int[walkerCount];
    public static int[] walkerTimer = new int[walkerCount];
    public static int[] walkerTargetX = new int[walkerCount];
    public static int[] walkerType = new int[walkerCount];
    public static int[] walkerFrame = new int[walkerCount];
    /** Falling drops, in tenths of a pixel; dropX > 0 marks a live drop. */
    public static int[] dropX = new int[8];
    public static int[] dropY = new int[8];
    public static int[] dropOffsetY = new int[8];
    public static int[] dropVelocityX = new int[8];
    public static int[] dropVelocityY = new int[8];
    /** 0 and 2 are caught, 1 resets the count. */
    public static int[] dropKind = new int[8];
    /** The catcher: x > 0 marks it live. */
    public static int[] catcherX = new int[1];
    public static int[] catcherY = new int[1];
    public static int[] catcherState = new int[1];
    public static int[] catcherTimer = new int[1];
    public static int[] catcherFrame = new int[1];
    public static int[] catcherBounce = new int[1];
    public static int[] catchCount = new int[1];
    public static int[] balloonTimer = new int[1];
    public static int[] balloonId = new int[1];
    /** Caption texts, localized on each title entry. */
    public static String titleCaption = "";
    public static String[] menuCaptions = { "", "" };
    /** Soft-key captions, indexed by the screens' soft-key slots. */
    public static String[] softKeyLabels = { "", "", "", "戻る", "", "", "", "", "", "", "", "終了" };
    /** Title sheets: [0] the background, [1] logo, menu, ship and drops. */
    public static Image[] titleImages;
    /** Effect sheets: [1] the sparkle. */
    public static Image[] effectImages = { Image.load("effect0.png"), Image.load("effect1.png") };
    /** UI sheet of the title's pointing cursor. */
    public static Image cursorImage = Image.load("cursor.png");

    // --- shared ---
    /** Global frame counter. */
    public static int frameCount;
    /** 4-step walk animation table. */
    public static int[] walkFrames = { 0, 1, 0, 2 };
    /** Shared index list and its length. */
    public static int[] listItems = new int[128];
    public static int listCount;
    /** The town-menu state variable; the title runs while it is 0. */
    public static int menuState;
    /** Shared cursor row. */
    public static int cursorRow;
    /** Shared cursor column. */
    public static int cursorCol;
    /** Shared scroll or tab offset of a list. */
    public static int scroll;
    /** Sub-mode of a state. */
    public static int page;
    /** Left/Right sub-tab of a list. */
    public static int tab;
    /** Side-menu entry 0..5. */
    public static int menuCursor;
    /** Restarted when a side-menu entry is chosen. */
    public static int optionTimer;
    /** Yes/no choice 0..1 of a message. */
    public static int choice;
    /** Choice cursor of the event message. */
    public static int eventChoice;
    /** Help lines shown under the screen. */
    public static String helpTop = " ";
    public static String helpBottom = " ";
    /** 1 while a game is running. */
    public static int playState;
    public static int eventTimer;
    /** Step of the current dialog. */
    public static int phase;
    /** Small UI icon sheet. */
    public static Image uiSheet = Image.load("ui.png");
    /** Menu UI sheet. */
    public static Image menuImage = Image.load("menu.png");
    /** Open step 1..3 of the submenu lists. */
    public static int menuOpenStep;
    private static final Image people = Image.load("people.png");
    private static final Image balloons = Image.load("balloons.png");

    private GameState() {
    }

    /** Random int 0..n-1. */
    public static int random(int n) {
        return RANDOM.nextInt(n);
    }

    /** The selection cursor shows on the screen that takes the input. */
    public static boolean isCursorShown(ScreenBase screen) {
        return GameMain.checkAccess(screen);
    }

    /** Soft key 3 is Cancel. */
    public static boolean isPressed(int softKey) {
        return softKey == 3 && UiManager.getInstance().isTriggered(1 << 22);
    }

    /** A person: 16x24 frames (frame 0..8) in a row per look, a sheet block per variant. */
    public static void drawCharacter(Graphics g, int x, int y, int look, int variant, int frame) {
        g.drawImage(people, x, y - 8, frame * 16, (variant * 16 + look % 16) * 24, 16, 24);
    }

    /** A speech balloon: 16-pixel cells, 16 to a row. */
    public static void drawBalloon(Graphics g, int x, int y, int id) {
        g.drawImage(balloons, x - 8, y - 8, id % 16 * 16, id / 16 * 16, 16, 16);
    }

    /** A w x h window centred on the 240 x 240 layout, the title centred in its head. */
    public static void drawTitle(Graphics g, int w, int h, int style, String title) {
        int x = 120 - w / 2, y = 120 - h / 2;
        drawPanel(g, x, y, x + w, y + h);
        g.setColor(style == 0 ? Graphics.rgb(60, 100, 200) : Graphics.rgb(150, 90, 40));
        g.fillRect(x + 3, y + 3, w - 6, 16);
        g.setColor(255, 255, 255);
        g.drawString(title, 120, y + 5, 2);
    }

    /** A framed panel from (x1, y1) to (x2, y2). */
    public static void drawPanel(Graphics g, int x1, int y1, int x2, int y2) {
        g.setColor(255, 250, 235);
        g.fillRect(x1, y1, x2 - x1, y2 - y1);
        g.setColor(110, 80, 40);
        g.drawRect(x1, y1, x2 - x1, y2 - y1);
        g.drawRect(x1 + 1, y1 + 1, x2 - x1 - 2, y2 - y1 - 2);
    }

    /** A number with thousands separators. */
    public static String formatNumber(long value) {
        return String.format("%,d", value);
    }

    /** After a load: the transient data of the menus. */
    public static void resetData() {
        menuOpenStep = 0;
        listCount = 0;
    }

    /** After a load: the screen's state. */
    public static void resetScreen() {
        helpTop = " ";
        helpBottom = " ";
    }

    public static void setPhase(int p) {
        phase = p;
    }

    /** Plays sound id on the channel (-1 stops it). */
    public static void playSound(int channel, int id) {
        SoundPlayer.getInstance().play(channel, id);
    }

    /** Before a new game: the cursor's position. */
    public static void resetPosition(int row, int col) {
        cursorRow = row;
    }
}
