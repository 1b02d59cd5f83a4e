/*
 * Drives the town's weekly simulation through the static helpers of app.Play and the shared static
 * fields of GameState, then checks those fields. Every test starts from what town() sets up: the
 * title screen, levels back at 1, counters at 0, a fresh town, and no room in the type of id 47,
 * so no settler arrives unless a test raises that capacity. A week turns in one of two ways:
 * passWeek() or week() directly, or townFrameCount moved one frame short of WEEK_FRAMES so that
 * the clock itself turns it. shown() and the event tests press SELECT through states 14 and 25 to
 * read what the town queued.
 */
package app.game;

import static app.Play.*;
import static app.game.GameState.*;
import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

/** The town's weekly life. The start: 入居募集 (10,10) with residents 0 (farmer) and 1 (artisan), 長屋 (12,10) with
 *  resident 2 (merchant), roads (11,10) and (11,11). */
public class LifeTest {
    /**
     * Static fields keep their values from one test to the next in the same run, so each array and
     * counter a test depends on is reset before newTown() builds the starting town.
     */
    @Before
    public void town() {
        title();
        for (int[] a : new int[][] { buildingLevel, visitorCount, craftStatus, encyclopediaUnlocked, guestProgress }) {
            // The reference comparison picks out buildingLevel, which alone is filled with 1;
            // every other array in the list is zeroed.
            Arrays.fill(a, a == buildingLevel ? 1 : 0);
        }
        townFrameCount = giftKoku = 0;
        newTown();
        residentCapacity[typeById[47]] = 0; // no settler unless a test wants one
    }

    /** Runs what the town opens until it is idle again: the texts of the messages and events shown, in order. */
    private static String shown() {
        StringBuilder seen = new StringBuilder();
        String last = "";
        // The i == 0 term makes the first round run even when HomeScreen is already on top, so
        // events that are queued but not yet opened still get their frames. The loop ends once the
        // home screen is back, and it stops after 60 rounds at most.
        for (int i = 0; i < 60 && (i == 0 || !(top() instanceof HomeScreen)); i++) {
            frames(20);
            // State 14 joins the message's first textLineCount lines, state 25 takes the event
            // text, and any other state counts as nothing shown.
            String now = menuState == 14 ? String.join("", Arrays.copyOf(textLines, textLineCount)) : menuState == 25 ? eventText : "";
            // A text equal to the previous one is skipped, so a page that stays up for several
            // rounds is recorded once; an empty text after a shown one adds a bare newline.
            seen.append(now.equals(last) ? "" : now + "\n");
            last = now;
            press(SELECT);
        }
        return seen.toString();
    }

    /** One week as the town's clock runs it, the events it queued left waiting. */
    private static void week() {
        // Setting eventCount to 0 drops what the week queued, so no later frames open those events
        // and the next week starts with an empty queue.
        passWeek();
        eventCount = 0;
    }

