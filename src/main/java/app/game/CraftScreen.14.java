package app.game;

import dialog.NameInput;
import kairo.android.ui.IApplication;
import kairo.android.ui.InputManager;
import kairo.android.util.TextUtil;
import kairo.app.data.Links;
import view.GameState;

// Sub form: selection lists, the save menu and the town menus.
public final class CraftScreen extends ScreenBase {

    /** Scroll offset of the list */
    private int cursorX;

    /** Cursor position */
    private int cursorPos;

    public long startTime;

    /** Items of the selection list */
    private String[] items;

    /** State seen in the last update (-1 = none yet) */
    private int lastState = -1;

    /** The base canvas reference */
    private GameState renderer;

    /** The input manager reference */
    private InputManager input;

    /** The screen manager reference */
    private ScreenManager screen;

    /** The form type
     * (1, 2 = selection list, 8 = timed close,
     *  9 = town menus, 12 = save menu) */
    public int formType;

    public int selectedIndex = -1;

    /** The chosen index (-1 = cancel) */
    public int pendingIndex = -1;

    /** Remaining frames to skip update */
    public int frames;

    /** Cleared at the start of each update */
    public boolean needsRedraw;

    public int pageIndex = 0;

    /** The nested confirm form's child instance */
    private CraftScreen confirmForm;

    /** Frames until the form closes itself */
    public int fontSize;

    /** Update counter */
    private int animTick;

    /** Option labels */
    protected static final String[] optionLabels = {"画面", "\uff7d\uff8b\uff9f\uff70\uff84\uff9e", "BGM", "効果音", "画面回転"};

    /** Choice labels of each option */
    protected static final String[][] optionLabels2 = {
        {"描画優先", "速度優先"}, {"高速", "普通"}, {}, {}, {"自動", "固定"}
    };

    /** Setting keys of the options */
    protected static final int[] optionValues = {
        393216, 458752, 524288, 589824, 720896
    };

    /**
     * One flag per entry of optionLabels, in the same order.
     */
    protected static final boolean[] defaults = {true, true, false, false, false};

