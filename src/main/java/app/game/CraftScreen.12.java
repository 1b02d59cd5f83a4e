package app.game;

import core.GameContext;
import graphics.Renderer;
import kairo.android.input.touch.DragState;
import kairo.android.scene.Screen;
import kairo.android.ui.Font;
import kairo.android.ui.Graphics;
import kairo.android.ui.IApplication;
import kairo.android.ui.TextBox;
import kairo.android.ui.TextStyle;
import kairo.android.util.Localizer;
import kairo.android.util.Rect;
import kairo.android.widget.ParamList;

/**
 * Draws one of several forms chosen by formType. Types 1, 2 and 7 draw a message box with choices,
 * 12 a three-entry list, and 9 the scene plus the panel picked by GameState.screenId. Types 3, 4
 * and any other value draw nothing inside the try block.
 */
public final class CraftScreen extends ScreenBase {
    /**
     * Progress marker set before each risky call in draw. It is static, so the last step reached
     * outlives this instance and is shared by all screens.
     */
    public static int drawStep = 0;
    // 設定項目
    protected static final String[] optionNames = {"\u753b\u9762", "\uff7d\uff8b\uff9f\uff70\uff84\uff9e", "BGM",
            "\u52b9\u679c\u97f3", "\u753b\u9762\u56de\u8ee2"};
    /**
     * optionNames, optionChoices, optionCodes and optionFlags are parallel tables indexed by
     * option and must all keep five entries. Entries 2 and 3 have no fixed choices, so their
     * choice arrays are empty, not null.
     */
    protected static final String[][] optionChoices = {{"\u63cf\u753b\u512a\u5148", "\u901f\u5ea6\u512a\u5148"},
            {"\u9ad8\u901f", "\u666e\u901a"}, new String[0], new String[0], {"\u81ea\u52d5", "\u56fa\u5b9a"}};
    protected static final int[] optionCodes = {393216, 458752, 524288, 589824, 720896};
    protected static final boolean[] optionFlags = {true, true, false, false, false};
    private String title;
    private int depth;
    private String[] items;
    public boolean needsRedraw;
    private int shownPage, counter;
    private int originX, originY;
    public int selectedIndex = -1;
    public int pendingIndex = -1;
    public int pageIndex       = 0;
    public int lastValue;
    public int formType;
    public long startTime;
    protected DragState dragState  =new DragState();
    private ScreenManager screen;
    private GameContext renderer;
    protected Rect tempRect =new Rect();
    public int fontSize;
    protected boolean visible;
    protected boolean closing;
    int state = 0;

    // form 9 part of draw(Graphics canvas), after Font font = canvas.getFont():
                            this.drawScreen(canvas);
                            this.drawStage(canvas);
                            this.drawPage(canvas);
                            this.drawLayers(canvas);
                            this.drawDecorations(canvas);
                            canvas.getFont();

