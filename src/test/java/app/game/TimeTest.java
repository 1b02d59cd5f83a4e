/*
 * Checks the town's calendar: when a week turns, what the home screen opens at a season's or a
 * year's close, when research finishes, the ending, and the records that last across runs. town()
 * resets the research, facility and event counters, builds a new town, and closes its entry type
 * to settlers so that only the clock's own events are queued. nextWeek() sets the frame counter
 * one short of WEEK_FRAMES and runs two frames: the first turns the week, and the second lets the
 * home screen open what was queued. closeAll() then pages through states 14 and 25, and the year
 * tests walk the screens in order: tax (29), chart (32), the ranking message, then the news (15,
 * 35).
 */
package app.game;

import static app.Play.*;
import static app.game.GameState.*;
import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

public class TimeTest {
    @Before
    public void town() {
        title();
        Arrays.fill(researchProgress, 0);
        // Only the first buildingTypeCount entries are cleared, so that no facility is left in
        // research from an earlier test.
        Arrays.fill(facilityStates, 0, buildingTypeCount, 0);
        textEvent = pendingAmount = townFrameCount = 0;
        newTown();
        residentCapacity[typeById[47]] = 0; // no settler's event among the clock's
        Arrays.fill(keptLevels, 0);
        // A zero record lets the ending test see clearPoints written here.
        highScores[0] = 0;
    }

    /** Lets the town's clock run to its next week, and the home screen open what it queued. */
    private static void nextWeek() {
        townFrameCount = WEEK_FRAMES - 1;
        frames(2);
    }

    /** Closes the messages (14) and events (25) shown, then lets the home screen take the next. */
    private static void closeAll() {
        // Twenty frames pass before each press, and 40 presses at most bound the loop.
        for (int i = 0; i < 40 && (menuState == 14 || menuState == 25); i++) {
            frames(20);
            press(SELECT);
        }
        // A last frame lets the home screen open the next queued screen, such as the chart after
        // the tax.
        frames(1);
    }

    @Test
    public void aWeekPassesOnlyWhileTheTownIsIdle() {
        frames(WEEK_FRAMES - 2);
        assertEquals(13, elapsedWeeks);
        press(SELECT); // the side menu stops the clock
        // A full week of frames with the menu open leaves the week where it was.
        frames(WEEK_FRAMES);
        assertEquals(13, elapsedWeeks);
    }

    @Test
    public void theEndOfMonth3ClosesTheYearWithTheTaxTheChartAndTheRanking() {
        // Week 11 plus the turned week is the end of month 3, where the year closes.
        elapsedWeeks = 11;
        ledger[0][0][2] = 7;
        nextWeek();
        assertEquals(29, menuState);
        assertEquals(0, ledger[0][0][0]);
        assertEquals(1, season);
        assertTrue(taxIncome > 0);
        assertEquals(2, listCount); // 入居募集 and 長屋
        // The year's close records the current total koku as the chart's latest point.
        assertEquals(totalKoku, kokuHistory[0]);
        int funds = money;
        press(CANCEL);
        // Cancelling the tax screen is what pays taxIncome into money.
        assertEquals(funds + taxIncome, money);
        closeAll();
        assertEquals(32, menuState);
        press(CANCEL);
        frames(1);
        assertEquals(14, menuState);
        // textEvent 5 is the ranking's message, which pays its gold once it is closed.
        assertEquals(5, textEvent);
        funds = money;
        closeAll();
        assertEquals(funds + (100 - ranking[0]) * 20 + 500, money); // the ranking's gold
        assertEquals(15, menuState); // then the news of the summer
    }

    @Test
    public void aGameStartsWithTheTaxYearSoItsSecondCloseComparesWithTheFirstOnTheChart() {
        assertEquals("1年4月1週", dateText());
        for (int year = 1; year <= 2; year++) {
            // 47 weeks plus the one that nextWeek() turns make 48, so each pass lands on the next
            // year's close.
            elapsedWeeks += 47;
            nextWeek();
            press(CANCEL);
            // Only the first close's message mentions 初年度.
            assertEquals(year == 1, String.join("", Arrays.copyOf(textLines, textLineCount)).contains("初年度"));
            closeAll();
            assertEquals("year " + year, 32, menuState);
            // After the first year, CANCEL and closeAll() leave the remaining screens until the
            // town is back at state 0.
            for (int i = 0; i < 20 && year == 1 && menuState != 0; i++) {
                press(CANCEL);
                closeAll();
            }
        }
        // Two LEFT presses on the second close's chart bring up the page that compares with two
        // years before.
        press(LEFT);
        press(LEFT);
        assertTrue(shows(66, 68, 110, 16, g -> {
            drawTitle(g, 220, 170, 11, "");
            g.setColor(60, 100, 200);
            g.drawString("2年前の総石高", 68, 70);
        }));
    }

    @Test
    public void researchCompletesAfterItsWeeksAndTheTypeBecomesBuildable() {
        int type = typeById[31];
        facilityStates[type] = 2;
        researchProgress[type] = 1;
        // Starting from progress 1, eleven weeks leave the research running; the twelfth completes
        // it.
        for (int i = 0; i < 11; i++) {
            nextWeek();
        }
        assertEquals(0, menuState);
        assertEquals(2, facilityStates[type]);
        nextWeek();
        assertEquals(25, menuState);
        assertEquals(0, researchProgress[type]);
        assertEquals(3, facilityStates[type]);
        // Completion adds an entry to the list, named after the researched type.
        assertEquals("『八百屋』の研究が完了", itemNames[entryCount - 1]);
    }