    @Test
    public void aResidentWithMoneyShopsByRoadAndOneWithoutWorksAtItsWorkplace() {
        build(50, 12, 11, false); // 茶屋 by the road
        build(60, 10, 11, false); // 田んぼ by the road
        // The 茶屋 was built first, so its building index is two below the count; tea is its type
        // index.
        int shop = buildingCount - 2, tea = typeById[50];
        residentWealth[1] = 100;
        personStats[residentPerson[1]][3] = 100; // talent: always finds the shop's points
        // One visit short of the first threshold, so this week's single visit raises the 茶屋 to
        // level 2.
        visitorCount[tea] = levelThresholds[tea][0] - 1;
        int[] points = resources.clone();
        // The farmer's expected wage is WAGE scaled by (100 + stat 1 + SUMMER_BONUS) / 100. For
        // example, a stat of 20 and a bonus of 10 give WAGE * 130 / 100.
        int funds = money, wage = WAGE * (100 + personStats[residentPerson[0]][1] + SUMMER_BONUS) / 100; // a game starts in summer
        // One frame short of the week, so the single frame below turns the week through the clock
        // and not through passWeek().
        townFrameCount = WEEK_FRAMES - 1;
        frames(1);
        assertEquals(13, elapsedWeeks);
        // The artisan spent 30 of its 100 at the 茶屋, and the same 30 appears as the shop's profit,
        // the town's money and the week's income.
        assertEquals(70, residentWealth[1]);
        assertEquals(30, annualProfit[shop]);
        assertEquals(1, annualVisitors[shop]);
        assertEquals(funds + 30, money);
        assertEquals(30, ledger[1][0][2]); // 生活 income of the week
        assertEquals(2, buildingLevel[tea]);
        assertEquals(points[2] + 2, resources[2]); // 茶屋 (技術 and 学問) at its new level
        assertEquals(points[0], resources[0]);
        // With no money of its own, the farmer worked instead and earned exactly the wage computed
        // above.
        assertEquals(wage, residentWealth[0]);
        assertEquals(1, personJob[0]);
        assertEquals(0, residentWealth[2]); // the merchant has no wholesaler in reach
        assertEquals(0, personJob[2]);
    }

    @Test
    public void workRaisesTheJobLevelAndAnArtisanAtAWholesalerFindsABlueprint() {
        build(45, 12, 11, false); // 問屋
        // p is the artisan's person index, and unknown is the craft whose status should become 2
        // once the blueprint is found.
        int p = residentPerson[1], unknown = 3; // 刀, not known at the start
        personStats[p][3] = 400;
        // Experience one short of the table's first step, so this week's work raises job level 1
        // to 2 and restarts the experience at 0.
        jobExperience[1] = (short) (jobExpTable[1][0] - 1);
        week();
        assertEquals(2, craftStatus[unknown]);
        assertEquals(2, jobLevels[p][1]);
        assertEquals(0, jobExperience[1]);
        // After the level rises, the yield is twice the new level plus a tenth of stats 0 and 3
        // added together; with stats 30 and 400 that is 4 + 430 / 10 = 47.
        assertEquals(2 * 2 + (personStats[p][0] + personStats[p][3]) / 10, residentYield(1));
    }

    @Test
    public void aShopNoRoadJoinsIsNotVisited() {
        // No road joins (20,20) to the homes, so the artisan keeps all 100.
        build(50, 20, 20, false);
        residentWealth[1] = 100;
        week();
        assertEquals(100, residentWealth[1]);
        assertEquals(0, annualVisitors[buildingCount - 1]);
    }

    @Test
    public void aSettlerMovesIntoAnEntryWithRoomWhileTheKokuDrawsOne() {
        // A capacity of 3 leaves room for one settler, because the start houses residents 0 and 1
        // there.
        residentCapacity[typeById[47]] = 3;
        int residents = residentCount, funds = money;
        passWeek(); // the koku of 132 draws one more
        assertEquals(residents + 1, residentCount);
        int r = residentCount - 1;
        // The settler lands in building 0, with the person's original job at level 1.
        assertEquals(0, residentHome[r]);
        assertEquals(residentJob[r], residentOriginalJobs[residentPerson[r]]);
        assertEquals(1, jobLevels[residentPerson[r]][residentJob[r]]);
        // Two frames let the home screen open the queued arrival as state 25.
        frames(2);
        assertEquals(25, menuState);
        // Up to 10 pages are closed, after which the money has risen by four times building 0's
        // yield.
        for (int i = 0; i < 10 && menuState == 25; i++) {
            frames(20);
            press(SELECT);
        }
        assertEquals(funds + buildingYield(0) * 4, money);
        assertTrue(itemNames[entryCount - 1].contains(personNames[residentPerson[r]]));
        week();
        // With three residents, the capacity of 3 is full, so this second week adds nobody.
        assertEquals(residents + 1, residentCount); // full
    }