                            // 建物情報
                            if (GameState.screenId == 34) {
                                // Type 2 facilities also show their level in the title.
                                if (GameState.facilityType[GameState.selectedFacility] == 2) {
                                    GameState.drawTitle(canvas,
                                        220, 170,11,
                                        Localizer.translate("\u5efa\u7269\u60c5\u5831") +
                                            " " +
                                            Localizer.translate(GameState.facilityName[GameState.selectedFacility]) +
                                            " " +
                                            this.formatText("Lv.<0>", GameState.facilityLevel[GameState.selectedFacility]));
                                } else {
                                    GameState.drawTitle(canvas,
                                        220, 170, 11,
                                        Localizer.translate("\u5efa\u7269\u60c5\u5831") +
                                            " " +
                                            Localizer.translate(GameState.facilityName[GameState.selectedFacility]));
                                }

                                GameState.drawFrame(canvas,
                                    17,
                                    85,
                                    219,
                                    195);
                                // Facility types 3 to 8 and 10, and facility id 47, use panel
                                // style 1. Everything else uses style 2, which is passed to the
                                // scroll bar below.
                                if (GameState.facilityType[GameState.selectedFacility] == 3) {
                                    GameState.panelStyle = 1;
                                } else if (GameState.facilityType[GameState.selectedFacility] == 4) {
                                    GameState.panelStyle = 1;
                                } else if (GameState.facilityType[GameState.selectedFacility] == 5) {
                                    GameState.panelStyle = 1;
                                } else if (GameState.facilityType[GameState.selectedFacility] == 6) {
                                    GameState.panelStyle = 1;
                                } else if (GameState.facilityType[GameState.selectedFacility] == 7) {
                                    GameState.panelStyle = 1;
                                } else if (GameState.facilityType[GameState.selectedFacility] == 8) {
                                    GameState.panelStyle = 1;
                                } else if (GameState.facilityType[GameState.selectedFacility] == 10) {
                                    GameState.panelStyle = 1;
                                } else if (GameState.facilityId[GameState.selectedFacility] == 47) {
                                    GameState.panelStyle = 1;
                                } else {
                                    GameState.panelStyle = 2;
                                }

                                // counter holds panelWidth + shownPage, so counter - shownPage
                                // recovers the last panelWidth. A change in either panelWidth or
                                // pageNo resyncs both fields.
                                if (GameState.panelWidth != this.counter - this.shownPage || GameState.pageNo != this.shownPage) {
                                    this.shownPage = GameState.pageNo;
                                    this.counter = GameState.panelWidth + this.shownPage;
                                }

                                Renderer.addScrollBar(canvas,
                                    12,
                                    220, 85,3, 110,
                                    262144,
                                    ParamList.of(new int[]{GameState.panelStyle, 1, 131072}).get(4));
                                // Category and price rows appear only on pages 0 and 1 for type 2
                                // facilities.
                                if (GameState.pageNo <= 1 && GameState.facilityType[GameState.selectedFacility] == 2) {
                                    canvas.setColor(60, 100, 200);
                                    canvas.drawString("\u5206\u985e", 126.0F, 198.0F);
                                    canvas.drawImage(GameState.uiSheet,
                                        154.0F, 197.0F,
                                        GameState.facilityIcon[GameState.selectedFacility] * 15 + 131,
                                        70, 15, 15);
                                    canvas.setColor(30, 30, 30);
                                    canvas.drawStringAligned(GameState.iconNames[GameState.facilityIcon[GameState.selectedFacility]], 210.0F, 198.0F, 4);
                                    canvas.setColor(60, 100, 200);
                                    canvas.drawString("\u5546\u54c1\u4fa1\u683c", 114.0F, 70.0F);
                                    canvas.setColor(30, 30, 30);
                                    // When the stored cost is below the current cost, the current
                                    // cost is drawn right-aligned at 216. The marker and old value
                                    // are then placed left of it using the returned number width.
                                    // Otherwise only the current cost is drawn at 200.
                                    if (GameState.facilityCost[GameState.selectedFacility][0] < GameState.getCost(1, GameState.selectedFacility)) {
                                        int numberWidth = GameState.drawNumber(canvas,
                                            216,
                                            72,
                                            GameState.getCost(1, GameState.selectedFacility),
                                            1, 1, 3);
                                        canvas.drawImage(GameState.gaugeSheet,
                                            196 - numberWidth,
                                            72.0F,
                                            100, 0, 8, 10);
                                        GameState.drawBar(canvas,
                                            196 - numberWidth - 2,
                                            72,
                                            GameState.facilityCost[GameState.selectedFacility][0],
                                            0, 1);
                                    } else {
                                        GameState.drawBar(canvas,
                                            200,
                                            72,
                                            GameState.getCost(1, GameState.selectedFacility),
                                            1,
                                            -1);
                                    }
                                }

                                // Page 0 shows the description or stat table, then the shared
                                // picture panel.
                                if (GameState.pageNo == 0) {
                                    // A maintenance cost is shown only for facilities other than
                                    // type 2, and only when it is positive.
                                    if (GameState.facilityType[GameState.selectedFacility] != 2 && GameState.maintenanceCost[GameState.selectedFacility] > 0) {
                                        canvas.setColor(60, 100, 200);
                                        canvas.drawString("\u6708\u984d\u7dad\u6301\u8cbb", 114.0F, 70.0F);
                                        canvas.setColor(30, 30, 30);
                                        canvas.drawStringAligned(this.formatAmount((long) GameState.maintenanceCost[GameState.selectedFacility]), 216.0F, 70.0F, 4);
                                    }

                                    // panelX places the picture panel. Descriptive types use 84,
                                    // so the panel spans x 70 to 163. The stat table uses 44,
                                    // giving 30 to 123, to leave room on the right.
                                    int panelX;
                                    if (GameState.facilityType[GameState.selectedFacility] == 8) {
                                        canvas.setColor(60, 100, 200);
                                        canvas.drawString("\u5bbf\u6cca\u5ba2", 120.0F, 94.0F);
                                        canvas.setColor(30, 30, 30);
                                        canvas.drawStringAligned(
                                            "\u65c5\u884c\u5ba2\u304b\u3089\u4e88\u7d04\u304c\u5165\u308b\u3053\u3068\u304c\u3042\u308b",
                                            120.0F, 174.0F, 2);
                                        panelX = 84;
                                    } else if (GameState.facilityType[GameState.selectedFacility] == 3) {
                                        canvas.drawStringAligned(
                                            "\u5468\u56f2\u306e\u304a\u5e97\u306e\u77f3\u9ad8\u304c\u3042\u304c\u308a\u3084\u3059\u3044",
                                            120.0F, 174.0F, 2);
                                        panelX = 84;
                                    } else if (GameState.facilityType[GameState.selectedFacility] == 4) {
                                        canvas.drawStringAligned(
                                            "\u5168\u8077\u696d\u304c\u53ce\u5165\u3092\u5f97\u3089\u308c\u307e\u3059",
                                            120.0F,
                                            174.0F, 2);
                                        canvas.setColor(60, 100, 200);
                                        canvas.drawStringAligned(
                                            "\u5468\u56f2\u306e\u5efa\u7269\u306b\u3088\u308a\u77f3\u9ad8\u304c\u30a2\u30c3\u30d7",
                                            120.0F,
                                            198.0F, 2);
                                        panelX = 84;
                                    } else if (GameState.facilityType[GameState.selectedFacility] == 5) {
                                        canvas.drawStringAligned(
                                            "\u5468\u56f2\u306e\u77f3\u9ad8\u3082\u30a2\u30c3\u30d7\u3057\u307e\u3059",
                                            120.0F, 174.0F, 2);
                                        panelX = 84;
                                    } else if (GameState.facilityType[GameState.selectedFacility] == 6) {
                                        canvas.drawStringAligned(
                                            "\u8fb2\u6c11\u304c\u8015\u3057\u3066\u53ce\u5165\u3092\u5f97\u307e\u3059",
                                            120.0F, 174.0F, 2);
                                        canvas.setColor(60, 100, 200);
                                        canvas.drawStringAligned(
                                            "\u77f3\u9ad8\u304c\u9ad8\u3044\u307b\u3069\u53ce\u5165\u304c\u5897\u3048\u307e\u3059",
                                            120.0F,
                                            198.0F, 2);
                                        panelX = 84;
                                    } else if (GameState.facilityType[GameState.selectedFacility] == 7) {
                                        canvas.drawStringAligned(
                                            "\u8077\u4eba\u3068\u5546\u4eba\u304c\u53ce\u5165\u3092\u5f97\u307e\u3059",
                                            120.0F, 174.0F, 2);
                                        canvas.setColor(60, 100, 200);
                                        canvas.drawStringAligned(
                                            "\u5468\u56f2\u306e\u5efa\u7269\u304b\u3089\u5de5\u82b8\u54c1\u3082\u767a\u898b",
                                            120.0F,
                                            198.0F, 2);
                                        panelX = 84;
                                    } else if (GameState.facilityType[GameState.selectedFacility] == 10) {
                                        canvas.drawStringAligned(
                                            "\u4f4f\u6c11\u305f\u3061\u304c\u96c6\u307e\u308a\u80fd\u529b\u3092\u9ad8\u3081\u307e\u3059",
                                            120.0F,
                                            174.0F,
                                            2);
                                        panelX = 84;
                                    } else if (GameState.facilityId[GameState.selectedFacility] == 47) {
                                        canvas.setColor(60, 100, 200);
                                        canvas.drawStringAligned(
                                            "\u65b0\u305f\u306a\u4f4f\u6c11\u304c\u5f15\u3063\u8d8a\u3057\u3066\u304d\u307e\u3059",
                                            120.0F, 174.0F, 2);
                                        panelX = 84;
                                    } else {
                                        canvas.setColor(224, 255, 224);
                                        canvas.fillRect(128.0F, 94.0F, 80.0F, 71.0F);

                                        // Four stat rows, 18 pixels apart, with row icons taken
                                        // from 16-pixel columns of cellSheet.
                                        for (int row = 0; row < 4; ++row) {
                                            canvas.setColor(60, 100, 200);
                                            canvas.drawString(GameState.labels[row],
                                                148.0F,
                                                (float)(row * 18 + 107 - 12));
                                            canvas.drawImage(GameState.cellSheet,
                                                128.0F,
                                                row * 18 + 108 - 10 - 4,
                                                row * 16,
                                                0, 16, 16);
                                            int slots = GameState.countSlots(GameState.getSlotValue(1, GameState.selectedFacility, row));
                                            // A positive count draws up to three gauges at x 175,
                                            // 185 and 195. From the fourth on, a different sprite
                                            // restarts at x 175 over the first ones, so 5 slots
                                            // puts extra marks at 175 and 185. A negative count
                                            // draws |slots| gauges of a third sprite, and zero
                                            // draws none.
                                            if (slots >= 0) {
                                                for (int i = 0; i < slots; ++i) {
                                                    if (i >= 3) {
                                                        canvas.drawImage(GameState.gaugeSheet,
                                                            (i - 3) * 10 + 175, row * 18 + 107 - 9,
                                                            92, 31, 8, 9);
                                                    } else {
                                                        canvas.drawImage(GameState.gaugeSheet,
                                                            i * 10 + 175, row * 18 + 107 - 9,
                                                            92, 11, 8, 9);
                                                    }
                                                }
                                            } else if (slots < 0) {
                                                for (int i = 0; i < -slots; ++i) {
                                                    canvas.drawImage(GameState.gaugeSheet,
                                                        i * 10 + 175, row * 18 + 107 - 9,
                                                        100, 21, 8, 9);
                                                }
                                            }
                                        }

                                        // Level 5 is treated as the cap. Below it, levelThreshold
                                        // is indexed by level - 1, so facilityLevel must be at
                                        // least 1 here.
                                        if (GameState.facilityLevel[GameState.selectedFacility] >= 5) {
                                            canvas.setColor(30, 30, 255);
                                            canvas.drawStringAligned(
                                                "\u5efa\u7269\u306e\u6700\u9ad8Lv\u306b\u9054\u3057\u3066\u3044\u307e\u3059",
                                                120.0F, 172.0F, 2);
                                            panelX = 44;
                                        } else {
                                            if (GameState.levelThreshold[GameState.selectedFacility][GameState.facilityLevel[GameState.selectedFacility] - 1] > 0) {
                                                canvas.setColor(30, 30, 30);
                                                canvas.drawString(
                                                    "\u6b21\u306eLv\u307e\u3067",
                                                    32.0F, 172.0F);
                                                // Workers still needed to reach the next threshold.
                                                int remaining = GameState.levelThreshold[GameState.selectedFacility][GameState.facilityLevel[GameState.selectedFacility] - 1] - GameState.facilityWorkers[GameState.selectedFacility];
                                                canvas.drawString("\u3042\u3068",
                                                    148.0F,
                                                    172.0F);
                                                canvas.drawStringWithStyle(TextStyle.parse(",-12"),
                                                    this.formatText("<0>\u4eba", remaining),
                                                    208.0F, 172.0F, 4);
                                                canvas.drawImage(GameState.uiSheet,
                                                    96.0F, 176.0F,
                                                    0, 42, 47, 6);

                                                // span is the worker range covered by the current
                                                // level: the first threshold at level 1, otherwise
                                                // the gap between the last two thresholds.
                                                int span;
                                                if (GameState.facilityLevel[GameState.selectedFacility] == 1) {
                                                    span = GameState.levelThreshold[GameState.selectedFacility][GameState.facilityLevel[GameState.selectedFacility] - 1];
                                                } else {
                                                    span = GameState.levelThreshold[GameState.selectedFacility][GameState.facilityLevel[GameState.selectedFacility] - 1] - GameState.levelThreshold[GameState.selectedFacility][GameState.facilityLevel[GameState.selectedFacility] - 2];
                                                }

                                                // The bar fill is 47 pixels scaled by progress
                                                // within span. For thresholds 10 and 30, level 2 and
                                                // 20 workers: remaining = 10, span = 20, width =
                                                // (20-10)*47/20 = 23.
                                                canvas.drawImage(GameState.uiSheet,
                                                    96.0F, 176.0F,
                                                    0, 48, (span - remaining) * 47 / span, 6);
                                                canvas.drawImage(GameState.uiSheet,
                                                    143.0F, 176.0F,
                                                    0, 42, 1, 6);
                                            }

                                            panelX = 44;
                                        }
                                    }

                                    canvas.setColor(255, 255, 220);
                                    // Both panels are drawn relative to panelX, so they follow the
                                    // description or stat table layout chosen above.
                                    canvas.fillRect(panelX - 14, 94.0F,
                                        93.0F, 53.0F);

                                    canvas.setColor(255, 255, 220);
                                    canvas.fillRect(panelX - 14, 148.0F,
                                        93.0F, 17.0F);
                                    canvas.drawRect(panelX - 14, 94.0F,
                                        93.0F, 53.0F);
                                    int iconDx = 0;
                                    int iconY = 0;
                                    // Direction 1 shifts the icon 15 right and direction 2 shifts
                                    // it 15 left. Direction 3 moves it down 15, or 88 for type 4
                                    // facilities, before the common base of 115.
                                    if (GameState.facilityDir[GameState.selectedFacility] == 1) {
                                        iconDx = 15;
                                    } else if (GameState.facilityDir[GameState.selectedFacility] == 2) {
                                        iconDx = -15;
                                    } else if (GameState.facilityDir[GameState.selectedFacility] == 3) {
                                        if (GameState.facilityType[GameState.selectedFacility] == 4) {
                                            iconY = 88;
                                        } else {
                                            iconY = 15;
                                        }
                                    }

                                    iconY += 115;
                                    GameState.drawIcon(canvas,
                                        iconDx + panelX,
                                        iconY,
                                        GameState.selectedFacility);
                                    // drawIcon may leave a clip set, so it is cleared before the
                                    // text below.
                                    canvas.resetClip();
                                    canvas.setColor(60, 100, 200);
                                    canvas.drawString("\u77f3\u9ad8", panelX - 8,
                                        150.0F);
                                    GameState.drawNumber(canvas,
                                        panelX - 12 + 78, 152,
                                        GameState.stoneLevel[GameState.selectedFacility], 0, 1, 3);
                                } else if (GameState.pageNo == 1 && GameState.facilityType[GameState.selectedFacility] != 4 && GameState.facilityType[GameState.selectedFacility] == 2) {
                                    canvas.setColor(224, 255, 224);
                                    canvas.fillRect(128.0F, 112.0F, 80.0F, 71.0F);
                                    canvas.setColor(60, 100, 200);
                                    canvas.drawString("\u5f97\u3089\u308c\u308b\uff8e\uff9f\uff72\uff9d\uff84",
                                        129.0F,
                                        95.0F);
                                    canvas.drawString("\u5e74\u9593\u5229\u76ca", 28.0F,
                                        113.0F);
                                    canvas.drawString("\u5e74\u9593\u5229\u7528", 28.0F,
                                        131.0F);
                                    canvas.drawString(
                                        "\u6bce\u6708\u306e\u7dad\u6301\u8cbb",
                                        28.0F, 149.0F);
                                    canvas.setColor(30, 30, 30);
                                    // The placeholder suffix follows the locale.
                                    if (Localizer.isJapanese()) {
                                        canvas.drawStringAligned("--\u4e21", 116.0F,
                                            113.0F, 4);
                                    } else {
                                        canvas.drawStringAligned("--G", 116.0F,
                                            113.0F, 4);
                                    }

                                    canvas.drawStringAligned("--\u4eba", 116.0F,
                                        131.0F, 4);
                                    canvas.drawStringAligned(this.formatAmount((long) GameState.maintenanceCost[GameState.selectedFacility]), 116.0F, 167.0F, 4);

                                    for (int row = 0; row < 4; ++row) {
                                        int level = GameState.getLevel(1, GameState.selectedFacility, row);
                                        // At most five stars per row, whatever the level returned.
                                        int stars = level >= 5 ? 5 : level;

                                        for (int i = 0; i < stars; ++i) {
                                            canvas.drawImage(GameState.cellSheet,
                                                i * 16 + 128,
                                                (row + 1) * 18 + 108 - 10 - 4,
                                                row * 16,
                                                17, 16, 15);
                                        }
                                    }
                                }
                            }

