package app.game;

import app.main.GameMain;
import app.widget.Renderer;
import kairo.android.ui.Graphics;
import kairo.android.ui.UiManager;
import kairo.android.widget.TouchEvent;

/** The home screen: the town. Select or a tap opens the side menu; a building chosen in it is placed here;
 *  X or a tap on a building opens its info (11), a tap on a resident the resident's (10); arrows and drags
 *  scroll the view, and the camera follows a followed person (cameraMode 2) until Cancel. It is the town's
 *  clock: while the town is idle a week passes every GameState.WEEK_FRAMES frames, and the events that the
 *  model queues open here. */
public final class HomeScreen extends ScreenBase {
    /** Debugging (the debug window on Escape, the overlay) is on with the run setting -Ddebug=true. */
    static final boolean DEBUG = Boolean.getBoolean("debug");
    /** Pixels the view scrolls a frame while an arrow is held. */
    private static final int SCROLL = 10;
    private final UiManager input = UiManager.getInstance();
    /** The drag while placing started on the building's tile: it moves the building. */
    private boolean dragBuilding;

    public HomeScreen() {
        super(2);
    }

    @Override
    public boolean update() {
        GameState.debugEnabled = DEBUG ? 1 : 0;
        GameState.eventScreen = Math.max(0, GameState.eventScreen); // the town is on top: no event's screen is up
        int target = GameState.followTarget;
        if (GameState.cameraMode == 2 && (target < 0 || GameState.residentActive[target] == 0 || input.isTriggered(1 << 22))) {
            GameState.cameraMode = 0;
            GameState.followTarget = -1;
        } else if (GameState.cameraMode == 2) {
            GameState.cameraX = GameState.actorX[target] + GameState.actorWidth[target] / 2;
            GameState.cameraY = GameState.actorY[target] + GameState.actorHeight[target] / 2;
        }
        if (GameState.pendingAction == 99) {
            if (input.isTriggered(0x7f0000)) {
                GameState.pendingAction = 0;
            }
        } else if (GameState.placing == 1) {
            place();
        } else if (GameState.runEvent()) {
            openForm(new CraftScreen(9));
        } else if (input.isTriggered(1 << 20)) {
            GameState.menuOpen = 1;
            GameState.menuState = 0;
            openForm(new CraftScreen(9));
        } else if (input.isTriggered(1 << 21)) {
            int[] tile = GameState.tileAt(GameState.cameraX, GameState.cameraY);
            int x = tile[0], y = tile[1];
            if (x >= 0 && y >= 0 && x < GameState.mapWidth && y < GameState.mapHeight && GameState.mapKinds[x][y] == 3) {
                openInfo(11, GameState.tileIds[x][y]);
            }
        } else if (DEBUG && input.isTriggered(1 << 22)) {
            GameState.previousScene = 0;
            GameState.menuState = 99;
            openForm(new CraftScreen(9));
        } else {
            GameState.cameraX += input.isHeld(1 << 16) ? -SCROLL : input.isHeld(1 << 18) ? SCROLL : 0;
            GameState.cameraY += input.isHeld(1 << 17) ? -SCROLL : input.isHeld(1 << 19) ? SCROLL : 0;
        }
        GameState.cameraX = Math.max(GameState.tileX(0, GameState.mapHeight - 1),
                Math.min(GameState.tileX(GameState.mapWidth - 1, 0), GameState.cameraX));
        GameState.cameraY = Math.max(GameState.tileY(0, 0),
                Math.min(GameState.tileY(GameState.mapWidth - 1, GameState.mapHeight - 1), GameState.cameraY));
        if (GameState.placing == 0 && GameState.pendingAction == 0 && GameMain.checkAccess(this)
                && (GameState.cameraMode < 1 || GameState.cameraMode > 3)
                && (GameState.townFrameCount = (GameState.townFrameCount + 1) % 10000)
                        % (GameMain.getInstance().options.values[1] == 1 ? GameState.WEEK_FRAMES / 2 : GameState.WEEK_FRAMES) == 0) {
            GameState.passWeek();
        }
        GameState.updateView();
        input.endFrame();
        return true;
    }

