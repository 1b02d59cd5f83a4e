/*
 * Drives the craft screen headlessly through the Play helpers (key presses, taps, frame steps) and
 * checks the static GameState after each step. It covers research, job changes, craft level-ups
 * and their fees, the catalog, traveller and ledger lists, event windows, debug entries, building
 * rules and touch widgets. GameState is static and keeps its values between tests, so town()
 * zeroes the shared arrays and flags before a new town starts. open() and side() write the menu
 * fields before a CraftScreen is shown, so its first frame reads them. said() and skip() read and
 * dismiss the text shown in menuState 14. The tests count on a new town holding 5000 money and 20
 * of each of resources 0 to 3, as the first test's assertions show.
 */
package app.game;

import static app.Play.*;
import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

import app.main.GameMain;

public class CraftTest {
    @Before
    public void town() {
        // The first title() in a JVM points records.dir at a fresh temporary folder and creates
        // the graphics. Later calls only change to screen 1 and run one frame.
        title();
        // These arrays are static and persist across tests. Zeroing them before newTown gives
        // every test the same counters, progress, levels and flags, whatever order the tests run
        // in.
        for (int[] a : new int[][] { GameState.counters, GameState.researchProgress, GameState.craftLevel, GameState.craftPower,
                GameState.craftPoints, GameState.savedCursor, GameState.groupActive, GameState.tipFlags, GameState.residentWealth, GameState.jobLevels[1] }) {
            Arrays.fill(a, 0);
        }
        GameState.inputReady = GameState.pendingAmount = GameState.eventKind = GameState.textEvent = 0;
        // newTown runs two frames after the screen change, so the home screen has drawn and
        // registered its touch widgets before the first key or tap.
        newTown();
    }

    /**
     * Cursor, scroll, page and tab are zeroed with the state, so leftovers from a previous screen
     * cannot shift which row a later key acts on. The single frame lets the new screen draw and
     * register its widgets.
     */
    private static void open(int state) {
        GameState.menuState = state;
        GameState.cursorRow = GameState.cursorCol = GameState.scroll = GameState.page = GameState.tab = 0;
        ScreenManager.getInstance().show(new CraftScreen(9));
        frames(1);
    }

    /**
     * Opens state 0 with the side menu open and its cursor on the entry, then SELECT picks it. For
     * example, side(5) ends in menuState 6.
     */
    private static void side(int entry) {
        GameState.menuOpen = 1;
        GameState.menuCursor = entry;
        open(0);
        press(SELECT);
    }

    /**
     * Each key is its own press of two frames, down then up, so a repeated key counts once per
     * press.
     */
    private static void keys(int... keys) {
        for (int k : keys) {
            press(k);
        }
    }

    /**
     * Fails unless a message is showing. The first textLineCount lines are joined with no
     * separator, so contains() also matches text that wraps across two lines.
     */
    private static String said() {
        assertEquals(14, GameState.menuState);
        return String.join("", Arrays.copyOf(GameState.textLines, GameState.textLineCount));
    }

    /**
     * Presses SELECT until the state leaves 14. The cap of 20 presses stops a message that never
     * closes from hanging the test, and afterwards the next assertion sees the state the message
     * returns to.
     */
    private static void skip() {
        for (int i = 0; i < 20 && GameState.menuState == 14; i++) {
            press(SELECT);
        }
    }

    @Test
    public void researchYesPaysNoAndCancelCostNothing() {
        side(1);
        // Read before any key moves the list, so it names the first research item.
        int type = GameState.listItems[0];
        // This path ends in state 3 with money still 5000, so the refusing answer and the cancel
        // spend nothing.
        keys(SELECT, RIGHT, SELECT, SELECT, CANCEL);
        assertEquals(3, GameState.menuState);
        assertEquals(5000, GameState.money);
        press(SELECT);
        assertEquals(26, GameState.menuState);
        press(SELECT);
        assertTrue(GameState.researchProgress[type] > 0);
        // Cost index 4 is charged to money and indices 0 to 3 to resources[k], each from its
        // starting 20.
        assertEquals(5000 - GameState.costOf(type, 4), GameState.money);
        for (int k = 0; k < 4; k++) {
            assertEquals(20 - GameState.costOf(type, k), GameState.resources[k]);
        }
    }

    @Test
    public void researchShortOfPointsWarnsAndARunningOneIsReported() {
        side(1);
        keys(DOWN, DOWN, SELECT); // 寺子屋 needs 30 学問
        assertEquals(3, GameState.warnResource);
        // With progress already set, selecting research no longer charges. It reports the progress
        // instead, and 30 is expected to read as 25%.
        GameState.researchProgress[GameState.listItems[1]] = 30;
        keys(UP, UP, SELECT);
        assertTrue(said().contains("25%"));
    }

