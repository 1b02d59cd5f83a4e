/*
 * Plays the game from the title onward through key presses, taps and drags: new-game setup, the
 * side menu with its build, research, info, map and system screens, messages, and the placing of
 * buildings and roads. reset() clears the menu and title state the tests share and marks save
 * values 6 to 9 as empty, so the first slot always opens the map choice. The helpers build on each
 * other: openMapChoice reaches state 31, newGame finishes setup into the HomeScreen, openMenu
 * opens the side menu at an entry, and openBuildGrid enters the build grid. The checks read
 * GameState fields directly, and record 0 through RecordStore.
 */
package app.game;

import static app.Play.*;
import static app.game.GameState.*;
import static org.junit.Assert.*;

import java.nio.ByteBuffer;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

import app.main.GameMain;
import kairo.android.io.RecordStore;
import kairo.android.ui.IApplication;

public class TownTest {
    private final GameMain game = GameMain.getInstance();
    private final IApplication app = IApplication.getInstance();

    @Before
    public void reset() {
        menuState = menuCursor = subMode = placing = 0;
        choice = returnState = lastTab = cursorRow = 0;
        idleTicks = animTicks = arrivalTicks = 0;
        shipX = 240;
        Arrays.fill(savedCursor, 0);
        Arrays.fill(researchProgress, 0);
        // Fills indexes 6 to 9; the end index 10 is exclusive.
        Arrays.fill(game.saveData.values, 6, 10, -1);
        game.saveData.values[10] = 0;
    }

    private static void keys(int... keys) {
        for (int k : keys) {
            press(k);
        }
    }

    /** Title -> slot list -> empty slot: the map choice of state 31. */
    private void openMapChoice() {
        title();
        press(SELECT);
        assertEquals("TitleForm:2", top().toString());
        press(SELECT);
    }

    private void newGame() {
        openMapChoice();
        // SELECT chooses the map, the queued answer fills the name on row 0, UP wraps to the last
        // row, and SELECT starts the game.
        press(SELECT);
        app.queueAnswer("青葉藩");
        keys(SELECT, UP, SELECT);
        assertTrue(top() instanceof HomeScreen);
    }

    /** A new game with the side menu open on entry (reached with Down from 0). */
    private void openMenu(int entry) {
        newGame();
        press(SELECT);
        for (int i = 0; i < entry; i++) {
            press(DOWN);
        }
        assertEquals(entry, menuCursor);
    }

    /** Pages through a shown message (state 14) until it has closed. */
    private void skipMessages() {
        // Each press turns a page, at most 20 in all.
        for (int i = 0; i < 20 && menuState == 14; i++) {
            press(SELECT);
        }
        assertNotEquals(14, menuState);
    }

    /** Int index of record 0 (the save data's values first). */
    private static int record0Int(int index) throws Exception {
        // Each int takes four bytes, read in ByteBuffer's default big-endian order.
        return ByteBuffer.wrap(RecordStore.read(0)).getInt(index * 4);
    }

    @Test
    public void emptySlotOpensMapChoiceSelectAdvancesCancelGoesBack() {
        openMapChoice();
        assertEquals(31, menuState);
        assertEquals(0, subMode);
        assertEquals("SubForm:9", top().toString());
        press(SELECT);
        // Choosing the map moves to subMode 1, and CANCEL goes back to the list.
        assertEquals(1, subMode);
        assertEquals(0, mapIndex);
        press(CANCEL);
        assertEquals(0, subMode);
        assertEquals(31, menuState);
    }

    @Test
    public void mapChoiceCursorStaysOnTheOnlyPlayableMap() {
        openMapChoice();
        // DOWN cannot leave map 0, the only playable one.
        keys(DOWN, SELECT);
        assertEquals(1, subMode);
        assertEquals(0, mapIndex);
    }