    @Test
    public void eachUnitOfAHomeStandsAtItsOwnSpotAndATapOnTheLordOpensHisPage() {
        // A capacity of 4 over two weeks brings two settlers, so building 0 houses four residents.
        residentCapacity[typeById[47]] = 4;
        week();
        week(); // two settlers move in beside the lord and 与作
        java.util.Set<Integer> spots = new java.util.HashSet<>();
        for (int r = 0; r < residentCount; r++) {
            if (residentHome[r] == 0) {
                // x * 1000 + y gives each spot its own key while y stays below 1000, so four keys
                // mean that no two of the four share a spot.
                spots.add(actorX[r] * 1000 + actorY[r]);
            }
        }
        assertEquals(4, spots.size());
        frames(2);
        tapWidget(0, 0x200000);
        assertEquals(10, menuState);
        // The tapped resident is resident 0, the lord, and its page is state 10.
        assertEquals(0, selectedResident);
    }

    @Test
    public void compatibleBuildingsNearEachOtherFormTheirAlleyWithItsBonus() {
        // 茶屋横丁: two 茶屋, two 八百屋 and its third requirement, a 桜 (its fourth slot is empty, which is no help)
        build(50, 14, 14, false);
        build(50, 15, 14, false);
        build(31, 14, 15, false);
        // The 八百屋 is the last building; its yield and value are read before any alley forms and
        // serve as the bases for the bonus.
        int grocer = buildingCount - 1, base = buildingYield(grocer), price = buildingValue(0, grocer);
        // Entry 0 is cleared so that forming the alley can be seen to unlock it again.
        encyclopediaUnlocked[0] = 0;
        week();
        // Two 茶屋 and one 八百屋 form no alley yet.
        assertEquals(0, lStock[0]);
        build(31, 15, 15, false);
        week();
        // A second 八百屋 still falls short without the 桜 (id 79).
        assertEquals(0, lStock[0]);
        build(79, 16, 14, false);
        week();
        assertEquals(1, lStock[0]);
        assertEquals(1, buildingStreets[grocer][0]);
        assertEquals(1, encyclopediaUnlocked[0]);
        // The alley's bonus scales the yield as base * (100 + bonus) / 100; for example, a base of
        // 40 with a bonus of 25 gives 50.
        assertEquals(base * (100 + buildingBonuses[0][0]) / 100, buildingYield(grocer));
        assertEquals(price * (100 + buildingBonuses[0][1]) / 100, buildingValue(0, grocer));
        assertEquals(0, buildingStreets[0][0]); // the 入居募集 is far
    }

    @Test
    public void theTownGrowsWhenResidentsAndShopsPassTheNextStep() {
        // SCALE_STEPS[0][1] 茶屋 in a row along y = 3 meet the shop half of the first step.
        for (int i = 0; i < SCALE_STEPS[0][1]; i++) {
            build(50, 3 + i, 3, false);
        }
        passWeek();
        // Shops alone queue no event of kind 8.
        assertFalse(Arrays.stream(events, 0, eventCount).anyMatch(e -> e[0] == 8));
        // Resident slots up to SCALE_STEPS[0][0] are filled by hand: active, housed in building 1,
        // and staying in no inn (-1).
        for (int i = residentCount; i < SCALE_STEPS[0][0]; i++) {
            residentActive[i] = 1;
            residentHome[i] = 1;
            visitorInn[i] = -1;
        }
        residentCount = Math.max(residentCount, SCALE_STEPS[0][0]);
        // The first week's events are cleared so that the check below sees only the second week's.
        eventCount = 0;
        passWeek();
        assertTrue(Arrays.stream(events, 0, eventCount).anyMatch(e -> e[0] == 8));
    }