    @Test
    public void jobChangeNeedsACastleThenRefusesOrPays() {
        GameState.selectedResident = 1;
        open(10);
        press(SELECT);
        assertTrue(said().contains("お城がない"));
        skip();
        // Passing false places the building for real. The same SELECT path then gets past the
        // missing-building refusal to the resident's current job.
        GameState.build(26, 14, 14, false);
        keys(SELECT, SELECT);
        assertTrue(said().contains("現在職人"));
        skip();
        keys(DOWN, DOWN, SELECT); // 武士: tier 3
        assertTrue(said().contains("経験"));
        skip();
        // With 10 money the change is refused. With 5000 it costs jobCost[2], sets the job to 2
        // and copies the resident's look into choiceX. The final said() only checks that a message
        // follows.
        GameState.money = 10;
        keys(UP, UP, UP, SELECT); // 農民
        assertTrue(said().contains("資金が足りません"));
        skip();
        GameState.money = 5000;
        keys(DOWN, DOWN, SELECT); // 商人
        assertEquals(2, GameState.residentJob[1]);
        assertEquals(5000 - GameState.jobCost[2], GameState.money);
        assertEquals(GameState.residentLook[1], GameState.choiceX);
        said();
    }

    @Test
    public void levelUpSpendsPointsAndTheFirstAttemptSucceeds() {
        // Exactly two units of resource 2 limit the amount that can be used.
        GameState.resources[2] = 2;
        side(2);
        press(SELECT);
        assertEquals(3, GameState.craftCount);
        press(SELECT);
        assertEquals(1, GameState.page);
        keys(SELECT, SELECT);
        assertEquals(1, GameState.phase);
        keys(RIGHT, LEFT, LEFT, RIGHT, RIGHT);
        assertEquals(2, GameState.useAmount);
        // Two LEFTs from 2 leave 1, so the amount never goes below 1.
        keys(LEFT, LEFT);
        assertEquals(1, GameState.useAmount);
        press(SELECT);
        // One attempt is counted, the one unit used is taken from resource 2, and the first
        // attempt succeeds with status 3 and level 1.
        assertEquals(1, GameState.counters[13]);
        assertEquals(1, GameState.resources[2]);
        assertEquals(1, GameState.resultSuccess);
        assertEquals(3, GameState.craftStatus[0]);
        assertEquals(1, GameState.craftLevel[0]);
    }

    @Test
    public void levelUpNeedsMaterialAndArtisans() {
        GameState.resources[2] = 0;
        side(2);
        keys(SELECT, SELECT);
        assertTrue(said().contains("材料の「技術」"));
        skip();
        GameState.resources[2] = 20;
        // Resident 1 is no longer in job 1, so the level-up is refused for that resident. Zeroing
        // counters[10] then makes the artisan list empty.
        GameState.residentJob[1] = 0;
        press(SELECT);
        assertTrue(said().contains("職人でないと"));
        skip();
        assertEquals(22, GameState.menuState);
        GameState.counters[10] = 0;
        keys(CANCEL, SELECT, SELECT);
        assertTrue(said().contains("職人がいない"));
    }

    @Test
    public void usingACraftOnAResidentCostsMoneyAndPower() {
        // Status, power and level are set directly, so the craft can be used on a resident without
        // levelling it up first. With 50 money it is refused. With 5000 it costs craftCost(0) and
        // lowers power from 3 to 2.
        GameState.craftStatus[0] = GameState.craftPower[0] = 3;
        GameState.craftLevel[0] = 1;
        GameState.selectedResident = 1;
        GameState.money = 50;
        open(10);
        keys(RIGHT, SELECT, SELECT);
        assertTrue(said().contains("資金が足りません"));
        skip();
        GameState.money = 5000;
        press(SELECT);
        assertEquals(28, GameState.menuState);
        assertEquals(5000 - GameState.craftCost(0), GameState.money);
        assertEquals(2, GameState.craftPower[0]);
        // Sixty frames let state 28 play out before SELECT returns to state 22.
        frames(60);
        press(SELECT);
        assertEquals(22, GameState.menuState);
    }

    @Test
    public void catalogPagesAndAnEmptyOneOnlyTalks() {
        Arrays.fill(GameState.encyclopediaUnlocked, 0, 2, 1);
        side(2);
        keys(DOWN, DOWN, SELECT);
        assertEquals(21, GameState.menuState);
        assertEquals(2, GameState.listCount);
        // With 2 pages the column wraps. RIGHT goes 0 to 1, RIGHT wraps to 0, and LEFT wraps back
        // to 1. Stopping at the ends would leave 0.
        keys(RIGHT, RIGHT, LEFT);
        assertEquals(1, GameState.cursorCol);
        keys(CANCEL);
        Arrays.fill(GameState.encyclopediaUnlocked, 0);
        side(2);
        keys(UP, SELECT);
        assertTrue(said().contains("図鑑がありません"));
    }