    @Test
    public void theEndingComesOnceAtTheEndOf16Year3MonthAndRecordsTheHighScore() {
        // One week before ENDING_WEEK, so that nextWeek() reaches the ending's year close.
        elapsedWeeks = ENDING_WEEK - 1;
        nextWeek();
        // The tax, the chart and the ranking are closed in turn before the ending opens as state
        // 30.
        press(CANCEL);
        closeAll();
        press(CANCEL);
        frames(1);
        closeAll();
        assertEquals(30, menuState);
        assertEquals(3, scoreCounts[1]);
        assertEquals(money, scoreCounts[0]);
        assertEquals(Arrays.stream(scorePoints).sum(), clearPoints);
        press(SELECT); // not yet: the rows are still being revealed
        assertEquals(0, subMode);
        frames(50);
        press(SELECT);
        frames(50);
        press(SELECT);
        assertEquals(14, menuState);
        assertEquals(clearPoints, highScores[0]);
        assertEquals(1, app.main.GameMain.getInstance().unlocks.flags[11]); // ｽﾋﾟｰﾄﾞ unlocked
        closeAll();
        for (int i = 0; i < 10 && menuState != 0; i++) {
            press(CANCEL);
        }
        // A year past the ending, no event of kind 11 is queued again.
        elapsedWeeks = ENDING_WEEK + 47;
        nextWeek();
        assertTrue(Arrays.stream(events, 0, eventCount).noneMatch(e -> e[0] == 11));
    }

    @Test
    public void eachSeasonStartsWithTheNewsOfTheLinesSinceTheLastOne() {
        // Week 23 plus the turned week starts a season, which opens the news as state 15 with
        // dialog 5.
        elapsedWeeks = 23;
        nextWeek();
        assertEquals(15, menuState);
        assertEquals(5, dialogCode);
        press(SELECT);
        assertEquals(35, menuState);
        assertEquals("1年7月1週", itemAmount);
        assertEquals(1, entryCount);
        press(CANCEL);
        assertEquals(0, menuState);
        // A line added after the season's news replaces entry 0 and does not grow the list.
        addNews(0, 0, "次の号");
        assertEquals(1, entryCount);
        assertEquals("次の号", itemNames[0]);
    }

    @Test
    public void anEventStartedInAMenuOpensWhenTheTownIsIdle() {
        // Sets up the debug menu (state 99) with its cursor on the disaster row and disaster 0, so
        // that SELECT starts an earthquake.
        previousScene = 0;
        menuState = 99;
        debugPage = 0;
        debugCursor = 8;
        disasterIndex = 0;
        ScreenManager.getInstance().show(new CraftScreen(9));
        frames(1);
        int funds = money;
        press(SELECT);
        assertEquals(25, menuState);
        assertTrue(money < funds);
        assertTrue(eventText.startsWith("地震"));
    }

    @Test
    public void aSuspendOnTheTaxBringsItBackAndTheYearsScreensLeadBackToTheTown() {
        cursorCol = 2; // left by the ledger's 週間 page
        elapsedWeeks = 11;
        nextWeek();
        assertEquals(29, menuState);
        int funds = money, tax = taxIncome;
        app.main.GameMain.suspend(); // the window closed on the tax
        menuState = listCount = 0; // the next run
        title();
        press(SELECT);
        press(UP); // 中断データから再開
        press(SELECT);
        frames(1);
        assertEquals(29, menuState);
        assertEquals(2, listCount); // its housing rows
        press(CANCEL);
        assertEquals(funds + tax, money);
        closeAll();
        assertEquals(32, menuState);
        assertEquals(0, cursorCol); // this year's chart
        press(CANCEL);
        frames(1);
        closeAll(); // the ranking
        press(SELECT);
        assertEquals(35, menuState);
        press(CANCEL);
        // The side menu is opened directly with its cursor on ｼｽﾃﾑ.
        menuOpen = 1;
        menuCursor = 5;
        menuState = 0;
        press(SELECT); // ｼｽﾃﾑ
        press(SELECT); // セーブ
        assertEquals(51, dialogCode);
        press(SELECT);
        assertEquals(0, menuState); // the town, not the old かわら版
    }

    @Test
    public void theEndingsRecordsOutliveTheGameAndANewGameKeepsTheLevels() throws Exception {
        app.main.GameMain game = app.main.GameMain.getInstance();
        // Slot 0 is saved before the ending raises any record, so loading it tests whether the
        // record survives.
        game.saveGame(0, false); // a save from before the ending
        // The 茶屋's level is raised to 3 so that the new game below can show it was kept.
        buildingLevel[typeById[50]] = 3;
        startEvent(11, 1, 0);
        // The rows are revealed over the frames before each SELECT confirms.
        frames(51);
        press(SELECT);
        frames(50);
        press(SELECT);
        long best = highScores[0];
        assertEquals(clearPoints, best);
        game.load(0, false);
        assertEquals(best, highScores[0]); // the older save brings back no older record
        // The in-memory records are cleared, so only reading record 0 can bring them back.
        highScores[0] = mapBestScores[0] = mapTrophies[0] = 0;
        java.lang.reflect.Constructor<app.main.GameMain> restart = app.main.GameMain.class.getDeclaredConstructor();
        restart.setAccessible(true);
        restart.newInstance(); // the next run reads record 0
        assertEquals(best, highScores[0]);
        assertEquals(clearPoints, mapBestScores[0]);
        assertTrue(mapTrophies[0] > 0);
        // The new game keeps the 茶屋's level 3, while a type never raised stays at 1.
        startNewGame();
        assertEquals(3, buildingLevel[typeById[50]]);
        assertEquals(1, buildingLevel[typeById[31]]);
    }
}