                            // かわら版
                            if (GameState.screenId == 35) {
                                // Six items per page. The page count is (itemCount - 1) / 6 + 1,
                                // so 13 items give 3 pages. With no items, integer division gives
                                // 0 + 1, so "1/1" is shown.
                                GameState.drawTitle(canvas, 192, 186, 11, Localizer.translate("\u304b\u308f\u3089\u7248") + " " + (GameState.itemPage + 1) + "/" + ((GameState.itemCount - 1) / 6 + 1));
                                Renderer.reset();
                                // frame / 4 % 3 steps through 0, 1, 2 every four frames. The left
                                // arrow moves left and the right arrow moves right by that amount.
                                Renderer.drawArrow(canvas, 36 - GameState.frame / 4 % 3, 45, this.renderer.icons.ids[0], 3, 16);
                                Renderer.drawArrow(canvas, GameState.frame / 4 % 3 + 204, 45, this.renderer.icons.ids[0], 1, 18);
                                canvas.drawImage(GameState.bannerSheet, 27.0F, 61.0F, 0, 154, 187, 28);
                                canvas.setColor(60, 100, 200);
                                canvas.drawStringWithStyle(TextStyle.parse("10,,+2"), GameState.itemAmount, 120.0F, 68.0F, 2);
                                GameState.drawFrame(canvas, 31, 90, 209, 216);
                                canvas.setColor(0, 0, 60);

                                for (int i = 0; i < 6; ++i) {
                                    // Slots past itemCount on the last page stay blank.
                                    if (GameState.itemCount > GameState.itemPage * 6 + i) {
                                        canvas.drawString(GameState.itemNames[GameState.itemPage * 6 + i], 42.0F, (float)(i * 18 + 114 - 12));
                                    }
                                }
                            }