    @Test
    public void travellerListPagesAfterItsTip() {
        side(2);
        keys(DOWN, SELECT);
        assertTrue(said().contains("旅人の宿"));
        skip();
        assertEquals(33, GameState.menuState);
        assertEquals(2, GameState.listCount);
        keys(RIGHT, RIGHT, LEFT);
        assertEquals(1, GameState.cursorCol);
    }

    @Test
    public void ledgerPagesAndBooksExpenses() {
        int[] before = GameState.ledger[3][1].clone();
        // The expense is booked to category 3. Each of the first three columns of ledger[3][1]
        // grows by 300 over its cloned value.
        GameState.addMoney(-300, 3);
        side(3);
        keys(DOWN, DOWN, DOWN, SELECT);
        assertEquals(23, GameState.menuState);
        keys(RIGHT, RIGHT, RIGHT, LEFT);
        assertEquals(2, GameState.cursorCol);
        for (int p = 0; p < 3; p++) {
            assertEquals(before[p] + 300, GameState.ledger[3][1][p]);
        }
    }

    @Test
    public void eventPagesTogglesTheChoiceLastAndPaysOnce() {
        GameState.showEvent("a|b|c|d/e", 14, 3);
        GameState.eventChoice = 0;
        // The pending 500 is paid when the window closes, taking money from 5000 to 5500. Opening
        // it again with SELECT, SELECT pays nothing more.
        GameState.pendingAmount = 500;
        GameState.eventReturnState = 23;
        open(25);
        frames(20);
        // On the first page RIGHT leaves the choice at 0. Only on the last page, page 2, do RIGHT
        // and LEFT toggle it.
        press(RIGHT);
        assertEquals(0, GameState.eventChoice);
        keys(SELECT, SELECT);
        assertEquals(1, GameState.eventPage);
        frames(20);
        press(SELECT);
        assertEquals(2, GameState.eventPage);
        press(RIGHT);
        assertEquals(1, GameState.eventChoice);
        press(LEFT);
        assertEquals(0, GameState.eventChoice);
        frames(20);
        press(SELECT);
        assertEquals(23, GameState.menuState);
        assertEquals(5500, GameState.money);
        frames(20);
        keys(SELECT, SELECT);
        assertEquals(5500, GameState.money);
    }

    @Test
    public void valuesAreReadUnderTheNamesTheyAreSetUnder() {
        side(3);
        press(SELECT); // 住民たち
        press(RIGHT);
        press(CANCEL);
        side(3);
        press(SELECT);
        // The tab chosen with RIGHT is kept across closing and reopening the list.
        assertEquals(1, GameState.tab); // the list reopens on its last tab
        press(CANCEL);

        side(2);
        keys(SELECT, SELECT, SELECT); // the first craft, its artisan: the Lv-up question
        assertEquals(20, GameState.menuState);
        // The fee stored for the level-up question equals craftCost(0).
        assertEquals(GameState.craftCost(0), GameState.artCost);
        keys(SELECT, SELECT);
        assertEquals(20, GameState.craftPoints[0]); // the points spent

        GameState.previousScene = 0;
        GameState.debugPage = 0;
        GameState.debugCursor = 6;
        GameState.cheatIndex = 7; // 横丁図鑑を全開
        open(99);
        press(SELECT);
        assertTrue(Arrays.stream(GameState.encyclopediaUnlocked, 0, GameState.encyclopediaCount).allMatch(f -> f == 1));
        GameState.debugCursor = 10; // 住民の確認
        open(99);
        press(SELECT);
        assertEquals(97, GameState.menuState);
        assertEquals(1, GameState.residentTypes[GameState.memberPerson[GameState.tourMembers[0][0]]]); // 旅客
        assertEquals(GameState.residentJob[2], GameState.residentOriginalJobs[GameState.residentPerson[2]]);
    }

