/*
 * Exercises the title screen: the ship and the catcher's walk-in, the catch game, the start menu,
 * and the slot list with its load, delete and new-game paths by keys and by touch. start() returns
 * the title and catcher state to their starting values and sets save values 6 to 9 to -1, which
 * the tests read as empty slots. saveSlot1 writes a real save into slot 1, then overwrites its
 * summary values and texts before save() stores them in record 0. Screens are told apart by
 * top().toString(), such as "TitleForm:2" for the slot list.
 */
package app.game;

import static app.Play.*;
import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import org.junit.Before;
import org.junit.Test;

import app.main.GameMain;
import kairo.android.io.RecordStore;
import kairo.android.ui.IApplication;
import kairo.android.ui.UiManager;

public class TitleFormTest {
    private final GameMain game = GameMain.getInstance();

    @Before
    public void start() {
        GameState.menuState = 0;
        GameState.cursorRow = 0;
        GameState.idleTicks = 0;
        GameState.animTicks = 0;
        GameState.arrivalTicks = 0;
        GameState.shipX = 240;
        GameState.catcherX[0] = 0;
        GameState.catcherState[0] = 0;
        title();
        for (int i = 6; i < 10; i++) {
            game.saveData.values[i] = -1;
        }
    }

    /** A save in slot 1: the model on record 2, its summary in record 0. */
    private void saveSlot1(boolean suspended) throws Exception {
        game.saveGame(1, suspended);
        // A suspended save keeps its summary in value 8 + slot and texts 6 + slot and 8 + slot; a
        // normal save uses 6, 2 and 4 plus the slot.
        game.saveData.values[(suspended ? 8 : 6) + 1] = 30512;
        game.saveData.texts[(suspended ? 6 : 2) + 1] = "青葉藩";
        game.saveData.texts[(suspended ? 8 : 4) + 1] = "1500";
        game.save();
    }

    private void openSlotList(int slot) {
        press(SELECT);
        assertEquals("TitleForm:2", top().toString());
        // Each RIGHT steps the list to the next slot until the wanted one is shown.
        while (TitleForm.saveSlot != slot) {
            press(RIGHT);
        }
    }

    @Test
    public void shipArrivesThenTheCatcherWalksInAndIsSteered() {
        // Up to 1200 frames for the catcher to reach state 2, by which time the ship has come in.
        for (int i = 0; i < 1200 && GameState.catcherState[0] < 2; i++) {
            frames(1);
        }
        assertTrue(GameState.shipX < 80);
        assertEquals(2, GameState.catcherState[0]);
        assertEquals(200, GameState.catcherY[0]);
        int x = GameState.catcherX[0];
        // Holding LEFT for 5 frames moves the catcher left and puts it in state 4.
        UiManager.getInstance().keyDown(LEFT);
        frames(5);
        UiManager.getInstance().keyUp(LEFT);
        assertEquals(4, GameState.catcherState[0]);
        assertTrue(GameState.catcherX[0] < x);
        // Left also hides the menu and the logo once the ship is in
        assertEquals(260, GameState.idleTicks);
    }

    @Test
    public void catchesCountWithBalloonsAndTheBadDropResets() {
        GameState.arrivalTicks = 0;
        GameState.animTicks = 0;
        GameState.catcherX[0] = 100;
        GameState.catcherY[0] = 200;
        GameState.catcherState[0] = 2;
        GameState.catchCount[0] = 0;
        java.util.Arrays.fill(GameState.dropX, 0);
        // Each of five drops of kind 0 raises the count by one, and the fifth shows balloon 200.
        for (int n = 1; n <= 5; n++) {
            drop(0);
            assertEquals(n, GameState.catchCount[0]);
        }
        assertEquals(200, GameState.balloonId[0]);
        // A drop of kind 1 resets the count to 0 and shows balloon 202.
        drop(1);
        assertEquals(0, GameState.catchCount[0]);
        assertEquals(202, GameState.balloonId[0]);
    }

    private void drop(int kind) {
        // Positions are kept at ten times the catcher's, so these place the drop right on it.
        GameState.dropX[0] = GameState.catcherX[0] * 10;
        GameState.dropY[0] = GameState.catcherY[0] * 10;
        GameState.dropOffsetY[0] = 0;
        GameState.dropVelocityX[0] = 0;
        GameState.dropVelocityY[0] = 0;
        GameState.dropKind[0] = kind;
        frames(1);
        // A dropX of 0 after the frame shows that the drop was consumed.
        assertEquals(0, GameState.dropX[0]);
    }

    @Test
    public void startMenuOpensTheSlotListAndTheStorePage() {
        // DOWN and SELECT open the store page; UP and SELECT open the slot list.
        press(DOWN);
        press(SELECT);
        assertEquals("market://details?id=app.castletown", UiManager.getLastUrl());
        press(UP);
        press(SELECT);
        assertEquals("TitleForm:2", top().toString());
        press(CANCEL);
        assertEquals("TitleForm:0", top().toString());
    }

