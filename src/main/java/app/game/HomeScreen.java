package app.game;

import app.widget.Renderer;
import kairo.android.ui.Graphics;
import kairo.android.ui.UiManager;

/** The home screen: the town. Select or a tap opens the side menu; a building chosen in it is placed here. */
public final class HomeScreen extends ScreenBase {
    /** Debugging (the debug window on X, the overlay) is on with the run setting -Ddebug=true. */
    static final boolean DEBUG = Boolean.getBoolean("debug");
    private final UiManager input = UiManager.getInstance();

    public HomeScreen() {
        super(2);
    }

    @Override
    public boolean update() {
        GameState.debugEnabled = DEBUG ? 1 : 0;
        if (GameState.placing == 1) {
            place();
        } else if (input.isTriggered(1 << 20)) {
            GameState.menuOpen = 1;
            GameState.menuState = 0;
            openForm(new CraftScreen(9));
        } else if (DEBUG && input.isTriggered(1 << 21)) {
            GameState.previousScene = 0;
            GameState.menuState = 99;
            openForm(new CraftScreen(9));
        }
        input.endFrame();
        return true;
    }

    /** The tile cursor of the building being placed: arrows move it, Select builds, Cancel gives up. */
    private void place() {
        int[][] moves = { { 1 << 16, -1, 0 }, { 1 << 17, 0, -1 }, { 1 << 18, 1, 0 }, { 1 << 19, 0, 1 } };
        for (int[] m : moves) {
            if (input.isRepeated(m[0])) {
                GameState.cursorTileX = Math.max(0, Math.min(GameState.mapWidth - 1, GameState.cursorTileX + m[1]));
                GameState.cursorTileY = Math.max(0, Math.min(GameState.mapHeight - 1, GameState.cursorTileY + m[2]));
            }
        }
        GameState.cameraX = (GameState.cursorTileX - GameState.cursorTileY) * 30;
        GameState.cameraY = (GameState.cursorTileX + GameState.cursorTileY) * 15;
        if (input.isTriggered(1 << 22)) {
            GameState.placing = 0;
        } else if (input.isTriggered(1 << 20)) {
            int price = GameState.levelOf(GameState.typeById[GameState.placingId]);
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
        g.drawImage(GameState.backdrop, 0, 0, 0, 0, w, h);
        GameState.updateView();
        for (int x = 0; x < GameState.mapWidth; x++) {
            for (int y = 0; y < GameState.mapHeight; y++) {
                int sx = (x - y) * 30 - GameState.viewX, sy = (x + y) * 15 - GameState.viewY;
                boolean cursor = GameState.placing == 1 && x == GameState.cursorTileX && y == GameState.cursorTileY;
                g.setColor(cursor ? Graphics.rgb(255, 230, 80) : (x + y) % 2 == 0 ? Graphics.rgb(110, 160, 80) : Graphics.rgb(100, 150, 74));
                g.fillRect(sx - 14, sy - 7, 28, 14);
                if (GameState.mapKinds[x][y] == 3) {
                    GameState.drawBuilding(g, sx, sy + 4, GameState.buildingType[GameState.tileIds[x][y]]);
                }
            }
        }
        g.setColor(255, 255, 255);
        g.drawString(GameState.placing == 1 ? "建てる場所を選んでください" : GameState.domainName, w / 2, 4, 2);
        Renderer.addTouchArea(g, 0, 0, 0, w, h, 0x10000 | 20);
    }
}
