package app.game;

import core.GameState;
import kairo.android.ui.KeyInput;
import kairo.android.util.TextUtil;
import kairo.common.data.Notices;

// Screen that handles input for the town menus: building, research, statistics and settings.
public final class CraftScreen extends ScreenBase {
    protected static final String[] optionLabels = {"画面", "ｽﾋﾟｰﾄﾞ", "BGM", "効果音", "画面回転"};
    /**
     * Value names per option, in optionLabels order. BGM and sound effects have none and use
     * numeric levels.
     */
    protected static final String[][] optionLabels2 = {{"描画優先", "速度優先"}, {"高速", "普通"}, new String[0], new String[0], {"自動", "固定"}};
    // Setting keys, one per option.
    protected static final int[] optionValues = {393216, 458752, 524288, 589824, 720896};
    // Options whose stored value is inverted.
    protected static final boolean[] defaults = {true, true, false, false, false};
    /**
     * Number of selectable values per option, used as the modulo when stepping.
     */
    protected static final int[] counts = {2, 2, 6, 6, 2};
    private int cursorWidth;
    private GameState renderer;
    private KeyInput input;
    private ScreenManager screen;
    public int firstIndex = -1;
    public int secondIndex = -1;
    private int counter;

    /**
     * Handles one frame of input for the current Town.mode. At most one mode branch runs per call,
     * and it always returns true.
     */
    private boolean handleInput() {
        // Refreshes for the open menu, building list and statistics are requested before input is
        // read.
        if (Town.menuOpen == 1) {
            screen.refresh();
        }
        if (Town.mode == 1) {
            screen.refresh();
        }
        if (Town.mode == 16) {
            screen.refresh();
        }
        // Since (mode 0 and menu open) or mode > 0, combined with mode != 0, this fires only for
        // positive modes not in this list. Back in any other mode closes everything here, and the
        // else chain skips that mode's own branch for the frame. Listed modes handle back
        // themselves or ignore it.
        if ((Town.mode == 0 && Town.menuOpen == 1 || Town.mode > 0) && Town.mode != 0 && Town.mode != 1 && Town.mode != 6 && Town.mode != 8 && Town.mode != 10 && Town.mode != 12 && Town.mode != 13 && Town.mode != 14 && Town.mode != 15 && Town.mode != 16 && Town.mode != 18 && Town.mode != 19 && Town.mode != 20 && Town.mode != 22 && Town.mode != 23 && Town.mode != 24 && Town.mode != 25 && Town.mode != 26 && Town.mode != 27 && Town.mode != 28 && Town.mode != 29 && Town.mode != 30 && Town.mode != 31 && Town.mode != 32 && Town.mode != 34 && Town.mode != 35 && Town.mode != 91 && Town.mode != 99 && Town.mode != 100 && input.isPressed(4194304)) {
            Town.mode = 0;
            Town.menuOpen = 0;
            Town.focusTarget = -999;
        } else if (Town.menuOpen == 1 && Town.mode == 0) {
            if (input.isRepeated(131072)) {
                Town.menuCursor--;
            }
            if (input.isRepeated(524288)) {
                Town.menuCursor++;
            }
            if (input.isPressed(4194304)) {
                Town.menuOpen = 0;
                Town.menuPhase = 0;
            }
            if (!GameState.isLocked(11)) {
                if (input.isPressed(1048576) || input.isPressed(262144)) {
                    Town.menuAnim = 0;
                    // Restores the row last used under this menu entry. Entry 0 overwrites it
                    // again below, and entry 5's value is saved when the system menu confirms.
                    Town.cursorRow = Town.savedCursor[Town.menuCursor];
                    Town.menuAlerts[Town.menuCursor] = 0;
                    if (Town.menuCursor == 0) {
                        Town.menuOpen = 0;
                        Town.tab = 0;
                        Town.subIndex = 1;
                        Town.cursorCol = 0;
                        Town.cursorRow = 0;
                        Town.tabMarks[1] = 0;
                        Town.page = 0;
                        Town.placeState = -1;
                        Town.mode = 1;
                        if (Town.tipShown[1] == 0) {
                            Town.tipShown[1] = 1;
                            Town.showMessage("住民を増やすには|『入居募集』を建てます。", Town.mode);
                        }
                    }
                    if (Town.menuCursor == 1) {
                        Town.menuOpen = 0;
                        // sortKeys is indexed by building type, not list position. In-progress
                        // types get -10 and all others stay 0.
                        int[] sortKeys = new int[Town.buildingTypeCount];
                        Town.listCount = 0;
                        for (int i = 0; i < Town.buildingTypeCount; i++) {
                            if (Town.researchState[i] == 2) {
                                Town.listItems[Town.listCount++] = i;
                                if (Town.researchProgress[i] > 0) {
                                    sortKeys[i] -= 10;
                                }
                            }
                        }
                        // Insertion sort that swaps only on strictly smaller keys, so it is
                        // stable. In-progress research moves to the front and the rest keep type
                        // order. For example, types 2,5,7 with only 5 in progress become 5,2,7.
                        for (int i = 0; i < Town.listCount; i++) {
                            for (int j = i; j > 0 && sortKeys[Town.listItems[j]] < sortKeys[Town.listItems[j - 1]]; j--) {
                                int tmp = Town.listItems[j - 1];
                                Town.listItems[j - 1] = Town.listItems[j];
                                Town.listItems[j] = tmp;
                            }
                        }
                        // With nothing to research, the menu stays closed and the mode stays 0.
                        if (Town.listCount == 0) {
                            Town.showMessage("特に新しく研究できる建物はないようです。", 0);
                        } else {
                            Town.cursorCol = 0;
                            Town.cursorRow = 0;
                            Town.tab = 0;
                            Town.subIndex = 0;
                            Town.warnTimer = 0;
                            Town.mode = 3;
                        }
                    }
                    if (Town.menuCursor == 2) {
                        Town.mode = 19;
                    }
                    if (Town.menuCursor == 3) {
                        Town.mode = 8;
                    }
                    if (Town.menuCursor == 4) {
                        Town.statsPage = 0;
                        Town.mode = 16;
                    }
                    if (Town.menuCursor == 5) {
                        Town.mode = 6;
                    }
                }
                // Six entries, 0..5, wrapping both ways. Wrapping happens after the confirm
                // handling above.
                if (Town.menuCursor < 0) {
                    Town.menuCursor = 5;
                }
                if (Town.menuCursor > 5) {
                    Town.menuCursor = 0;
                }
            } else {
                // Cursor movement and back above still apply while locked. Only selection is
                // replaced by the notice.
                KeyInput.post(Notices.LOCKED);
            }
        } else {
            // Debug offset mode does not end the chain. The mode branches below still run in the
            // same frame.
            if (Town.debugMode == 99) {
                if (input.isRepeated(262144)) {
                    Town.debugX++;
                }
                if (input.isRepeated(65536)) {
                    Town.debugX--;
                }
                if (input.isRepeated(131072)) {
                    Town.debugY--;
                }
                if (input.isRepeated(524288)) {
                    Town.debugY++;
                }
                if (input.isPressed(4194304)) {
                    Town.debugMode = 0;
                }
            }
            // Debug mode 9 takes over input, so no mode branch runs while it is active.
            if (Town.debugMode == 9) {
                if (input.isPressed(4194304)) {
                    Town.debugMode = 0;
                }
                if (input.isPressed(1048576)) {
                    if (Town.dialogCloseable == 1) {
                        Town.dialogTimer = 0;
                        Town.dialogState = 0;
                    }
                }
            } else if (Town.mode == 1) {
                if (Town.subIndex == 0) {
                    if (input.isRepeated(262144)) {
                        if (++Town.tab > 2) {
                            Town.tab = 0;
                        }
                        Town.page = 0;
                    }
                    if (input.isRepeated(65536)) {
                        if (--Town.tab < 0) {
                            Town.tab = 2;
                        }
                        Town.page = 0;
                    }
                    if (input.isPressed(4194304)) {
                        Town.mode = 0;
                        Town.focusTarget = -999;
                    }
                    // Confirm or down moves focus from the tab row (subIndex 0) into the grid
                    // (subIndex 1).
                    if (input.isPressed(1048576) || input.isRepeated(524288)) {
                        Town.subIndex = 1;
                        Town.cursorCol = 0;
                        Town.cursorRow = 0;
                    }
                } else if (Town.subIndex == 1) {
                    if (input.isRepeated(262144)) {
                        // cursorCol is 0..1. Stepping past either edge switches tab (wrapping
                        // 0..2), resets the cursor and page, and rebuilds the list.
                        if (++Town.cursorCol > 1) {
                            Town.cursorCol = 0;
                            Town.cursorRow = 0;
                            Town.page = 0;
                            if (++Town.tab > 2) {
                                Town.tab = 0;
                            }
                            Town.refreshList();
                        }
                    }
                    if (input.isRepeated(65536)) {
                        if (--Town.cursorCol < 0) {
                            Town.cursorCol = 1;
                            Town.cursorRow = 0;
                            Town.page = 0;
                            if (--Town.tab < 0) {
                                Town.tab = 2;
                            }
                            Town.refreshList();
                        }
                    }
                    if (input.isRepeated(131072)) {
                        if (--Town.cursorRow < 0) {
                            Town.cursorRow = 0;
                            if (Town.page > 0) {
                                Town.page--;
                            }
                        }
                    }
                    if (input.isRepeated(524288)) {
                        // cursorRow stays within 0..2. Pushing past an edge scrolls the page
                        // instead, bounded by 0 and lastPage.
                        if (++Town.cursorRow > 2) {
                            Town.cursorRow = 2;
                            if (Town.page < Town.lastPage) {
                                Town.page++;
                            }
                        }
                    }
                    if (input.isPressed(4194304)) {
                        Town.mode = 0;
                        Town.focusTarget = -999;
                    }
                    // List index is page*2 + cursorRow*2 + cursorCol, so a page step scrolls one
                    // row of two items. For example, page 1, row 2, col 1 gives 2+4+1 = 7. The
                    // listCount check keeps an empty cell from reading past the list.
                    if (input.isPressed(2097152) && Town.listCount > Town.page * 2 + Town.cursorRow * 2 + Town.cursorCol) {
                        Town.rememberMode(Town.mode);
                        int index = Town.listItems[Town.page * 2 + Town.cursorRow * 2 + Town.cursorCol];
                        // Only these categories or id 47 open mode 34. rememberMode has already
                        // run even when nothing else happens.
                        if (Town.buildingCategory[index] == 2 || Town.buildingCategory[index] == 3 || Town.buildingCategory[index] == 4 || Town.buildingCategory[index] == 5 || Town.buildingCategory[index] == 6 || Town.buildingCategory[index] == 7 || Town.buildingCategory[index] == 8 || Town.buildingCategory[index] == 10 || Town.buildingId[index] == 47) {
                            Town.selectedBuilding = Town.listItems[Town.page * 2 + Town.cursorRow * 2 + Town.cursorCol];
                            Town.cursorRow = 0;
                            Town.tab = 0;
                            Town.subIndex = 0;
                            Town.page = 0;
                            Town.mode = 34;
                        }
                    }
                    if (input.isPressed(1048576) && Town.listCount > Town.page * 2 + Town.cursorRow * 2 + Town.cursorCol) {
                        Town.placeStep = 0;
                        Town.placeCount = 0;
                        Town.placing = 1;
                        // Stores the building id of the selected type, not its list position.
                        Town.placingId = Town.buildingId[Town.listItems[Town.page * 2 + Town.cursorRow * 2 + Town.cursorCol]];
                        Town.placeFlags = 0;
                        Town.beginPlacement();
                        Town.placeState = 0;
                        Town.mode = 0;
                        Town.menuOpen = 0;
                        Town.menuPhase = 0;
                        // At most one tip per placement, in priority order: castle (id 26), then
                        // roads (ids 120..129), then the general placement tip for anything except
                        // id 2. Each tip shows only once.
                        if (Town.placingId == 26 && Town.tipShown[3] == 0) {
                            Town.tipShown[3] = 1;
                            Town.showMessage("ついにお城の建築ですね!!/お城は一度建てると撤去できないので今後の町の発展を考えて、場所を決めると良いと思います。", Town.mode);
                        } else if (renderer.tutorial.flags[4] == 0 && Town.placingId >= 120 && Town.placingId < 130) {
                            renderer.tutorial.flags[4] = 1;
                            Town.showMessage(TextUtil.convert("これから道路を敷きます!!|敷き始めたい場所をタッチで決めると、そのままドラッグで通路を伸ばせます。"), Town.mode);
                        } else if (renderer.tutorial.flags[5] == 0 && Town.placingId != 2) {
                            renderer.tutorial.flags[5] = 1;
                            Town.showMessage(TextUtil.convert("画面をスクロールしながら建てる場所を選びます。建物をタッチしながら動かせば細かい調整もできます。"), Town.mode);
                        }
                    }
                }
            } else if (Town.mode == 2) {
                // Six visible rows (0..5) over a window starting at subIndex, whose maximum is
                // listCount-6. With 10 items the maximum offset is 4, and row 5 there shows item
                // 9. Going past either end wraps to the other end, and short lists clamp the
                // offset to 0.
                if (input.isRepeated(131072)) {
                    if (--Town.cursorRow < 0) {
                        Town.cursorRow = 0;
                        if (--Town.subIndex < 0) {
                            Town.cursorRow = 5;
                            Town.subIndex = (Town.listCount - 5) - 1;
                            if (Town.subIndex < 0) {
                                Town.subIndex = 0;
                            }
                        }
                    }
                }
                if (input.isRepeated(524288)) {
                    if (++Town.cursorRow > 5) {
                        Town.cursorRow = 5;
                        if (++Town.subIndex > (Town.listCount - 5) - 1) {
                            Town.cursorRow = 0;
                            Town.subIndex = 0;
                        }
                    }
                }
                if (input.isPressed(4194304)) {
                    Town.mode = 0;
                }
                if (input.isPressed(1048576)) {
                    int offset = Town.subIndex;
                    int row = Town.cursorRow;
                    int count = Town.listCount;
                }
            } else if (Town.mode == 3) {
                if (input.isRepeated(262144)) {
                    if (++Town.tab > 1) {
                        Town.tab = 0;
                    }
                }
                if (input.isRepeated(65536)) {
                    if (--Town.tab < 0) {
                        Town.tab = 1;
                    }
                }
                if (input.isRepeated(131072)) {
                    if (--Town.cursorRow < 0) {
                        Town.cursorRow = 0;
                        if (--Town.subIndex < 0) {
                            Town.cursorRow = 5;
                            // Same window rule as mode 2: moving up from the first item jumps to
                            // the last window, clamped to 0 when the list fits on one screen.
                            Town.subIndex = (Town.listCount - 5) - 1;
                            if (Town.subIndex < 0) {
                                Town.subIndex = 0;
                            }
                        }
                    }
                }
                if (input.isRepeated(524288)) {
                    if (++Town.cursorRow > 5) {
                        Town.cursorRow = 5;
                        if (++Town.subIndex > (Town.listCount - 5) - 1) {
                            Town.cursorRow = 0;
                            Town.subIndex = 0;
                        }
                    }
                }
                if (input.isPressed(4194304)) {
                    Town.mode = 0;
                }
                if (input.isPressed(1048576) && Town.subIndex + Town.cursorRow < Town.listCount) {
                    Town.selectedBuilding = Town.listItems[Town.subIndex + Town.cursorRow];
                    int inProgress = -1;
                    // Keeps the highest type index with progress. Only one research is expected to
                    // run at a time.
                    for (int i = 0; i < Town.buildingTypeCount; i++) {
                        if (Town.researchProgress[i] > 0) {
                            inProgress = i;
                        }
                    }
                    if (inProgress > 0) {
                        // Integer percentage. For example, progress 30 against a goal of 120 shows
                        // 25. The two template arguments are joined by a tab.
                        Town.showMessage(fillTemplate("現在<0>の研究を <1>%まで進めています。", TextUtil.convert(Town.buildingName[inProgress]) + "\t" + ((Town.researchProgress[inProgress] * 100) / Town.researchGoal)), Town.mode);
                    } else {
                        // Index 4 is money, 0..3 are the other resources.
                        int lacking = -1;
                        if (Town.money < Town.cost(Town.listItems[Town.subIndex + Town.cursorRow], 4)) {
                            Town.warnTimer = 40;
                            Town.warnResource = 4;
                            lacking = 4;
                        }
                        for (int i = 0; i < 4; i++) {
                            if (Town.resources[i] < Town.cost(Town.listItems[Town.subIndex + Town.cursorRow], i)) {
                                Town.warnTimer = 40;
                                Town.warnResource = i;
                                lacking = i;
                            }
                        }
                        // Selecting a type that already has progress blocks starting it. No
                        // message is shown for this case.
                        if (Town.researchProgress[Town.selectedBuilding] > 0) {
                            lacking = 5;
                        }
                        if (lacking == -1) {
                            if (Town.money < Town.cost(Town.selectedBuilding, 4)) {
                                Town.showMessage("資金が足りません…", Town.mode);
                            } else {
                                // Saves the current mode before switching to the research sequence
                                // in mode 26.
                                Town.rememberMode(Town.mode);
                                Town.musicId = 6;
                                Town.playMusic(4, Town.musicId);
                                Town.eventStep = 3;
                                Town.cursorCol = 0;
                                Town.cursorRow = 0;
                                Town.tab = 0;
                                Town.subIndex = 0;
                                Town.page = 0;
                                Town.warnTimer = 0;
                                Town.mode = 26;
                            }
                        }
                    }
                }
            } else if (Town.mode == 6) {
                // System menu rows are 0..4 and wrap.
                if (input.isRepeated(131072)) {
                    if (--Town.cursorRow < 0) {
                        Town.cursorRow = 4;
                    }
                }
                if (input.isRepeated(524288)) {
                    if (++Town.cursorRow > 4) {
                        Town.cursorRow = 0;
                    }
                }
                if (!GameState.isLocked(11)) {
                    if (input.isPressed(4194304) || input.isPressed(65536)) {
                        Town.mode = 0;
                        Town.menuPhase = 0;
                        Town.focusTarget = -999;
                    }
                    if (input.isPressed(1048576) || input.isPressed(262144)) {
                        // Records the row for menu entry 5, which is read back when that entry is
                        // reopened from the main menu.
                        Town.savedCursor[5] = Town.cursorRow;
                        Town.menuOpen = 0;
                        if (Town.cursorRow == 0) {
                            Town.save(0);
                            System.out.println("セーブ完了");
                            Town.fadeTimer = 0;
                            Town.mode = 15;
                            Town.nextScene = 51;
                        } else if (Town.cursorRow == 1) {
                            Town.cursorRow = 1;
                            Town.mode = 9;
                        } else if (Town.cursorRow == 2) {
                            Town.musicId = 3;
                            Town.playMusic(4, Town.musicId);
                            Town.soundTestIndex = 0;
                            Town.mode = 7;
                        } else if (Town.cursorRow == 3) {
                            // Reopens the menu that was closed just above, so this row only shows
                            // a message.
                            Town.menuOpen = 1;
                            Town.showMessage("ハイスコア機能は正式版でご利用いただけます!!", Town.mode);
                        } else if (Town.cursorRow == 4) {
                            // Exit and save both leave through the fade in mode 15, differing in
                            // nextScene.
                            Town.exitRequested = 1;
                            Town.fadeTimer = 0;
                            Town.mode = 15;
                            Town.nextScene = 150;
                        }
                    }
                } else {
                    KeyInput.post(Notices.LOCKED);
                }
            } else if (Town.mode == 7) {
                if (input.isRepeated(262144) || input.isPressed(1048576)) {
                    Town.soundTestIndex++;
                }
                if (input.isRepeated(65536)) {
                    Town.soundTestIndex--;
                }
                // Sound test covers 25 entries, 0..24, wrapping both ways. Right or confirm
                // advances.
                if (Town.soundTestIndex > 24) {
                    Town.soundTestIndex = 0;
                }
                if (Town.soundTestIndex < 0) {
                    Town.soundTestIndex = 24;
                }
            } else if (Town.mode == 8) {
                // Statistics menu rows are 0..3 and wrap.
                if (input.isRepeated(131072)) {
                    if (--Town.cursorRow < 0) {
                        Town.cursorRow = 3;
                    }
                }
                if (input.isRepeated(524288)) {
                    if (++Town.cursorRow > 3) {
                        Town.cursorRow = 0;
                    }
                }
                if (input.isPressed(4194304) || input.isPressed(65536)) {
                    Town.mode = 0;
                    Town.menuPhase = 0;
                    Town.focusTarget = -999;
                }
                if (input.isPressed(1048576) || input.isPressed(262144)) {
                    Town.menuOpen = 0;
                    if (Town.cursorRow == 0) {
                        Town.cursorCol = 0;
                        Town.cursorRow = 0;
                        // The resident list reopens on the tab last used.
                        Town.tab = Town.lastTab;
                        Town.subIndex = 0;
                        Town.page = 0;
                        Town.listCount = 0;
                        for (int i = 0; i < Town.personCount; i++) {
                            // Two passes put people without a job (personJob 0) ahead of employed
                            // ones. Both passes require an active person whose home is a
                            // category-1 building.
                            if (Town.personActive[i] > 0 && Town.personHome[i] >= 0 && Town.buildingCategory[Town.facilityType[Town.personHome[i]]] == 1 && Town.personJob[i] == 0) {
                                Town.listItems[Town.listCount++] = i;
                            }
                        }
                        for (int i = 0; i < Town.personCount; i++) {
                            if (Town.personActive[i] > 0 && Town.personHome[i] >= 0 && Town.buildingCategory[Town.facilityType[Town.personHome[i]]] == 1 && Town.personJob[i] != 0) {
                                Town.listItems[Town.listCount++] = i;
                            }
                        }
                        Town.mode = 12;
                    } else if (Town.cursorRow == 1) {
                        Town.collectStats();
                        Town.sortStats();
                        Town.cursorCol = 0;
                        Town.cursorRow = 0;
                        Town.tab = 0;
                        Town.subIndex = 0;
                        Town.page = 0;
                        Town.mode = 13;
                    } else if (Town.cursorRow == 2) {
                        Town.cursorCol = 0;
                        Town.cursorRow = 0;
                        Town.tab = 0;
                        Town.subIndex = 0;
                        // Both this entry and the resident list lead to mode 12. page is 0 for
                        // residents and 1 here.
                        Town.page = 1;
                        Town.listCount = 0;
                        for (int i = 0; i < Town.buildingTypeCount; i++) {
                            // builtCount is indexed by building id, while buildingCategory is
                            // indexed by type. Categories 1 and 5 are left out of this list.
                            if (Town.builtCount[Town.buildingId[i]] > 0 && Town.buildingCategory[i] != 1 && Town.buildingCategory[i] != 5) {
                                Town.listItems[Town.listCount++] = i;
                            }
                        }
                        Town.mode = 12;
                    } else if (Town.cursorRow == 3) {
                        Town.cursorCol = 0;
                        Town.cursorRow = 0;
                        Town.tab = 0;
                        Town.subIndex = 0;
                        Town.page = 0;
                        Town.mode = 23;
                    }
                }
            } else if (Town.mode == 9) {
                // Cycles 0..19 once per frame while the settings screen is open.
                cursorWidth = (cursorWidth + 1) % 20;
                Town.highlightIndex = -1;
                if (input.isRepeated(131072)) {
                    // Adds the length before the modulo so the index stays non-negative. For
                    // example, counter 0 moving up gives (−1+5)%5 = 4.
                    counter = (((counter - 1) + optionLabels.length) % optionLabels.length);
                }
                if (input.isRepeated(524288)) {
                    counter = (counter + 1) % optionLabels.length;
                }
                // Options marked in defaults store the inverse of the shown index. For example, a
                // stored 0 is shown as 1, and the flip at write time undoes this.
                int value = readSetting(optionValues[counter], 0);
                if (defaults[counter]) {
                    value++;
                    value %= 2;
                }
                // Screen rotation: -1 is stored for automatic, anything else means fixed.
                if (counter == 4) {
                    if (value == -1) {
                        value = 0;
                    } else {
                        value = 1;
                    }
                }
                int next;
                // Speed (option 1) can change only once unlock flag 11 is set. Rotation (option 4)
                // is never changed with left and right here, so next equals value and nothing is
                // written for it.
                if ((counter != 1 || renderer.unlocks.flags[11] != 0) && counter != 4) {
                    if (input.isRepeated(65536)) {
                        // Wraps within counts[counter] values: two choices for the toggles and six
                        // levels for BGM and sound effects.
                        next = (((value - 1) + counts[counter]) % counts[counter]);
                    } else {
                        next = value;
                    }
                    if (input.isRepeated(262144)) {
                        next = (next + 1) % counts[counter];
                    }
                } else {
                    next = value;
                }
                // Writes only on an actual change, converting the index back to the stored form
                // first.
                if (value != next) {
                    if (defaults[counter]) {
                        next = (next + 1) % 2;
                    }
                    if (counter == 4) {
                        if (next == 0) {
                            next = -1;
                        } else {
                            next = ScreenInfo.getOrientation();
                        }
                    }
                    writeSetting(optionValues[counter], next);
                }
                if (input.isPressed(4194304)) {
                    // Settings are persisted only when leaving with back. A failed save is ignored
                    // and the screen still closes.
                    try {
                        renderer.saveSettings();
                    } catch (Exception e1) {
                    }
                    Town.mode = 0;
                }
            }
        }
        return true;
    }
}