    @Test
    public void travellersComeToAFreeInnReachTheirGoalPresentTheirGiftAndLeave() {
        build(41, 10, 11, false); // 旅人の宿 by the road
        int inn = buildingCount - 1;
        // Weeks run, up to 5000, until the first week in which any group is active.
        for (int i = 0; i < 5000 && Arrays.stream(groupActive).sum() == 0; i++) {
            week();
        }
        int t = 0;
        // t becomes the index of the first active group.
        while (groupActive[t] == 0) {
            t++;
        }
        int leader = groupMembers[t][0];
        assertEquals(inn, residentHome[leader]);
        assertEquals(t, guestNameIndex[residentGuest[leader]]);
        assertEquals(guestPartySize[t], buildingGuests[inn]);
        assertEquals(3, travelerStatus[t]);
        // The group's target type is built by the road, and its money is raised so that nothing
        // stops its progress.
        build(guestTarget[t], 12, 11, false);
        guestMoney[t] = 10000;
        int koku = giftKoku;
        // Runs one week short of the goal, which takes guestGoal / GUEST_PROGRESS weeks; for
        // example, a goal of 50 with progress 10 gives 4 weeks here and the fifth below. That last
        // week uses passWeek() so its events stay readable.
        for (int w = 0; w < guestGoal[t] / GUEST_PROGRESS - 1; w++) {
            week();
        }
        assertEquals(1, groupActive[t]);
        passWeek();
        final int group = t;
        assertTrue(Arrays.stream(events, 0, eventCount).anyMatch(e -> e[0] == 6 && e[1] == group));
        assertEquals(koku + travelerRewards[t], giftKoku);
        assertEquals(0, groupActive[t]);
        assertEquals(0, residentActive[leader]);
        assertEquals(0, buildingGuests[inn]);
        assertEquals(2, travelerStatus[t]);
    }

    @Test
    public void xOnAResidentFollowsItUntilCancelAndTheClockWaitsMeanwhile() {
        // Opens resident 2's page (state 10) over a CraftScreen, so that SECOND acts on that
        // resident.
        GameState.selectedResident = 2;
        menuState = 10;
        cursorRow = cursorCol = scroll = page = tab = 0;
        ScreenManager.getInstance().show(new CraftScreen(9));
        frames(1);
        press(SECOND);
        assertTrue(top() instanceof HomeScreen);
        assertEquals(2, cameraMode);
        // The camera is centred on the actor's middle: half its width and half its height past its
        // corner.
        assertEquals(actorX[2] + actorWidth[2] / 2, cameraX);
        assertEquals(actorY[2] + actorHeight[2] / 2, cameraY);
        int weeks = elapsedWeeks;
        frames(WEEK_FRAMES);
        // While the camera follows a resident, a full week of frames leaves the week unchanged.
        assertEquals(weeks, elapsedWeeks);
        press(CANCEL);
        assertEquals(0, cameraMode);
        frames(WEEK_FRAMES);
        // After CANCEL the same number of frames turns exactly one week.
        assertEquals(weeks + 1, elapsedWeeks);
    }

    @Test
    public void aGroupWithoutAGreetingOfItsOwnGreetsWithItsGoal() {
        // A flag of 1 skips the first group's tip, which the next test sets to 0 in order to see
        // it.
        tutorialFlags[8] = 1;
        startEvent(2, 2, 0); // 京の絵師: its greeting's cell is empty
        assertTrue(shown().contains("私達の旅の目的としては、" + tourTexts[2][0]));
    }

    @Test
    public void theFirstGroupsTipIsFollowedByItsArrivalAndGreeting() {
        tutorialFlags[8] = 0;
        startEvent(2, 0, 0);
        String seen = shown();
        int tip = seen.indexOf("初めての旅行客"), arrival = seen.indexOf("到着しました"), greeting = seen.indexOf("はじめまして");
        // indexOf gives -1 for a missing text, so the chain tip >= 0, arrival > tip and greeting >
        // arrival also shows that all three texts were found.
        assertTrue(seen, tip >= 0 && tip < arrival && arrival < greeting);
    }
}