    @Test
    public void settlerSetupNamesSexFaceAndStart() {
        openMapChoice();
        press(SELECT);
        app.queueAnswer("青葉藩");
        press(SELECT);
        assertEquals("青葉藩", domainName);
        app.queueAnswer("");
        // An empty answer keeps the old name.
        press(SELECT);
        assertEquals("青葉藩", domainName);
        app.queueAnswer("一二三四五六七八九十一二三四五六");
        // A 16-character answer is cut to its first 14.
        press(SELECT);
        assertEquals("一二三四五六七八九十一二三四", domainName);
        press(DOWN);
        app.queueAnswer("Nobu");
        // SELECT takes the person's name, and DOWN moves to the sex row.
        keys(SELECT, DOWN);
        int sex = personSex[0];
        press(RIGHT);
        // RIGHT flips the sex as 1 - sex, and LEFT flips it back.
        assertEquals(1 - sex, personSex[0]);
        press(LEFT);
        assertEquals(sex, personSex[0]);
        press(DOWN);
        byte face = residentFaces[0];
        press(RIGHT);
        // RIGHT on the face row moves to face 1 and changes the resident's face.
        assertEquals(1, faceIndex);
        assertNotEquals(face, residentFaces[0]);
        keys(DOWN, SELECT);
        assertTrue(top() instanceof HomeScreen);
        assertTrue(money > 0);
        assertEquals("Nobu", personNames[0]); // the data's empty name cell leaves it
    }

    @Test
    public void homeSelectOpensTheTownFormAndCancelClosesIt() {
        newGame();
        press(SELECT);
        assertEquals(1, menuOpen);
        assertEquals(0, menuState);
        assertEquals("SubForm:9", top().toString());
        press(CANCEL);
        assertEquals(0, menuOpen);
        assertTrue(top() instanceof HomeScreen);
    }

    @Test
    public void sideMenuCursorWrapsAndIsRemembered() {
        openMenu(0);
        press(UP);
        // UP from 0 wraps to 5, the menu reopens at 5 after CANCEL, and DOWN from 5 wraps to 0.
        assertEquals(5, menuCursor);
        keys(CANCEL, SELECT);
        assertEquals(5, menuCursor);
        press(DOWN);
        assertEquals(0, menuCursor);
    }

    /** 建築 -> the grid of state 1 with its cells focused. */
    private void openBuildGrid() {
        press(SELECT);
        // Any messages that 建築 shows are paged away before the grid appears.
        skipMessages();
        assertEquals(1, menuState);
        // A scroll of 1 means the cells have focus; DOWN moves the focus there when it is not.
        if (scroll == 0) {
            press(DOWN);
        }
        assertEquals(1, scroll);
    }

    @Test
    public void buildPlacesTheChosenBuildingForItsPriceAndCancelGivesUp() {
        openMenu(0);
        openBuildGrid();
        press(RIGHT); // tab 0, second cell: 桜 (id 79)
        press(SELECT);
        skipMessages();
        assertEquals(1, placing);
        assertEquals(79, placingId);
        assertTrue(top() instanceof HomeScreen);
        // spent is the money expected after paying the 桜's price.
        int x = cursorTileX, y = cursorTileY, spent = money - buildPrice(typeById[79]);
        keys(RIGHT, DOWN);
        assertEquals(x + 1, cursorTileX);
        assertEquals(y + 1, cursorTileY);
        press(SELECT);
        assertEquals(0, placing);
        assertEquals(spent, money);
        assertEquals(1, buildingIdCounts[79]);
        // The placed tile becomes map kind 3.
        assertEquals(3, mapKinds[x + 1][y + 1]);

        press(SELECT);
        openBuildGrid();
        press(SELECT); // 道 (id 120)
        skipMessages();
        assertEquals(1, placing);
        int roads = buildingIdCounts[120];
        // Cancelling a placement builds nothing and spends nothing.
        press(CANCEL);
        assertEquals(0, placing);
        assertEquals(roads, buildingIdCounts[120]);
        assertEquals(spent, money);
    }