    @Test
    public void rulesKeepTheLimitTheRankTheCraftQuestionAndTheJobsStats() {
        assertTrue(GameState.build(26, 14, 14, true));
        // Passing true only checks a spot. A second building 26 is refused wherever it goes.
        assertFalse(GameState.build(26, 16, 16, true)); // one castle
        GameState.build(103, 18, 18, false);
        HomeScreen home = GameMain.getInstance().homeScreen;
        GameState.placing = 1;
        GameState.placingId = 120;
        GameState.cursorTileX = GameState.cursorTileY = 20;
        press(SELECT);
        assertEquals(0, GameState.placing);
        // The rank follows total koku. For example, 1000 koku gives 101 - 20 = 81, and from 5000
        // koku on the rank is 1.
        assertEquals(Math.max(1, 101 - GameState.totalKoku / 50), GameState.ranking[0]); // after the build
        assertTrue(top() == home);

        side(2);
        keys(SELECT, SELECT, SELECT, SELECT); // the amount
        assertEquals(1, GameState.phase);
        // Going back to the artisans and picking the same one again resets phase to 0 instead of
        // resuming the amount step.
        keys(CANCEL, SELECT); // back to the artisans, then the same one again
        assertEquals(20, GameState.menuState);
        assertEquals(0, GameState.phase); // the 挑戦する question again

        int p = GameState.residentPerson[1], talent = GameState.residentStat(p, 3);
        GameState.residentJob[1] = 0;
        // The stat includes the bonus of the job held. With the job set to 0 it reads exactly
        // jobStats[1][3] lower.
        assertEquals(talent - GameState.jobStats[1][3], GameState.residentStat(p, 3));
    }

    @Test
    public void theCatalogHasAnAlleyOnlyOnceItForms() {
        // One building 50 and a week are not enough to form an entry. The extra 50, the two 31s,
        // the 79 and another week form one, with a stock of 1.
        GameState.build(50, 14, 14, false); // one 茶屋
        GameState.passWeek();
        side(2);
        keys(DOWN, DOWN, SELECT);
        assertTrue(said().contains("図鑑がありません"));
        skip();
        GameState.build(50, 15, 14, false);
        GameState.build(31, 14, 15, false);
        GameState.build(31, 15, 15, false);
        GameState.build(79, 16, 14, false); // 桜
        GameState.passWeek();
        side(2);
        keys(DOWN, DOWN, SELECT);
        assertEquals(21, GameState.menuState);
        assertEquals(1, GameState.listCount);
        assertEquals(1, GameState.lStock[GameState.listItems[0]]);
    }

    @Test
    public void aTapOnTheSideEntryOfTheOpenSubmenuGoesBackToTheSideMenu() {
        side(5);
        assertEquals(6, GameState.menuState); // ｼｽﾃﾑ, on its セーブ row
        int saved = GameMain.getInstance().saveData.values[6 + TitleForm.saveSlot];
        // Finds the last draw's widget of type 8 with this id and taps its centre. Leaving the
        // open submenu this way must not touch the saved value of the current slot.
        tapWidget(8, 0xC0000 | 5);
        assertEquals(0, GameState.menuState);
        assertEquals(saved, GameMain.getInstance().saveData.values[6 + TitleForm.saveSlot]);
        tapWidget(8, 0xC0000 | 5);
        assertEquals(6, GameState.menuState);
    }

    @Test
    public void aCraftLevelUpChargesTheFeeItShowsOrRefuses() {
        GameState.resources[2] = 20;
        GameState.money = 50;
        side(2);
        keys(SELECT, SELECT, SELECT, SELECT, SELECT);
        // The fee is checked before the attempt. With 50 money counters[13] stays 0. With 5000 the
        // attempt runs and artCost is charged.
        assertTrue(said().contains("資金が足りません"));
        skip();
        assertEquals(0, GameState.counters[13]);
        GameState.money = 5000;
        press(SELECT);
        assertEquals(1, GameState.counters[13]);
        assertEquals(5000 - GameState.artCost, GameState.money);
    }

    @Test
    public void aTapOnALodgedGroupsPageFollowsItsLeaderAndACraftOnABuildingShowsItsLevel() {
        GameState.build(31, 6, 6, false); // 八百屋
        GameState.buildingLevel[GameState.typeById[31]] = 3;
        GameState.targetResident = -1;
        GameState.targetBuilding = GameState.buildingCount - 1;
        open(28);
        // Draws the expected title onto a blank image of the same size and compares every pixel of
        // the 160 by 16 rectangle at (40, 35) with the last frame.
        assertTrue(shows(40, 35, 160, 16, g -> GameState.drawTitle(g, 214, 176, 11, "八百屋 3")));
        GameState.menuState = 0;
        GameState.build(41, 5, 5, false);
        // Group 0 is checked into the newly built 41, so its page in the traveller list has a
        // leader to follow.
        GameState.checkIn(0, GameState.buildingCount - 1);
        side(2);
        keys(DOWN, SELECT);
        skip();
        assertEquals(33, GameState.menuState);
        // The tap closes the menu and tracks the group's first member.
        tap(120, 150);
        assertEquals(0, GameState.menuState);
        assertEquals(GameState.groupMembers[0][0], GameState.trackedVisitor);
    }
}
