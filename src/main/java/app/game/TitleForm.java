/*
 * Runs the title screen: a looping scene of walkers, a ship, falling drops and a player-steered
 * catcher, with a two-row menu on top and a save-slot chooser in a second mode. onEnter must run
 * first, because it fetches the GameMain, UiManager and ScreenManager singletons, loads the title
 * images into GameState.titleImages and sets sound volumes from the save data. Each tick, update
 * advances the scene held in GameState's static arrays and reads input for the current mode, while
 * draw renders the scene and also counts catches. Touch areas added in draw carry ids whose upper
 * 16 bits select a field in readSetting and writeSetting.
 */
package app.game;

import java.io.IOException;

import app.main.GameMain;
import app.widget.Renderer;
import kairo.android.io.RecordStore;
import kairo.android.io.ResourceLoader;
import kairo.android.touch.TouchOption;
import kairo.android.ui.Graphics;
import kairo.android.ui.IApplication;
import kairo.android.ui.ImagePack;
import kairo.android.ui.SoundPlayer;
import kairo.android.ui.TextStyle;
import kairo.android.ui.UiManager;
import kairo.android.util.LocaleUtil;
import kairo.android.util.TextUtil;
import kairo.app.command.AppCommand;

/**
 * Mode 0 is the menu and mode 2 the save-slot chooser; setMode is called here only with 0 and 2,
 * while readSetting and writeSetting also answer for mode 1 through selectedSlot.
 */
