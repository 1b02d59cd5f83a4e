/*
 * Exercises the debug window, state 99, of the craft screen: row paging, option toggles, cheats,
 * the test event, week skipping, the person and traveller lists, the person viewer, and CANCEL at
 * home with debugging off. town() zeroes the debug, cheat and viewer fields before a new town, so
 * each test starts on page 0, row 0, with every option off. debug() writes the page and row, then
 * shows the screen for one frame.
 */
package app.game;

import static app.Play.*;
import static org.junit.Assert.*;
import static org.junit.Assume.assumeFalse;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;


public class DebugTest {
    @Before
    public void town() {
        title();
        Arrays.fill(GameState.debugOptions, 0);
        GameState.debugPage = GameState.debugCursor = GameState.cheatIndex = GameState.eventTestIndex = 0;
        GameState.viewerPage = GameState.viewerFace = GameState.viewerBody = GameState.viewerAura = GameState.viewerDirection = 0;
        newTown();
    }

    /** The debug window (99) on the given page and row. */
    private static void debug(int page, int row) {
        // With previousScene 0, closing the window returns to the home screen, as the first test
        // checks.
        GameState.previousScene = 0;
        GameState.menuState = 99;
        GameState.debugPage = page;
        GameState.debugCursor = row;
        ScreenManager.getInstance().show(new CraftScreen(9));
        frames(1);
    }

    private static void keys(int... keys) {
        for (int k : keys) {
            press(k);
        }
    }

    @Test
    public void downPastRow10TurnsThePageAndUpTurnsBack() {
        debug(0, 0);
        // Eleven DOWNs from row 0 pass row 10 and land on page 1, row 0, so page 0 holds rows 0 to
        // 10. UP from there returns to row 10 of page 0.
        for (int i = 0; i < 11; i++) {
            press(DOWN);
        }
        assertEquals(1, GameState.debugPage);
        assertEquals(0, GameState.debugCursor);
        press(UP);
        assertEquals(0, GameState.debugPage);
        assertEquals(10, GameState.debugCursor);
        press(CANCEL);
        assertEquals(0, GameState.menuState);
        assertTrue(top() instanceof HomeScreen);
    }

    @Test
    public void rows1To3ToggleTheirOptions() {
        debug(0, 1);
        // Starting on row 1, each of rows 1 to 3 sets debugOptions[row - 1] with RIGHT and clears
        // it with LEFT. DOWN moves to the next row, and the window stays open.
        for (int row = 1; row <= 3; row++) {
            press(RIGHT);
            assertEquals(1, GameState.debugOptions[row - 1]);
            press(LEFT);
            assertEquals(0, GameState.debugOptions[row - 1]);
            press(DOWN);
        }
        assertEquals(99, GameState.menuState);
    }

    @Test
    public void cheatsAddMoneyAndResearchPoints() {
        debug(0, 6);
        // Cheat 0 takes money from the starting 5000 to 10000 and closes to home. Two RIGHTs
        // choose cheat 2, which leaves resource 3 at 120.
        press(SELECT);
        assertEquals(10000, GameState.money);
        assertTrue(top() instanceof HomeScreen);
        debug(0, 6);
        keys(RIGHT, RIGHT, SELECT);
        assertEquals(2, GameState.cheatIndex);
        assertEquals(120, GameState.resources[3]);
    }

    @Test
    public void testEventOpensTheEventWindow() {
        debug(0, 7);
        press(SELECT);
        assertEquals(25, GameState.menuState);
        assertTrue(GameState.eventText.startsWith("喜び"));
    }

    @Test
    public void page1Row2AdvancesElevenWeeks() {
        debug(1, 2);
        press(SELECT);
        // Expects 11 weeks on top of the 12 this test takes a new town to start at.
        assertEquals(12 + 11, GameState.elapsedWeeks);
        assertEquals(0, GameState.menuState);
    }