    @Test
    public void placingWithoutMoneyOrOnATakenTileShowsAMessageAndBuildsNothing() {
        openMenu(0);
        openBuildGrid();
        keys(RIGHT, SELECT);
        skipMessages();
        // With no money, placing shows a message and stays in placing mode.
        money = 0;
        press(SELECT);
        assertEquals(14, menuState);
        assertEquals("資金が足りません…", textLines[0]);
        skipMessages();
        assertEquals(1, placing);
        money = 3000;
        cursorTileX = cursorTileY = 10; // the start's 入居募集
        press(SELECT);
        assertEquals(14, menuState);
        assertEquals("そこには建てられません", textLines[0]);
        assertEquals(0, buildingIdCounts[79]);
        assertEquals(3000, money);
    }

    @Test
    public void xInTheBuildGridOpensBuildingTypeInfo() {
        openMenu(0);
        openBuildGrid();
        keys(RIGHT, RIGHT); // tab 1, first cell: 入居募集 (id 47)
        assertEquals(1, tab);
        press(SECOND);
        assertEquals(34, menuState);
        // The first cell of tab 1 is building type 0.
        assertEquals(0, selectedBuilding);
        press(CANCEL);
        assertEquals(1, menuState);
    }

    @Test
    public void researchListWarnsWhenUnaffordableAndStartsWhenAffordable() {
        openMenu(1);
        press(SELECT);
        assertEquals(3, menuState);
        // The research list has three rows.
        assertEquals(3, listCount);
        money = 0;
        press(SELECT);
        assertEquals(3, menuState);
        assertTrue(warnTimer > 0);
        // A resource shortfall sets the warning timer and marks resource 4 instead of opening
        // anything.
        assertEquals(4, warnResource);
        money = 3000;
        press(SELECT);
        assertEquals(26, menuState);
    }

    @Test
    public void systemSaveFillsTheRecordsAndLoadRestoresTheGame() throws Exception {
        openMenu(0);
        // UP from 0 wraps to 5, ｼｽﾃﾑ, which opens state 6 with row 0 on セーブ.
        keys(UP, SELECT);
        assertEquals(6, menuState);
        int funds = money;
        press(SELECT);
        assertEquals(15, menuState);
        assertEquals(51, dialogCode);
        // The slot 0 summary lands in value 6 and text 2 and 4, in memory and in record 0 alike.
        assertEquals(10401, game.saveData.values[6]);
        assertEquals("青葉藩", game.saveData.texts[2]);
        assertEquals(String.valueOf(funds), game.saveData.texts[4]);
        assertEquals(10401, record0Int(6));
        money = 1;
        domainName = "別の藩";
        // The load restores the money and name that were changed after saving.
        game.load(0, false);
        assertEquals(funds, money);
        assertEquals("青葉藩", domainName);
    }

    @Test
    public void systemSettingsChangeTheBgmLevelAndCancelSavesIt() throws Exception {
        openMenu(0);
        keys(UP, SELECT, DOWN, SELECT);
        assertEquals(9, menuState);
        // Two DOWN presses reach the BGM row.
        keys(DOWN, DOWN);
        int level = game.saveData.values[2];
        press(RIGHT);
        // The level wraps modulo 6, so RIGHT from 5 gives 0, and two LEFT presses from level + 1
        // give (level + 5) % 6.
        assertEquals((level + 1) % 6, game.saveData.values[2]);
        keys(LEFT, LEFT);
        assertEquals((level + 5) % 6, game.saveData.values[2]);
        press(CANCEL);
        assertEquals(0, menuState);
        // CANCEL writes the level into value 2 of record 0.
        assertEquals((level + 5) % 6, record0Int(2));
    }

    @Test
    public void systemHelpPagesWrapAndHighScoreShowsAMessage() {
        openMenu(0);
        keys(UP, SELECT, DOWN, DOWN, SELECT);
        assertEquals(7, menuState);
        assertEquals(0, helpPage);
        press(RIGHT);
        assertEquals(1, helpPage);
        keys(LEFT, LEFT);
        // Two LEFT presses from page 1 pass 0 and wrap to 24, the last page.
        assertEquals(24, helpPage);
        keys(CANCEL, SELECT, SELECT);
        assertEquals(6, menuState);
        assertEquals(2, cursorRow); // remembered
        // Row 3 shows the high score as a message.
        keys(DOWN, SELECT);
        assertEquals(14, menuState);
    }