    /** Opens the info of a resident (state 10) or a building (11). */
    private void openInfo(int state, int id) {
        if (state == 10) {
            GameState.selectedResident = id;
        } else {
            GameState.selBuilding = id;
        }
        GameState.cursorRow = GameState.cursorCol = GameState.scroll = GameState.page = GameState.tab = 0;
        GameState.menuState = state;
        openForm(new CraftScreen(9));
    }

    @Override
    public boolean onTouch(TouchEvent event) {
        int id = event.widget.id;
        int[] tile = GameState.tileAt(event.x + GameState.viewX, event.y + GameState.viewY);
        int x = Math.max(0, Math.min(GameState.mapWidth - 1, tile[0])), y = Math.max(0, Math.min(GameState.mapHeight - 1, tile[1]));
        boolean road = GameState.placingId >= 120 && GameState.placingId < 130;
        if (GameState.placing == 1 && event.action == TouchEvent.DOWN) {
            dragBuilding = road || tile[0] == GameState.cursorTileX && tile[1] == GameState.cursorTileY;
            if (road) { // the touch picks the road's first tile
                GameState.cursorTileX = x;
                GameState.cursorTileY = y;
            }
        } else if (GameState.placing == 1 && event.action == TouchEvent.DRAG && dragBuilding && road) {
            layRoad(x, y);
        } else if (GameState.placing == 1 && event.action == TouchEvent.DRAG && dragBuilding) {
            GameState.cursorTileX = x;
            GameState.cursorTileY = y;
        } else if (GameState.placing == 1 && event.action == TouchEvent.UP && road && GameState.placeCount > 0) {
            GameState.placing = 0;
            GameState.collectStats();
        } else if (event.action == TouchEvent.DRAG) {
            GameState.cameraX -= (int) event.dx;
            GameState.cameraY -= (int) event.dy;
            if (GameState.placing == 1) {
                GameState.beginPlacement();
            }
        } else if (GameState.placing == 0 && id >> 16 >= 0x20 && event.action == TouchEvent.CLICK) {
            openInfo(id >> 16 == 0x20 ? 10 : 11, id & 0xffff);
            return false;
        }
        return GameState.placing == 0;
    }

    /** A road dragged from the yellow tile to tile (x, y): each free tile it passes gets road, paid like a single
     *  one, while the money lasts; the yellow tile follows. */
    private static void layRoad(int x, int y) {
        while (true) {
            if (GameState.build(GameState.placingId, GameState.cursorTileX, GameState.cursorTileY, true)) {
                GameState.placeCount++;
            }
            int dx = x - GameState.cursorTileX, dy = y - GameState.cursorTileY;
            if (dx == 0 && dy == 0) {
                return;
            }
            if (Math.abs(dx) >= Math.abs(dy)) {
                GameState.cursorTileX += Integer.signum(dx);
            } else {
                GameState.cursorTileY += Integer.signum(dy);
            }
        }
    }

    /** The tile cursor of the building being placed: arrows move it and the view with it, a drag on it moves it,
     *  another drag scrolls the view with the cursor in its middle (onTouch; a road is laid by a drag from the
     *  tile a touch picks); Select builds, Cancel gives up. */
    private void place() {
        int[][] moves = { { 1 << 16, -1, 0 }, { 1 << 17, 0, -1 }, { 1 << 18, 1, 0 }, { 1 << 19, 0, 1 } };
        for (int[] m : moves) {
            if (input.isRepeated(m[0])) {
                GameState.cursorTileX = Math.max(0, Math.min(GameState.mapWidth - 1, GameState.cursorTileX + m[1]));
                GameState.cursorTileY = Math.max(0, Math.min(GameState.mapHeight - 1, GameState.cursorTileY + m[2]));
                GameState.cameraX = GameState.tileX(GameState.cursorTileX, GameState.cursorTileY);
                GameState.cameraY = GameState.tileY(GameState.cursorTileX, GameState.cursorTileY);
            }
        }
        if (input.isTriggered(1 << 22)) {
            GameState.placing = 0;
        } else if (input.isTriggered(1 << 20)) {
            int price = GameState.buildPrice(GameState.typeById[GameState.placingId]);
            if (GameState.build(GameState.placingId, GameState.cursorTileX, GameState.cursorTileY, true)) {
                GameState.placing = 0;
                GameState.collectStats();
            } else {
                GameState.showMessage(GameState.money < price ? "資金が足りません…" : "そこには建てられません", 0);
                openForm(new CraftScreen(9));
            }
        }
    }