    @Test
    public void personListPagesBothWays() {
        debug(0, 10);
        press(SELECT);
        assertEquals(97, GameState.menuState);
        assertEquals(8, GameState.listCount);
        // Eight entries wrap. RIGHT, RIGHT, LEFT gives 0 to 1 to 2 to 1, and LEFT, LEFT then gives
        // 1 to 0 to 7.
        keys(RIGHT, RIGHT, LEFT);
        assertEquals(1, GameState.cursorCol);
        keys(LEFT, LEFT);
        assertEquals(7, GameState.cursorCol);
    }

    @Test
    public void travellerListLodgesAGroupInAFreeInn() {
        GameState.build(41, 5, 5, false);
        int inn = GameState.buildingCount - 1;
        debug(1, 1);
        press(SELECT);
        assertEquals(96, GameState.menuState);
        assertEquals(2, GameState.listCount);
        // Picks the second of the two groups. Its whole party goes into the inn, its status
        // becomes 3 and the window closes.
        keys(RIGHT, SELECT);
        assertEquals(GameState.guestPartySize[1], GameState.buildingGuests[inn]);
        assertEquals(3, GameState.travelerStatus[1]);
        assertEquals(0, GameState.menuState);
    }

    @Test
    public void aSecondGroupFindsTheOnlyInnTaken() {
        GameState.build(41, 5, 5, false);
        debug(1, 1);
        // The first pass lodges group 0 in the only inn. The second pass finds it taken, appends
        // the no-free-inn news as the last item and sets group 1 to status 2.
        keys(SELECT, SELECT);
        debug(1, 1);
        keys(SELECT, RIGHT, SELECT);
        assertEquals("空いてる宿がありません", GameState.itemNames[GameState.entryCount - 1]);
        assertEquals(2, GameState.travelerStatus[1]);
    }

    @Test
    public void withoutAnInnTheNewsSaysSo() {
        debug(1, 1);
        keys(SELECT, SELECT);
        assertEquals("空いてる宿がありません", GameState.itemNames[GameState.entryCount - 1]);
        assertEquals(2, GameState.travelerStatus[0]);
    }

    @Test
    public void personViewerChangesFaceBodyAuraDirectionAndPages() {
        debug(0, 9);
        press(SELECT);
        assertEquals(98, GameState.menuState);
        assertEquals(0, GameState.debugCursor);
        // Every value starts at 0. Face goes 0 to 1 to 0 and wraps to 125, body wraps from 0 to
        // 63, and direction wraps from 0 to 3.
        keys(RIGHT);
        assertEquals(1, GameState.viewerFace);
        keys(LEFT, LEFT);
        assertEquals(125, GameState.viewerFace);
        keys(DOWN, LEFT);
        assertEquals(63, GameState.viewerBody);
        keys(DOWN, RIGHT);
        assertEquals(3, GameState.viewerAura);
        keys(LEFT, LEFT);
        assertEquals(12, GameState.viewerAura);
        keys(DOWN, LEFT);
        assertEquals(3, GameState.viewerDirection);
        keys(DOWN, DOWN);
        assertEquals(0, GameState.viewerPage);
        press(DOWN);
        assertEquals(1, GameState.viewerPage);
        // Eight more DOWNs leave page 7, and one UP goes back to page 6.
        for (int i = 0; i < 8; i++) {
            press(DOWN);
        }
        assertEquals(7, GameState.viewerPage);
        press(UP);
        assertEquals(6, GameState.viewerPage);
    }

    @Test
    public void withDebuggingOffCancelAtHomeOpensNoDebugWindow() {
        // Runs only when HomeScreen.DEBUG is false. CANCEL then clears debugEnabled and leaves
        // home showing without state 99.
        assumeFalse(HomeScreen.DEBUG);
        GameState.debugEnabled = 1;
        press(CANCEL);
        assertTrue(top() instanceof HomeScreen);
        assertNotEquals(99, GameState.menuState);
        assertEquals(0, GameState.debugEnabled);
    }
}