    @Test
    public void systemQuitAsksAndNoReturnsWithoutEnding() {
        boolean finished = app.isFinished();
        openMenu(0);
        keys(UP, SELECT, UP, SELECT); // row 4 ｹﾞｰﾑ終了
        assertEquals(15, menuState);
        assertEquals(150, dialogCode);
        // CANCEL does not close this dialog; only a choice does.
        press(CANCEL);
        assertEquals(15, menuState);
        press(RIGHT);
        assertEquals(1, choice); // いいえ
        press(LEFT);
        assertEquals(0, choice);
        keys(RIGHT, SELECT);
        assertEquals(0, menuState);
        // いいえ closes the dialog and does not end the application.
        assertEquals(finished, app.isFinished());
    }

    @Test
    public void infoListsResidentsTownAndBuildings() {
        openMenu(3);
        press(SELECT);
        assertEquals(8, menuState);
        press(SELECT);
        assertEquals(12, menuState);
        assertEquals(0, page);
        assertEquals(3, listCount);
        press(RIGHT);
        assertEquals(1, tab);
        press(LEFT);
        // home is the building of the first listed resident, which SELECT centres the camera on.
        int cx = cameraX, cy = cameraY, home = residentHome[listItems[0]];
        press(SELECT);
        assertTrue(top() instanceof HomeScreen);
        // The camera is centred by x = (bx - by) * 30 + 30 and y = (bx + by) * 15 + 17; for the
        // tile (10,10) that gives (30, 317).
        assertEquals((buildingX[home] - buildingY[home]) * 30 + 30, cameraX);
        assertEquals((buildingX[home] + buildingY[home]) * 15 + 17, cameraY);
        assertTrue(cx != cameraX || cy != cameraY);

        // Re-opens the menu and enters the info's second row, state 13.
        keys(SELECT, SELECT, DOWN, SELECT);
        assertEquals(13, menuState);
        press(CANCEL);
        assertTrue(top() instanceof HomeScreen);

        keys(SELECT, SELECT, DOWN, DOWN, SELECT);
        assertEquals(12, menuState);
        assertEquals(1, page);
        assertEquals(1, listCount); // 道: the start's only type not of category 1 or 5
        press(SELECT);
        assertEquals(2, page);
        assertEquals(buildingIdCounts[120], listCount);
        // Page 2 lists each road, and selType is the type of its rows.
        assertEquals(selType, buildingType[listItems[1]]);
    }

    @Test
    public void homeXShowsTheCentreBuildingWhichXRenames() {
        openMenu(3);
        keys(SELECT, SELECT, SELECT); // camera to the first resident's home
        int b = residentHome[listItems[0]];
        assertTrue(top() instanceof HomeScreen);
        // SECOND shows the building at the camera's centre as state 11.
        press(SECOND);
        assertEquals(11, menuState);
        assertEquals(b, selBuilding);
        assertEquals("SubForm:9", top().toString());
        app.queueAnswer("大長屋");
        // A second SECOND renames the building with the queued answer; an empty answer keeps the
        // name, and 12 characters are cut to 10.
        press(SECOND);
        assertEquals("大長屋", buildingNames[b]);
        app.queueAnswer("");
        press(SECOND);
        assertEquals("大長屋", buildingNames[b]);
        app.queueAnswer("一二三四五六七八九十一二");
        press(SECOND);
        assertEquals("一二三四五六七八九十", buildingNames[b]);
    }