    // form 9 part of update():
            // === Town menus ===
            renderer.draw(GameData.backdrop);
            {
                // Several directions held at once
                int inputCount = 0;
                // When more than one direction is held, pending keys are reset so menus never see
                // a diagonal. State 16 is exempt because its map scroll reads pairs of held
                // directions for diagonal moves.
                if (input.isHeld(131072)) {
                    inputCount++;
                }
                if (input.isHeld(524288)) {
                    inputCount++;
                }
                if (input.isHeld(65536)) {
                    inputCount++;
                }
                if (input.isHeld(262144)) {
                    inputCount++;
                }
                if (inputCount > 1) {
                    if (GameData.state != 16) {
                        input.resetKeys();
                    }
                }
            }
            handleInput();
            // A break from this label skips only the rest of the state handling; the shared
            // per-frame steps after the block still run.
            stateInput: {
                if (GameData.state == 10) {
                    if (GameData.page == 0) {
                        // First page
                        if (GameData.scroll == 0) {
                            if (input.isRepeated(262144) || input.isRepeated(65536)) {
                                // The pre-increment followed by % 2 toggles the column between 0
                                // and 1.
                                GameData.cursorCol = ++GameData.cursorCol % 2;
                            }
                            if (input.isRepeated(131072)) {
                                GameData.cursorRow--;
                                if (GameData.cursorRow < 0) {
                                    GameData.cursorRow = 0;
                                }
                            }
                            // The first page has a single row; moving down from it moves to scroll
                            // 1 instead, and scroll is clamped to 0..1.
                            if (input.isRepeated(524288)) {
                                GameData.cursorRow++;
                                if (GameData.cursorRow > 0) {
                                    GameData.cursorRow = 0;
                                    GameData.scroll = 1;
                                }
                            }
                        } else if (GameData.scroll > 0) {
                            if (input.isRepeated(131072)) {
                                GameData.scroll--;
                                if (GameData.scroll < 0) {
                                    GameData.scroll = 0;
                                }
                            }
                            if (input.isRepeated(524288)) {
                                GameData.scroll++;
                                if (GameData.scroll > 1) {
                                    GameData.scroll = 1;
                                }
                            }
                        }
                        if (input.isTriggered(2097152)) {
                            // Follow the character with the camera
                            GameData.cameraMoving = 1;
                            GameData.cameraFromX = GameData.cameraX;
                            GameData.cameraFromY = GameData.cameraY;
                            // Targets the centre of the selected character's actor: its x plus
                            // half its width, and likewise for y.
                            GameData.cameraToX = GameData.actorX[GameData.charActor[GameData.selChar]] * 1 + GameData.actorWidth[GameData.charActor[GameData.selChar]] / 2;
                            GameData.cameraToY = GameData.actorY[GameData.charActor[GameData.selChar]] * 1 + GameData.actorHeight[GameData.charActor[GameData.selChar]] / 2;
                            GameData.followTarget = GameData.charActor[GameData.selChar];
                            GameData.cameraMode = 2;
                            GameData.cameraTimer = 0;
                            GameData.state = 0;
                            GameData.addNews(0, 0, format("<0>さんを追跡開始", GameData.charNames[GameData.charNameIndex[GameData.selChar]]));
                            GameData.refreshView();
                        }
                        if (input.isTriggered(4194304)) {
                            // Cancel
                            GameData.state = 0;
                        }
                        if (input.isTriggered(1048576)) {
                            // Select
                            if (GameData.scroll == 0) {
                                if (GameData.cursorCol == 0) {
                                    // Job change
                                    if (GameData.facilityFlags[26] != 0) {
                                        // Returning here goes back to the calling state, while the
                                        // list path below sets returnState to 0.
                                        GameData.returnState = GameData.state;
                                        GameData.pushState(GameData.state);
                                        // Build job list
                                        GameData.listCount = 0;
                                        // Jobs 0..3 are always offered. Job 4 is added only when
                                        // all four skills are at least 5, so listCount is 4 or 5.
                                        for (int ji = 0; ji < 4; ji++) {
                                            GameData.list[GameData.listCount++] = ji;
                                        }
                                        if (GameData.charSkills[GameData.charNameIndex[GameData.selChar]][0] >= 5 && GameData.charSkills[GameData.charNameIndex[GameData.selChar]][1] >= 5 && GameData.charSkills[GameData.charNameIndex[GameData.selChar]][2] >= 5 && GameData.charSkills[GameData.charNameIndex[GameData.selChar]][3] >= 5) {
                                            GameData.list[GameData.listCount++] = 4;
                                        }
                                        GameData.cursorCol = 0;
                                        GameData.cursorRow = 0;
                                        GameData.tab = 0;
                                        GameData.scroll = 0;
                                        GameData.page = 0;
                                        // Position the cursor on the current job
                                        for (int ji = 0; ji < GameData.listCount; ji++) {
                                            if (GameData.list[ji] == GameData.charJob[GameData.selChar]) {
                                                GameData.cursorRow = ji;
                                                break;
                                            }
                                        }
                                        GameData.state = 27;
                                    } else {
                                        GameData.showDialog("まだお城がないため、|転職は出来ないようです。",
                                                         GameData.state);
                                    }
                                } else if (GameData.cursorCol == 1) {
                                    // Craft list
                                    GameData.pushState(GameData.state);
                                    GameData.craftCount = 0;
                                    for (int ji = 0; ji < GameData.itemTypeCount; ji++) {
                                        // Only item types with a stock of at least 3 are listed.
                                        if (GameData.itemStock[ji] >= 3) {
                                            GameData.craftList[GameData.craftCount++] = ji;
                                        }
                                    }
                                    if (GameData.craftCount == 0) {
                                        GameData.showDialog("使える工芸品を持っていません。",
                                                         GameData.state);
                                    } else {
                                        // The character path sets craftChar and clears
                                        // craftBuilding. The building path in state 11 does the
                                        // reverse, so only one of the two is non-negative.
                                        GameData.craftChar = GameData.selChar;
                                        GameData.craftBuilding = -1;
                                        GameData.cursorCol = 0;
                                        GameData.cursorRow = 0;
                                        GameData.tab = 0;
                                        GameData.scroll = 0;
                                        GameData.page = 1;
                                        GameData.state = 22;
                                    }
                                }
                            } else if (GameData.scroll == 1) {
                            }
                        }
                    } else if (GameData.page == 1) {
                        // Second page
                        if (GameData.scroll == 0) {
                            if (input.isRepeated(131072)) {
                                GameData.cursorRow--;
                                if (GameData.cursorRow < 0) {
                                    GameData.cursorRow = 0;
                                }
                            }
                            if (input.isRepeated(524288)) {
                                GameData.cursorRow++;
                                if (GameData.cursorRow > 0) {
                                    GameData.cursorRow = 0;
                                    GameData.scroll = 1;
                                }
                            }
                        } else if (GameData.scroll > 0) {
                            if (input.isRepeated(131072)) {
                                GameData.scroll--;
                                if (GameData.scroll < 0) {
                                    GameData.scroll = 0;
                                }
                            }
                            if (input.isRepeated(524288)) {
                                GameData.scroll++;
                                if (GameData.scroll > 1) {
                                    GameData.scroll = 1;
                                }
                            }
                        }
                        // The column wraps within 0..listCount-1.
                        if (input.isRepeated(262144)) {
                            GameData.cursorCol++;
                            if (GameData.cursorCol > GameData.listCount - 1) {
                                GameData.cursorCol = 0;
                            }
                        }
                        if (input.isRepeated(65536)) {
                            GameData.cursorCol--;
                            if (GameData.cursorCol < 0) {
                                GameData.cursorCol = GameData.listCount - 1;
                            }
                        }
                        if (input.isTriggered(4194304)) {
                            // Cancel
                            GameData.state = 22;
                            GameData.restoreState(22);
                        }
                        if (input.isTriggered(1048576)) {
                            // Select
                            GameData.selChar = GameData.list[GameData.cursorCol];
                            GameData.pushState(GameData.state);
                            GameData.cursorCol = 0;
                            GameData.cursorRow = 0;
                            GameData.tab = 0;
                            GameData.scroll = 0;
                            GameData.page = 0;
                            GameData.effectId = 6;
                            GameData.playEffect(4, GameData.effectId);
                            GameData.workProgress = 0;
                            // workAmount is min(20, research points of the recipe's resource): 12
                            // points give 12, and 35 give 20.
                            GameData.workResource = GameData.recipeResource[GameData.recipeIndex];
                            GameData.workAmount = 20;
                            if (20 > GameData.researchPoints[GameData.workResource]) {
                                GameData.workAmount = GameData.researchPoints[GameData.workResource];
                            }
                            GameData.tab = 1;
                            GameData.state = 20;
                        }
                    }
                } else if (GameData.state == 11) {
                    if (input.isRepeated(131072)) {
                        GameData.scroll--;
                        if (GameData.scroll < 0) {
                            GameData.scroll = 0;
                        }
                    }
                    if (input.isRepeated(524288)) {
                        GameData.scroll++;
                        if (GameData.scroll > GameData.rowCount - 1) {
                            GameData.scroll = GameData.rowCount - 1;
                        }
                    }
                    if (input.isTriggered(2097152)) {
                        // Rename the building
                        GameData.inputMode = 2;
                        // Input mode is 2 only while the dialog is open. A null result means no
                        // rename: the name is left unchanged and the rest of this state's input is
                        // skipped for this frame.
                        String name = new NameInput("建物の名前", GameData.buildingNames[GameData.selBuilding], 10).show(input);
                        GameData.lastTouch = -1;
                        screen.refresh();
                        GameData.inputMode = 0;
                        if (name == null) {
                            break stateInput;
                        }
                        GameData.buildingNames[GameData.selBuilding] = name;
                    }
                    if (input.isTriggered(1048576)) {
                        // Select
                        if (GameData.typeCategory[GameData.buildingType[GameData.selBuilding]] == 2 && GameData.scroll == 0) {
                            GameData.pushState(GameData.state);
                            // Build craft list
                            GameData.craftCount = 0;
                            for (int ki = 0; ki < GameData.itemTypeCount; ki++) {
                                if (GameData.itemStock[ki] >= 3) {
                                    GameData.craftList[GameData.craftCount++] = ki;
                                }
                            }
                            if (GameData.craftCount == 0) {
                                GameData.showDialog("使える工芸品を持っていません。",
                                                 GameData.state);
                            } else {
                                GameData.craftChar = -1;
                                GameData.craftBuilding = GameData.selBuilding;
                                GameData.cursorCol = 0;
                                GameData.cursorRow = 0;
                                GameData.tab = 0;
                                GameData.scroll = 0;
                                GameData.page = 1;
                                GameData.state = 22;
                            }
                        }
                    }
                } else if (GameData.state == 12) {
                    // List of up to 6 visible rows
                    if (GameData.page == 0) {
                        if (input.isRepeated(262144)) {
                            GameData.tab++;
                            if (GameData.tab > 1) {
                                GameData.tab = 0;
                            }
                        }
                        if (input.isRepeated(65536)) {
                            GameData.tab--;
                            if (GameData.tab < 0) {
                                GameData.tab = 1;
                            }
                        }
                    }
                    if (GameData.page == 1) {
                        if (input.isRepeated(262144)) {
                            GameData.tab++;
                            if (GameData.tab > 1) {
                                GameData.tab = 0;
                            }
                        }
                        if (input.isRepeated(65536)) {
                            GameData.tab--;
                            if (GameData.tab < 0) {
                                GameData.tab = 1;
                            }
                        }
                    }
                    // Rows are a window of six (cursorRow 0..5) over list, offset by scroll.
                    // Moving up past row 0 scrolls, and moving up past scroll 0 wraps to the
                    // bottom: cursorRow 5 and scroll listCount - 6, floored at 0. With listCount
                    // 10 that gives scroll 4, so rows show items 4..9 with the cursor on item 9.
                    // With listCount 3 it gives scroll 0 and cursorRow 5, which points past the
                    // end; the bounds check on select covers that.
                    if (input.isRepeated(131072)) {
                        // Up
                        GameData.cursorRow--;
                        if (GameData.cursorRow < 0) {
                            GameData.cursorRow = 0;
                            GameData.scroll--;
                            if (GameData.scroll < 0) {
                                GameData.cursorRow = 5;
                                GameData.scroll = GameData.listCount - 5 - 1;
                                if (GameData.scroll < 0) {
                                    GameData.scroll = 0;
                                }
                            }
                        }
                    }
                    // Moving down past row 5 scrolls. Once scroll would pass listCount - 6, both
                    // wrap to 0. With listCount 10 the last position is scroll 4, row 5 (item 9),
                    // and one more step returns to item 0. With six or fewer entries the first
                    // scroll step already wraps, so the cursor can sit on rows past the last entry
                    // until then.
                    if (input.isRepeated(524288)) {
                        // Down
                        GameData.cursorRow++;
                        if (GameData.cursorRow > 5) {
                            GameData.cursorRow = 5;
                            GameData.scroll++;
                            if (GameData.scroll > GameData.listCount - 5 - 1) {
                                GameData.cursorRow = 0;
                                GameData.scroll = 0;
                            }
                        }
                    }
                    if (input.isTriggered(4194304)) {
                        // Cancel
                        if (GameData.page == 0) {
                            GameData.savedTab = GameData.tab;
                            GameData.followTarget = -1;
                            GameData.state = 0;
                        } else if (GameData.page == 2) {
                            // Page 2 replaced list with building indices when it was entered from
                            // page 1, so the page 1 list of types is rebuilt here before restoring
                            // state 12. Its filter must stay the same as whatever built page 1: an
                            // owned item count above 0 and a category other than 1 or 5.
                            GameData.listCount = 0;
                            for (int expi = 0; expi < GameData.typeCount; expi++) {
                                if (GameData.itemOwned[GameData.typeItem[expi]] > 0) {
                                    if (GameData.typeCategory[expi] != 1 && GameData.typeCategory[expi] != 5) {
                                        GameData.list[GameData.listCount++] = expi;
                                    }
                                }
                            }
                            GameData.state = 12;
                            GameData.restoreState(12);
                        } else if (GameData.page == 3) {
                            GameData.state = 13;
                            GameData.restoreState(13);
                        } else if (GameData.page == 4) {
                            GameData.state = 13;
                            GameData.restoreState(13);
                        } else {
                            GameData.state = 0;
                        }
                    }
                    if (input.isTriggered(1048576)) {
                        // Select
                        if (GameData.scroll + GameData.cursorRow < GameData.listCount) {
                            if (GameData.page == 0) {
                                GameData.selChar = GameData.list[GameData.scroll + GameData.cursorRow];
                                if (GameData.tab == 0) {
                                    // Move the camera to the character's home
                                    GameData.selBuilding = GameData.focusBuilding = GameData.charHome[GameData.selChar];
                                    GameData.cameraMoving = 1;
                                    GameData.cameraFromX = GameData.cameraX;
                                    GameData.cameraFromY = GameData.cameraY;
                                    // Isometric screen position of the building tile: x = (bx -
                                    // by) * 30 + 30 and y = (bx + by) * 15 + 17 - tileHeight / 20
                                    // * 15. The height is divided by 20 before the multiply, so it
                                    // only moves the camera in whole steps of 15. For bx 4, by 2
                                    // and height 40: x = 120 - 60 + 30 = 90, y = 60 + 30 + 17 - 30
                                    // = 77. A height of 39 would subtract only 15. The same
                                    // formula is used for every camera jump in this menu.
                                    GameData.cameraToX = GameData.buildingX[GameData.focusBuilding] * 30 - GameData.buildingY[GameData.focusBuilding] * 30 + 1 * 30;
                                    GameData.cameraToY = GameData.buildingX[GameData.focusBuilding] * 15 + GameData.buildingY[GameData.focusBuilding] * 15 + 17 - GameData.tileHeight[GameData.buildingX[GameData.focusBuilding]][GameData.buildingY[GameData.focusBuilding]] / 20 * 15;
                                    GameData.state = 0;
                                    GameData.overlay = 0;
                                    GameData.cameraTimer = 50;
                                    GameData.redrawKey = -999;
                                    GameData.addNews(0, 0,
                                            format("<0>さんの家に移動", GameData.charNames[GameData.charNameIndex[GameData.selChar]]));
                                } else {
                                    // Job change
                                    if (GameData.facilityFlags[26] != 0) {
                                        // Here the job change returns to state 0, not to this
                                        // list.
                                        GameData.returnState = 0;
                                        GameData.pushState(GameData.state);
                                        // Build job list
                                        GameData.listCount = 0;
                                        for (int ji = 0; ji < 4; ji++) {
                                            GameData.list[GameData.listCount++] = ji;
                                        }
                                        if (GameData.charSkills[GameData.charNameIndex[GameData.selChar]][0] >= 5 && GameData.charSkills[GameData.charNameIndex[GameData.selChar]][1] >= 5 && GameData.charSkills[GameData.charNameIndex[GameData.selChar]][2] >= 5 && GameData.charSkills[GameData.charNameIndex[GameData.selChar]][3] >= 5) {
                                            GameData.list[GameData.listCount++] = 4;
                                        }
                                        GameData.cursorCol = 0;
                                        GameData.cursorRow = 0;
                                        GameData.tab = 0;
                                        GameData.scroll = 0;
                                        GameData.page = 0;
                                        // Position the cursor on the current job
                                        for (int ji = 0; ji < GameData.listCount; ji++) {
                                            if (GameData.list[ji] == GameData.charJob[GameData.selChar]) {
                                                GameData.cursorRow = ji;
                                                break;
                                            }
                                        }
                                        GameData.state = 27;
                                    } else {
                                        GameData.showDialog("まだお城がないため、|転職は出来ないようです。",
                                                         GameData.state);
                                    }
                                }
                            } else if (GameData.page == 1) {
                                // List the buildings of the chosen type
                                GameData.pushState(GameData.state);
                                // selType must be read before listCount is reset, because the loop
                                // below overwrites list with building indices.
                                GameData.selType = GameData.list[GameData.scroll + GameData.cursorRow];
                                GameData.listCount = 0;
                                for (int expi = 0; expi < GameData.buildingCount; expi++) {
                                    if (GameData.buildingActive[expi] > 0 && GameData.buildingType[expi] == GameData.selType) {
                                        GameData.list[GameData.listCount++] = expi;
                                    }
                                }
                                GameData.tab = 0;
                                GameData.scroll = 0;
                                GameData.cursorRow = 0;
                                GameData.page = 2;
                                GameData.state = 12;
                            } else if (GameData.page == 2) {
                                // Move the camera to the building
                                GameData.selBuilding = GameData.focusBuilding = GameData.list[GameData.scroll + GameData.cursorRow];
                                GameData.cameraMoving = 1;
                                GameData.cameraFromX = GameData.cameraX;
                                GameData.cameraFromY = GameData.cameraY;
                                GameData.cameraToX = GameData.buildingX[GameData.focusBuilding] * 30 - GameData.buildingY[GameData.focusBuilding] * 30 + 1 * 30;
                                GameData.cameraToY = GameData.buildingX[GameData.focusBuilding] * 15 + GameData.buildingY[GameData.focusBuilding] * 15 + 17 - GameData.tileHeight[GameData.buildingX[GameData.focusBuilding]][GameData.buildingY[GameData.focusBuilding]] / 20 * 15;
                                GameData.state = 0;
                                GameData.overlay = 0;
                                GameData.cameraTimer = 50;
                                GameData.redrawKey = -999;
                                GameData.addNews(0, 0, format("<0>へ移動", GameData.buildingNames[GameData.focusBuilding]));
                            } else if (GameData.page == 3) {
                                // Move the camera to the character's home
                                GameData.selChar = GameData.list[GameData.scroll + GameData.cursorRow];
                                GameData.selBuilding = GameData.focusBuilding = GameData.charHome[GameData.selChar];
                                GameData.cameraMoving = 1;
                                GameData.cameraFromX = GameData.cameraX;
                                GameData.cameraFromY = GameData.cameraY;
                                GameData.cameraToX = GameData.buildingX[GameData.focusBuilding] * 30 - GameData.buildingY[GameData.focusBuilding] * 30 + 1 * 30;
                                GameData.cameraToY = GameData.buildingX[GameData.focusBuilding] * 15 + GameData.buildingY[GameData.focusBuilding] * 15 + 17 - GameData.tileHeight[GameData.buildingX[GameData.focusBuilding]][GameData.buildingY[GameData.focusBuilding]] / 20 * 15;
                                GameData.state = 0;
                                GameData.overlay = 0;
                                GameData.cameraTimer = 50;
                                GameData.redrawKey = -999;
                                GameData.addNews(0, 0,
                                        format("<0>さんの家に移動", GameData.charNames[GameData.charNameIndex[GameData.selChar]]));
                            } else if (GameData.page == 4) {
                                // Move the camera to the building
                                GameData.selBuilding = GameData.focusBuilding = GameData.list[GameData.scroll + GameData.cursorRow];
                                GameData.cameraMoving = 1;
                                GameData.cameraFromX = GameData.cameraX;
                                GameData.cameraFromY = GameData.cameraY;
                                GameData.cameraToX = GameData.buildingX[GameData.focusBuilding] * 30 - GameData.buildingY[GameData.focusBuilding] * 30 + 1 * 30;
                                GameData.cameraToY = GameData.buildingX[GameData.focusBuilding] * 15 + GameData.buildingY[GameData.focusBuilding] * 15 + 17 - GameData.tileHeight[GameData.buildingX[GameData.focusBuilding]][GameData.buildingY[GameData.focusBuilding]] / 20 * 15;
                                GameData.state = 0;
                                GameData.overlay = 0;
                                GameData.cameraTimer = 50;
                                GameData.redrawKey = -999;
                                GameData.addNews(0, 0, format("<0>へ移動", GameData.buildingNames[GameData.focusBuilding]));
                            }
                        }
                    }
                } else if (GameData.state == 13) {
                    // cursorCol 0 and 1 are the menu, and only column 0 moves between rows 0..2.
                    // cursorCol 2 is a sub-view in which only cancel acts.
                    if (GameData.cursorCol < 2) {
                        if (GameData.cursorCol == 0) {
                            if (input.isRepeated(131072)) {
                                GameData.cursorRow--;
                                if (GameData.cursorRow < 0) {
                                    GameData.cursorRow = 2;
                                }
                            }
                            if (input.isRepeated(524288)) {
                                GameData.cursorRow++;
                                if (GameData.cursorRow > 2) {
                                    GameData.cursorRow = 0;
                                }
                            }
                        }
                        if (input.isTriggered(4194304)) {
                            // Cancel
                            GameData.state = 0;
                        }
                        if (input.isTriggered(1048576)) {
                            // Select
                            if (GameData.cursorRow == 0) {
                                GameData.cursorCol = 2;
                            } else if (GameData.cursorRow == 1) {
                                GameData.pushState(GameData.state);
                                // Characters living in category 1 buildings
                                GameData.listCount = 0;
                                // charHome >= 0 is tested before it is used as an index, and the
                                // && short-circuit keeps -1 out of buildingType.
                                for (int smi = 0; smi < GameData.charCount; smi++) {
                                    if (GameData.charActive[smi] > 0 && GameData.charHome[smi] >= 0 && GameData.typeCategory[GameData.buildingType[GameData.charHome[smi]]] == 1) {
                                        GameData.list[GameData.listCount++] = smi;
                                    }
                                }
                                // Sort descending by score
                                for (int si = 0; si < GameData.listCount; si++) {
                                    for (int sj = si; sj > 0 && GameData.charScore(GameData.list[sj]) > GameData.charScore(GameData.list[sj - 1]); sj--) {
                                        int tmp = GameData.list[sj - 1];
                                        GameData.list[sj - 1] = GameData.list[sj];
                                        GameData.list[sj] = tmp;
                                    }
                                }
                                if (GameData.listCount > 10) {
                                    GameData.listCount = 10;
                                }
                                GameData.cursorCol = 0;
                                GameData.cursorRow = 0;
                                GameData.tab = 0;
                                GameData.scroll = 0;
                                GameData.page = 3;
                                GameData.state = 12;
                            } else if (GameData.cursorRow == 2) {
                                GameData.pushState(GameData.state);
                                // Active buildings outside categories 1, 4 and 5
                                GameData.listCount = 0;
                                for (int ui = 0; ui < GameData.buildingCount; ui++) {
                                    // Active buildings with a category above 0, excluding
                                    // categories 1, 4 and 5. They are ranked the same way as the
                                    // characters and cut to ten after sorting.
                                    if (GameData.buildingActive[ui] > 0 && GameData.typeCategory[GameData.buildingType[ui]] > 0) {
                                        if (GameData.typeCategory[GameData.buildingType[ui]] != 1 && GameData.typeCategory[GameData.buildingType[ui]] != 4 && GameData.typeCategory[GameData.buildingType[ui]] != 5) {
                                            GameData.list[GameData.listCount++] = ui;
                                        }
                                    }
                                }
                                // Sort descending by score
                                for (int si = 0; si < GameData.listCount; si++) {
                                    for (int sj = si; sj > 0 && GameData.buildingScore[GameData.list[sj]] > GameData.buildingScore[GameData.list[sj - 1]]; sj--) {
                                        int tmp = GameData.list[sj - 1];
                                        GameData.list[sj - 1] = GameData.list[sj];
                                        GameData.list[sj] = tmp;
                                    }
                                }
                                if (GameData.listCount > 10) {
                                    GameData.listCount = 10;
                                }
                                GameData.cursorCol = 0;
                                GameData.cursorRow = 0;
                                GameData.tab = 0;
                                GameData.scroll = 0;
                                GameData.page = 4;
                                GameData.state = 12;
                            }
                        }
                    } else if (GameData.cursorCol == 2) {
                        if (input.isTriggered(4194304)) {
                            // Cancel -> back to selection
                            GameData.cursorCol = 0;
                        }
                    }
                } else if (GameData.state == 14) {
                    // Paged message text
                    if (input.isTriggered(1048576)) {
                        if (GameData.textLines[GameData.textPage * 4 + 0].length() + GameData.textLines[GameData.textPage * 4 + 1].length() + GameData.textLines[GameData.textPage * 4 + 2].length() + GameData.textLines[GameData.textPage * 4 + 3].length() > GameData.textShown) {
                            // Still displaying: show the whole page
                            GameData.textShown = GameData.textLines[GameData.textPage * 4 + 0].length() + GameData.textLines[GameData.textPage * 4 + 1].length() + GameData.textLines[GameData.textPage * 4 + 2].length() + GameData.textLines[GameData.textPage * 4 + 3].length();
                        } else {
                            GameData.textShown = 0;
                            // Index of the last page is (textLineCount - 1) / 4. A count of 9
                            // gives pages 0..2, and a count of 8 gives pages 0..1.
                            if (GameData.textPage < (GameData.textLineCount - 1) / 4) {
                                GameData.textPage++;
                            } else {
                                // All pages done
                                GameData.textPage = 0;
                                // The return state is restored before the event below runs, so an
                                // event that sets state 25 overrides it.
                                GameData.state = GameData.textReturnState;
                                GameData.stateTimer = 0;
                                // Pending gains are applied once, only when non-zero, and always
                                // cleared afterwards.
                                if (GameData.pendingGain != 0) {
                                    GameData.applyGain((long) GameData.pendingGain, GameData.pendingGainKind);
                                }
                                GameData.pendingGain = 0;
                                if (GameData.pendingPoints != 0) {
                                    GameData.researchPoints[GameData.pendingPointsKind] += GameData.pendingPoints;
                                }
                                GameData.pendingPoints = 0;
                                // Event that follows the message
                                if (GameData.textEvent > 0) {
                                    int rewardType = GameData.textEvent;
                                    // Cleared before dispatch so the event runs only once, even if
                                    // the branch changes state.
                                    GameData.textEvent = 0;
                                    if (rewardType == 1) {
                                        GameData.popupFlags[5] = 0;
                                        GameData.playMusic(1, 3);
                                        String text = format("<0>が|旅の目的を達成しました!!/「<1>」が|お城に献上されました|藩の石高 <2> 増加!!",
                                                             TextUtil.convert(GameData.travelerNames[GameData.travelerIndex]) + "\t" + TextUtil.convert(GameData.travelerGoals[GameData.travelerIndex][2]) + "\t" + GameData.formatAmount((long) GameData.travelerRewards[GameData.travelerIndex]));
                                        GameData.eventIcon = -1;
                                        GameData.showEvent(text, 14, 3);
                                        GameData.effectId = 0;
                                        GameData.playEffect(4, GameData.effectId);
                                        GameData.state = 25;
                                    } else if (rewardType == 2) {
                                        GameData.startEvent(5, 1, GameData.typeById[50]);
                                    } else if (rewardType == 3) {
                                        GameData.unlockFlags[10] = 1;
                                        GameData.playMusic(1, 3);
                                        GameData.eventIcon = -1;
                                        GameData.showEvent("工芸品の制作が|出来るようになりました!!", 14, 3);
                                        GameData.effectId = 0;
                                        GameData.playEffect(4, GameData.effectId);
                                        GameData.state = 25;
                                    } else if (rewardType == 4) {
                                        GameData.startEvent(5, 1, GameData.typeById[26]);
                                    } else if (rewardType == 5) {
                                        if (GameData.ranking[0] != 101) {
                                            GameData.popupFlags[5] = 0;
                                            GameData.playMusic(1, 3);
                                            GameData.eventIcon = -1;
                                            // Ranking reward
                                            String text = "全国ランキング <0>位でした!!|";
                                            text = formatInt(text, GameData.ranking[0]);
                                            int rewardGold = 0;
                                            int[] matReward = new int[4];
                                            // Reward tiers by rank: 1 gives 2000 gold and 40
                                            // points; 2-5 give 1800 and 30; 6-10 give 1400 and 25;
                                            // 11-40 give 1300 and 20. Beyond 40 the gold is (100 -
                                            // rank) * 20 + 500 with no points; rank 80 gives 900.
                                            // The points go to one of the four research kinds,
                                            // picked at random.
                                            if (GameData.ranking[0] == 1) {
                                                text += TextUtil.convert("ついにトップに輝きました!!|城下町も更に発展しそうです");
                                                rewardGold = 2000;
                                                matReward[GameData.random(4)] = 40;
                                            } else if (GameData.ranking[0] <= 5) {
                                                text += TextUtil.convert("なんとトップ 5に入りました!!|もうすぐ 1位ですね");
                                                rewardGold = 1800;
                                                matReward[GameData.random(4)] = 30;
                                            } else if (GameData.ranking[0] <= 10) {
                                                text += TextUtil.convert("全国トップ10に入りました!!|とてもいい調子ですね");
                                                rewardGold = 1400;
                                                matReward[GameData.random(4)] = 25;
                                            } else if (GameData.ranking[0] <= 40) {
                                                text += TextUtil.convert("順調な成長をとげています!!|今後も頑張りましょう");
                                                rewardGold = 1300;
                                                matReward[GameData.random(4)] = 20;
                                            } else {
                                                text += TextUtil.convert("来年はさらに上位をめざして|がんばりましょう!!");
                                                rewardGold = (100 - GameData.ranking[0]) * 20 + 500;
                                            }
                                            GameData.addNews(0, 0, "幕府からご褒美をもらいました");
                                            text += TextUtil.convert("/幕府からご褒美として|");
                                            // The formula gives 0 or less from rank 125 up, and
                                            // then no gold line is added.
                                            if (rewardGold > 0) {
                                                text += format("褒美金　　<0>", formatMoney((long) rewardGold));
                                            }
                                            for (int ri = 0; ri < 4; ri++) {
                                                if (matReward[ri] > 0) {
                                                    text += format("|\u7814\u7a76\uff8e\uff9f\uff72\uff9d\uff84 <0>\u3000<1>",
                                                                     TextUtil.convert(GameData.researchNames[ri]) + "\t" + matReward[ri]);
                                                    GameData.researchPoints[ri] += matReward[ri];
                                                }
                                            }
                                            // Buildings that can be given for this rank
                                            GameData.rewardCount = 0;
                                            // Types are listed from the loosest rank limit to the
                                            // tightest. A type is considered only while its stock
                                            // is below 99; rank 1 qualifies for every entry.
                                            if (GameData.ranking[0] <= 74 && GameData.typeStock[GameData.typeById[79]] < 99) {
                                                GameData.rewardList[GameData.rewardCount++] = GameData.typeById[79];
                                            }
                                            if (GameData.ranking[0] <= 64 && GameData.typeStock[GameData.typeById[65]] < 99) {
                                                GameData.rewardList[GameData.rewardCount++] = GameData.typeById[65];
                                            }
                                            if (GameData.ranking[0] <= 57 && GameData.typeStock[GameData.typeById[31]] < 99) {
                                                GameData.rewardList[GameData.rewardCount++] = GameData.typeById[31];
                                            }
                                            if (GameData.ranking[0] <= 42 && GameData.typeStock[GameData.typeById[44]] < 99) {
                                                GameData.rewardList[GameData.rewardCount++] = GameData.typeById[44];
                                            }
                                            if (GameData.ranking[0] <= 28 && GameData.typeStock[GameData.typeById[71]] < 99) {
                                                GameData.rewardList[GameData.rewardCount++] = GameData.typeById[71];
                                            }
                                            if (GameData.ranking[0] <= 16 && GameData.typeStock[GameData.typeById[71]] < 99) {
                                                GameData.rewardList[GameData.rewardCount++] = GameData.typeById[71];
                                            }
                                            if (GameData.ranking[0] <= 1 && GameData.typeStock[GameData.typeById[103]] < 99) {
                                                GameData.rewardList[GameData.rewardCount++] = GameData.typeById[103];
                                            }
                                            // Prefer one not owned yet, else a random one
                                            int bpi = -1;
                                            for (int bi = 0; bi < GameData.rewardCount; bi++) {
                                                if (GameData.typeStock[GameData.rewardList[bi]] == 0) {
                                                    bpi = GameData.rewardList[bi];
                                                    GameData.grantItem(GameData.typeItem[bpi]);
                                                    GameData.grantItem(GameData.typeItem[bpi]);
                                                    break;
                                                }
                                            }
                                            if (bpi < 0 && GameData.rewardCount > 0) {
                                                bpi = GameData.rewardList[GameData.random(GameData.rewardCount)];
                                                GameData.grantItem(GameData.typeItem[bpi]);
                                            }
                                            if (bpi >= 0) {
                                                text += format("|貴重な建物『<0>』",
                                                                 TextUtil.convert(GameData.typeNames[bpi]));
                                            }
                                            text += TextUtil.convert("|を頂きました!!");
                                            // The gold is stored in rewardMoney with kind 6 rather
                                            // than added here, unlike the research points, which
                                            // are added in the loop above.
                                            GameData.rewardMoney = rewardGold;
                                            GameData.rewardKind = 6;
                                            GameData.showEvent(text, 14, 3);
                                            GameData.effectId = 0;
                                            GameData.playEffect(4, GameData.effectId);
                                            GameData.state = 25;
                                        } else {
                                            GameData.playMusic(1, 4);
                                            GameData.eventIcon = -1;
                                            GameData.showEvent("ランキング100位に|見当たりませんでした…|来年に期待しましょう。", 14, 3);
                                            GameData.effectId = 1;
                                            GameData.playEffect(4, GameData.effectId);
                                            GameData.state = 25;
                                        }
                                    } else if (rewardType == 6) {
                                        // Nothing to do
                                    } else if (rewardType == 7) {
                                        GameData.playMusic(1, 3);
                                        GameData.eventIcon = -1;
                                        GameData.showEvent(format("<0> ご一行が|<1>に到着しました",
                                                        TextUtil.convert(GameData.travelerNames[GameData.travelerIndex]) + "\t" + GameData.townName), 14, 3);
                                        GameData.effectId = 0;
                                        GameData.eventStyle = 3;
                                        GameData.playEffect(4, GameData.effectId);
                                        GameData.eventFollowUp = 4;
                                        GameData.state = 25;
                                    } else if (rewardType == 8) {
                                        if (GameData.tutorialFlags[8] == 0) {
                                            GameData.tutorialFlags[8] = 1;
                                            GameData.showDialog(format("ついに初めての旅行客が<0>にやってきました!!/旅行客はそれぞれ目的を持って旅をしています。/目的が達成されればステキな宝物をもらえる場合があり、今後の動向が楽しみです。", GameData.townName), 0);
                                        }
                                    } else if (rewardType == 99) {
                                        // Open the store page of the app
                                        screen.finish();
                                        String dataPath = IApplication.getContext().getPackageName();
                                        dataPath = dataPath.substring(0, dataPath.length() - 1);
                                        InputManager.openUrl("market://details?id=" + dataPath);
                                        // Skips the speaker and redraw reset below after the
                                        // screen has finished.
                                        break stateInput;
                                    }
                                }
                                GameData.textSpeaker = -1;
                                GameData.redrawKey = -999;
                            }
                        }
                    }
                } else if (GameData.state == 15) {
                    // Yes/no menu
                    if (input.isRepeated(262144) || input.isRepeated(65536)) {
                        GameData.choice++;
                        if (GameData.choice > 1) {
                            GameData.choice = 0;
                        }
                    }
                    // For menuId below 150, either cancel or select returns to returnState. From
                    // 150 up, cancel is ignored. Select runs the action only while the select key
                    // is still held and choice is 0; otherwise it also just returns.
                    if ((input.isTriggered(4194304) && GameData.menuId < 150) || input.isTriggered(1048576)) {
                        if (GameData.menuId < 150 || !input.isHeld(1048576) || GameData.choice != 0) {
                            GameData.state = GameData.returnState;
                            GameData.redrawKey = -999;
                        } else {
                            // 150 finishes the screen and leaves via the label, so menuDone is not
                            // set. 151 and 154 do nothing. 153 runs the command at cursorRow.
                            if (GameData.menuId == 150) {
                                GameData.record("終了");
                                screen.finish();
                                break stateInput;
                            } else if (GameData.menuId != 151) {
                                if (GameData.menuId == 153) {
                                    GameData.runCommand(GameData.cursorRow);
                                } else if (GameData.menuId == 154) {
                                }
                            }
                        }
                        GameData.menuDone = 1;
                    }
                } else if (GameData.state == 16) {
                    // Map view: scroll with the held directions
                    if (input.isHeld(131072) && input.isHeld(262144)) {
                        GameData.cameraX = GameData.cameraX + 20;
                        GameData.cameraY = GameData.cameraY - 10;
                    } else if (input.isHeld(524288) && input.isHeld(262144)) {
                        GameData.cameraX = GameData.cameraX + 20;
                        GameData.cameraY = GameData.cameraY + 10;
                    } else if (input.isHeld(524288) && input.isHeld(65536)) {
                        GameData.cameraX = GameData.cameraX - 20;
                        GameData.cameraY = GameData.cameraY + 10;
                    } else if (input.isHeld(131072) && input.isHeld(65536)) {
                        GameData.cameraX = GameData.cameraX - 20;
                        GameData.cameraY = GameData.cameraY - 10;
                    } else if (input.isHeld(131072)) {
                        GameData.cameraY = GameData.cameraY - 30;
                    } else if (input.isHeld(524288)) {
                        GameData.cameraY = GameData.cameraY + 30;
                    } else if (input.isHeld(262144)) {
                        GameData.cameraX = GameData.cameraX + 30;
                    } else if (input.isHeld(65536)) {
                        GameData.cameraX = GameData.cameraX - 30;
                    }
                    if (input.isTriggered(4194304) || input.isTriggered(1048576)) {
                        // Leave the map view
                        GameData.mapMode = 0;
                        GameData.redrawKey = -999;
                        GameData.state = 0;
                        GameData.mapFlag = 0;
                    }
                    // Keep the camera inside the map
                    if (GameData.cameraX < -((GameData.mapHeight - 2) * 30 - 30)) {
                        GameData.cameraX = -((GameData.mapHeight - 2) * 30 - 30);
                    }
                    if (GameData.cameraX > (GameData.mapWidth - 2) * 30 + 30 - 2) {
                        GameData.cameraX = (GameData.mapWidth - 2) * 30 + 30 - 2;
                    }
                    if (GameData.cameraY > (GameData.mapWidth - 1 + GameData.mapHeight - 1) * 30 / 2 - 3) {
                        GameData.cameraY = (GameData.mapWidth - 1 + GameData.mapHeight - 1) * 30 / 2 - 3;
                    }
                    if (GameData.cameraY < 0) {
                        GameData.cameraY = 0;
                    }
                    GameData.updateView();
                    // The view limits are the camera limits shifted by half the screen size. With
                    // screenWidth 480, the upper x limit for a 20-wide map is 568 - 240 = 328.
                    // They are applied after updateView in this update.
                    if (GameData.viewX < -((GameData.mapHeight - 2) * 30 - 30) - GameData.screenWidth / 2) {
                        GameData.viewX = -((GameData.mapHeight - 2) * 30 - 30 - GameData.screenWidth / 2);
                    }
                    if (GameData.viewX > (GameData.mapWidth - 2) * 30 + 30 - 2 - GameData.screenWidth / 2) {
                        GameData.viewX = (GameData.mapWidth - 2) * 30 + 30 - 2 - GameData.screenWidth / 2;
                    }
                    if (GameData.viewY > (GameData.mapWidth - 1 + GameData.mapHeight - 1) * 30 / 2 - 3 - GameData.screenHeight / 2) {
                        GameData.viewY = (GameData.mapWidth - 1 + GameData.mapHeight - 1) * 30 / 2 - 3 - GameData.screenHeight / 2;
                    }
                    if (GameData.viewY < 0 - GameData.screenHeight / 2) {
                        GameData.viewY = 0 - GameData.screenHeight / 2;
                    }
                } else if (GameData.state == 17) {
                    if (input.isRepeated(131072)) {
                        GameData.cursorRow--;
                        if (GameData.cursorRow < 0) {
                            GameData.cursorRow = 1;
                        }
                    }
                    if (input.isRepeated(524288)) {
                        GameData.cursorRow++;
                        if (GameData.cursorRow > 1) {
                            GameData.cursorRow = 0;
                        }
                    }
                    // The 65536 key also leaves this menu, and the 262144 key also selects.
                    if (input.isTriggered(4194304) || input.isRepeated(65536)) {
                        // Cancel/left
                        GameData.state = 0;
                        GameData.mapFlag = 0;
                        GameData.redrawKey = -999;
                    }
                    if (input.isTriggered(1048576) || input.isRepeated(262144)) {
                        // Select/right
                        GameData.overlay = 0;
                        if (GameData.cursorRow != 0) {
                            int row = GameData.cursorRow;
                        }
                    }
                }
            }
            // These run after all state input checks, and endFrame comes after every key read of
            // this frame.
            updateState();
            handleInput2();
            update2();
            GameData.refreshView();
            setHelp(GameData.helpTop, GameData.helpBottom);
            input.endFrame();
            // Frame counters
            for (int step = 0; step <= 0; step++) {
                GameData.frameCount = ++GameData.frameCount % 10000;
                if (GameData.state == 0 && GameData.overlay == 0 && GameData.cameraMode != 1 && GameData.cameraMode != 2 && GameData.cameraMode != 3) {
                    GameData.townFrameCount = ++GameData.townFrameCount % 10000;
                }
                if (GameData.state == 0 && GameData.overlay == 0 && GameData.cameraMode != 1 && GameData.cameraMode != 3) {
                    GameData.walkFrameCount = ++GameData.walkFrameCount % 10000;
                }
                GameData.stateTimer++;
            }
            // lastState starts at -1, so the first town update always refreshes; after that, a
            // refresh happens once per state change.
            if (this.lastState != GameData.state) {
                screen.refresh();
                this.lastState = GameData.state;
            }
            // close()'s result is not kept here, so update still returns true on the frame the
            // town menu closes itself.
            if (GameData.state == 0 && GameData.overlay == 0) {
                GameData.helpTop = " ";
                GameData.helpBottom = " ";
                close();
            }
}