public final class TitleForm extends ScreenBase {
    private GameMain game;
    private UiManager uiManager;
    private ScreenManager screenManager;
    /**
     * One row per mode, each holding two indexes into GameState.softKeyLabels that setMode passes
     * to setHelp; the mode number is the row index, so it must be 0 to 2.
     */
    private static final int[][] menuSlots = {{11, 0}, {0, 3}, {0, 3}};
    private int mode;
    private ImagePack titleImage;
    public String label;
    public int selectedSlot;
    private int frameCounter;
    private int fadeTimer;
    private int scrollOffset;
    private int baseY;
    public TitleForm() {
        super(1);
    }
    /**
     * An index outside 0 to 2 throws before mode changes. The help labels are set before mode is
     * stored, and only when the row is non-null, which every row here is.
     */
    private void setMode(int modeIndex) {
        int[] slots = menuSlots[modeIndex];
        if (slots != null) {
            setHelp(GameState.softKeyLabels[slots[0]], GameState.softKeyLabels[slots[1]]);
        }
        mode = modeIndex;
    }
    /**
     * Sets up everything update and draw depend on and always returns true.
     */
    @Override
    public final boolean onEnter() throws IOException {
        // stage is overwritten with a new number at successive points of onEnter, update and draw,
        // so its last value marks the last point reached.
        stage = 1000;
        super.onEnter();
        // update, draw and loadSave all go through these three fields, so calling them before
        // onEnter fails with a NullPointerException.
        game = GameMain.getInstance();
        uiManager = UiManager.getInstance();
        screenManager = ScreenManager.getInstance();
        uiManager.setBackgroundColor(Graphics.rgb(255, 255, 255));
        uiManager.reset();
        titleImage = new ImagePack();
        titleImage.load(ResourceLoader.open("title.dat"));
        // draw reads entries 0 and 1 of GameState.titleImages, so title.dat must yield at least
        // two images.
        GameState.titleImages = titleImage.images;
        label = "テスト";
        setMode(0);
        scrollOffset = -120;
        baseY = 220;
        fadeTimer = 0;
        saveSlot = 0;
        // saveSlot picks values[6 + slot], values[8 + slot] and texts entries, so values[10] must
        // hold 0 or 1; the mode-2 keys keep saveSlot there with mod 2.
        saveSlot = game.saveData.values[10];
        // Starting on row 1 avoids row 0, which update pushes back to 1 whenever its record at
        // values[8 + slot] is -1.
        choice = 1;
        SoundPlayer player = SoundPlayer.getInstance();
        // Each volume level is scaled by 51, so level 5 gives 255 and level 0 gives 0 and also
        // mutes the channel; channel 0 takes values[2] and channel 1 takes values[3].
        player.setVolume(0, game.saveData.values[2] * 51);
        player.setMuted(0, game.saveData.values[2] == 0);
        player.setVolume(1, game.saveData.values[3] * 51);
        player.setMuted(1, game.saveData.values[3] == 0);
        game.setStage(stageIndex);
        frameCounter = 0;
        // Either side at 480 px or less selects the compact layout, so a 480 x 800 screen is
        // compact and 720 x 1280 is not.
        uiManager.setCompactLayout(display.getScreenWidth() <= 480 || display.getScreenHeight() <= 480);
        int rotation = display.getRotation();
        // In landscape the rotation moves on one quarter turn, wrapping at 4: rotation 3 becomes 0
        // and 1 becomes 2. The result goes to values[12].
        if (display.getScreenWidth() > display.getScreenHeight()) {
            rotation++;
            rotation %= 4;
        }
        game.saveData.values[12] = rotation;
        // Each caption is replaced in place by its translation with \b appended.
        GameState.titleCaption = LocaleUtil.translate(GameState.titleCaption) + "\b";
        GameState.menuCaptions[0] = LocaleUtil.translate(GameState.menuCaptions[0]) + "\b";
        GameState.menuCaptions[1] = LocaleUtil.translate(GameState.menuCaptions[1]) + "\b";
        return true;
    }
    @Override
    public final boolean checkReady() {
        return super.checkReady();
    }
    /**
     * One tick. The scene moves only while menuState is 0, then input is read for the current
     * mode. It returns true in the normal case and after sending BACK or calling loadSave, false
     * after handling a dialog result or starting a new game, and the openForm result when a dialog
     * is opened; while menuState is not 0 the last step opens CraftScreen(9).
     */
    @Override
    public final boolean update() throws IOException, InterruptedException {
        super.update();
        // Walker types index the tables in draw, so walkerLooks.length fixes how many types exist.
        // The copy in draw must keep the same length and order.
        int[] walkerLooks = new int[]{
            0,
            41,
            95,
            20,
            22,
            5,
            42,
            7,
            111,
            108,
            100,
            92,
            21,
            20,
            60
        };
        // idleTicks controls visibility in draw: the menu shows below 200 and the logo below 230.
        // Input resets it to 0 or jumps it to 260.
        if (GameState.menuState == 0) {
            GameState.idleTicks++;
            GameState.animTicks++;
            // Once animTicks reaches 500, the ship slides left at 4 px per tick above x 110, 2 px
            // from 90 and 1 px from 80. Below 80, arrivalTicks counts instead. Drops begin 30
            // ticks after that and the catcher after 120.
            if (GameState.animTicks >= 500) {
                if (GameState.shipX >= 110) {
                    GameState.shipX -= 4;
                } else if (GameState.shipX >= 90) {
                    GameState.shipX -= 2;
                } else if (GameState.shipX >= 80) {
                    GameState.shipX--;
                } else {
                    GameState.arrivalTicks++;
                }
            }
        }
        // Walker states: 0 picks a new y and type, 1 walks to a target, 2 pauses for 60 ticks. A
        // walker that reaches -50 goes back to state 0 with x still -50, so it comes back from
        // there with a new look; only an x of 0 gets a random start.
        if (GameState.menuState == 0) {
            for (int i = 0; i < GameState.walkerCount; i++) {
                if (GameState.walkerState[i] == 0) {
                    GameState.walkerState[i] = 1;
                    if (GameState.walkerX[i] == 0) {
                        // Walkers step 2 px per tick and every target is even (-50, or an even
                        // value minus 30), so x is rounded down to even here. An odd x would step
                        // past its target, and the equality test below would never end the walk.
                        GameState.walkerX[i] = GameState.random(60) / 2 * 2 - 30;
                    }
                    // y is 185 to 196; draw sorts walkers by it so lower ones are drawn over
                    // higher ones.
                    GameState.walkerY[i] = GameState.random(12) + 185;
                    int[] typeCounts = new int[walkerLooks.length];
                    GameState.walkerListCount = 0;
                    // Collects into walkerList the types no walker holds, including walker i's old
                    // type. The counts are rebuilt for every j, so typeCounts serves only as a zero test.
                    // Once walkerCount reaches walkerLooks.length the list is empty and the pick below has
                    // nothing to choose from.
                    for (int j = 0; j < walkerLooks.length; j++) {
                        for (int k = 0; k < GameState.walkerCount; k++) {
                            typeCounts[GameState.walkerType[k]]++;
                        }
                        if (typeCounts[j] == 0) {
                            GameState.walkerList[GameState.walkerListCount++] = j;
                        }
                    }
                    GameState.walkerType[i] = GameState.walkerList[GameState.random(GameState.walkerListCount)];
                }
                if (GameState.walkerState[i] == 1) {
                    if (GameState.walkerTimer[i] == 0) {
                        // One target in three is -50, which ends the walk and respawns the walker.
                        // Others come from random(200) / 2 * 2 - 30, an even value from -30 to
                        // 168.
                        if (GameState.random(3) == 0) {
                            GameState.walkerTargetX[i] = -50;
                        } else {
                            GameState.walkerTargetX[i] = GameState.random(200) / 2 * 2 - 30;
                        }
                        // Setting the timer to 1 lets the test below step the walker in this same
                        // tick.
                        GameState.walkerTimer[i] = 1;
                    }
                    if (GameState.walkerTimer[i] > 0) {
                        GameState.walkerTimer[i]++;
                        // A walker arriving from either side stops on its target. If x already
                        // equals the target when a walk begins, the <= branch steps it 2 px past,
                        // and the next tick brings it back and ends the walk.
                        if (GameState.walkerX[i] <= GameState.walkerTargetX[i]) {
                            GameState.walkerX[i] += 2;
                            // The walk frame changes every 4 ticks. walkFrames plus 3 is used while
                            // x grows and plus 6 while it shrinks.
                            GameState.walkerFrame[i] = GameState.walkFrames[GameState.walkerTimer[i] / 4 % 4] + 3;
                        } else if (GameState.walkerX[i] >= GameState.walkerTargetX[i]) {
                            GameState.walkerX[i] -= 2;
                            GameState.walkerFrame[i] = GameState.walkFrames[GameState.walkerTimer[i] / 4 % 4] + 6;
                        }
                        if (GameState.walkerX[i] == GameState.walkerTargetX[i]) {
                            if (GameState.walkerX[i] == -50) {
                                GameState.walkerTimer[i] = 0;
                                GameState.walkerState[i] = 0;
                            } else {
                                GameState.walkerTimer[i] = 0;
                                GameState.walkerState[i] = 2;
                            }
                        }
                    }
                }
                if (GameState.walkerState[i] == 2) {
                    GameState.walkerTimer[i]++;
                    // The pause shows frame 3 for ticks 1 to 20 and 41 to 60 and frame 6 for ticks
                    // 21 to 40; on tick 61 the walker returns to state 1, where a new target is
                    // drawn.
                    if (GameState.walkerTimer[i] <= 20) {
                        GameState.walkerFrame[i] = 3;
                    } else if (GameState.walkerTimer[i] <= 40) {
                        GameState.walkerFrame[i] = 6;
                    } else if (GameState.walkerTimer[i] <= 60) {
                        GameState.walkerFrame[i] = 3;
                    } else {
                        GameState.walkerTimer[i] = 0;
                        GameState.walkerState[i] = 1;
                    }
                }
            }
            // Drop positions are in tenths of a pixel. dropX of 0 or below marks a free slot, so a
            // drop drifting left past 0 is freed, as is one whose offset reaches 960, that is 96
            // px below its start.
            for (int i = 0; i < GameState.dropX.length; i++) {
                if (GameState.dropX[i] > 0) {
                    // Offset moves before gravity adds 3, so from -44 the steps are -44, -41 and
                    // so on to -2 over 15 ticks, a rise of 345 tenths, or 34.5 px, before it
                    // falls.
                    GameState.dropOffsetY[i] += GameState.dropVelocityY[i];
                    GameState.dropVelocityY[i] += 3;
                    GameState.dropX[i] += GameState.dropVelocityX[i];
                    if (GameState.dropOffsetY[i] >= 960) {
                        GameState.dropX[i] = 0;
                    }
                } else {
                    // Each free slot launches with a 1 in 80 chance per tick, and only once
                    // arrivalTicks has reached 30. The launch point is (96, 116) px and the drift
                    // is -15 to 15 tenths per tick.
                    if (GameState.arrivalTicks >= 30 && GameState.random(80) == 0) {
                        GameState.dropVelocityY[i] = -44 - GameState.random(4);
                        GameState.dropOffsetY[i] = 0;
                        GameState.dropX[i] = 960;
                        GameState.dropY[i] = 1160;
                        GameState.dropVelocityX[i] = GameState.random(31) - 15;
                        if (GameState.random(2) == 0) {
                            GameState.dropKind[i] = 0;
                        } else {
                            GameState.dropKind[i] = 2;
                        }
                        // divisor is 6, then 4 from 12 catches, then 2 from 20. As catchCount[0] grows,
                        // kind 1 replaces the kind picked above more often.
                        int divisor = GameState.catchCount[0] >= 20 ? 2 : (GameState.catchCount[0] >= 12 ? 4 : 6);
                        if (GameState.random(divisor) == 0) {
                            GameState.dropKind[i] = 1;
                        }
                    }
                }
            }
            // Only catcher 0 is moved; catcherX above 0 marks it as present.
            for (int i = 0; i <= 0; i++) {
                if (GameState.catcherX[i] > 0) {
                    GameState.catcherTimer[i]++;
                    // State 0 waits 50 ticks; state 1 walks one pixel right and down per tick
                    // until y reaches 200, so from the spawn at (24, 174) it arrives at (50, 200)
                    // after 26 ticks and enters state 2, where mode-0 input takes over.
                    if (GameState.catcherState[i] == 0 && GameState.catcherTimer[i] >= 50) {
                        GameState.catcherState[i] = 1;
                    }
                    if (GameState.catcherState[i] == 1) {
                        if (GameState.catcherY[i] < 200) {
                            GameState.catcherX[i]++;
                            GameState.catcherY[i]++;
                            GameState.catcherFrame[i] = GameState.walkFrames[GameState.catcherTimer[i] / 4 % 4] + 3;
                        } else {
                            GameState.catcherState[i] = 2;
                        }
                    }
                    // States 3 and 4 are set by held keys in mode 0 and nothing here returns them
                    // to 2, so the catcher keeps walking until a bound stops it. Speed falls as
                    // catchCount grows: 2 px a tick below 10, 1 from 10 and on average half from
                    // 20. The bound is tested before the step, so at 2 px the catcher can end at
                    // 152 or 28.
                    if (GameState.catcherState[i] == 3 && GameState.catcherX[i] <= 150) {
                        if (GameState.catchCount[i] >= 20) {
                            if (GameState.random(2) == 0) {
                                GameState.catcherX[i]++;
                            }
                        } else if (GameState.catchCount[i] >= 10) {
                            GameState.catcherX[i]++;
                        } else {
                            GameState.catcherX[i]++;
                            GameState.catcherX[i]++;
                        }
                        GameState.catcherFrame[i] = GameState.walkFrames[GameState.catcherTimer[i] / 4 % 4] + 3;
                    }
                    if (GameState.catcherState[i] == 4 && GameState.catcherX[i] >= 30) {
                        if (GameState.catchCount[i] >= 20) {
                            if (GameState.random(2) == 0) {
                                GameState.catcherX[i]--;
                            }
                        } else if (GameState.catchCount[i] >= 10) {
                            GameState.catcherX[i]--;
                        } else {
                            GameState.catcherX[i]--;
                            GameState.catcherX[i]--;
                        }
                        GameState.catcherFrame[i] = GameState.walkFrames[GameState.catcherTimer[i] / 4 % 4] + 6;
                    }
                    // catcherBounce runs from 1 to 7 and then returns to 0. draw lifts the sprite
                    // by bounceLift[bounce], which is 1 to 5 px.
                    if (GameState.catcherBounce[i] > 0) {
                        GameState.catcherBounce[i]++;
                        if (GameState.catcherBounce[i] >= 8) {
                            GameState.catcherBounce[i] = 0;
                        }
                    }
                } else {
                    // The catcher appears once arrivalTicks passes 120, with its bounce and
                    // balloon 4 started together.
                    if (GameState.arrivalTicks > 120) {
                        GameState.catcherState[i] = 0;
                        GameState.catcherTimer[i] = 0;
                        GameState.catcherFrame[i] = 3;
                        GameState.catcherX[i] = 24;
                        GameState.catcherY[i] = 174;
                        GameState.catcherBounce[i] = 1;
                        GameState.balloonTimer[0] = 1;
                        GameState.balloonId[0] = 4;
                    }
                }
            }
        }
        if (mode == 0) {
            if (GameState.idleTicks < 200 && GameState.menuState == 0) {
                // Cursor keys act only while the menu is visible; the wrap at the end of this
                // branch brings cursorRow back into 0 to 1.
                if (uiManager.isRepeated(65536 * 2)) {
                    GameState.cursorRow--;
                }
                if (uiManager.isRepeated(65536 * 8)) {
                    GameState.cursorRow++;
                }
                if (uiManager.isTriggered(65536 * 16)) {
                    // Row 0 opens the save chooser, row 1 opens the store page and row 2 calls
                    // loadSave with the current choice and saveSlot.
                    if (GameState.cursorRow == 0) {
                        setMode(2);
                    } else if (GameState.cursorRow == 2) {
                        loadSave();
                    } else if (GameState.cursorRow == 1) {
                        // The store id is the package name without its last character.
                        String packageName = IApplication.getInstance()
                                .getPackageName();
                        UiManager.openUrl(
                                "market://details?id="
                                        + packageName.substring(0, packageName.length() - 1));
                    }
                }
            }
            // While shipX is under 200, holding either steering mask sets idleTicks to 260, past
            // both the 200 and 230 limits, so the menu and logo are hidden at once. The same masks
            // steer the catcher below.
            if (GameState.shipX < 200) {
                if (uiManager.isHeld(65536 * 4)) {
                    GameState.idleTicks = 260;
                }
                if (uiManager.isHeld(65536)) {
                    GameState.idleTicks = 260;
                }
            }
            if (GameState.catcherState[0] >= 2) {
                if (uiManager.isHeld(65536 * 4)) {
                    GameState.catcherState[0] = 3;
                }
                if (uiManager.isHeld(65536)) {
                    GameState.catcherState[0] = 4;
                }
            }
            // BACK returns at once, so the cursor wrap below is skipped for this tick.
            if (uiManager.isTriggered(32 * 65536)) {
                UiManager.sendCommand(AppCommand.BACK);
                return true;
            }
            // Holding any of the three menu masks sets idleTicks back to 0 and keeps the menu
            // shown.
            if (uiManager.isHeld(2 * 65536) || uiManager.isHeld(8 * 65536)
                    || uiManager.isHeld(16 * 65536)) {
                GameState.idleTicks = 0;
            }
            // Wrapping: -1 becomes 1 and 2 becomes 0.
            if (GameState.cursorRow < 0) {
                GameState.cursorRow = 1;
            }
            if (GameState.cursorRow > 1) {
                GameState.cursorRow = 0;
            }
        } else if (mode == 2) {
            // The frame tick and arrowTick, 0 to 19, drive the blinking cursor and the arrow
            // offsets in draw.
            stage = 4400;
            game.images.frames[1].tick();
            arrowTick = (arrowTick + 1) % 20;
            if (uiManager.isRepeated(65536)) {
                // Adding 2 before mod keeps the result non-negative: from 0 the left mask gives (0
                // - 1 + 2) % 2 = 1. Both slots and both rows wrap the same way.
                saveSlot = (saveSlot - 1 + 2) % 2;
            }
            if (uiManager.isRepeated(65536 * 4)) {
                saveSlot = (saveSlot + 1 + 2) % 2;
            }
            if (uiManager.isRepeated(65536 * 2)) {
                choice = (choice - 1 + 2) % 2;
            }
            if (uiManager.isRepeated(65536 * 8)) {
                choice = (choice + 1 + 2) % 2;
            }
            // Row 0 cannot stay chosen while its record at values[8 + slot] is -1; this runs after
            // the keys, so the cursor lands back on row 1.
            if (choice == 0
                    && game.saveData.values[saveSlot + 8] == -1) {
                choice = 1;
            }
            stage = 4450;
            // The dialog result is handled once and then cleared. Result 0 loads, 1 starts a new
            // game through scene 31, and 2 empties the chosen record. A row-0 record is store id 3
            // + slot and a row-1 record is 1 + slot. The record is emptied even if game.save
            // throws.
            if (pendingRequest != null) {
                System.out.println("ダイアログ処理 "
                        + pendingRequest.pendingIndex);
                if (pendingRequest.pendingIndex == 0) {
                    pendingRequest = null;
                    loadSave();
                    return true;
                } else if (pendingRequest.pendingIndex == 1) {
                    // No dialog opens yet: this returns false below, and the next update, finding
                    // menuState 31, opens CraftScreen(9).
                    GameState.cursorRow = 0;
                    GameState.resetPosition(0, 0);
                    GameState.menuState = 31;
                } else if (pendingRequest.pendingIndex == 2) {
                    // Writing -1 marks the record empty, the value every other test here checks.
                    game.saveData.values[(choice == 0 ? 8
                            : 6)
                            + saveSlot] = -1;
                    try {
                        game.save();
                    } catch (Exception ex) {
                    }
                    RecordStore.write((choice == 0 ? 3 : 1) + saveSlot,
                            new byte[0]);
                }
                pendingRequest = null;
                return false;
            }
            stage = 4500;
            if (uiManager.isTriggered(16 * 65536)) {
                // An empty record starts a new game through scene 31. Row 0 with data loads at
                // once. Row 1 opens dialog 97 + 1 * 47 = 144 and passes the slot in closeTimer.
                if (game.saveData.values[(choice == 0
                        ? 8
                        : 6)
                        + saveSlot] != -1) {
                    if (choice == 0) {
                        loadSave();
                        return true;
                    } else {
                        pendingRequest = new CraftScreen(97 + choice * 47, (byte) 0);
                        pendingRequest.closeTimer = saveSlot;
                        return openForm(pendingRequest);
                    }
                } else {
                    GameState.cursorRow = 0;
                    GameState.resetPosition(0, 0);
                    GameState.menuState = 31;
                    return false;
                }
            } else if (GameState.isPressed(3)) {
                // Returning to the menu goes through setMode, so mode 0's help labels come back
                // too.
                setMode(0);
            }
            stage = 4800;
        }
        // While menuState is not 0, every update blanks both message lines and returns the
        // dialog for CraftScreen(9).
        if (GameState.menuState != 0) {
            GameState.helpTop = " ";
            GameState.helpBottom = " ";
            return openForm(new CraftScreen(9));
        }
        return true;
    }
    /**
     * Uses the same record index as update: choice 0 reads values[8 + slot] and choice 1 values[6
     * + slot], and game.load receives true for choice 0. Called from mode 0 with cursorRow 2, it
     * uses whatever choice holds, 1 after onEnter, so it checks values[6 + slot].
     */
    private void loadSave() {
        if (game.saveData.values[(choice == 0 ? 8 : 6)
                + saveSlot] != -1) {
            try {
                uiManager.setCaption("", "");
                uiManager.clear();
                // Game state is reset only after game.load returns. On any exception,
                // loadedData is cleared and a message is shown instead of changing screen.
                game.load(saveSlot, choice == 0);
                GameState.resetData();
                GameState.resetScreen();
                GameState.playState = 1;
                GameState.playSound(0, -1);
                GameState.setPhase(1);
                // Setting menuState to 0 keeps update's last step from opening CraftScreen(9).
                GameState.menuState = 0;
                GameState.eventTimer = 0;
                screenManager.changeScreen(game.screenId);
                System.gc();
            } catch (Exception ex) {
                game.loadedData = null;
                // Both messages go through screenManager.show, leaving mode, choice and saveSlot
                // as they were.
                screenManager.show(CraftScreen
                        .forName("ロードに失敗しました"));
            }
        } else {
            screenManager
                    .show(CraftScreen.forName("セーブデータがありません"));
        }
    }
    /**
     * Cycles 0 to 19 in mode 2; draw shifts each arrow outward by arrowTick % 20 / 5, 0 to 3 px.
     */
    int arrowTick = 0;
    /**
     * Releases the image pack and clears the field, so a second dispose skips the release.
     */
    @Override
    public final boolean dispose() {
        super.dispose();
        if (titleImage != null) {
            titleImage.release();
        }
        titleImage = null;
        return true;
    }
    int stageIndex = 0;
    private CraftScreen pendingRequest;
    /**
     * Static, so it outlives this form; onEnter replaces it with values[10] each time.
     */
    public static int saveSlot;
    public static int stage = 0;
    /**
     * Row in the save chooser: 0 is the record at values[8 + slot], 1 the one at values[6 + slot].
     */
    private int choice;
    /**
     * Draw order matters: background, logo, walkers, ship, drops, catcher, then the menu or save
     * chooser and the corner label, each over the last. The origin puts a 240 x 240 area centred
     * across the screen and resting on its bottom edge; on 480 x 800 it is (120, 560).
     */
    @Override
    public final void draw(Graphics g) {
        super.draw(g);
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, display
                .getScreenWidth(), display.getScreenHeight());
        g.setOrigin((display
                            .getScreenWidth()
                        - 240)
                / 2, display.getScreenHeight() - 240);
        int[] walkerLooks = new int[]{
            0,
            41,
            95,
            20,
            22,
            5,
            42,
            7,
            111,
            108,
            100,
            92,
            21,
            20,
            60
        };
        // Entry n gives the variant drawn with walkerLooks entry n for a walker of type n, so both
        // tables must keep the same length and order.
        int[] walkerVariants = new int[]{
            0,
            11,
            25,
            26,
            35,
            9,
            19,
            14,
            58,
            28,
            22,
            16,
            32,
            18,
            4
        };
        // The dark band fills from the screen top down to the area's top, behind the background
        // image that starts 105 px above the origin.
        g.setColor(30, 30, 30);
        g.fillRect(0, 240 - display.getScreenHeight(), 240,
                display.getScreenHeight());
        g.drawImage(GameState.titleImages[0],
                0, 0 - 105, 0, 0, 240,
                345);
        if (GameState.idleTicks < 230) {
            int[] logoSway = new int[]{
                0,
                0,
                1,
                1,
                1,
                0,
                0,
                -1,
                -1,
                -1
            };
            // The logo sways by logoSway, one step every 10 ticks, over a 100-tick cycle. Its y is
            // centred by subtracting half the extra height. Other languages use a 175-row region
            // instead of 146 and draw it 4 px higher.
            int swayStep = GameState.animTicks / 10 % logoSway.length;
            g.drawImage(GameState.titleImages[1],
                    0,
                    logoSway[swayStep] - (display
                                    .getScreenHeight()
                            - 240) / 2 - 5 - (LocaleUtil.isPrimaryLanguage() ? 0 : 4), 0, 72, 240,
                    LocaleUtil.isPrimaryLanguage() ? 146 : 175);
            // The sparkle shows in 4 of every 20 steps of 25 ticks, for example animTicks 400 to
            // 499, and switches between two x positions 4 px apart every 25 ticks.
            if (GameState.animTicks / 25 % 20 >= 16) {
                g.drawImage(GameState.effectImages[1],
                        101 + GameState.animTicks / 25 % 2 * 4, logoSway[swayStep] + 9 + 1, (2 - GameState.animTicks / 25 % 2) * 16, 80, 16, 16);
            }
        }
        // update also fills walkerList, with free walker types, so it is refilled with walker
        // indexes here before sorting.
        GameState.walkerListCount = 0;
        for (int i = 0; i < GameState.walkerCount; i++) {
            GameState.walkerList[GameState.walkerListCount++] = i;
        }
        // insertion sort of walkers by y so nearer ones are drawn last
        for (int i = 0; i < GameState.walkerListCount; i++) {
            for (int j = i; j > 0 && GameState.walkerY[GameState.walkerList[j]] < GameState.walkerY[GameState.walkerList[j - 1]]; j--) {
                int swap;
                swap = GameState.walkerList[j - 1];
                GameState.walkerList[j - 1] = GameState.walkerList[j];
                GameState.walkerList[j] = swap;
            }
        }
        // Walkers are drawn in sorted order, each with the look and variant of its type and the
        // frame set in update.
        for (int i = 0; i < GameState.walkerListCount; i++) {
            GameState.drawCharacter(g, GameState.walkerX[GameState.walkerList[i]], GameState.walkerY[GameState.walkerList[i]],
                    walkerLooks[GameState.walkerType[GameState.walkerList[i]]], walkerVariants[GameState.walkerType[GameState.walkerList[i]]], GameState.walkerFrame[GameState.walkerList[i]]);
        }
        g.drawImage(GameState.titleImages[1],
                GameState.shipX, 110, 96, 23, 40, 31);
        // Drop positions are stored in tenths, so each is divided by 10 here.
        for (int i = 0; i < GameState.dropX.length; i++) {
            if (GameState.dropX[i] > 0) {
                if (GameState.dropKind[i] == 0) {
                    g.drawImage(GameState.titleImages[1], GameState.dropX[i] / 10, GameState.dropY[i] / 10 + GameState.dropOffsetY[i] / 10, 146, 0, 15, 15);
                }
                if (GameState.dropKind[i] == 2) {
                    g.drawImage(GameState.titleImages[1], GameState.dropX[i] / 10, GameState.dropY[i] / 10 + GameState.dropOffsetY[i] / 10, 146, 15, 15, 15);
                }
            }
        }
        // A second pass draws kind 1 over kinds 0 and 2, 1 px higher.
        for (int i = 0; i < GameState.dropX.length; i++) {
            if (GameState.dropX[i] > 0) {
                if (GameState.dropKind[i] == 1) {
                    g.drawImage(GameState.titleImages[1],
                            GameState.dropX[i] / 10, GameState.dropY[i] / 10 + GameState.dropOffsetY[i] / 10 - 1, 129, 0, 15, 15);
                }
            }
        }
        for (int i = 0; i < GameState.catcherX.length; i++) {
            if (GameState.catcherX[i] > 0) {
                int[] bounceLift = new int[]{
                    0,
                    1,
                    2,
                    3,
                    4,
                    5,
                    4,
                    3,
                    2,
                    1,
                    0
                };
                int lift = 0;
                // Only bounce values 1 to 7 occur, giving lifts 1, 2, 3, 4, 5, 4, 3; the bounds
                // test leaves lift at 0 for any other value.
                if (GameState.catcherBounce[i] > 0 && GameState.catcherBounce[i] < bounceLift.length) {
                    lift = bounceLift[GameState.catcherBounce[i]];
                }
                // The balloon timer advances here in draw, not in update, so a balloon started at
                // 1 is drawn for 24 frames and cleared when the timer reaches 25.
                if (GameState.balloonTimer[i] > 0) {
                    GameState.balloonTimer[i]++;
                    if (GameState.balloonTimer[i] >= 25) {
                        GameState.balloonTimer[i] = 0;
                    }
                    GameState.drawBalloon(g, GameState.catcherX[i] + 8,
                            GameState.catcherY[i] - lift - 20, GameState.balloonId[i]);
                }
                // catchCount sets the look: three copies 16 px apart from 20, two 16 px apart from
                // 15, and one copy below that, with variant 5 from 10, 2 from 5 and 1 below 5.
                if (GameState.catchCount[i] >= 20) {
                    GameState.drawCharacter(g,
                            GameState.catcherX[i] - 16, GameState.catcherY[i] - lift, 16, 5, GameState.catcherFrame[i]);
                    GameState.drawCharacter(g,
                            GameState.catcherX[i], GameState.catcherY[i] - lift, 16, 5, GameState.catcherFrame[i]);
                    GameState.drawCharacter(g,
                            GameState.catcherX[i] + 16, GameState.catcherY[i] - lift, 16, 5, GameState.catcherFrame[i]);
                } else if (GameState.catchCount[i] >= 15) {
                    GameState.drawCharacter(g,
                            GameState.catcherX[i] - 8, GameState.catcherY[i] - lift, 16, 5, GameState.catcherFrame[i]);
                    GameState.drawCharacter(g,
                            GameState.catcherX[i] + 8, GameState.catcherY[i] - lift, 16, 5, GameState.catcherFrame[i]);
                } else if (GameState.catchCount[i] >= 10) {
                    GameState.drawCharacter(g,
                            GameState.catcherX[i], GameState.catcherY[i] - lift, 16, 5, GameState.catcherFrame[i]);
                } else if (GameState.catchCount[i] >= 5) {
                    GameState.drawCharacter(g,
                            GameState.catcherX[i], GameState.catcherY[i] - lift, 16, 2, GameState.catcherFrame[i]);
                } else {
                    GameState.drawCharacter(g,
                            GameState.catcherX[i], GameState.catcherY[i] - lift, 16, 1, GameState.catcherFrame[i]);
                }
            }
        }
        // Sprites are 16 px, so both centres sit 8 px in, and drop coordinates are in tenths of a
        // pixel. A hit needs the squared distance below (catchSize / 2)²: catchSize 60 gives radius 30, so sx² +
        // sy² must stay under 900.
        if (GameState.catcherState[0] >= 2) {
            // Catches are tested in draw, so drops are caught only on frames that are drawn. Kinds
            // 0 and 2 raise catchCount, with balloons 200 at 5 and 201 at 10; kind 1 sets it back
            // to 0 with balloon 202. Every hit starts a bounce and frees the drop.
            for (int i = 0; i < GameState.dropX.length; i++) {
                if (GameState.dropX[i] > 0) {
                    int sx = (GameState.catcherX[0] + 8)
                            - (GameState.dropX[i] / 10 + 8);
                    int sy = (GameState.catcherY[0] + 8)
                            - (GameState.dropY[i] / 10 + 8 + GameState.dropOffsetY[i] / 10);
                    // catchSize 30, 60 or 90 gives radius 15, 30 or 45; at 90 the limit is 45 * 45
                    // = 2025.
                    int catchSize = (GameState.catchCount[0] >= 20 ? 90
                            : (GameState.catchCount[0] < 10 ? 30 : 60));
                    if (sx * sx + sy * sy < catchSize / 2 * (catchSize / 2)) {
                        GameState.catcherBounce[0] = 1;
                        GameState.dropX[i] = 0;
                        if (GameState.dropKind[i] == 0 || GameState.dropKind[i] == 2) {
                            GameState.catchCount[0]++;
                            if (GameState.catchCount[0] == 5) {
                                GameState.balloonTimer[0] = 1;
                                GameState.balloonId[0] = 200;
                            } else if (GameState.catchCount[0] == 10) {
                                GameState.balloonTimer[0] = 1;
                                GameState.balloonId[0] = 201;
                            }
                        } else {
                            GameState.catchCount[0] = 0;
                            GameState.balloonTimer[0] = 1;
                            GameState.balloonId[0] = 202;
                        }
                    }
                }
            }
        }
        if (mode == 0) {
            // Each menu touch area's id is 3 << 16 plus the row, which readSetting and
            // writeSetting map to cursorRow. Once the menu is hidden, one area with id 0 covers a
            // 2000 px square around the origin.
            if (GameState.idleTicks < 200 && GameState.menuState == 0) {
                g.drawImage(GameState.titleImages[1],
                        141, 170, 0, 0, 96, 72);
                g.setColor(255, 186, 24);
                // Rows are 20 px apart from y 190, so the highlight follows cursorRow 0 or 1.
                g.fillRect(155, GameState.cursorRow * 20 + 190 - 3, 78, 16);
                g.setColor(61, 29, 27);
                g.drawString("スタート", 193, 190, 2);
                g.drawString("正式版へ", 193, 210, 2);
                g.drawImage(GameState.cursorImage,
                        141 + GameState.frameCount / 5 % 3, GameState.cursorRow * 20 + 190, 24, 0, 16, 10);
                Renderer.addTouchArea(g, 0, 155, 187, 78, 18, 3 << 16 | 0, TouchOption.create()
                        .margins(20, 20, 20, 0));
                Renderer.addTouchArea(g, 0, 155, 207, 78, 18, 3 << 16 | 1, TouchOption.create()
                        .margins(20, 20, 2, 20));
            } else if (GameState.menuState == 0) {
                Renderer.addTouchArea(g, 4, -1000, -1000, 2000, 2000,
                        0);
            }
        } else if (mode == 2) {
            // The chooser is centred vertically as well; the origin goes back to the
            // bottom-aligned one after it, so the corner label uses the same origin as in mode 0.
            g.setOrigin((display.getScreenWidth()
                                - 240)
                    / 2, (display.getScreenHeight()
                            - 240)
                            / 2);
            stage = 3400;
            // The slot is shown 1-based, saveSlot 0 as 1/2, with a space before it in languages
            // other than the primary one.
            GameState.drawTitle(g, 198, 146, 0, LocaleUtil
                    .translate("セーブスロット") + 
							 (LocaleUtil.isPrimaryLanguage() ? "" : " ") + 
							 (saveSlot + 1) + "/2");
            if (isArrowVisible()) {
                Renderer.drawArrow(g, 34 - arrowTick % 20 / 5, 218 - 164, game.images.frames[0], 3, 16);
                Renderer.drawArrow(g, 203 + arrowTick % 20 / 5, 218 - 164, game.images.frames[0], 1, 18);
            }
            stage = 3410;
            g.setColor(60, 100, 200);
            if (choice == 0) {
                g.drawString("中断データから再開", 120, 245 - 176, 2);
            } else {
                g.drawString("セーブデータを読込", 120, 245 - 176, 2);
            }
            stage = 3420;
            // Two panels 41 px high, at top 84 and 131. Row 0 reads values[8 + slot] and row 1
            // values[6 + slot], the same records update and loadSave test.
            for (int i = 0, top = 84; i < 2; top += 47, i++) {
                stage = 3430;
                GameState.drawPanel(g, 29, top, 210, top + 41);
                int packedDate = game.saveData.values[(i == 0 ? 8
                        : 6)
                        + saveSlot];
                // An empty row 0 is dimmed by a half-blended black fill and gets no touch area, so
                // touch cannot choose it either.
                if (packedDate == -1 && i == 0) {
                    game.images.draw(g, 39, top + 15, 4, 1);
                    g.setColor(Graphics.rgb(
                            30, 30, 30));
                    g.drawString("中断データなし", 126, top + 15, 2);
                    g.setBlendMode(1,
                            128);
                    g.setColor(0, 0, 0);
                    g.fillRect(29, top, 210 - 29, 41
                    );
                    g.resetBlendMode();
                    if (choice == i) {
                        if (GameState.isCursorShown(this)) {
                            game.images.frames[1].draw(g, 177, top + 21, game.images.frame);
                        }
                    }
                } else if (packedDate == -1 && i == 1) {
                    if (choice == i) {
                        g.setColor(Graphics.rgb(200, 200, 255));
                        g.fillRect(85, top + 15 - 1, 82, 14);
                    }
                    // Touch id 2 << 16 plus the row; in mode 2 writeSetting stores the row in
                    // choice.
                    Renderer.addTouchArea(g, 3, 0, top - 5, 240, 51, 2 << 16 | i);
                    game.images.draw(g, 39, top + 15, 4, 0);
                    g.setColor(Graphics.rgb(
                            30, 30, 30));
                    g.drawString("空きスロット", 126, top + 15, 2);
                    if (choice == i) {
                        if (GameState.isCursorShown(this)) {
                            game.images.frames[1].draw(g,
                                    177, top + 6 + 15, game.images.frame);
                        }
                    }
                } else {
                    if (choice == i) {
                        g.setColor(Graphics.rgb(200, 200, 255));
                        g.fillRect(73 - (LocaleUtil.isPrimaryLanguage() ? 0 : 6), top + 7 - 1, 106
                       + (LocaleUtil.isPrimaryLanguage() ? 0 : 18), 14);
                    }
                    Renderer.addTouchArea(g, 3, 0, top - 5, 240, 51, 2 << 16 | i);
                    game.images.draw(g, 39, top + 6, 4, i == 0 ? 1 : 0);
                    g.
                            setColor(Graphics.rgb(30, 30, 30));
                    // The name comes from texts[6 + slot] for row 0 and texts[2 + slot] for row 1,
                    // and the money below from texts[8 + slot] and texts[4 + slot].
                    g.drawString(TextStyle
                            .parse("11,,+1"), game.saveData.texts[(i
                                            == 0
                                    ? 8 - 2
                                    : 6 - 4) + saveSlot], 126, top + 7, 2);
                    // packed date: year * 10000 + month * 100 + week
                    int year = packedDate / 10000 - 1;
                    // For example, packedDate 30512 gives 3, 5 and 12. The -1 here and the +1 in the text
                    // cancel out.
                    int month = packedDate % 10000 / 100 - 1;
                    int week = packedDate % 100 - 1;
                    g.setColor(Graphics.rgb(30, 30, 30));
                    g.drawString(TextStyle
                            .parse("10,,+2"), format(
                            "<0>年<1>月<2>週",
                            TextUtil.pad(String.valueOf(year + 1), 2, ' ')
                                    + "\t" + TextUtil.pad(String.valueOf(month + 1), 2, ' ')
                                    + "\t" + String.valueOf(week + 1)), 36 - 2,
                            top + 24);
                    // Long.parseLong throws NumberFormatException if the money text is not a whole
                    // number, and nothing in draw catches it.
                    g.drawString(formatMoney("両",
                            Long.parseLong(game.saveData.texts[(i == 0 ? 8
                            : 4)
                            + saveSlot])), 203
                            - 2, top + 24, 4);
                    if (choice == i) {
                        if (GameState.isCursorShown(this)) {
                            game.images.frames[1].draw(g, 187 + (LocaleUtil.isPrimaryLanguage() ? 0 : 12), top + 6 + 6,
                                    game.images.frame);
                        }
                    }
                }
            }
            stage = 3500;
            g.setColor(Graphics.rgb(125, 158, 116));
            g.drawString("データを選択してください", 120, 176, 2);
            g.setOrigin((display.getScreenWidth()
                                - 240)
                    / 2, display.getScreenHeight() - 240);
        }
        // The offset passed is 1 while (4 - 8) + inset is 0 or less, that is an inset of 4 or
        // less, and -4 above that; an inset of 6 gives 2, so -4.
        g.setColor(Graphics.rgb(255, 255, 255));
        g
                .drawCornerLabel("Lite版", ((4 - 8) + g.getInset()) <= 0 ? 1 : -4,
                        Graphics.rgb(0, 0, 0));
        
    }
    /**
     * Answers touch areas by the upper 16 bits of their id: 2 << 16 gives the row or slot for the
     * current mode, 3 << 16 the menu cursor row.
     */
    @Override
    public final int readSetting(int id, int offset) {
        // Every call prints its arguments to standard output.
        System.out.println("getTouchValue(" + id
                + "," + offset + ")");
        // Only the upper 16 bits choose the field, so the low bits, such as the row set in draw,
        // are dropped; super also receives the masked id.
        switch(id&0xffff0000){
            // In mode 0 this case breaks and falls to super, so ids of 2 << 16 are answered by
            // super outside modes 1 and 2.
            case 2 * 65536:
                if (mode == 2) {
                    return choice;
                }
                if (mode == 1) {
                    return selectedSlot;
                }
                break;
            case 3 * 65536:
                return GameState.cursorRow;
        }
        return super.readSetting(id&0xffff0000, offset);
    }
    /**
     * Mirrors readSetting; unlike it, a 2 << 16 id outside modes 1 and 2 is dropped here without
     * calling super.
     */
    @Override
    public final void writeSetting(int id, int value) {
        switch(id&0xffff0000){
            case 2 * 65536:
                if (mode == 2) {
                    choice = value;
                } else if (mode == 1) {
                    selectedSlot = value;
                }
                break;
            case 3 * 65536:
                GameState.cursorRow = value;
                break;
            default:
                super.writeSetting(id&0xffff0000, value);
        }
    }
    /**
     * Gives the class and mode, for example TitleForm:2.
     */
    @Override
    public final String toString() {
        return "TitleForm:" + mode;
    }
}