                            // ハイスコア
                            if (GameState.screenId == 91) {
                                // recordIndex is shown as one of two records, so it must be 0 or 1
                                // to index records and recordNames.
                                GameState.drawTitle(canvas, 200, 170, 0, Localizer.translate("\u30cf\u30a4\u30b9\u30b3\u30a2") + " " + (GameState.recordIndex + 1) + "/2");
                                Renderer.drawArrow(canvas, 42 - GameState.frame / 4 % 3, 44, this.renderer.icons.ids[0], 3, 16);
                                Renderer.drawArrow(canvas, GameState.frame / 4 % 3 + 192, 44, this.renderer.icons.ids[0], 1, 18);
                                canvas.setColor(70, 84, 79);
                                canvas.drawImage(GameState.backdrops[2], 30.0F, 80.0F, 0, 0, 180, 80);
                                canvas.setColor(60, 100, 200);
                                if (GameState.recordIndex == 0) {
                                    canvas.drawStringAligned("\u30af\u30ea\u30a2\u30dd\u30a4\u30f3\u30c8", 120.0F, 60.0F, 2);
                                } else {
                                    canvas.drawStringAligned("15\u5e74\u307e\u3067\u306e\u6700\u9ad8\u8cc7\u91d1", 120.0F, 60.0F, 2);
                                }

                                canvas.setColor(0, 0, 60);
                                // A zero record draws the fixed message and variant 2 stars. Any
                                // other value draws the record name and variant 0 stars.
                                if (GameState.records[GameState.recordIndex] == 0L) {
                                    canvas.drawStringAligned("\u8a18\u9332\u304c\u3042\u308a\u307e\u305b\u3093", 120.0F, 166.0F, 2);
                                    GameState.drawStar(canvas, 35, 122, 7, 2, GameState.frame);
                                    GameState.drawStar(canvas, 55, 121, 5, 2, GameState.frame);
                                    GameState.drawStar(canvas, 190, 122, 0, 2, GameState.frame);
                                    GameState.drawStar(canvas, 170, 121, 2, 2, GameState.frame);
                                } else {
                                    canvas.drawStringAligned(GameState.recordNames[GameState.recordIndex], 120.0F, 166.0F, 2);
                                    GameState.drawStar(canvas, 35, 122, 7, 0, GameState.frame);
                                    GameState.drawStar(canvas, 55, 121, 5, 0, GameState.frame);
                                    GameState.drawStar(canvas, 190, 122, 0, 0, GameState.frame);
                                    GameState.drawStar(canvas, 170, 121, 2, 0, GameState.frame);
                                }

                                // The figure and badge appear only for positive records.
                                if (GameState.records[GameState.recordIndex] > 0L) {
                                    if (GameState.recordIndex == 0) {
                                        // frame / 6 % 4 cycles through the four animOffsets
                                        // entries, advancing every six frames.
                                        GameState.drawFigure(canvas, 112, 120, 0, 0, GameState.animOffsets[GameState.frame / 6 % 4] + 6);
                                        GameState.drawBadge(canvas, 120, 96, 40);
                                    } else {
                                        GameState.drawFigure(canvas, 112, 120, 23, 1, GameState.animOffsets[GameState.frame / 6 % 4] + 6);
                                        GameState.drawBadge(canvas, 120, 96, 12);
                                    }
                                }

                                canvas.setColor(200, 100, 60);
                                // Record 0 is shown as a score with a "P" suffix, and record 1 as
                                // a money amount.
                                if (GameState.recordIndex == 0) {
                                    canvas.drawStringAligned(GameState.formatScore(GameState.records[GameState.recordIndex]) + "P",
                                        180.0F, 184.0F, 4);
                                } else {
                                    canvas.drawStringAligned(this.formatAmount(GameState.records[GameState.recordIndex]),
                                        180.0F, 184.0F, 4);
                                }

                                canvas.setColor(60, 100, 200);
                                canvas.drawString("\uff8a\uff72\uff7d\uff7a\uff71",
                                    60.0F, 184.0F);
                            }

                            canvas.getFont();
                            drawDebugInfo(canvas);
                            // Saved only after a complete form-9 draw, so these hold the values of
                            // the last frame drawn.
                            GameState.lastScreenId = GameState.screenId;
                            GameState.lastFlags = GameState.flags;
}