    @Override
    public void draw(Graphics g) {
        int w = display.getScreenWidth(), h = display.getScreenHeight();
        g.setColor(96, 140, 72);
        g.fillRect(0, 0, w, h);
        if (GameState.pendingAction == 99) {
            drawPatterns(g, w, h);
            return;
        }
        g.drawImage(GameState.backdrop, 0, 0, 0, 0, w, h);
        Renderer.addTouchArea(g, 0, 0, 0, w, h, 0x10000 | 20);
        for (int x = 0; x < GameState.mapWidth; x++) {
            for (int y = 0; y < GameState.mapHeight; y++) {
                int sx = GameState.tileX(x, y) - GameState.viewX, sy = GameState.tileY(x, y) - GameState.viewY;
                boolean cursor = GameState.placing == 1 && x == GameState.cursorTileX && y == GameState.cursorTileY;
                g.setColor(cursor ? Graphics.rgb(255, 230, 80) : (x + y) % 2 == 0 ? Graphics.rgb(110, 160, 80) : Graphics.rgb(100, 150, 74));
                g.fillRect(sx - 14, sy - 7, 28, 14);
                if (GameState.mapKinds[x][y] == 3) {
                    GameState.drawBuilding(g, sx, sy + 4, GameState.buildingType[GameState.tileIds[x][y]]);
                    Renderer.addTouchArea(g, 0, sx - 14, sy - 16, 28, 24, 0x300000 | GameState.tileIds[x][y]);
                }
            }
        }
        for (int r = 0; r < GameState.residentCount; r++) {
            if (GameState.residentActive[r] > 0 && GameState.residentHome[r] >= 0) {
                int sx = GameState.actorX[r] + 3 - GameState.viewX, sy = GameState.actorY[r] + 8 - GameState.viewY;
                g.setColor(240, 220, 180);
                g.fillRect(sx - 3, sy - 8, 6, 8);
                GameState.drawCharacter(g, sx - 8, sy - 8, GameState.residentLook[r], 0, 0);
                Renderer.addTouchArea(g, 0, sx - 4, sy - 9, 8, 10, 0x200000 | r);
            }
        }
        g.setColor(255, 255, 255);
        g.drawString(GameState.placing == 1 ? "建てる場所を選んでください" : GameState.domainName, w / 2, 4, 2);
        g.drawString(GameState.dateText() + "  " + formatMoney(GameState.money), w / 2, 20, 2);
    }

    /** The person patterns (debug 人のパターン一覧表): the 64 bodies with their numbers, until a key or a tap. */
    private static void drawPatterns(Graphics g, int w, int h) {
        Renderer.addTouchArea(g, 0, 0, 0, w, h, 0x10000 | 20);
        g.setColor(255, 255, 255);
        g.drawString("人のパターン一覧表", w / 2, 4, 2);
        for (int body = 0; body < 64; body++) {
            int x = body % 8 * 30 + 7, y = body / 8 * 36 + 24;
            GameState.drawPersonPart(g, x, y, 0, body, 0, 0);
            g.setColor(255, 255, 255);
            g.drawString(String.valueOf(body), x + 8, y + 24, 2);
        }
    }
}