    @Test
    public void slotListSwitchesSlotsAndAnEmptySlotStartsANewGame() throws Exception {
        // Slot 1 gets a suspended save, so it has two rows, while empty slot 0 keeps only row 0.
        saveSlot1(true);
        openSlotList(0);
        press(UP);
        assertEquals(1, readChoice());
        press(RIGHT);
        assertEquals(1, TitleForm.saveSlot);
        press(UP);
        assertEquals(0, readChoice());
        press(LEFT);
        assertEquals(0, TitleForm.saveSlot);
        press(SELECT);
        // SELECT on the empty slot 0 starts a new game at the map choice, state 31.
        assertEquals(31, GameState.menuState);
        assertEquals("SubForm:9", top().toString());
    }

    private int readChoice() {
        // The bottom screen's setting under 2 << 16 holds the chosen row.
        return ScreenManager.getInstance().screenAt(0).readSetting(2 << 16, 0);
    }

    @Test
    public void suspendedRowLoadsTheGameIntoTheHomeScreen() throws Exception {
        // cursorCol is saved as 7 and then set to 0, so a 7 after loading shows that the load
        // restored it.
        GameState.cursorCol = 7;
        saveSlot1(true);
        GameState.cursorCol = 0;
        openSlotList(1);
        press(UP);
        press(SELECT);
        assertEquals(2, top().getType());
        assertEquals(7, GameState.cursorCol);
        assertEquals(1, GameState.playState);
        assertNotNull(game.loadedData);
    }

    @Test
    public void missingRecordAndMissingDataShowTheirMessages() {
        // The summary says slot 1 is filled while record 2 is empty, so loading it shows a message
        // and leaves loadedData null.
        game.saveData.values[7] = 10101;
        RecordStore.write(2, new byte[0]);
        openSlotList(1);
        press(SELECT);
        assertEquals("SubForm:12", top().toString());
        GameState.cursorRow = 0;
        press(SELECT);
        assertNull(game.loadedData);
        assertEquals("SubForm:1", top().toString());
        press(SELECT);
        assertEquals("TitleForm:2", top().toString());
        press(CANCEL);
        // Row 2 of the save menu leads to the same message screen.
        GameState.cursorRow = 2;
        press(SELECT);
        assertEquals("SubForm:1", top().toString());
    }

    @Test
    public void saveMenuStartsOverOrDeletesAfterAsking() throws Exception {
        saveSlot1(false);
        openSlotList(1);
        press(SELECT);
        press(DOWN);
        press(DOWN);
        press(SELECT);
        assertEquals("SubForm:1", top().toString());
        // SELECT on the preselected いいえ returns to the save menu without deleting.
        press(SELECT); // いいえ is preselected
        assertEquals("SubForm:12", top().toString());
        press(SELECT);
        press(LEFT);
        press(SELECT); // はい
        frames(1);
        assertEquals("TitleForm:2", top().toString());
        // Deleting writes -1 into summary value 7, both in memory and as the eighth int of record
        // 0, and leaves record 2 empty.
        assertEquals(-1, game.saveData.values[7]);
        assertEquals(0, RecordStore.read(2).length);
        DataInputStream record0 = new DataInputStream(new ByteArrayInputStream(RecordStore.read(0)));
        for (int i = 0; i < 7; i++) {
            record0.readInt();
        }
        assertEquals(-1, record0.readInt());

        // A fresh save, then row 1 of its menu, starts over at the map choice.
        saveSlot1(false);
        press(SELECT);
        GameState.cursorRow = 1;
        press(SELECT);
        press(LEFT);
        press(SELECT);
        frames(1);
        assertEquals(31, GameState.menuState);
    }

    @Test
    public void touchSelectsARowThenChoosesItAndChoosesAMessageChoice() throws Exception {
        saveSlot1(false);
        // Saving both ways gives slot 1 a normal row and a suspended row to tap.
        saveSlot1(true);
        openSlotList(1);
        assertEquals(1, readChoice());
        // A tap on a row that is not selected only selects it; a second tap on the selected row
        // chooses it.
        tap(120, 140);
        assertEquals(0, readChoice());
        tap(120, 195);
        assertEquals(1, readChoice());
        tap(120, 195);
        assertEquals("SubForm:12", top().toString());
        GameState.cursorRow = 2;
        press(SELECT);
        // The tap at (88,195) picks the message's choice, and the second tap there deletes the
        // save.
        tap(88, 195);
        assertEquals("SubForm:1", top().toString());
        tap(88, 195);
        frames(1);
        assertEquals(-1, game.saveData.values[7]);
    }

    @Test
    public void backKeyEndsTheProgram() {
        // SECOND on the title ends the application.
        press(SECOND);
        assertTrue(IApplication.getInstance().isFinished());
    }
}