    @Test
    public void mapViewArrowsAndATapMoveTheCameraAndSelectLeaves() {
        openMenu(4);
        press(SELECT);
        assertEquals(16, menuState);
        int x = cameraX, y = cameraY;
        press(RIGHT);
        // Each arrow moves the camera by 30.
        assertEquals(x + 30, cameraX);
        press(UP);
        assertEquals(y - 30, cameraY);
        keys(LEFT, DOWN);
        assertEquals(x, cameraX);
        assertEquals(y, cameraY);
        tap(60, 60);
        // A tap in the upper left of the map moves the camera up and to the left.
        assertTrue(cameraX < x && cameraY < y);
        press(SELECT);
        assertEquals(0, menuState);
    }

    @Test
    public void messagePagesAndReturnsToItsState() {
        newGame();
        press(SELECT);
        showMessage("a|b/c", 0);
        frames(1);
        assertEquals(14, menuState);
        assertEquals("c", textLines[4]);
        boolean secondPage = false;
        for (int i = 0; i < 6 && menuState == 14; i++) {
            press(SELECT);
            secondPage |= menuState == 14 && textPage == 1;
        }
        assertTrue(secondPage);
        assertEquals(0, menuState);
    }

    @Test
    public void tapsAndDragsActOnWhatTheyLandOn() {
        title();
        tapWidget(0, 0x30000); // スタート, not the 正式版へ under it
        assertEquals("TitleForm:2", top().toString());
        keys(SELECT, SELECT, UP); // the empty slot, the map, then the settler setup's last row
        assertEquals(4, cursorRow);
        tapWidget(3, 0x20000); // 藩の名前: the first tap picks the row
        assertEquals(0, cursorRow);
        assertEquals(31, menuState);
        app.queueAnswer("青葉藩");
        tapWidget(3, 0x20000);
        assertEquals("青葉藩", domainName);
        keys(UP, SELECT);
        assertTrue(top() instanceof HomeScreen);

        int x = cameraX, y = cameraY;
        drag(30, 300, -20, -10);
        // The camera moves opposite to the drag: a drag of (-20,-10) moves it by (+20,+10).
        assertEquals(x + 20, cameraX);
        assertEquals(y + 10, cameraY);
        tap(2, 318); // the ground
        assertEquals(1, menuOpen);
        keys(UP, SELECT, SELECT); // ｼｽﾃﾑ, セーブ: a message with 了解 alone
        assertEquals(15, menuState);
        // The tap answers the message, whose only choice is 了解.
        tap(200, 40);
        assertTrue(top() instanceof HomeScreen);

        tap(2, 318);
        keys(UP, SELECT); // 地図, above the ｼｽﾃﾑ remembered
        assertEquals(16, menuState);
        tap(118 + viewX / 7 + 17, 100 + viewY / 7 + 22); // inside the frame of the view
        assertEquals(0, menuState);
    }

    @Test
    public void aRoadIsLaidByADragFromTheTouchedTileWhileTheMoneyLasts() {
        newGame();
        placing = 1;
        placingId = 120;
        // The camera is centred on tile (6,4), so that tiles 4 to 8 of row 4 are in view.
        cameraX = tileX(6, 4);
        cameraY = tileY(6, 4);
        frames(1);
        int funds = money, price = buildPrices[typeById[120]];
        // The drag runs from tile (4,4) to tile (8,4) in screen coordinates relative to viewX and
        // viewY, and each of the five tiles costs the road's price.
        drag(tileX(4, 4) - viewX, tileY(4, 4) - viewY, tileX(8, 4) - tileX(4, 4), tileY(8, 4) - tileY(4, 4));
        for (int x = 4; x <= 8; x++) {
            assertEquals(3, mapKinds[x][4]);
        }
        assertEquals(funds - 5 * price, money);
        assertEquals(0, placing);
        placing = 1;
        // Money for two roads lays tiles 4 and 5 of row 6 and stops before tile 6.
        money = price * 2;
        drag(tileX(4, 6) - viewX, tileY(4, 6) - viewY, tileX(8, 6) - tileX(4, 6), tileY(8, 6) - tileY(4, 6));
        assertEquals(3, mapKinds[5][6]);
        assertEquals(0, mapKinds[6][6]); // the money has ended
    }
}
