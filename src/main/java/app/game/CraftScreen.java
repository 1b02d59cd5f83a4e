package app.game;

import java.io.IOException;

import app.dialog.NameInput;
import app.main.GameMain;
import app.widget.Renderer;
import kairo.android.touch.TouchOption;
import kairo.android.ui.Animation;
import kairo.android.ui.Font;
import kairo.android.ui.Graphics;
import kairo.android.ui.IApplication;
import kairo.android.ui.ImageTable;
import kairo.android.ui.ScreenMetrics;
import kairo.android.ui.TextBox;
import kairo.android.ui.TextStyle;
import kairo.android.ui.UiManager;
import kairo.android.widget.TouchEvent;
import kairo.android.util.TextUtil;
import kairo.app.data.Links;
import kairo.common.data.Notices;

public final class CraftScreen extends ScreenBase {
	public static int drawStep;
	private static final int[][] layoutTable = {
			{ 0, 0, 13, 0 },
			{ 0, 3, 13, 0 },
			{ 0, 0, 13, 0 },
			{ 7, 3, 3, 1 },
			{ 11, 3, 3, 1 },
			{ 0, 3, 13, 0 },
			{ 0, 3, 13, 0 },
			{ 0, 3, 13, 0 },
			{ 0, 0, 13, 0 },
			{ 0, 0, 13, 0 },
			{ 0, 0, 13, 0 },
			{ 0, 0, 13, 0 },
			{ 0, 3, 13, 0 } };
	private static final String[] labels = { "ｼｽﾃﾑ", "セーブ", "設定変更", "遊び方", "Netﾗﾝｷﾝｸﾞ",
			"ｹﾞｰﾑ終了", "情報", "続きから", "最初から", "削除する" };
	protected static final String[] optionLabels = { "画面", "ｽﾋﾟｰﾄﾞ", "BGM", "効果音",
			"画面回転" };
	protected static final String[][] choiceLabels = { { "描画優先", "速度優先" },
			{ "高速", "普通" }, {}, {}, { "自動", "固定" } };
	protected static final int[] optionIds = { 393216, 458752, 524288,
			589824, 720896 };
	protected static final boolean[] inverted = { true, true, false, false,
			false };
	protected static final int[] optionCounts = { 2, 2, 6, 6, 2 };
	private int timer;
	private int[][] entries;
	private String[] items;
	private String title;
	private CraftScreen confirmForm;
	private int depth;
	public int closeTimer;
	public int skipFrames;
	public long startTime;
	protected boolean visible;
	protected boolean frameHeld;
	private GameMain game;
	private UiManager input;
	private ScreenManager screen;
	private int result = -1;
	public int selectedIndex = -1;
	public int pendingIndex = -1;
	public int listX = 0;
	public int listY = 0;
	protected kairo.android.effect.anim.AnimState pivot = new kairo.android.effect.anim.AnimState();
	protected kairo.android.effect.anim.AnimState dragState = new kairo.android.effect.anim.AnimState();
	protected kairo.android.util.Rect touchTimer = new kairo.android.util.Rect();
	int frameX = 0;
	int dragged = 0;
	public boolean needsRedraw;
	public int formType;
	private int cursorPos;
	private int itemWidth;
	private int dialogId;
	private int scrollPos;
	private int animTick;
	private int originX, originY;
	int state = 0;

    /** State seen in the last update (-1 = none yet) */
    private int lastState = -1;

	public CraftScreen() {
		super(4);
		needsRedraw = true;
	}

	public CraftScreen(int formType) {
		super(4);
		this.formType = formType;
		cursorPos = 0;
		needsRedraw = true;
	}

	public CraftScreen(int dialogId, byte marker) {
		super(4);
		formType = 12;
		itemWidth = 136;
		this.dialogId = dialogId;
		cursorPos = 0;
		needsRedraw = true;
	}

	private static int addPadding(int value) {
		return value + 4;
	}

	public static CraftScreen forName(String message) {
		return of(message, "");
	}

	private void drawItemList(Graphics canvas, String[] texts, int x, int y, int selected) {
		// The origin is saved and cleared so the coordinates below are absolute, then restored at
		// the end.
		int savedX = canvas.getOriginX();
		int savedY = canvas.getOriginY();
		canvas.setOrigin(0, 0);
		// Input is hidden while drawing and put back exactly as it was.
		boolean wasScaleMode = input.isScaleMode();
		input.setScaleMode(false);
		// the frame opens over three draws
		if (++GameState.menuOpenStep > 3) {
			// Clamped so every later draw stays fully open. The counter lives in GameState, so
			// every caller shares it.
			GameState.menuOpenStep = 3;
		}
		// Width grows with the open step. With integer division, steps 1, 2 and 3 give 26, 52 and
		// 79 pixels, so the last step reaches the full 79.
		canvas.setClip(x + 1, (y + 20 - 18) - 1, GameState.menuOpenStep * 79 / 3, 1.0F);
		canvas.drawScaledRegion(GameState.menuImage, x + 1, (y + 20 - 18) - 1, 79.0F, 1.0F, 102, 65, 73, 1);
		for (int i = 0; i < texts.length; i++) {
			canvas.setClip(x + 1, y + 20 - 18 + i * 26,
					GameState.menuOpenStep * 79 / 3, GameState.menuOpenStep * 26 / 3);
			canvas.drawScaledRegion(GameState.menuImage, x + 1, y + 20 - 18 + i * 26, 79.0F, 26.0F, 102, 66, 73, 21);
			Renderer.addTouchArea(canvas, 9, x + 1, i * 26 + (y + 20 - 18), 79, 26, 0x20000 | i);
		}
		canvas.setClip(x + 1, y + 20 - 18 + (texts.length - 1) * 26 + 26, GameState.menuOpenStep * 79 / 3, 1.0F);
		canvas.drawScaledRegion(GameState.menuImage, x + 1, y + 20 - 18 + (texts.length - 1) * 26 + 26, 79.0F, 1.0F, 102, 108, 73, 1);
		canvas.clearClip();
		// Drawn after clearClip, so the highlight shows at full size even while the frame is
		// still opening.
		canvas.drawScaledRegion(GameState.menuImage, x + 1, y + 20 - 18 + selected * 26, 79.0F, 26.0F, 102, 87, 73, 21);
		canvas.setColor(23, 40, 91);
		for (int i = 0; i < texts.length; i++) {
			if (selected == i) {
				canvas.setColor(242, 241, 239);
			} else {
				canvas.setColor(60, 40, 10);
			}
			// Rows are 26 pixels apart, and the offsets add up to y + 10 + i * 26.
			canvas.drawString(TextStyle.parse("11,-2"), texts[i], x + 10, y + 20 - 19 + i * 26 + 12 + 4 - 7);
		}
		input.setScaleMode(wasScaleMode);
		// Adding frameCount / 7 % 2 moves the cursor one pixel back and forth every seven frames,
		// making it bob.
		canvas.drawImage(GameState.uiSheet, x - 51 + 120 + GameState.frameCount / 7 % 2, y + 20 - 19 + selected * 26 + 7, 66, 0, 16, 10);
		canvas.setOrigin(savedX, savedY);
	}

	/**
	 * Each call grows the array by one, copying every row, and appends {value, 1}. A null list
	 * starts empty, and repeated values get separate rows.
	 */
	private void addEntry(int value) {
		if (entries == null) {
			entries = new int[0][];
		}
		int[][] newEntries = new int[entries.length + 1][];
		if (entries.length > 0) {
			System.arraycopy(entries, 0, newEntries, 0, entries.length);
		}
		newEntries[newEntries.length - 1] = new int[] { value, 1 };
		entries = newEntries;
	}

	/**
	 * Builds a screen with formType 1 and both texts already applied.
	 */
	public static CraftScreen of(String title, String choices) {
		CraftScreen screen = new CraftScreen();
		screen.formType = 1;
		screen.setText(title, choices);
		return screen;
	}

	/**
	 * Sets cursorPos to 1 after construction. The craft list compares cursorPos with
	 * cursorRow+scroll and resyncs its cached values on any mismatch.
	 */
	private static CraftScreen createConfirm(String title, String choices) {
		CraftScreen screen = of(title, choices);
		screen.cursorPos = 1;
		return screen;
	}

    // タイトルとタブ区切りの項目を設定する
    private void setText(String title, String choices) {
        // Resets the layout state before new content is set. title becomes the heading, and
        // choices are split on tabs into items. Empty choices give a single
        // "了解" item.
        itemWidth = 0;
        dialogId = 0;
        cursorPos = 0;
        this.title = title;
        this.items = TextUtil.split(choices.length() == 0 ? "了解": choices, "\t", true);
    }

    @Override
    public final boolean onEnter() throws IOException {
        super.onEnter();
        game = GameMain.getInstance();
        input = kairo.android.ui.UiManager.getInstance();
        screen = ScreenManager.getInstance();
        input.reset();
        animTick = 0;
        // formType 3 builds nothing; 0x0c fills entries from its layoutTable row, and 7 only shows
        // a text.
        if (formType != 0x03) {
            if (formType == 0x0c) {
                int[] layout = layoutTable[formType];
                setHelp(GameState.softKeyLabels[layout[0]], GameState.softKeyLabels[layout[1]]);
                addEntry(0x07);
                addEntry(0x08);
                addEntry(0x09);
            } else if (formType == 0x07) {
                setText("ゲームセーブ中", "");
            }
        }
        return true;
    }

    @Override
    public final void draw(Graphics canvas) {
        super.draw(canvas);

        int formX     = this.originX;
        int formY      = this.originY;

        // On the home screen the form is shifted down by the per-form offset in column 2 of
        // layoutTable.
        if (this.screen.screenAt(0) == this.game.homeScreen) {
            formY += layoutTable[this.formType][2];
        }

        // 240x240より大きい画面では中央に寄せる
        if (ScreenMetrics.width() > 240 || ScreenMetrics.height() > 240) {
            drawStep = 1015;
            int screenType = this.screen.screenAt(0).getType();
            drawStep = 1020;
            // A compact form on a type-2 screen keeps its uncentered position.
            if (screenType != 2 || !this.hasCompactLayout()) {
                formX += (ScreenMetrics.width()- 240) / 2;
                formY  += (ScreenMetrics.height() - 240 - 12) / 2;
            }
            drawStep = 1030;
        }

        drawStep = 1040;
        // Outside Android 3, a full-screen form whose layoutTable offset is exactly 3 is lifted
        // back by those 3 pixels.
        boolean android3 = IApplication.getProperty("Platform").indexOf("Android 3") != -1;
        boolean fullScreen = IApplication.getInstance().isFullScreen();
        int drawY = !android3 && fullScreen && layoutTable[this.formType][2] == 3 ? formY - 3 : formY;
        drawStep = 1070;
        this.screen.activeScreen();
        drawStep = 1080;
        // Every later coordinate is relative to this origin. The finally block restores (0, 0)
        // even on an early return.
        canvas.setOrigin(formX, drawY);

        try {
            // When no redraw is pending and skipFrames is not positive, a non-compact form draws
            // only if checkAccess passes or the active screen is a matching form. Otherwise it
            // returns with the origin already reset.
            if (!this.needsRedraw && this.skipFrames <= 0) {
                if (!this.hasCompactLayout()) {
                    if (!GameMain.checkAccess(this)) {
                        ScreenBase active = this.screen.activeScreen();
                        // Type 4 is the only screen type treated as a CraftScreen, so the cast
                        // below relies on that pairing.
                        if (active.getType() != 4) {
                            return;
                        }

                        CraftScreen other = (CraftScreen) active;
                        // Another form only lets this one draw if it is compact or has the same
                        // formType.
                        if (!other.hasCompactLayout() && other.formType != this.formType) {
                            return;
                        }
                    }
                }
                // Read here but used only by the message box branch, to measure choice widths.
                Font font = canvas.getFont();

                if (this.formType != 1  &&
                    this.formType != 7  &&
                    this.formType != 2) {
                    if (this.formType != 3 && this.formType != 4) {
                        if (this.formType == 12) {
                            System.out.println("SubForm_draw");
                            // The rows' ids are 0x20000 | row: a tap compares with the row shown.
                            this.cursorPos = GameState.cursorRow;
                            // The -1000..1000 rectangle reaches far past any screen edge, so a tap
                            // anywhere lands on touch id 22 while this list is shown.
                            Renderer.addTouchArea(canvas,
                                4,
                                -1000, -1000, 2000, 2000,
                                22);
                            this.drawItemList(canvas, new String[]{"\u7d9a\u304d\u304b\u3089", "\u6700\u521d\u304b\u3089", "\u524a\u9664\u3059\u308b"}, 150, 160, GameState.cursorRow);
                        } else if (this.formType == 9) {
                            this.drawScreen(canvas);
                            this.drawStage(canvas);
                            this.drawPage(canvas);
                            this.drawLayers(canvas);
                            this.drawDecorations(canvas);
                            canvas.getFont();

                            // 建物情報
                            if (GameState.menuState == 34) {
                                // Type 2 facilities also show their level in the title.
                                if (GameState.buildingCategory[GameState.selectedBuilding] == 2) {
                                    GameState.drawTitle(canvas,
                                        220, 170,11,
                                        localize("\u5efa\u7269\u60c5\u5831") +
                                            " " +
                                            localize(GameState.buildingTypeNames[GameState.selectedBuilding]) +
                                            " " +
                                            this.format("Lv.<0>", GameState.buildingLevel[GameState.selectedBuilding]));
                                } else {
                                    GameState.drawTitle(canvas,
                                        220, 170, 11,
                                        localize("\u5efa\u7269\u60c5\u5831") +
                                            " " +
                                            localize(GameState.buildingTypeNames[GameState.selectedBuilding]));
                                }

                                GameState.drawPanel(canvas,
                                    17,
                                    85,
                                    219,
                                    195);
                                // Facility types 3 to 8 and 10, and facility id 47, use panel
                                // style 1. Everything else uses style 2, which is passed to the
                                // scroll bar below.
                                if (GameState.buildingCategory[GameState.selectedBuilding] == 3) {
                                    GameState.tabCount = 1;
                                } else if (GameState.buildingCategory[GameState.selectedBuilding] == 4) {
                                    GameState.tabCount = 1;
                                } else if (GameState.buildingCategory[GameState.selectedBuilding] == 5) {
                                    GameState.tabCount = 1;
                                } else if (GameState.buildingCategory[GameState.selectedBuilding] == 6) {
                                    GameState.tabCount = 1;
                                } else if (GameState.buildingCategory[GameState.selectedBuilding] == 7) {
                                    GameState.tabCount = 1;
                                } else if (GameState.buildingCategory[GameState.selectedBuilding] == 8) {
                                    GameState.tabCount = 1;
                                } else if (GameState.buildingCategory[GameState.selectedBuilding] == 10) {
                                    GameState.tabCount = 1;
                                } else if (GameState.buildingIds[GameState.selectedBuilding] == 47) {
                                    GameState.tabCount = 1;
                                } else {
                                    GameState.tabCount = 2;
                                }

                                // cursorPos holds cursorRow + scrollPos, so cursorPos - scrollPos
                                // recovers the last cursorRow. A change in either cursorRow or
                                // scroll resyncs both fields.
                                if (GameState.cursorRow != this.cursorPos - this.scrollPos || GameState.scroll != this.scrollPos) {
                                    this.scrollPos = GameState.scroll;
                                    this.cursorPos = GameState.cursorRow + this.scrollPos;
                                }

                                Renderer.addTouchArea(canvas,
                                    12,
                                    220, 85,3, 110,
                                    262144,
                                    TouchOption.create(new int[]{GameState.tabCount, 1, 131072}).mode(4));
                                // Category and price rows appear only on pages 0 and 1 for type 2
                                // facilities.
                                if (GameState.scroll <= 1 && GameState.buildingCategory[GameState.selectedBuilding] == 2) {
                                    canvas.setColor(60, 100, 200);
                                    canvas.drawString("\u5206\u985e", 126.0F, 198.0F);
                                    canvas.drawImage(GameState.uiSheet,
                                        154.0F, 197.0F,
                                        GameState.buildingGroup[GameState.selectedBuilding] * 15 + 131,
                                        70, 15, 15);
                                    canvas.setColor(30, 30, 30);
                                    canvas.drawString(GameState.groupNames[GameState.buildingGroup[GameState.selectedBuilding]], 210.0F, 198.0F, 4);
                                    canvas.setColor(60, 100, 200);
                                    canvas.drawString("\u5546\u54c1\u4fa1\u683c", 114.0F, 70.0F);
                                    canvas.setColor(30, 30, 30);
                                    // When the stored cost is below the current cost, the current
                                    // cost is drawn right-aligned at 216. The marker and old value
                                    // are then placed left of it using the returned number width.
                                    // Otherwise only the current cost is drawn at 200.
                                    if (GameState.basePrices[GameState.selectedBuilding][0] < GameState.buildingValue(1, GameState.selectedBuilding)) {
                                        int numberWidth = GameState.drawNumber(canvas,
                                            216,
                                            72,
                                            GameState.buildingValue(1, GameState.selectedBuilding),
                                            1, 1, 3);
                                        canvas.drawImage(GameState.smallSheet,
                                            196 - numberWidth,
                                            72.0F,
                                            100, 0, 8, 10);
                                        GameState.drawValue(canvas,
                                            196 - numberWidth - 2,
                                            72,
                                            GameState.basePrices[GameState.selectedBuilding][0],
                                            0, 1);
                                    } else {
                                        GameState.drawValue(canvas,
                                            200,
                                            72,
                                            GameState.buildingValue(1, GameState.selectedBuilding),
                                            1,
                                            -1);
                                    }
                                }

                                // Page 0 shows the description or stat table, then the shared
                                // picture panel.
                                if (GameState.scroll == 0) {
                                    // A maintenance cost is shown only for facilities other than
                                    // type 2, and only when it is positive.
                                    if (GameState.buildingCategory[GameState.selectedBuilding] != 2 && GameState.monthlyUpkeep[GameState.selectedBuilding] > 0) {
                                        canvas.setColor(60, 100, 200);
                                        canvas.drawString("\u6708\u984d\u7dad\u6301\u8cbb", 114.0F, 70.0F);
                                        canvas.setColor(30, 30, 30);
                                        canvas.drawString(this.formatMoney(GameState.monthlyUpkeep[GameState.selectedBuilding]), 216.0F, 70.0F, 4);
                                    }

                                    // panelX places the picture panel. Descriptive types use 84,
                                    // so the panel spans x 70 to 163. The stat table uses 44,
                                    // giving 30 to 123, to leave room on the right.
                                    int panelX;
                                    if (GameState.buildingCategory[GameState.selectedBuilding] == 8) {
                                        canvas.setColor(60, 100, 200);
                                        canvas.drawString("\u5bbf\u6cca\u5ba2", 120.0F, 94.0F);
                                        canvas.setColor(30, 30, 30);
                                        canvas.drawString(
                                            "\u65c5\u884c\u5ba2\u304b\u3089\u4e88\u7d04\u304c\u5165\u308b\u3053\u3068\u304c\u3042\u308b",
                                            120.0F, 174.0F, 2);
                                        panelX = 84;
                                    } else if (GameState.buildingCategory[GameState.selectedBuilding] == 3) {
                                        canvas.drawString(
                                            "\u5468\u56f2\u306e\u304a\u5e97\u306e\u77f3\u9ad8\u304c\u3042\u304c\u308a\u3084\u3059\u3044",
                                            120.0F, 174.0F, 2);
                                        panelX = 84;
                                    } else if (GameState.buildingCategory[GameState.selectedBuilding] == 4) {
                                        canvas.drawString(
                                            "\u5168\u8077\u696d\u304c\u53ce\u5165\u3092\u5f97\u3089\u308c\u307e\u3059",
                                            120.0F,
                                            174.0F, 2);
                                        canvas.setColor(60, 100, 200);
                                        canvas.drawString(
                                            "\u5468\u56f2\u306e\u5efa\u7269\u306b\u3088\u308a\u77f3\u9ad8\u304c\u30a2\u30c3\u30d7",
                                            120.0F,
                                            198.0F, 2);
                                        panelX = 84;
                                    } else if (GameState.buildingCategory[GameState.selectedBuilding] == 5) {
                                        canvas.drawString(
                                            "\u5468\u56f2\u306e\u77f3\u9ad8\u3082\u30a2\u30c3\u30d7\u3057\u307e\u3059",
                                            120.0F, 174.0F, 2);
                                        panelX = 84;
                                    } else if (GameState.buildingCategory[GameState.selectedBuilding] == 6) {
                                        canvas.drawString(
                                            "\u8fb2\u6c11\u304c\u8015\u3057\u3066\u53ce\u5165\u3092\u5f97\u307e\u3059",
                                            120.0F, 174.0F, 2);
                                        canvas.setColor(60, 100, 200);
                                        canvas.drawString(
                                            "\u77f3\u9ad8\u304c\u9ad8\u3044\u307b\u3069\u53ce\u5165\u304c\u5897\u3048\u307e\u3059",
                                            120.0F,
                                            198.0F, 2);
                                        panelX = 84;
                                    } else if (GameState.buildingCategory[GameState.selectedBuilding] == 7) {
                                        canvas.drawString(
                                            "\u8077\u4eba\u3068\u5546\u4eba\u304c\u53ce\u5165\u3092\u5f97\u307e\u3059",
                                            120.0F, 174.0F, 2);
                                        canvas.setColor(60, 100, 200);
                                        canvas.drawString(
                                            "\u5468\u56f2\u306e\u5efa\u7269\u304b\u3089\u5de5\u82b8\u54c1\u3082\u767a\u898b",
                                            120.0F,
                                            198.0F, 2);
                                        panelX = 84;
                                    } else if (GameState.buildingCategory[GameState.selectedBuilding] == 10) {
                                        canvas.drawString(
                                            "\u4f4f\u6c11\u305f\u3061\u304c\u96c6\u307e\u308a\u80fd\u529b\u3092\u9ad8\u3081\u307e\u3059",
                                            120.0F,
                                            174.0F,
                                            2);
                                        panelX = 84;
                                    } else if (GameState.buildingIds[GameState.selectedBuilding] == 47) {
                                        canvas.setColor(60, 100, 200);
                                        canvas.drawString(
                                            "\u65b0\u305f\u306a\u4f4f\u6c11\u304c\u5f15\u3063\u8d8a\u3057\u3066\u304d\u307e\u3059",
                                            120.0F, 174.0F, 2);
                                        panelX = 84;
                                    } else {
                                        canvas.setColor(224, 255, 224);
                                        canvas.fillRect(128.0F, 94.0F, 80.0F, 71.0F);

                                        // Four stat rows, 18 pixels apart, with row icons taken
                                        // from 16-pixel columns of iconImage.
                                        for (int row = 0; row < 4; ++row) {
                                            canvas.setColor(60, 100, 200);
                                            canvas.drawString(GameState.labels[row],
                                                148.0F,
                                                row * 18 + 107 - 12);
                                            canvas.drawImage(GameState.iconImage,
                                                128.0F,
                                                row * 18 + 108 - 10 - 4,
                                                row * 16,
                                                0, 16, 16);
                                            int slots = GameState.starRating(GameState.statValue(1, GameState.selectedBuilding, row));
                                            // A positive count draws up to three gauges at x 175,
                                            // 185 and 195. From the fourth on, a different sprite
                                            // restarts at x 175 over the first ones, so 5 slots
                                            // puts extra marks at 175 and 185. A negative count
                                            // draws |slots| gauges of a third sprite, and zero
                                            // draws none.
                                            if (slots >= 0) {
                                                for (int i = 0; i < slots; ++i) {
                                                    if (i >= 3) {
                                                        canvas.drawImage(GameState.smallSheet,
                                                            (i - 3) * 10 + 175, row * 18 + 107 - 9,
                                                            92, 31, 8, 9);
                                                    } else {
                                                        canvas.drawImage(GameState.smallSheet,
                                                            i * 10 + 175, row * 18 + 107 - 9,
                                                            92, 11, 8, 9);
                                                    }
                                                }
                                            } else if (slots < 0) {
                                                for (int i = 0; i < -slots; ++i) {
                                                    canvas.drawImage(GameState.smallSheet,
                                                        i * 10 + 175, row * 18 + 107 - 9,
                                                        100, 21, 8, 9);
                                                }
                                            }
                                        }

                                        // Level 5 is treated as the cap. Below it, levelThresholds
                                        // is indexed by level - 1, so buildingLevel must be at
                                        // least 1 here.
                                        if (GameState.buildingLevel[GameState.selectedBuilding] >= GameState.MAX_LEVEL) {
                                            canvas.setColor(30, 30, 255);
                                            canvas.drawString(
                                                "\u5efa\u7269\u306e\u6700\u9ad8Lv\u306b\u9054\u3057\u3066\u3044\u307e\u3059",
                                                120.0F, 172.0F, 2);
                                            panelX = 44;
                                        } else {
                                            if (GameState.levelThresholds[GameState.selectedBuilding][GameState.buildingLevel[GameState.selectedBuilding] - 1] > 0) {
                                                canvas.setColor(30, 30, 30);
                                                canvas.drawString(
                                                    "\u6b21\u306eLv\u307e\u3067",
                                                    32.0F, 172.0F);
                                                // Workers still needed to reach the next threshold.
                                                int remaining = GameState.levelThresholds[GameState.selectedBuilding][GameState.buildingLevel[GameState.selectedBuilding] - 1] - GameState.visitorCount[GameState.selectedBuilding];
                                                canvas.drawString("\u3042\u3068",
                                                    148.0F,
                                                    172.0F);
                                                canvas.drawString(TextStyle.parse(",-12"),
                                                    this.format("<0>\u4eba", remaining),
                                                    208.0F, 172.0F, 4);
                                                canvas.drawImage(GameState.uiSheet,
                                                    96.0F, 176.0F,
                                                    0, 42, 47, 6);

                                                // span is the worker range covered by the current
                                                // level: the first threshold at level 1, otherwise
                                                // the gap between the last two thresholds.
                                                int span;
                                                if (GameState.buildingLevel[GameState.selectedBuilding] == 1) {
                                                    span = GameState.levelThresholds[GameState.selectedBuilding][GameState.buildingLevel[GameState.selectedBuilding] - 1];
                                                } else {
                                                    span = GameState.levelThresholds[GameState.selectedBuilding][GameState.buildingLevel[GameState.selectedBuilding] - 1] - GameState.levelThresholds[GameState.selectedBuilding][GameState.buildingLevel[GameState.selectedBuilding] - 2];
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
                                    canvas.setClip(panelX - 14, 94.0F,
                                        93.0F, 53.0F);
                                    int iconDx = 0;
                                    int iconY = 0;
                                    // Direction 1 shifts the icon 15 right and direction 2 shifts
                                    // it 15 left. Direction 3 moves it down 15, or 88 for type 4
                                    // facilities, before the common base of 115.
                                    if (GameState.buildingShape[GameState.selectedBuilding] == 1) {
                                        iconDx = 15;
                                    } else if (GameState.buildingShape[GameState.selectedBuilding] == 2) {
                                        iconDx = -15;
                                    } else if (GameState.buildingShape[GameState.selectedBuilding] == 3) {
                                        if (GameState.buildingCategory[GameState.selectedBuilding] == 4) {
                                            iconY = 88;
                                        } else {
                                            iconY = 15;
                                        }
                                    }

                                    iconY += 115;
                                    GameState.drawBuilding(canvas,
                                        iconDx + panelX,
                                        iconY,
                                        GameState.selectedBuilding);
                                    // drawBuilding may leave a clip set, so it is cleared before the
                                    // text below.
                                    canvas.clearClip();
                                    canvas.setColor(60, 100, 200);
                                    canvas.drawString("\u77f3\u9ad8", panelX - 8,
                                        150.0F);
                                    GameState.drawNumber(canvas,
                                        panelX - 12 + 78, 152,
                                        GameState.baseYield[GameState.selectedBuilding], 0, 1, 3);
                                } else if (GameState.scroll == 1 && GameState.buildingCategory[GameState.selectedBuilding] != 4 && GameState.buildingCategory[GameState.selectedBuilding] == 2) {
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
                                    if (isJapanese()) {
                                        canvas.drawString("--\u4e21", 116.0F,
                                            113.0F, 4);
                                    } else {
                                        canvas.drawString("--G", 116.0F,
                                            113.0F, 4);
                                    }

                                    canvas.drawString("--\u4eba", 116.0F,
                                        131.0F, 4);
                                    canvas.drawString(this.formatMoney(GameState.monthlyUpkeep[GameState.selectedBuilding]), 116.0F, 167.0F, 4);

                                    for (int row = 0; row < 4; ++row) {
                                        int level = GameState.researchRate(1, GameState.selectedBuilding, row);
                                        // At most five stars per row, whatever the level returned.
                                        int stars = level >= 5 ? 5 : level;

                                        for (int i = 0; i < stars; ++i) {
                                            canvas.drawImage(GameState.iconImage,
                                                i * 16 + 128,
                                                (row + 1) * 18 + 108 - 10 - 4,
                                                row * 16,
                                                17, 16, 15);
                                        }
                                    }
                                }
                            }

                            // かわら版
                            if (GameState.menuState == 35) {
                                // Six items per page. The page count is (entryCount - 1) / 6 + 1,
                                // so 13 items give 3 pages. With no items, integer division gives
                                // 0 + 1, so "1/1" is shown.
                                GameState.drawTitle(canvas, 192, 186, 11, localize("\u304b\u308f\u3089\u7248") + " " + (GameState.itemPage + 1) + "/" + ((GameState.entryCount - 1) / 6 + 1));
                                Renderer.reset();
                                // frameCount / 4 % 3 steps through 0, 1, 2 every four frames. The left
                                // arrow moves left and the right arrow moves right by that amount.
                                Renderer.drawArrow(canvas, 36 - GameState.frameCount / 4 % 3, 45, this.game.images.frames[0], 3, 16);
                                Renderer.drawArrow(canvas, GameState.frameCount / 4 % 3 + 204, 45, this.game.images.frames[0], 1, 18);
                                canvas.drawImage(GameState.bannerSheet, 27.0F, 61.0F, 0, 154, 187, 28);
                                canvas.setColor(60, 100, 200);
                                canvas.drawString(TextStyle.parse("10,,+2"), GameState.itemAmount, 120.0F, 68.0F, 2);
                                GameState.drawPanel(canvas, 31, 90, 209, 216);
                                canvas.setColor(0, 0, 60);

                                for (int i = 0; i < 6; ++i) {
                                    // Slots past entryCount on the last page stay blank.
                                    if (GameState.entryCount > GameState.itemPage * 6 + i) {
                                        canvas.drawString(GameState.itemNames[GameState.itemPage * 6 + i], 42.0F, i * 18 + 114 - 12);
                                    }
                                }
                            }

                            // ハイスコア
                            if (GameState.menuState == 91) {
                                // cursorCol is shown as one of two records, so it must be 0 or 1
                                // to index highScores and highScoreNames.
                                GameState.drawTitle(canvas, 200, 170, 0, localize("\u30cf\u30a4\u30b9\u30b3\u30a2") + " " + (GameState.cursorCol + 1) + "/2");
                                Renderer.drawArrow(canvas, 42 - GameState.frameCount / 4 % 3, 44, this.game.images.frames[0], 3, 16);
                                Renderer.drawArrow(canvas, GameState.frameCount / 4 % 3 + 192, 44, this.game.images.frames[0], 1, 18);
                                canvas.setColor(70, 84, 79);
                                canvas.drawImage(GameState.backdrops[2], 30.0F, 80.0F, 0, 0, 180, 80);
                                canvas.setColor(60, 100, 200);
                                if (GameState.cursorCol == 0) {
                                    canvas.drawString("\u30af\u30ea\u30a2\u30dd\u30a4\u30f3\u30c8", 120.0F, 60.0F, 2);
                                } else {
                                    canvas.drawString("15\u5e74\u307e\u3067\u306e\u6700\u9ad8\u8cc7\u91d1", 120.0F, 60.0F, 2);
                                }

                                canvas.setColor(0, 0, 60);
                                // A zero record draws the fixed message and variant 2 stars. Any
                                // other value draws the record name and variant 0 stars.
                                if (GameState.highScores[GameState.cursorCol] == 0L) {
                                    canvas.drawString("\u8a18\u9332\u304c\u3042\u308a\u307e\u305b\u3093", 120.0F, 166.0F, 2);
                                    GameState.drawMascot(canvas, 35, 122, 7, 2, GameState.frameCount);
                                    GameState.drawMascot(canvas, 55, 121, 5, 2, GameState.frameCount);
                                    GameState.drawMascot(canvas, 190, 122, 0, 2, GameState.frameCount);
                                    GameState.drawMascot(canvas, 170, 121, 2, 2, GameState.frameCount);
                                } else {
                                    canvas.drawString(GameState.highScoreNames[GameState.cursorCol], 120.0F, 166.0F, 2);
                                    GameState.drawMascot(canvas, 35, 122, 7, 0, GameState.frameCount);
                                    GameState.drawMascot(canvas, 55, 121, 5, 0, GameState.frameCount);
                                    GameState.drawMascot(canvas, 190, 122, 0, 0, GameState.frameCount);
                                    GameState.drawMascot(canvas, 170, 121, 2, 0, GameState.frameCount);
                                }

                                // The figure and badge appear only for positive records.
                                if (GameState.highScores[GameState.cursorCol] > 0L) {
                                    if (GameState.cursorCol == 0) {
                                        // frameCount / 6 % 4 cycles through the four walkFrames
                                        // entries, advancing every six frames.
                                        GameState.drawCharacter(canvas, 112, 120, 0, 0, GameState.walkFrames[GameState.frameCount / 6 % 4] + 6);
                                        GameState.drawBalloon(canvas, 120, 96, 40);
                                    } else {
                                        GameState.drawCharacter(canvas, 112, 120, 23, 1, GameState.walkFrames[GameState.frameCount / 6 % 4] + 6);
                                        GameState.drawBalloon(canvas, 120, 96, 12);
                                    }
                                }

                                canvas.setColor(200, 100, 60);
                                // Record 0 is shown as a score with a "P" suffix, and record 1 as
                                // a money amount.
                                if (GameState.cursorCol == 0) {
                                    canvas.drawString(GameState.formatNumber(GameState.highScores[GameState.cursorCol]) + "P",
                                        180.0F, 184.0F, 4);
                                } else {
                                    canvas.drawString(this.formatMoney(GameState.highScores[GameState.cursorCol]),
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
                            GameState.lastScreenId = GameState.menuState;
                            GameState.lastFlags = GameState.flags;
                        }
                    }
                } else {
                    // メッセージ表示
                    GameState.drawTitle(canvas, 200, 110, 0, "\u30e1\u30c3\u30bb\u30fc\u30b8");
                    GameState.drawPanel(canvas, 26, 90, 213, 148);
                    // The title wraps inside a 187x32 box under the heading.
                    TextBox.draw(canvas, this.title, 26.0F, 105.0F, 187.0F, 32.0F, Graphics.rgb(6,6,6));
                    // Form 7 shows its choices only at depth 2. Forms 1 and 2 always show them.
                    if (this.formType != 7 || this.depth == 2) {
                        int maxWidth = 0;
                        for (int i = 0; i < this.items.length; ++i) {
                            int width = font.stringWidth(this.items[i]);
                            if (width > maxWidth) {
                                maxWidth = width;
                            }
                        }

                        // Every choice uses the widest label's width plus 2, so highlights and
                        // touch areas are the same size.
                        int boxWidth = maxWidth + 2;

                        // 選択肢を横に並べて中央寄せ
                        for (int i = 0; i < this.items.length; ++i) {
                            // Choices are 65 pixels apart, centered on x 120. Three choices sit at
                            // 55, 120 and 185. Two sit at 88 and 153, because 65 / 2 truncates to
                            // 32.
                            int itemX = 120 - (this.items.length - 1) * 65 / 2 + i * 65 ;

                            // cursorPos is the index of the highlighted choice, padded by 5 pixels
                            // on each side.
                            if (i == this.cursorPos) {
                                canvas.setColor(255, 177, 159);
                                canvas.fillRect(itemX - boxWidth / 2 - 5, 154.0F, boxWidth + 10, 14.0F);
                            }

                            canvas.setColor(Graphics.rgb(7, 7, 7));
                            canvas.drawString(this.items[i],
                                itemX,
                                155.0F,
                                2);

                            // A single choice gets no touch area of its own: the reset puts
                            // one under the whole screen, so a tap anywhere chooses it.
                            if (this.items.length == 1) {
                                Renderer.reset();
                            } else {
                                // The choice index is ORed into 0x20000, so each choice reports
                                // its own id over the same padded box as its highlight.
                                Renderer.addTouchArea(canvas,
                                    2,
                                    itemX - boxWidth / 2 - 5,
                                    154,
                                    boxWidth + 10,
                                    14, 0x20000 | i);
                            }
                        }
                    }
                }
            }
        } finally {
            canvas.setOrigin(0, 0);
            // The effect plays only on draws within 500 ms of startTime. A startTime of 0 turns it
            // off.
            if (this.startTime != 0L && System.currentTimeMillis() - this.startTime < 500L) {
                Renderer.effect().play();
            }
        }
    }

    /**
     * Per-frame update of the form.
     * Selection list: right/left move the cursor, select closes with the index.
     * Returns true while nothing closed the form, else the result of closing it.
     */
    @Override
    public final boolean update() {
        boolean result = true;

        // Cleared even on updates that are skipped by skipFrames.
        needsRedraw = false;
        // With skipFrames = N, N - 1 updates only refresh and return; the Nth update decrements to 0
        // and runs normally. skipFrames = 1 refreshes and still runs this update.
        if (skipFrames > 0) {
            screen.refresh();
            skipFrames--;
            if (skipFrames > 0) {
                return result;
            }
        }

        // Wraps at Integer.MAX_VALUE: when animTick is MAX - 1, the sum is MAX and the remainder
        // is 0, so the counter never overflows to a negative value.
        animTick = (animTick + 1) % Integer.MAX_VALUE;

        // Slots 1 and 2 advance on every update that is not skipped, whatever the form type.
        this.game.images.frames[1].tick();
        this.game.images.frames[2].tick();

        if (formType == 1 || formType == 2) {
            // Selection list
            if (input.isRepeated(262144)) {
                // Needs a non-empty items array, since % by zero throws ArithmeticException.
                cursorPos = (cursorPos + 1) % items.length;
            } else if (input.isRepeated(65536)) {
                // Adding items.length keeps the operand non-negative, because Java's % keeps the
                // sign: with 3 items, 0 moves to (0 - 1 + 3) % 3 = 2.
                cursorPos = (cursorPos - 1 + items.length) % items.length;
            } else if (input.isTriggered(1048576)) {
                // Set before close() so the chosen index is in place when the form closes. Type 2
                // also opens the page for index 0 first. Cancel leaves pendingIndex unchanged.
                pendingIndex = cursorPos;
                if (formType == 2 && pendingIndex == 0) {
                    UiManager.openUrl(Links.PAGE_URL);
                }
                result = close();
            } else if (GameState.isPressed(3)) {
                // Cancel
                result = close();
            }
        } else if (formType == 12) {
            // Save menu
            screen.refresh();
            // On the first update after a confirm form was opened, its pendingIndex decides: 0
            // closes this form with pendingIndex still 1 or 2; any other value, including -1,
            // drops the child and keeps this menu open.
            if (confirmForm != null) {
                if (confirmForm.pendingIndex == 0) {
                    return close();
                }
                confirmForm = null;
            }
            if (input.isRepeated(131072)) {
                GameState.cursorRow--;
                if (GameState.cursorRow < 0) {
                    GameState.cursorRow = 2;
                }
            }
            if (input.isRepeated(524288)) {
                GameState.cursorRow++;
                if (GameState.cursorRow > 2) {
                    GameState.cursorRow = 0;
                }
            }
            // Cancel is checked first, so if both keys trigger in one frame, cancel wins.
            if (input.isTriggered(4194304)) {
                // Cancel
                pendingIndex = -1;
                result = close();
            } else if (input.isTriggered(1048576)) {
                // Select
                if (GameState.cursorRow == 0) {
                    // pendingIndex records the row that was chosen. Rows 1 and 2 keep it while the
                    // confirm form is open, so it is still set when that form answers 0.
                    pendingIndex = 0;
                    result = close();
                } else if (GameState.cursorRow == 1) {
                    // Overwrite confirmation
                    pendingIndex = 1;
                    confirmForm = createConfirm("今のセーブデータに\n上書きされます", "はい\tいいえ");
                    result = openForm(confirmForm);
                } else if (GameState.cursorRow == 2) {
                    // Delete confirmation
                    pendingIndex = 2;
                    confirmForm = createConfirm("今のセーブデータは\n消えてしまいます", "はい\tいいえ");
                    result = openForm(confirmForm);
                }
            }
        } else if (formType == 9) {
            // === Town menus ===
            game.draw(GameState.backdrop);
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
                    if (GameState.menuState != 16) {
                        input.resetKeys();
                    }
                }
            }
            handleInput();
            // A break from this label skips only the rest of the state handling; the shared
            // per-frame steps after the block still run.
            stateInput: {
                if (GameState.menuState == 10) {
                    if (GameState.page == 0) {
                        // First page
                        if (GameState.scroll == 0) {
                            if (input.isRepeated(262144) || input.isRepeated(65536)) {
                                // The pre-increment followed by % 2 toggles the column between 0
                                // and 1.
                                GameState.cursorCol = ++GameState.cursorCol % 2;
                            }
                            if (input.isRepeated(131072)) {
                                GameState.cursorRow--;
                                if (GameState.cursorRow < 0) {
                                    GameState.cursorRow = 0;
                                }
                            }
                            // The first page has a single row; moving down from it moves to scroll
                            // 1 instead, and scroll is clamped to 0..1.
                            if (input.isRepeated(524288)) {
                                GameState.cursorRow++;
                                if (GameState.cursorRow > 0) {
                                    GameState.cursorRow = 0;
                                    GameState.scroll = 1;
                                }
                            }
                        } else if (GameState.scroll > 0) {
                            if (input.isRepeated(131072)) {
                                GameState.scroll--;
                                if (GameState.scroll < 0) {
                                    GameState.scroll = 0;
                                }
                            }
                            if (input.isRepeated(524288)) {
                                GameState.scroll++;
                                if (GameState.scroll > 1) {
                                    GameState.scroll = 1;
                                }
                            }
                        }
                        if (input.isTriggered(2097152)) {
                            // Follow the character with the camera
                            GameState.cameraMoving = 1;
                            GameState.cameraFromX = GameState.cameraX;
                            GameState.cameraFromY = GameState.cameraY;
                            // Targets the centre of the selected character's actor: its x plus
                            // half its width, and likewise for y.
                            GameState.cameraToX = GameState.actorX[GameState.charActor[GameState.selectedResident]] * 1 + GameState.actorWidth[GameState.charActor[GameState.selectedResident]] / 2;
                            GameState.cameraToY = GameState.actorY[GameState.charActor[GameState.selectedResident]] * 1 + GameState.actorHeight[GameState.charActor[GameState.selectedResident]] / 2;
                            GameState.followTarget = GameState.charActor[GameState.selectedResident];
                            GameState.cameraMode = 2;
                            GameState.cameraTimer = 0;
                            GameState.menuState = 0;
                            GameState.addNews(0, 0, format("<0>さんを追跡開始", GameState.personNames[GameState.residentPerson[GameState.selectedResident]]));
                            GameState.refreshView();
                        }
                        if (input.isTriggered(4194304)) {
                            // Cancel
                            GameState.menuState = 0;
                        }
                        if (input.isTriggered(1048576)) {
                            // Select
                            if (GameState.scroll == 0) {
                                if (GameState.cursorCol == 0) {
                                    // Job change
                                    if (GameState.buildingIdCounts[26] != 0) {
                                        // Returning here goes back to the calling state, while the
                                        // list path below sets returnState to 0.
                                        GameState.returnState = GameState.menuState;
                                        GameState.pushState(GameState.menuState);
                                        // Build job list
                                        GameState.listCount = 0;
                                        // Jobs 0..3 are always offered. Job 4 is added only when
                                        // all four skills are at least 5, so listCount is 4 or 5.
                                        for (int job = 0; job < 4; job++) {
                                            GameState.listItems[GameState.listCount++] = job;
                                        }
                                        if (GameState.jobLevels[GameState.residentPerson[GameState.selectedResident]][0] >= GameState.MAX_LEVEL && GameState.jobLevels[GameState.residentPerson[GameState.selectedResident]][1] >= GameState.MAX_LEVEL && GameState.jobLevels[GameState.residentPerson[GameState.selectedResident]][2] >= GameState.MAX_LEVEL && GameState.jobLevels[GameState.residentPerson[GameState.selectedResident]][3] >= GameState.MAX_LEVEL) {
                                            GameState.listItems[GameState.listCount++] = 4;
                                        }
                                        GameState.cursorCol = 0;
                                        GameState.cursorRow = 0;
                                        GameState.tab = 0;
                                        GameState.scroll = 0;
                                        GameState.page = 0;
                                        // Position the cursor on the current job
                                        for (int i = 0; i < GameState.listCount; i++) {
                                            if (GameState.listItems[i] == GameState.residentJob[GameState.selectedResident]) {
                                                GameState.cursorRow = i;
                                                break;
                                            }
                                        }
                                        GameState.menuState = 27;
                                    } else {
                                        GameState.showMessage("まだお城がないため、|転職は出来ないようです。",
                                                         GameState.menuState);
                                    }
                                } else if (GameState.cursorCol == 1) {
                                    // Craft list
                                    GameState.pushState(GameState.menuState);
                                    GameState.craftCount = 0;
                                    for (int craft = 0; craft < GameState.itemTypeCount; craft++) {
                                        // Only item types with a stock of at least 3 are listed.
                                        if (GameState.craftStatus[craft] >= 3) {
                                            GameState.craftList[GameState.craftCount++] = craft;
                                        }
                                    }
                                    if (GameState.craftCount == 0) {
                                        GameState.showMessage("使える工芸品を持っていません。",
                                                         GameState.menuState);
                                    } else {
                                        // The character path sets targetResident and clears
                                        // targetBuilding. The building path in state 11 does the
                                        // reverse, so only one of the two is non-negative.
                                        GameState.targetResident = GameState.selectedResident;
                                        GameState.targetBuilding = -1;
                                        GameState.cursorCol = 0;
                                        GameState.cursorRow = 0;
                                        GameState.tab = 0;
                                        GameState.scroll = 0;
                                        GameState.page = 1;
                                        GameState.menuState = 22;
                                    }
                                }
                            } else if (GameState.scroll == 1) {
                            }
                        }
                    } else if (GameState.page == 1) {
                        // Second page
                        if (GameState.scroll == 0) {
                            if (input.isRepeated(131072)) {
                                GameState.cursorRow--;
                                if (GameState.cursorRow < 0) {
                                    GameState.cursorRow = 0;
                                }
                            }
                            if (input.isRepeated(524288)) {
                                GameState.cursorRow++;
                                if (GameState.cursorRow > 0) {
                                    GameState.cursorRow = 0;
                                    GameState.scroll = 1;
                                }
                            }
                        } else if (GameState.scroll > 0) {
                            if (input.isRepeated(131072)) {
                                GameState.scroll--;
                                if (GameState.scroll < 0) {
                                    GameState.scroll = 0;
                                }
                            }
                            if (input.isRepeated(524288)) {
                                GameState.scroll++;
                                if (GameState.scroll > 1) {
                                    GameState.scroll = 1;
                                }
                            }
                        }
                        // The column wraps within 0..listCount-1.
                        if (input.isRepeated(262144)) {
                            GameState.cursorCol++;
                            if (GameState.cursorCol > GameState.listCount - 1) {
                                GameState.cursorCol = 0;
                            }
                        }
                        if (input.isRepeated(65536)) {
                            GameState.cursorCol--;
                            if (GameState.cursorCol < 0) {
                                GameState.cursorCol = GameState.listCount - 1;
                            }
                        }
                        if (input.isTriggered(4194304)) {
                            // Cancel
                            GameState.menuState = 22;
                            GameState.restoreState(22);
                        }
                        if (input.isTriggered(1048576)) {
                            // Select
                            GameState.selectedResident = GameState.listItems[GameState.cursorCol];
                            GameState.pushState(GameState.menuState);
                            GameState.cursorCol = 0;
                            GameState.cursorRow = 0;
                            GameState.tab = 0;
                            GameState.scroll = 0;
                            GameState.page = 0;
                            GameState.effectId = 6;
                            GameState.playMusic(4, GameState.effectId);
                            GameState.phase = 0;
                            GameState.artCost = GameState.craftCost(GameState.selectedCraft);
                            // useAmount is min(20, research points of the recipe's resource): 12
                            // points give 12, and 35 give 20.
                            GameState.materialIndex = GameState.craftMaterial[GameState.selectedCraft];
                            GameState.useAmount = 20;
                            if (20 > GameState.resources[GameState.materialIndex]) {
                                GameState.useAmount = GameState.resources[GameState.materialIndex];
                            }
                            GameState.tab = 1;
                            GameState.menuState = 20;
                        }
                    }
                } else if (GameState.menuState == 11) {
                    if (input.isRepeated(131072)) {
                        GameState.scroll--;
                        if (GameState.scroll < 0) {
                            GameState.scroll = 0;
                        }
                    }
                    if (input.isRepeated(524288)) {
                        GameState.scroll++;
                        if (GameState.scroll > GameState.tabCount - 1) {
                            GameState.scroll = GameState.tabCount - 1;
                        }
                    }
                    if (input.isTriggered(2097152)) {
                        // Rename the building
                        GameState.nameInputMode = 2;
                        // Input mode is 2 only while the dialog is open. A null result means no
                        // rename: the name is left unchanged and the rest of this state's input is
                        // skipped for this frame.
                        String name = new NameInput("建物の名前", GameState.buildingNames[GameState.selBuilding], 10).show(input);
                        GameState.lastTouch = -1;
                        screen.refresh();
                        GameState.nameInputMode = 0;
                        if (name == null) {
                            break stateInput;
                        }
                        GameState.buildingNames[GameState.selBuilding] = name;
                    }
                    if (input.isTriggered(1048576)) {
                        // Select
                        if (GameState.buildingCategory[GameState.buildingType[GameState.selBuilding]] == 2 && GameState.scroll == 0) {
                            GameState.pushState(GameState.menuState);
                            // Build craft list
                            GameState.craftCount = 0;
                            for (int craft = 0; craft < GameState.itemTypeCount; craft++) {
                                if (GameState.craftStatus[craft] >= 3) {
                                    GameState.craftList[GameState.craftCount++] = craft;
                                }
                            }
                            if (GameState.craftCount == 0) {
                                GameState.showMessage("使える工芸品を持っていません。",
                                                 GameState.menuState);
                            } else {
                                GameState.targetResident = -1;
                                GameState.targetBuilding = GameState.selBuilding;
                                GameState.cursorCol = 0;
                                GameState.cursorRow = 0;
                                GameState.tab = 0;
                                GameState.scroll = 0;
                                GameState.page = 1;
                                GameState.menuState = 22;
                            }
                        }
                    }
                } else if (GameState.menuState == 12) {
                    // List of up to 6 visible rows
                    if (GameState.page == 0) {
                        if (input.isRepeated(262144)) {
                            GameState.tab++;
                            if (GameState.tab > 1) {
                                GameState.tab = 0;
                            }
                        }
                        if (input.isRepeated(65536)) {
                            GameState.tab--;
                            if (GameState.tab < 0) {
                                GameState.tab = 1;
                            }
                        }
                    }
                    if (GameState.page == 1) {
                        if (input.isRepeated(262144)) {
                            GameState.tab++;
                            if (GameState.tab > 1) {
                                GameState.tab = 0;
                            }
                        }
                        if (input.isRepeated(65536)) {
                            GameState.tab--;
                            if (GameState.tab < 0) {
                                GameState.tab = 1;
                            }
                        }
                    }
                    // Rows are a window of six (cursorRow 0..5) over listItems, offset by scroll.
                    // Moving up past row 0 scrolls, and moving up past scroll 0 wraps to the
                    // bottom: cursorRow 5 and scroll listCount - 6, floored at 0. With listCount
                    // 10 that gives scroll 4, so rows show items 4..9 with the cursor on item 9.
                    // With listCount 3 it gives scroll 0 and cursorRow 5, which points past the
                    // end; the bounds check on select covers that.
                    if (input.isRepeated(131072)) {
                        // Up
                        GameState.cursorRow--;
                        if (GameState.cursorRow < 0) {
                            GameState.cursorRow = 0;
                            GameState.scroll--;
                            if (GameState.scroll < 0) {
                                GameState.cursorRow = 5;
                                GameState.scroll = GameState.listCount - 5 - 1;
                                if (GameState.scroll < 0) {
                                    GameState.scroll = 0;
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
                        GameState.cursorRow++;
                        if (GameState.cursorRow > 5) {
                            GameState.cursorRow = 5;
                            GameState.scroll++;
                            if (GameState.scroll > GameState.listCount - 5 - 1) {
                                GameState.cursorRow = 0;
                                GameState.scroll = 0;
                            }
                        }
                    }
                    if (input.isTriggered(4194304)) {
                        // Cancel
                        if (GameState.page == 0) {
                            GameState.lastTab = GameState.tab;
                            GameState.followTarget = -1;
                            GameState.menuState = 0;
                        } else if (GameState.page == 2) {
                            // Page 2 replaced listItems with building indices when it was entered from
                            // page 1, so the page 1 list of types is rebuilt here before restoring
                            // state 12. Its filter must stay the same as whatever built page 1: an
                            // owned item count above 0 and a category other than 1 or 5.
                            GameState.listCount = 0;
                            for (int type = 0; type < GameState.buildingTypeCount; type++) {
                                if (GameState.buildingIdCounts[GameState.buildingIds[type]] > 0) {
                                    if (GameState.buildingCategory[type] != 1 && GameState.buildingCategory[type] != 5) {
                                        GameState.listItems[GameState.listCount++] = type;
                                    }
                                }
                            }
                            GameState.menuState = 12;
                            GameState.restoreState(12);
                        } else if (GameState.page == 3) {
                            GameState.menuState = 13;
                            GameState.restoreState(13);
                        } else if (GameState.page == 4) {
                            GameState.menuState = 13;
                            GameState.restoreState(13);
                        } else {
                            GameState.menuState = 0;
                        }
                    }
                    if (input.isTriggered(1048576)) {
                        // Select
                        if (GameState.scroll + GameState.cursorRow < GameState.listCount) {
                            if (GameState.page == 0) {
                                GameState.selectedResident = GameState.listItems[GameState.scroll + GameState.cursorRow];
                                if (GameState.tab == 0) {
                                    // Move the camera to the character's home
                                    GameState.selBuilding = GameState.focusBuilding = GameState.residentHome[GameState.selectedResident];
                                    GameState.cameraMoving = 1;
                                    GameState.cameraFromX = GameState.cameraX;
                                    GameState.cameraFromY = GameState.cameraY;
                                    // Isometric screen position of the building tile: x = (bx -
                                    // by) * 30 + 30 and y = (bx + by) * 15 + 17 - tileHeight / 20
                                    // * 15. The height is divided by 20 before the multiply, so it
                                    // only moves the camera in whole steps of 15. For bx 4, by 2
                                    // and height 40: x = 120 - 60 + 30 = 90, y = 60 + 30 + 17 - 30
                                    // = 77. A height of 39 would subtract only 15. The same
                                    // formula is used for every camera jump in this menu.
                                    GameState.cameraToX = GameState.buildingX[GameState.focusBuilding] * 30 - GameState.buildingY[GameState.focusBuilding] * 30 + 1 * 30;
                                    GameState.cameraToY = GameState.buildingX[GameState.focusBuilding] * 15 + GameState.buildingY[GameState.focusBuilding] * 15 + 17 - GameState.tileHeight[GameState.buildingX[GameState.focusBuilding]][GameState.buildingY[GameState.focusBuilding]] / 20 * 15;
                                    GameState.menuState = 0;
                                    GameState.menuOpen = 0;
                                    GameState.cameraTimer = 50;
                                    GameState.focusTarget = -999;
                                    GameState.addNews(0, 0,
                                            format("<0>さんの家に移動", GameState.personNames[GameState.residentPerson[GameState.selectedResident]]));
                                } else {
                                    // Job change
                                    if (GameState.buildingIdCounts[26] != 0) {
                                        // Here the job change returns to state 0, not to this
                                        // list.
                                        GameState.returnState = 0;
                                        GameState.pushState(GameState.menuState);
                                        // Build job list
                                        GameState.listCount = 0;
                                        for (int job = 0; job < 4; job++) {
                                            GameState.listItems[GameState.listCount++] = job;
                                        }
                                        if (GameState.jobLevels[GameState.residentPerson[GameState.selectedResident]][0] >= GameState.MAX_LEVEL && GameState.jobLevels[GameState.residentPerson[GameState.selectedResident]][1] >= GameState.MAX_LEVEL && GameState.jobLevels[GameState.residentPerson[GameState.selectedResident]][2] >= GameState.MAX_LEVEL && GameState.jobLevels[GameState.residentPerson[GameState.selectedResident]][3] >= GameState.MAX_LEVEL) {
                                            GameState.listItems[GameState.listCount++] = 4;
                                        }
                                        GameState.cursorCol = 0;
                                        GameState.cursorRow = 0;
                                        GameState.tab = 0;
                                        GameState.scroll = 0;
                                        GameState.page = 0;
                                        // Position the cursor on the current job
                                        for (int i = 0; i < GameState.listCount; i++) {
                                            if (GameState.listItems[i] == GameState.residentJob[GameState.selectedResident]) {
                                                GameState.cursorRow = i;
                                                break;
                                            }
                                        }
                                        GameState.menuState = 27;
                                    } else {
                                        GameState.showMessage("まだお城がないため、|転職は出来ないようです。",
                                                         GameState.menuState);
                                    }
                                }
                            } else if (GameState.page == 1) {
                                // List the buildings of the chosen type
                                GameState.pushState(GameState.menuState);
                                // selType must be read before listCount is reset, because the loop
                                // below overwrites listItems with building indices.
                                GameState.selType = GameState.listItems[GameState.scroll + GameState.cursorRow];
                                GameState.listCount = 0;
                                for (int building = 0; building < GameState.buildingCount; building++) {
                                    if (GameState.buildingActive[building] > 0 && GameState.buildingType[building] == GameState.selType) {
                                        GameState.listItems[GameState.listCount++] = building;
                                    }
                                }
                                GameState.tab = 0;
                                GameState.scroll = 0;
                                GameState.cursorRow = 0;
                                GameState.page = 2;
                                GameState.menuState = 12;
                            } else if (GameState.page == 2) {
                                // Move the camera to the building
                                GameState.selBuilding = GameState.focusBuilding = GameState.listItems[GameState.scroll + GameState.cursorRow];
                                GameState.cameraMoving = 1;
                                GameState.cameraFromX = GameState.cameraX;
                                GameState.cameraFromY = GameState.cameraY;
                                GameState.cameraToX = GameState.buildingX[GameState.focusBuilding] * 30 - GameState.buildingY[GameState.focusBuilding] * 30 + 1 * 30;
                                GameState.cameraToY = GameState.buildingX[GameState.focusBuilding] * 15 + GameState.buildingY[GameState.focusBuilding] * 15 + 17 - GameState.tileHeight[GameState.buildingX[GameState.focusBuilding]][GameState.buildingY[GameState.focusBuilding]] / 20 * 15;
                                GameState.menuState = 0;
                                GameState.menuOpen = 0;
                                GameState.cameraTimer = 50;
                                GameState.focusTarget = -999;
                                GameState.addNews(0, 0, format("<0>へ移動", GameState.buildingNames[GameState.focusBuilding]));
                            } else if (GameState.page == 3) {
                                // Move the camera to the character's home
                                GameState.selectedResident = GameState.listItems[GameState.scroll + GameState.cursorRow];
                                GameState.selBuilding = GameState.focusBuilding = GameState.residentHome[GameState.selectedResident];
                                GameState.cameraMoving = 1;
                                GameState.cameraFromX = GameState.cameraX;
                                GameState.cameraFromY = GameState.cameraY;
                                GameState.cameraToX = GameState.buildingX[GameState.focusBuilding] * 30 - GameState.buildingY[GameState.focusBuilding] * 30 + 1 * 30;
                                GameState.cameraToY = GameState.buildingX[GameState.focusBuilding] * 15 + GameState.buildingY[GameState.focusBuilding] * 15 + 17 - GameState.tileHeight[GameState.buildingX[GameState.focusBuilding]][GameState.buildingY[GameState.focusBuilding]] / 20 * 15;
                                GameState.menuState = 0;
                                GameState.menuOpen = 0;
                                GameState.cameraTimer = 50;
                                GameState.focusTarget = -999;
                                GameState.addNews(0, 0,
                                        format("<0>さんの家に移動", GameState.personNames[GameState.residentPerson[GameState.selectedResident]]));
                            } else if (GameState.page == 4) {
                                // Move the camera to the building
                                GameState.selBuilding = GameState.focusBuilding = GameState.listItems[GameState.scroll + GameState.cursorRow];
                                GameState.cameraMoving = 1;
                                GameState.cameraFromX = GameState.cameraX;
                                GameState.cameraFromY = GameState.cameraY;
                                GameState.cameraToX = GameState.buildingX[GameState.focusBuilding] * 30 - GameState.buildingY[GameState.focusBuilding] * 30 + 1 * 30;
                                GameState.cameraToY = GameState.buildingX[GameState.focusBuilding] * 15 + GameState.buildingY[GameState.focusBuilding] * 15 + 17 - GameState.tileHeight[GameState.buildingX[GameState.focusBuilding]][GameState.buildingY[GameState.focusBuilding]] / 20 * 15;
                                GameState.menuState = 0;
                                GameState.menuOpen = 0;
                                GameState.cameraTimer = 50;
                                GameState.focusTarget = -999;
                                GameState.addNews(0, 0, format("<0>へ移動", GameState.buildingNames[GameState.focusBuilding]));
                            }
                        }
                    }
                } else if (GameState.menuState == 13) {
                    // cursorCol 0 and 1 are the menu, and only column 0 moves between rows 0..2.
                    // cursorCol 2 is a sub-view in which only cancel acts.
                    if (GameState.cursorCol < 2) {
                        if (GameState.cursorCol == 0) {
                            if (input.isRepeated(131072)) {
                                GameState.cursorRow--;
                                if (GameState.cursorRow < 0) {
                                    GameState.cursorRow = 2;
                                }
                            }
                            if (input.isRepeated(524288)) {
                                GameState.cursorRow++;
                                if (GameState.cursorRow > 2) {
                                    GameState.cursorRow = 0;
                                }
                            }
                        }
                        if (input.isTriggered(4194304)) {
                            // Cancel
                            GameState.menuState = 0;
                        }
                        if (input.isTriggered(1048576)) {
                            // Select
                            if (GameState.cursorRow == 0) {
                                GameState.cursorCol = 2;
                            } else if (GameState.cursorRow == 1) {
                                GameState.pushState(GameState.menuState);
                                // Characters living in category 1 buildings
                                GameState.listCount = 0;
                                // residentHome >= 0 is tested before it is used as an index, and the
                                // && short-circuit keeps -1 out of buildingType.
                                for (int resident = 0; resident < GameState.residentCount; resident++) {
                                    if (GameState.residentActive[resident] > 0 && GameState.residentHome[resident] >= 0 && GameState.buildingCategory[GameState.buildingType[GameState.residentHome[resident]]] == 1) {
                                        GameState.listItems[GameState.listCount++] = resident;
                                    }
                                }
                                // Sort descending by score
                                for (int i = 0; i < GameState.listCount; i++) {
                                    for (int j = i; j > 0 && GameState.residentYield(GameState.listItems[j]) > GameState.residentYield(GameState.listItems[j - 1]); j--) {
                                        int tmp = GameState.listItems[j - 1];
                                        GameState.listItems[j - 1] = GameState.listItems[j];
                                        GameState.listItems[j] = tmp;
                                    }
                                }
                                if (GameState.listCount > 10) {
                                    GameState.listCount = 10;
                                }
                                GameState.cursorCol = 0;
                                GameState.cursorRow = 0;
                                GameState.tab = 0;
                                GameState.scroll = 0;
                                GameState.page = 3;
                                GameState.menuState = 12;
                            } else if (GameState.cursorRow == 2) {
                                GameState.pushState(GameState.menuState);
                                // Active buildings outside categories 1, 4 and 5
                                GameState.listCount = 0;
                                for (int building = 0; building < GameState.buildingCount; building++) {
                                    // Active buildings with a category above 0, excluding
                                    // categories 1, 4 and 5. They are ranked the same way as the
                                    // characters and cut to ten after sorting.
                                    if (GameState.buildingActive[building] > 0 && GameState.buildingCategory[GameState.buildingType[building]] > 0) {
                                        if (GameState.buildingCategory[GameState.buildingType[building]] != 1 && GameState.buildingCategory[GameState.buildingType[building]] != 4 && GameState.buildingCategory[GameState.buildingType[building]] != 5) {
                                            GameState.listItems[GameState.listCount++] = building;
                                        }
                                    }
                                }
                                // Sort descending by score
                                for (int i = 0; i < GameState.listCount; i++) {
                                    for (int j = i; j > 0 && GameState.buildingScore[GameState.listItems[j]] > GameState.buildingScore[GameState.listItems[j - 1]]; j--) {
                                        int tmp = GameState.listItems[j - 1];
                                        GameState.listItems[j - 1] = GameState.listItems[j];
                                        GameState.listItems[j] = tmp;
                                    }
                                }
                                if (GameState.listCount > 10) {
                                    GameState.listCount = 10;
                                }
                                GameState.cursorCol = 0;
                                GameState.cursorRow = 0;
                                GameState.tab = 0;
                                GameState.scroll = 0;
                                GameState.page = 4;
                                GameState.menuState = 12;
                            }
                        }
                    } else if (GameState.cursorCol == 2) {
                        if (input.isTriggered(4194304)) {
                            // Cancel -> back to selection
                            GameState.cursorCol = 0;
                        }
                    }
                } else if (GameState.menuState == 14) {
                    // Paged message text
                    if (input.isTriggered(1048576)) {
                        if (GameState.textLines[GameState.textPage * 4 + 0].length() + GameState.textLines[GameState.textPage * 4 + 1].length() + GameState.textLines[GameState.textPage * 4 + 2].length() + GameState.textLines[GameState.textPage * 4 + 3].length() > GameState.textShown) {
                            // Still displaying: show the whole page
                            GameState.textShown = GameState.textLines[GameState.textPage * 4 + 0].length() + GameState.textLines[GameState.textPage * 4 + 1].length() + GameState.textLines[GameState.textPage * 4 + 2].length() + GameState.textLines[GameState.textPage * 4 + 3].length();
                        } else {
                            GameState.textShown = 0;
                            // Index of the last page is (textLineCount - 1) / 4. A count of 9
                            // gives pages 0..2, and a count of 8 gives pages 0..1.
                            if (GameState.textPage < (GameState.textLineCount - 1) / 4) {
                                GameState.textPage++;
                            } else {
                                // All pages done
                                GameState.textPage = 0;
                                // The return state is restored before the event below runs, so an
                                // event that sets state 25 overrides it.
                                GameState.menuState = GameState.textReturnState;
                                GameState.timer = 0;
                                // Pending gains are applied once, only when non-zero, and always
                                // cleared afterwards.
                                if (GameState.pendingAmount != 0) {
                                    GameState.addMoney(GameState.pendingAmount, GameState.pendingCategory);
                                }
                                GameState.pendingAmount = 0;
                                if (GameState.pendingPoints != 0) {
                                    GameState.resources[GameState.pendingPointsKind] += GameState.pendingPoints;
                                }
                                GameState.pendingPoints = 0;
                                // Event that follows the message
                                if (GameState.textEvent > 0) {
                                    int event = GameState.textEvent;
                                    // Cleared before dispatch so the event runs only once, even if
                                    // the branch changes state.
                                    GameState.textEvent = 0;
                                    if (event == 1) {
                                        GameState.popupFlags[5] = 0;
                                        GameState.playSound(1, 3);
                                        String text = format("<0>が|旅の目的を達成しました!!/「<1>」が|お城に献上されました|藩の石高 <2> 増加!!",
                                                             localize(GameState.travelerNames[GameState.travelerIndex]) + "\t" + localize(GameState.travelerGoals[GameState.travelerIndex][2]) + "\t" + GameState.formatNumber(GameState.travelerRewards[GameState.travelerIndex]));
                                        GameState.eventIcon = -1;
                                        GameState.showEvent(text, 14, 3);
                                        GameState.effectId = 0;
                                        GameState.playMusic(4, GameState.effectId);
                                        GameState.menuState = 25;
                                    } else if (event == 2) {
                                        GameState.startEvent(5, 1, GameState.typeById[50]);
                                    } else if (event == 3) {
                                        GameState.counters[10] = 1;
                                        GameState.playSound(1, 3);
                                        GameState.eventIcon = -1;
                                        GameState.showEvent("工芸品の制作が|出来るようになりました!!", 14, 3);
                                        GameState.effectId = 0;
                                        GameState.playMusic(4, GameState.effectId);
                                        GameState.menuState = 25;
                                    } else if (event == 4) {
                                        GameState.startEvent(5, 1, GameState.typeById[26]);
                                    } else if (event == 5) {
                                        if (GameState.ranking[0] != 101) {
                                            GameState.popupFlags[5] = 0;
                                            GameState.playSound(1, 3);
                                            GameState.eventIcon = -1;
                                            // Ranking reward
                                            String text = "全国ランキング <0>位でした!!|";
                                            text = format(text, GameState.ranking[0]);
                                            int rewardGold = 0;
                                            int[] matReward = new int[4];
                                            // Reward tiers by rank: 1 gives 2000 gold and 40
                                            // points; 2-5 give 1800 and 30; 6-10 give 1400 and 25;
                                            // 11-40 give 1300 and 20. Beyond 40 the gold is (100 -
                                            // rank) * 20 + 500 with no points; rank 80 gives 900.
                                            // The points go to one of the four research kinds,
                                            // picked at random.
                                            if (GameState.ranking[0] == 1) {
                                                text += localize("ついにトップに輝きました!!|城下町も更に発展しそうです");
                                                rewardGold = 2000;
                                                matReward[GameState.random(4)] = 40;
                                            } else if (GameState.ranking[0] <= 5) {
                                                text += localize("なんとトップ 5に入りました!!|もうすぐ 1位ですね");
                                                rewardGold = 1800;
                                                matReward[GameState.random(4)] = 30;
                                            } else if (GameState.ranking[0] <= 10) {
                                                text += localize("全国トップ10に入りました!!|とてもいい調子ですね");
                                                rewardGold = 1400;
                                                matReward[GameState.random(4)] = 25;
                                            } else if (GameState.ranking[0] <= 40) {
                                                text += localize("順調な成長をとげています!!|今後も頑張りましょう");
                                                rewardGold = 1300;
                                                matReward[GameState.random(4)] = 20;
                                            } else {
                                                text += localize("来年はさらに上位をめざして|がんばりましょう!!");
                                                rewardGold = (100 - GameState.ranking[0]) * 20 + 500;
                                            }
                                            GameState.addNews(0, 0, "幕府からご褒美をもらいました");
                                            text += localize("/幕府からご褒美として|");
                                            // The formula gives 0 or less from rank 125 up, and
                                            // then no gold line is added.
                                            if (rewardGold > 0) {
                                                text += format("褒美金　　<0>", formatMoney(rewardGold));
                                            }
                                            for (int kind = 0; kind < 4; kind++) {
                                                if (matReward[kind] > 0) {
                                                    text += format("|\u7814\u7a76\uff8e\uff9f\uff72\uff9d\uff84 <0>\u3000<1>",
                                                                     localize(GameState.materialNames[kind]) + "\t" + matReward[kind]);
                                                    GameState.resources[kind] += matReward[kind];
                                                }
                                            }
                                            // Buildings that can be given for this rank
                                            GameState.rewardCount = 0;
                                            // Types are listed from the loosest rank limit to the
                                            // tightest. A type is considered only while its stock
                                            // is below 99; rank 1 qualifies for every entry.
                                            if (GameState.ranking[0] <= 74 && GameState.typeStock[GameState.typeById[79]] < 99) {
                                                GameState.rewardList[GameState.rewardCount++] = GameState.typeById[79];
                                            }
                                            if (GameState.ranking[0] <= 64 && GameState.typeStock[GameState.typeById[65]] < 99) {
                                                GameState.rewardList[GameState.rewardCount++] = GameState.typeById[65];
                                            }
                                            if (GameState.ranking[0] <= 57 && GameState.typeStock[GameState.typeById[31]] < 99) {
                                                GameState.rewardList[GameState.rewardCount++] = GameState.typeById[31];
                                            }
                                            if (GameState.ranking[0] <= 42 && GameState.typeStock[GameState.typeById[44]] < 99) {
                                                GameState.rewardList[GameState.rewardCount++] = GameState.typeById[44];
                                            }
                                            if (GameState.ranking[0] <= 28 && GameState.typeStock[GameState.typeById[71]] < 99) {
                                                GameState.rewardList[GameState.rewardCount++] = GameState.typeById[71];
                                            }
                                            if (GameState.ranking[0] <= 16 && GameState.typeStock[GameState.typeById[71]] < 99) {
                                                GameState.rewardList[GameState.rewardCount++] = GameState.typeById[71];
                                            }
                                            if (GameState.ranking[0] <= 1 && GameState.typeStock[GameState.typeById[103]] < 99) {
                                                GameState.rewardList[GameState.rewardCount++] = GameState.typeById[103];
                                            }
                                            // Prefer one not owned yet, else a random one
                                            int rewardType = -1;
                                            for (int i = 0; i < GameState.rewardCount; i++) {
                                                if (GameState.typeStock[GameState.rewardList[i]] == 0) {
                                                    rewardType = GameState.rewardList[i];
                                                    GameState.grantBuilding(GameState.buildingIds[rewardType]);
                                                    GameState.grantBuilding(GameState.buildingIds[rewardType]);
                                                    break;
                                                }
                                            }
                                            if (rewardType < 0 && GameState.rewardCount > 0) {
                                                rewardType = GameState.rewardList[GameState.random(GameState.rewardCount)];
                                                GameState.grantBuilding(GameState.buildingIds[rewardType]);
                                            }
                                            if (rewardType >= 0) {
                                                text += format("|貴重な建物『<0>』",
                                                                 localize(GameState.buildingTypeNames[rewardType]));
                                            }
                                            text += localize("|を頂きました!!");
                                            // The gold is stored in pendingAmount with kind 6, paid
                                            // when the event closes, unlike the research points,
                                            // which are added in the loop above.
                                            GameState.pendingAmount = rewardGold;
                                            GameState.pendingCategory = 6;
                                            GameState.showEvent(text, 14, 3);
                                            GameState.effectId = 0;
                                            GameState.playMusic(4, GameState.effectId);
                                            GameState.menuState = 25;
                                        } else {
                                            GameState.playSound(1, 4);
                                            GameState.eventIcon = -1;
                                            GameState.showEvent("ランキング100位に|見当たりませんでした…|来年に期待しましょう。", 14, 3);
                                            GameState.effectId = 1;
                                            GameState.playMusic(4, GameState.effectId);
                                            GameState.menuState = 25;
                                        }
                                    } else if (event == 6) {
                                        // Nothing to do
                                    } else if (event == 7) {
                                        GameState.playSound(1, 3);
                                        GameState.eventIcon = -1;
                                        GameState.showEvent(format("<0> ご一行が|<1>に到着しました",
                                                        localize(GameState.travelerNames[GameState.travelerIndex]) + "\t" + GameState.domainName), 14, 3);
                                        GameState.effectId = 0;
                                        GameState.eventStyle = 3;
                                        GameState.playMusic(4, GameState.effectId);
                                        GameState.eventFollowUp = 4;
                                        GameState.menuState = 25;
                                    } else if (event == 8) {
                                        if (GameState.tutorialFlags[8] == 0) {
                                            GameState.tutorialFlags[8] = 1;
                                            GameState.showMessage(format("ついに初めての旅行客が<0>にやってきました!!/旅行客はそれぞれ目的を持って旅をしています。/目的が達成されればステキな宝物をもらえる場合があり、今後の動向が楽しみです。", GameState.domainName), 0);
                                            GameState.textEvent = 7; // then the group's arrival and greeting
                                        }
                                    } else if (event == 99) {
                                        // Open the store page of the app
                                        screen.finish();
                                        String packageName = IApplication.getInstance().getPackageName();
                                        packageName = packageName.substring(0, packageName.length() - 1);
                                        UiManager.openUrl("market://details?id=" + packageName);
                                        // Skips the speaker and redraw reset below after the
                                        // screen has finished.
                                        break stateInput;
                                    }
                                }
                                GameState.textSpeaker = -1;
                                GameState.focusTarget = -999;
                            }
                        }
                    }
                } else if (GameState.menuState == 15) {
                    // Yes/no menu
                    if (input.isRepeated(262144) || input.isRepeated(65536)) {
                        GameState.choice++;
                        if (GameState.choice > 1) {
                            GameState.choice = 0;
                        }
                    }
                    // For dialogCode below 150, either cancel or select returns to returnState. From
                    // 150 up, cancel is ignored. Select runs the action only while the select key
                    // is still held and choice is 0; otherwise it also just returns.
                    if ((input.isTriggered(4194304) && GameState.dialogCode < 150) || input.isTriggered(1048576)) {
                        if (GameState.dialogCode < 150 || !input.isHeld(1048576) || GameState.choice != 0) {
                            GameState.menuState = GameState.returnState;
                            GameState.focusTarget = -999;
                        } else {
                            // 150 finishes the screen and leaves via the label, so menuDone is not
                            // set. 151 and 154 do nothing. 153 runs the command at cursorRow.
                            if (GameState.dialogCode == 150) {
                                GameState.record("終了");
                                screen.finish();
                                break stateInput;
                            } else if (GameState.dialogCode != 151) {
                                if (GameState.dialogCode == 153) {
                                    GameState.runCommand(GameState.cursorRow);
                                } else if (GameState.dialogCode == 154) {
                                }
                            }
                        }
                        GameState.menuDone = 1;
                    }
                } else if (GameState.menuState == 16) {
                    // Map view: scroll with the held directions
                    if (input.isHeld(131072) && input.isHeld(262144)) {
                        GameState.cameraX = GameState.cameraX + 20;
                        GameState.cameraY = GameState.cameraY - 10;
                    } else if (input.isHeld(524288) && input.isHeld(262144)) {
                        GameState.cameraX = GameState.cameraX + 20;
                        GameState.cameraY = GameState.cameraY + 10;
                    } else if (input.isHeld(524288) && input.isHeld(65536)) {
                        GameState.cameraX = GameState.cameraX - 20;
                        GameState.cameraY = GameState.cameraY + 10;
                    } else if (input.isHeld(131072) && input.isHeld(65536)) {
                        GameState.cameraX = GameState.cameraX - 20;
                        GameState.cameraY = GameState.cameraY - 10;
                    } else if (input.isHeld(131072)) {
                        GameState.cameraY = GameState.cameraY - 30;
                    } else if (input.isHeld(524288)) {
                        GameState.cameraY = GameState.cameraY + 30;
                    } else if (input.isHeld(262144)) {
                        GameState.cameraX = GameState.cameraX + 30;
                    } else if (input.isHeld(65536)) {
                        GameState.cameraX = GameState.cameraX - 30;
                    }
                    if (input.isTriggered(4194304) || input.isTriggered(1048576)) {
                        // Leave the map view
                        GameState.mapMode = 0;
                        GameState.focusTarget = -999;
                        GameState.menuState = 0;
                        GameState.menuPhase = 0;
                    }
                    // Keep the camera inside the map
                    if (GameState.cameraX < -((GameState.mapHeight - 2) * 30 - 30)) {
                        GameState.cameraX = -((GameState.mapHeight - 2) * 30 - 30);
                    }
                    if (GameState.cameraX > (GameState.mapWidth - 2) * 30 + 30 - 2) {
                        GameState.cameraX = (GameState.mapWidth - 2) * 30 + 30 - 2;
                    }
                    if (GameState.cameraY > (GameState.mapWidth - 1 + GameState.mapHeight - 1) * 30 / 2 - 3) {
                        GameState.cameraY = (GameState.mapWidth - 1 + GameState.mapHeight - 1) * 30 / 2 - 3;
                    }
                    if (GameState.cameraY < 0) {
                        GameState.cameraY = 0;
                    }
                    GameState.updateView();
                    // The view limits are the camera limits shifted by half the screen size. With
                    // screenWidth 480, the upper x limit for a 20-wide map is 568 - 240 = 328.
                    // They are applied after updateView in this update.
                    if (GameState.viewX < -((GameState.mapHeight - 2) * 30 - 30) - GameState.screenWidth / 2) {
                        GameState.viewX = -((GameState.mapHeight - 2) * 30 - 30) - GameState.screenWidth / 2;
                    }
                    if (GameState.viewX > (GameState.mapWidth - 2) * 30 + 30 - 2 - GameState.screenWidth / 2) {
                        GameState.viewX = (GameState.mapWidth - 2) * 30 + 30 - 2 - GameState.screenWidth / 2;
                    }
                    if (GameState.viewY > (GameState.mapWidth - 1 + GameState.mapHeight - 1) * 30 / 2 - 3 - GameState.screenHeight / 2) {
                        GameState.viewY = (GameState.mapWidth - 1 + GameState.mapHeight - 1) * 30 / 2 - 3 - GameState.screenHeight / 2;
                    }
                    if (GameState.viewY < 0 - GameState.screenHeight / 2) {
                        GameState.viewY = 0 - GameState.screenHeight / 2;
                    }
                } else if (GameState.menuState == 17) {
                    if (input.isRepeated(131072)) {
                        GameState.cursorRow--;
                        if (GameState.cursorRow < 0) {
                            GameState.cursorRow = 1;
                        }
                    }
                    if (input.isRepeated(524288)) {
                        GameState.cursorRow++;
                        if (GameState.cursorRow > 1) {
                            GameState.cursorRow = 0;
                        }
                    }
                    // The 65536 key also leaves this menu, and the 262144 key also selects.
                    if (input.isTriggered(4194304) || input.isRepeated(65536)) {
                        // Cancel/left
                        GameState.menuState = 0;
                        GameState.menuPhase = 0;
                        GameState.focusTarget = -999;
                    }
                    if (input.isTriggered(1048576) || input.isRepeated(262144)) {
                        // Select/right
                        GameState.menuOpen = 0;
                        if (GameState.cursorRow != 0) {
                            int row = GameState.cursorRow;
                        }
                    }
                }
            }
            // These run after all state input checks, and endFrame comes after every key read of
            // this frame.
            updateState();
            handleInput2();
            updateDebugMenu();
            GameState.refreshView();
            setHelp(GameState.helpTop, GameState.helpBottom);
            input.endFrame();
            // Frame counters
            for (int step = 0; step <= 0; step++) {
                GameState.frameCount = ++GameState.frameCount % 10000;
                if (GameState.menuState == 0 && GameState.menuOpen == 0 && GameState.cameraMode != 1 && GameState.cameraMode != 2 && GameState.cameraMode != 3) {
                    GameState.townFrameCount = ++GameState.townFrameCount % 10000;
                }
                if (GameState.menuState == 0 && GameState.menuOpen == 0 && GameState.cameraMode != 1 && GameState.cameraMode != 3) {
                    GameState.walkFrameCount = ++GameState.walkFrameCount % 10000;
                }
                GameState.timer++;
            }
            // lastState starts at -1, so the first town update always refreshes; after that, a
            // refresh happens once per state change.
            if (this.lastState != GameState.menuState) {
                screen.refresh();
                this.lastState = GameState.menuState;
            }
            // close()'s result is not kept here, so update still returns true on the frame the
            // town menu closes itself.
            if (GameState.menuState == 0 && GameState.menuOpen == 0) {
                GameState.helpTop = " ";
                GameState.helpBottom = " ";
                close();
            }
        } else if (formType == 8) {
            // Timed close
            closeTimer--;
            if (closeTimer <= 0) {
                result = close();
            }
        }
        return result;
    }

    @Override
    public final boolean keepsFocus() {
        return true;
    }

    @Override
    public final boolean hasBackground() {
        return true;
    }

    public final boolean hasCompactLayout() {
        // formType must be a valid row of layoutTable with at least four columns.
        return layoutTable[formType][3] == 1;
    }

    @Override
    public final int readSetting(int address, int offset) {
        int value;
        // Only the high 16 bits pick the case, and the base class also receives the masked
        // address. The option keys in optionIds (393216..720896) have zero low bits and no case
        // here, so they always go to the base class.
        switch (address & 0xFFFF0000) {
            case 0x00010000:
                return 0;
            case 0x00020000:
                return cursorPos;
            case 0x00040000:
                return scrollPos;
            case 0x00050000:
                return GameState.tab;
            case 0x000C0000:
                // While a submenu is open, a tap on any entry goes back to the side menu.
                return GameState.menuState == 0 ? GameState.menuCursor : -1;
            case 0x000D0000:
                return GameState.choice;
            case 0x000E0000:
                return GameState.eventChoice;
            case 0x000F0000:
                return GameState.cursorCol;
            default:
                value = super.readSetting(address & 0xFFFF0000, offset);
                return value;
        }
    }

    @Override
    public final void writeSetting(int address, int value) {
        switch (address & 0xFFFF0000) {
            case 0x00010000:
                // value 0..30 presses a single bit. Java masks the shift count to 5 bits, so 32
                // presses the same bit as 0, and 31 sets the sign bit.
                input.pressKey(1 << value);
                break;
            case 0x00020000:
                cursorPos = value;
                // Form type 1 only stores cursorPos; other types mirror it into the shared cursor.
                if (formType != 1) {
                    if (GameState.menuState == 1) {
                        GameState.scroll = 1;
                        // In state 1 the list is two columns per row after an offset of scrollPos *
                        // 2: cursorPos 7 with scrollPos 2 gives offset 3, so column 1, row 1, page
                        // 2. Otherwise row = cursorPos - scrollPos, so cursorPos 8 with scrollPos 5
                        // gives row 3 at scroll 5.
                        GameState.cursorCol = (cursorPos - scrollPos * 2) % 2;
                        GameState.cursorRow = (cursorPos - scrollPos * 2) / 2;
                        GameState.page = scrollPos;
                    } else {
                        GameState.cursorRow = cursorPos - scrollPos;
                        GameState.scroll = scrollPos;
                    }
                }
                break;
            case 0x00040000:
                // This case uses the same mapping as cursorPos but applies it for every form type.
                // A cursorPos write made before this one used the old scrollPos; this recomputes
                // from the new one.
                scrollPos = value;
                if (GameState.menuState == 1) {
                    GameState.scroll = 1;
                    GameState.cursorCol = (cursorPos - scrollPos * 2) % 2;
                    GameState.cursorRow = (cursorPos - scrollPos * 2) / 2;
                    GameState.page = scrollPos;
                } else {
                    GameState.cursorRow = cursorPos - scrollPos;
                    GameState.scroll = scrollPos;
                }
                break;
            case 0x00050000:
                GameState.tab = value;
                break;
            case 0x000C0000:
                GameState.menuCursor = value;
                // Choosing an option also restarts its timer and returns the town to state 0.
                GameState.optionTimer = 0;
                GameState.menuState = 0;
                break;
            case 0x000D0000:
                GameState.choice = value;
                break;
            case 0x000E0000:
                GameState.eventChoice = value;
                break;
            case 0x000F0000:
                GameState.cursorCol = value;
                break;
            // Accepted and ignored here, so it never reaches the base class.
            case 0x00110000:
                break;
            default:
                super.writeSetting(address & 0xFFFF0000, value);
                break;
        }
    }

    @Override
    public final String toString() {
        return "SubForm:" + formType;
    }

	/**
	 * Each block saves the origin of canvas, draws with (0,0), then restores the saved origin.
	 * A new block should keep that pairing.
	 */
	private void drawScreen(Graphics canvas) {
		canvas.getFont();
		canvas.clearClip();
		int originX = canvas.getOriginX();
		int originY = canvas.getOriginY();
		canvas.setOrigin(0, 0);
		// Both fields are reset on every call, so scene 6 gets 0 unless the side menu set them
		// earlier in this same call.
		listX = 0;
		listY = 0;
		if (GameState.menuOpen == 1) {
			String[] items = {"建築", "行政", "経済", "情報", "地図", "ｼｽﾃﾑ"};
			// The open animation advances one step per call and stops at 3. Widths scale by
			// openAnim/3 with integer division, so an 83 px row grows 27, 55, 83.
			GameState.openAnim[0]++;
			if (GameState.openAnim[0] > 3) {
				GameState.openAnim[0] = 3;
			}
			canvas.drawScaledRegion(GameState.panelSheet, 0.0F, 25.0F, 37.0F, ScreenMetrics.height() - 25, 0, 0, 37, 235);
			input.setScaleMode(false);
			Renderer.setStyle(TouchOption.create(2));
			for (int i = 0; i < items.length; i++) {
				Renderer.addTouchArea(canvas, 8, 7, i * 26 + 28, 83, 27, 0xc0000 | i);
				// The first and last rows use taller source strips than the middle rows. The
				// selected row reads its strip 25 px lower.
				if (i == 0) {
					canvas.drawScaledRegion(GameState.windowSheet, 7.0F, i * 26 + 29, (GameState.openAnim[0] + 0) * 83 / 3, 27.0F, 176,
							(i == GameState.menuCursor ? 25 : 0) + 65, (GameState.openAnim[0] + 0) * 64 / 3, 24);
				} else if (i == items.length - 1) {
					canvas.drawScaledRegion(GameState.windowSheet, 7.0F, i * 26 + 29, (GameState.openAnim[0] + 0) * 83 / 3, 27.0F, 176,
							(i == GameState.menuCursor ? 25 : 0) + 67, (GameState.openAnim[0] + 0) * 64 / 3, 22);
				} else {
					canvas.drawScaledRegion(GameState.windowSheet, 7.0F, i * 26 + 29, (GameState.openAnim[0] + 0) * 83 / 3, 26.0F, 176,
							(i == GameState.menuCursor ? 25 : 0) + 67, (GameState.openAnim[0] + 0) * 64 / 3, 21);
				}
				if (i > 0) {
					canvas.drawScaledRegion(GameState.windowSheet, 7.0F, i * 26 + 28, (GameState.openAnim[0] + 0) * 83 / 3, 1.0F, 37, 89,
							(GameState.openAnim[0] + 0) * 64 / 3, 1);
				}
			}
			listX = 88;
			// This and listX place the scene-6 item list. With menuCursor 2 the start is
			// 2*26+28-1 = 79.
			listY = GameState.menuCursor * 26 + 28 - 1;
			input.setScaleMode(game.options.values[3] == 1);
			for (int i = 0; i < items.length; i++) {
				canvas.drawScaledRegion(GameState.uiSheet, 13.0F, i * 26 + 33 + 1, 16.0F, 16.0F, i * 16, 54, 16, 16);
				if (GameState.menuCursor == i)
					canvas.setColor(242, 241, 239);
				else
					canvas.setColor(60, 40, 10);
				canvas.drawString(TextStyle.parse("11,+14,,2"), items[i], 45.0F, i * 26 + 46 - 12 + 3);
				if (GameState.menuAlerts[i] == 1) {
					canvas.drawImage(GameState.uiSheet, 8.0F, i * 26 + 45 - 11, 73, 157, 19, 10);
				}
			}
		}
		canvas.setOrigin(originX, originY);
		if ((GameState.menuState == 0 && GameState.menuOpen == 1)
				|| (GameState.menuState == 8
				|| GameState.menuState == 17
				|| GameState.menuState == 19)) {
			int originX2 = canvas.getOriginX();
			int originY2 = canvas.getOriginY();
			canvas.setOrigin(0, 0);
			// last item with research in progress
			int inProgress = -1;
			for (int i = 0; i < GameState.buildingTypeCount; i++) {
				if (GameState.researchProgress[i] > 0)
					inProgress = i;
			}
			if (inProgress > 0) {
				int panelX = ScreenMetrics.width() - 240 - ScreenMetrics.margin() + 80;
				canvas.drawScaledRegion(GameState.windowSheet, panelX + 9, 60.0F, 151.0F, 20.0F, 0, 26, 240, 20);
				canvas.drawImage(GameState.iconImage, panelX + 9 + 6, 63.0F, 39, 73, 15, 15);
				canvas.setColor(30, 30, 30);
				canvas.drawString(format("<0>研究", localize(GameState.buildingTypeNames[inProgress])), panelX + 9 + 28, 65.0F);
				// Integer percentage: progress 30 of researchGoal 120 shows 25%. A researchGoal of 0
				// would throw ArithmeticException.
				canvas.drawString(GameState.researchProgress[inProgress] * 100 / GameState.researchGoal + "%", panelX + 162 - 10, 65.0F, 4);
			}
			// The bottom bar's height follows the same three-step animation: 7, 14, then 21 px.
			canvas.drawScaledRegion(GameState.windowSheet, ScreenMetrics.margin(), ScreenMetrics.height() - 21,
					ScreenMetrics.fitWidth(ScreenMetrics.width(), ScreenMetrics.margin() * 2 + 240) - ScreenMetrics.margin() * 2,
					(GameState.openAnim[0] + 0) * 21 / 3, 0, 25, 240, (GameState.openAnim[0] + 0) * 21 / 3);
			canvas.setColor(60, 100, 200);
			canvas.drawString("総石高", ScreenMetrics.margin() + 10, ScreenMetrics.height() - 4 + 1 - 12);
			GameState.drawNumber(canvas, ScreenMetrics.margin() + 10 + 48 + (isJapanese() ? 0 : 20),
					ScreenMetrics.height() - 4 - 10, GameState.totalKoku, 0, 0, 3);
			canvas.setColor(60, 100, 200);
			canvas.drawString("全国ﾗﾝｷﾝｸﾞ", ScreenMetrics.width() - ScreenMetrics.margin() - 100,
					ScreenMetrics.height() - 4 + 1 - 12);
			// Ranks above 100 are shown as "--位" rather than a number.
			if (GameState.ranking[0] <= 100) {
				canvas.drawString(format("<0>位", GameState.ranking[0]),
						ScreenMetrics.width() - ScreenMetrics.margin() - 10, ScreenMetrics.height() - 4 + 1 - 12, 4);
			} else {
				canvas.drawString(localize("--位"),
						ScreenMetrics.width() - ScreenMetrics.margin() - 10, ScreenMetrics.height() - 4 + 1 - 12, 4);
			}
			if (GameState.menuState == 0) {
				int base = ScreenMetrics.width() - 240 - ScreenMetrics.margin() + 78;
				int top = ScreenMetrics.height() - 240 + 173;
				canvas.drawImage(GameState.windowSheet, base, top, 0, 110, 159, 43);
				// Four gauges in a 2x2 grid: i%2 picks a column 78 px apart, and i/2 picks a row
				// 21 px apart.
				for (int i = 0; i < 4; i++) {
					canvas.drawImage(GameState.iconImage, base + 6 + i % 2 * 78, top + 4 + i / 2 * 21, i * 16, 17, 16, 15);
					canvas.setColor(51, 26, 89);
					canvas.drawString(TextStyle.parse("11,-1,+1"), GameState.materialNames[i], base + 25 + i % 2 * 78, top + 17 + i / 2 * 21 - 12);
					GameState.drawNumber(canvas, i % 2 * 78 + (base + 74), top + 17 + i / 2 * 21 - 10,
							GameState.resources[i], 0, 1, 1);
				}
			}
			canvas.setOrigin(originX2, originY2);
		}
		if (GameState.menuOpen == 1) {
			int originX2 = canvas.getOriginX();
			int originY2 = canvas.getOriginY();
			canvas.setOrigin(0, 0);
			if (GameState.menuState == 0) {
				// The cursor shifts one pixel back and forth, changing every 6 ticks.
				canvas.drawImage(GameState.uiSheet, GameState.frameCount / 6 % 2 + 51 + 29, GameState.menuCursor * 26 + 36,
						66, 0, 16, 10);
			}
			canvas.setOrigin(originX2, originY2);
		}
		canvas.setColor(0, 255, 0);
		if (GameState.menuState == 1) {
			GameState.openAnim[1]++;
			if (GameState.openAnim[1] > 3) GameState.openAnim[1] = 3;

			GameState.listCount = 0;
			// Rebuilds the visible list on every draw, keeping items with facilityStates 3 or more in the
			// current category. listItems needs room for buildingTypeCount entries.
			for (int i = 0; i < GameState.buildingTypeCount; i++) {
				if (GameState.facilityStates[i] < 3) continue;
				if (GameState.fieldOf[i] != GameState.tab) continue;
				GameState.listItems[GameState.listCount++] = i;
			}
			GameState.lastPage = 0;
			if (GameState.listCount > 3 * 2) {
				// Rounds up the rows beyond the first six cells, two cells per row. With 9 visible
				// items, 3/2 + 3%2 gives lastPage 2.
				GameState.lastPage = (GameState.listCount - 3 * 2) / 2 + (GameState.listCount - 3 * 2) % 2;
			}
			for (int i = 0; i < 6; i++) {
				// Six cells, two per row: cell i is at column i%2 (69 px pitch) and row i/2 (52 px
				// pitch). The cell matching cursorRow*2+cursorCol is highlighted.
				if (i == GameState.cursorRow * 2 + GameState.cursorCol)
					canvas.setColor(Graphics.rgb(128, 232, 255));
				else
					canvas.setColor(Graphics.rgb(247, 247, 247));
				canvas.setBlendMode(1, 180, 75);
				canvas.fillRect(53 + (i % 2) * 69, 52 + (i / 2) * 52, 68 * (GameState.openAnim[1] + 0) / 3, 51 * (GameState.openAnim[1] + 0) / 3);
				canvas.resetBlendMode();
				canvas.setColor(172, 177, 25);
				canvas.drawRect(52 + (i % 2) * 69, 51 + (i / 2) * 52, 69 * (GameState.openAnim[1] + 0) / 3, 52 * (GameState.openAnim[1] + 0) / 3);
				canvas.setColor(61, 78, 42);
				// The bottom row's inner border is one pixel taller than the two rows above it.
				if (i / 2 < 2) {
					canvas.drawRect(53 + (i % 2) * 69, 52 + (i / 2) * 52, 67 * (GameState.openAnim[1] + 0) / 3, 50 * (GameState.openAnim[1] + 0) / 3);
				} else
					canvas.drawRect(53 + (i % 2) * 69, 52 + (i / 2) * 52, 67 * (GameState.openAnim[1] + 0) / 3, 51 * (GameState.openAnim[1] + 0) / 3);
				canvas.setColor(106, 135, 73);
				canvas.drawRect(54 + (i % 2) * 69, 53 + (i / 2) * 52, 65 * (GameState.openAnim[1] + 0) / 3, 49 * (GameState.openAnim[1] + 0) / 3);

				// Only cells that map to a visible item get contents. The rest get an empty frame.
				if (GameState.listCount > GameState.page * 2 + i) {
					Renderer.addTouchArea(canvas, 11,
						i % 2 * 69 + 55 - 1,
						i / 2 * 52 + 54 - 1,
						66,
						50,
						scrollPos * 2 + i | 0x20000,
						TouchOption.create(16).margins(0, 0, 0, 0));
					canvas.setClip(i % 2 * 69 + 55,
						i / 2 * 52 + 54,
						(GameState.openAnim[1] + 0) * 64 / 3,
						(GameState.openAnim[1] + 0) * 48 / 3);
					// negative effect types other than -5, -6, -8, -9 and -15 show a symbol instead of the card
					if (GameState.objectKinds[GameState.listItems[GameState.page * 2 + i]] < 0
							&& GameState.objectKinds[GameState.listItems[GameState.page * 2 + i]] != -5
							&& GameState.objectKinds[GameState.listItems[GameState.page * 2 + i]] != -6
							&& GameState.objectKinds[GameState.listItems[GameState.page * 2 + i]] != -8
							&& GameState.objectKinds[GameState.listItems[GameState.page * 2 + i]] != -9
							&& GameState.objectKinds[GameState.listItems[GameState.page * 2 + i]] != -15) {
						if (GameState.objectKinds[GameState.listItems[GameState.page * 2 + i]] == -2)
							canvas.drawImage(GameState.stoneImages[0], i % 2 * 69 + 57, i / 2 * 52 + 54 + 48 - 2 - 30, 60, 58, 60, 29);
						else if (GameState.objectKinds[GameState.listItems[GameState.page * 2 + i]] == -3)
							canvas.drawImage(GameState.stoneImages[1], i % 2 * 69 + 57, i / 2 * 52 + 54 + 48 - 2 - 30, 60, 0, 60, 29);
						else if (GameState.objectKinds[GameState.listItems[GameState.page * 2 + i]] == -12)
							canvas.drawImage(GameState.natureImage,
									i % 2 * 69 + 57, i / 2 * 52 + 54 + 48 - 2 - GameState.objectHeights[GameState.listItems[GameState.page * 2 + i]],
									GameState.objectSpriteOrigins[GameState.listItems[GameState.page * 2 + i]][0], GameState.objectSpriteOrigins[GameState.listItems[GameState.page * 2 + i]][1],
									GameState.objectWidths[GameState.listItems[GameState.page * 2 + i]], GameState.objectHeights[GameState.listItems[GameState.page * 2 + i]]);
						else if (GameState.objectKinds[GameState.listItems[GameState.page * 2 + i]] == -13)
							canvas.drawImage(GameState.miscImages[13],
									i % 2 * 69 + 57, i / 2 * 52 + 54 + 48 - 2 - GameState.objectHeights[GameState.listItems[GameState.page * 2 + i]],
									GameState.objectSpriteOrigins[GameState.listItems[GameState.page * 2 + i]][0], GameState.objectSpriteOrigins[GameState.listItems[GameState.page * 2 + i]][1],
									GameState.objectWidths[GameState.listItems[GameState.page * 2 + i]], GameState.objectHeights[GameState.listItems[GameState.page * 2 + i]]);
						else if (GameState.objectKinds[GameState.listItems[GameState.page * 2 + i]] == -14)
							canvas.drawImage(GameState.extraImage,
									i % 2 * 69 + 57, i / 2 * 52 + 54 + 48 - 2 - GameState.objectHeights[GameState.listItems[GameState.page * 2 + i]],
									GameState.objectSpriteOrigins[GameState.listItems[GameState.page * 2 + i]][0], GameState.objectSpriteOrigins[GameState.listItems[GameState.page * 2 + i]][1],
									GameState.objectWidths[GameState.listItems[GameState.page * 2 + i]], GameState.objectHeights[GameState.listItems[GameState.page * 2 + i]]);
						else if (GameState.objectKinds[GameState.listItems[GameState.page * 2 + i]] == -18)
							canvas.drawImage(GameState.miscImages[30], i % 2 * 69 + 57, i / 2 * 52 + 54 + 48 - 2 - 30 - 8, 180, 0, 60, 37);
						else {
							canvas.setColor(21, 26, 59);
							canvas.drawString(GameState.buildingTypeNames[GameState.listItems[GameState.page * 2 + i]],
									i % 2 * 69 + 56 + 6, i / 2 * 52 + 53 + 30 - 12);
						}
					} else if (GameState.buildingIds[GameState.listItems[GameState.page * 2 + i]] == 47) {
						GameState.drawBuilding(
							canvas,
							i % 2 * 69 + 55 + 2 - GameState.offsetX[GameState.typeById[24]],
							i / 2 * 52 + 54 + 12 + 8 - GameState.offsetY[GameState.typeById[24]],
							GameState.typeById[24]);
						canvas.drawImage(GameState.uiSheet, i % 2 * 69 + 55 + 8, i / 2 * 52 + 54 + 12 + 15 + 3,
							0, 70, 43, 21);
					} else {
						GameState.drawBuilding(
							canvas,
							i % 2 * 69 + 55 + 2 - GameState.offsetX[GameState.listItems[GameState.page * 2 + i]],
							i / 2 * 52 + 54 + 12 + 8 - GameState.offsetY[GameState.listItems[GameState.page * 2 + i]],
							GameState.listItems[GameState.page * 2 + i]);
					}
					// A negative costLevel hides the badge. Otherwise the number shown is
					// costLevel minus buildingIdCounts for the item's kind.
					if (GameState.costLevel[GameState.listItems[GameState.page * 2 + i]] >= 0) {
						int remaining = GameState.costLevel[GameState.listItems[GameState.page * 2 + i]] - GameState.buildingIdCounts[GameState.buildingIds[GameState.listItems[GameState.page * 2 + i]]];
						canvas.drawImage(GameState.badgeSheet,
							i % 2 * 69 + 57 + 59 - 4 - 20,
							i / 2 * 52 + 54 + 5 + 34 - 2,
							108, 0, 9, 10);
						GameState.drawNumber(canvas,
							i % 2 * 69 + 57 + 59,
							i / 2 * 52 + 54 + 5 + 34 - 2,
							remaining, 0, 1, 0);
					}
					// Blinks every 15 ticks while flagOf is 2 or more and buildingIdCounts for the kind
					// is 0.
					if (GameState.flagOf[GameState.listItems[GameState.page * 2 + i]] >= 2 &&
						GameState.buildingIdCounts[GameState.buildingIds[GameState.listItems[GameState.page * 2 + i]]] == 0)
							canvas.drawImage(GameState.uiSheet, i % 2 * 69 + 56 + 2, i / 2 * 52 + 29 + 26,
									GameState.frameCount / 15 % 2 * 23 + 0, 10, 23, 12);
					canvas.clearClip();
				}
				else {
					Renderer.addTouchArea(canvas, 11, i % 2 * 69 + 55,
							i / 2 * 52 + 54, 64, 48,
						scrollPos * 2 + i | 0x20000,
						TouchOption.create().margins(0, 0, 0, 0));
				}
			}

			canvas.setColor(62, 83, 42);
			canvas.drawRect(49.0F, 51.0F, (GameState.openAnim[0] + 0) * 148 / 3, (GameState.openAnim[0] + 0) * 159 / 3);
			canvas.setColor(172, 177, 25);
			canvas.drawRect(51.0F, 31.0F, (GameState.openAnim[0] + 0) * 144 / 3, (GameState.openAnim[0] + 0) * 178 / 3 - 1);

			canvas.setColor(175, 139, 30);
			canvas.drawRect(50.0F, 30.0F, (GameState.openAnim[0] + 0) * 146 / 3, (GameState.openAnim[0] + 0) * 180 / 3 - 1);
			canvas.setColor(133, 103, 22);

			canvas.fillRect(50.0F, 30.0F, 1.0F, (GameState.openAnim[0] + 0) * 179 / 3);

			canvas.drawImage(GameState.windowSheet, 49.0F, 29.0F, 0, 65, 149, 23);
			canvas.drawImage(GameState.windowSheet, 53.0F, 31.0F, 52, 67, 44, 19);
			canvas.drawImage(GameState.windowSheet, 147.0F, 29.0F, 50, 65, 51, 23);
			// The selected tab highlight moves 48 px per category.
			canvas.drawImage(GameState.windowSheet, GameState.tab * 48 + 54 - 1, 31.0F, 4, 67, 44, 19);

			for (int i = 0; i < 3; i++) {
				Renderer.addTouchArea(canvas, 3, i * 49 + 51, 30,
					49, 20, 0x50000 | i, TouchOption.create().margins(2, 2, 30, 0));
			}
			canvas.setColor(61, 40, 10);
			if (GameState.tab == 0)
				canvas.setColor(242, 241, 239);
			canvas.drawString(TextStyle.parse("11,,+1"),
				"環境", 63.0F, 34.0F);
			canvas.setColor(61, 40, 10);
			if (GameState.tab == 1)
				canvas.setColor(242, 241, 239);
			canvas.drawString(TextStyle.parse("11,,+1"),
				"生活", 111.0F, 34.0F);
			canvas.setColor(61, 40, 10);
			if (GameState.tab == 2)
				canvas.setColor(242, 241, 239);
			canvas.drawString(TextStyle.parse("11,,+1"),
				"施設", 159.0F, 34.0F);
			Renderer.drawArrow(canvas, 18, 49 - animTick % 20 / 5, 39, game.images.frames[0], 3, 16, TouchOption.create().margins(20, 5, 20, 5));
			Renderer.drawArrow(canvas, 18, animTick % 20 / 5 + 196, 39, game.images.frames[0], 1, 18, TouchOption.create().margins(5, 20, 20, 5));
			int originX2 = canvas.getOriginX();
			int originY2 = canvas.getOriginY();
			canvas.setOrigin(0, 0);
			canvas.drawScaledRegion(GameState.windowSheet,
				ScreenMetrics.margin(), ScreenMetrics.height() - 21,
				ScreenMetrics.fitWidth(ScreenMetrics.width(), ScreenMetrics.margin() * 2 + 240) - ScreenMetrics.margin() * 2,
				(GameState.openAnim[1] + 0) * 21 / 3,
				0, 25, 240, (GameState.openAnim[1] + 0) * 21 / 3);

			canvas.setColor(51, 26, 89);
			// The focused item index counts scroll rows, grid rows and column. It is checked
			// against listCount before any lookup.
			if (GameState.listCount > GameState.page * 2 + GameState.cursorRow * 2 + GameState.cursorCol) {
				// Ranks up to 5 get an icon taken 15 px apart per rank. Higher ranks shift the
				// name left instead.
				if (GameState.buildingGroup[GameState.listItems[GameState.page * 2 + GameState.cursorRow * 2 + GameState.cursorCol]] <= 5) {
					canvas.drawString(
						GameState.buildingTypeNames[GameState.listItems[GameState.page * 2 + GameState.cursorRow * 2 + GameState.cursorCol]],
						ScreenMetrics.margin() + 6 + 21,
						ScreenMetrics.height() - 17 + 13 - 12);
					canvas.drawImage(GameState.uiSheet, ScreenMetrics.margin() + 8, ScreenMetrics.height() - 4 - 14 + 1,
						GameState.buildingGroup[GameState.listItems[GameState.page * 2 + GameState.cursorRow * 2 + GameState.cursorCol]] * 15 + 131, 70, 15, 15);
				}
				else
					canvas.drawString(
						GameState.buildingTypeNames[GameState.listItems[GameState.page * 2 + GameState.cursorRow * 2 + GameState.cursorCol]],
						ScreenMetrics.margin() + 8 + 4,
						ScreenMetrics.height() - 17 + 13 - 12);
				if (GameState.buildPrice(GameState.listItems[GameState.page * 2 + GameState.cursorRow * 2 + GameState.cursorCol]) > 0)
					canvas.drawString(
						formatMoney("両", GameState.buildPrice(GameState.listItems[GameState.page * 2 + GameState.cursorRow * 2 + GameState.cursorCol])),
						ScreenMetrics.width() - ScreenMetrics.margin() - 8 - 4,
						ScreenMetrics.height() - 17 + 13 - 12, 4);
			}
			canvas.setOrigin(originX2, originY2);

			// scroll bar
			canvas.setColor(172, 177, 25);
			canvas.fillRect(191.0F, 52.0F, 5.0F, 157.0F);
			canvas.setColor(121, 78, 0);
			canvas.fillRect(191.0F, 52.0F, 4.0F, 157.0F);
			canvas.setColor(2, 4, 0);
			canvas.fillRect(194.0F, 52.0F, 1.0F, 157.0F);
			canvas.setColor(36, 18, 0);
			canvas.fillRect(191.0F, 53.0F, 3.0F, 1.0F);
			canvas.fillRect(192.0F, 53.0F, 1.0F, 155.0F);
			canvas.fillRect(191.0F, 207.0F, 3.0F, 1.0F);

			canvas.setColor(150, 71, 0);
			// Thumb height is 155/(lastPage+1) and its top is page times that span, so the
			// +1 also keeps the divisor non-zero. With lastPage 2 the thumb is 51 tall and sits
			// at y 53, 104 or 156. With lastPage 0 it fills all 155.
			canvas.fillRect(191.0F, GameState.page * 155 / (GameState.lastPage + 1) + 53,
				3.0F, 155 / (GameState.lastPage + 1));
			canvas.setColor(211, 86, 0);
			canvas.fillRect(192.0F, GameState.page * 155 / (GameState.lastPage + 1) + 53 + 1,
				1.0F, 155 / (GameState.lastPage + 1) - 2);

			// scrollPos follows page, and cell frame ids are scrollPos*2+i. The cells above were
			// already drawn this call, so a new scrollPos first shows in their ids on the next call.
			// Resyncs when cursorRow differs from the cached row or page from scrollPos.
			if (GameState.cursorRow != (cursorPos - scrollPos * 2) / 2 || GameState.page != scrollPos) {
				scrollPos = GameState.page;
				cursorPos = GameState.cursorRow * 2 + scrollPos * 2 + GameState.cursorCol;
			}
			Renderer.addTouchArea(canvas,
				14,
				191,
				52,
				5, 157, 262144,
				TouchOption.create(new int[]{GameState.lastPage + 3, 3, 131072}).mode(2));
			// With scroll 0 the cursor points at the category tab. Otherwise it points at the
			// focused cell.
			if (GameState.scroll == 0)
				canvas.drawImage(GameState.uiSheet,
					GameState.tab * 45 + 92 + GameState.frameCount / 5 % 3,
					37.0F,
					66, 0, 16, 10);
			else
				canvas.drawImage(GameState.uiSheet,
					GameState.cursorCol * 65 + 108 + GameState.frameCount / 5 % 3,
					GameState.cursorRow * 52 + 85,
					66, 0, 16, 10);
		}
		if (GameState.menuState == 3) {
			// The page label is tab+1 over 2.
			GameState.drawTitle(canvas, 220, 170, 11, localize("めやす箱") + " " + (GameState.tab + 1) + "/2");
			GameState.drawPanel(canvas, 17, 85, 219, 195);

			Renderer.drawArrow(canvas, 24 - GameState.frameCount / 4 % 3,
				53,
				game.images.frames[0], 3, 16);
			Renderer.drawArrow(canvas, GameState.frameCount / 4 % 3 + 214,
				53,
				game.images.frames[0], 1, 18);
			// Same resync as in the grid scene, but here each row is a single item.
			if (GameState.cursorRow != cursorPos - scrollPos || GameState.scroll != scrollPos) {
				scrollPos = GameState.scroll;
				cursorPos = GameState.cursorRow + scrollPos;
			}
			Renderer.addTouchArea(canvas, 12, 220, 86, 3, 107,
				262144,
				TouchOption.create(new int[]{GameState.listCount, 6, 131072}).mode(4));

			canvas.setColor(90, 50, 30);
			if (GameState.tab == 0) {
				canvas.drawString(TextStyle.parse("11,-2,+1"), "研究できる建物", 28.0F, 70.0F);
				canvas.drawString(TextStyle.parse("11,-2,+1"),
					"費用", 212.0F, 70.0F, 4);
			}
			else {
				canvas.drawString(TextStyle.parse("11,-2,+1"), "必要ﾎﾟｲﾝﾄ", 28.0F, 70.0F);
				for (int i = 0; i < 4; i++) {
					canvas.drawImage(GameState.iconImage,
						i * 28 + 110,
						69.0F,
						i * 16, 17, 16, 15);
				}
			}
			if (GameState.warnTimer > 0) {
				// The timer drops once per draw call, so the message lasts as many frames as its
				// starting value.
				GameState.warnTimer--;

				canvas.setColor(255, 30, 30);
				canvas.setClip(0.0F, 196.0F, 240.0F, 15.0F);
				// message slides in while the timer runs down
				int y = (15 - (40 - GameState.warnTimer) * 5);
				if (y < 0) y = 0;
				if (GameState.researchProgress[GameState.listItems[GameState.scroll + GameState.cursorRow]] > 0) {
					canvas.setColor(30, 30, 255);
					canvas.drawString("現在研究を進めています", 120, 196 + 14 + y - 12, 2);
				}
				else if (GameState.warnResource < 4) {
					String message = format("<0>ポイントが足りません", GameState.materialNames[GameState.warnResource]);

					canvas.drawString(message, 112, 196 + 14 + y - 12, 2);
				}
				else if (GameState.warnResource == 4)
					canvas.drawString("研究資金が足りません", 112, 196 + 14 + y - 12, 2);
				else if (GameState.warnResource == 5)
					canvas.drawString("既に研究中です", 112, 196 + 14 + y - 12, 2);
				canvas.clearClip();
				canvas.drawImage(GameState.iconImage, 192.0F, 186.0F, 0, 59, 15, 27);

			}
			else {
				if (GameState.tab == 0) {

					if (GameState.scroll + GameState.cursorRow < GameState.listCount) {
						// index of the missing resource: 0-3 points, 4 funds
						int lacking = -1;
						if (GameState.money < GameState.costOf(GameState.listItems[GameState.scroll + GameState.cursorRow], 4))
							lacking = 4;
						for (int i = 0; i < 4; i++) {
							if (GameState.resources[i] < GameState.costOf(GameState.listItems[GameState.scroll + GameState.cursorRow], i))
								lacking = i;
						}
						if (GameState.researchProgress[GameState.listItems[GameState.scroll + GameState.cursorRow]] > 0) {
							canvas.setColor(30, 30, 255);
							canvas.drawString("現在研究を進めています", 120.0F, 198.0F, 2);
						}
						else if (lacking >= 0 && lacking <= 3) {
							canvas.setColor(255, 30, 30);
							canvas.drawString("研究ポイントが不足", 120.0F, 198.0F, 2);
						}
						else if (lacking == 4) {
							canvas.setColor(255, 30, 30);
							canvas.drawString("研究資金が足りません", 120.0F, 198.0F, 2);
						} else {
							canvas.setColor(30, 30, 30);
							canvas.drawString("決定で研究します", 120.0F, 198.0F, 2);
						}
					}
				}
				else {
					canvas.drawString(TextStyle.parse("11,-2,+1"), "所有ﾎﾟｲﾝﾄ", 28.0F, 198.0F);

					for (int i = 0; i < 4; i++) {
						GameState.drawValue(canvas,
							i * 28 + 128 - 2,
							199,
							GameState.resources[i],
							0, 1);
					}
				}
			}
			canvas.setColor(255, 177, 159);
			// The highlight bar sits 16 px per row, starting at y 93.
			canvas.fillRect(24.0F, GameState.cursorRow * 16 + 106 - 13, 189.0F, 14.0F);
			canvas.drawImage(GameState.uiSheet, 213 - GameState.frameCount / 5 % 3, GameState.cursorRow * 16 + 106 - 13 + 2, 66, 0, 16, 10);
			for (int i = 0; i < 6; i++) {
				// Rows beyond listCount are skipped, so a short last page leaves blank rows.
				if (GameState.scroll + i < GameState.listCount) {
					Renderer.addTouchArea(canvas, 11, 24, i * 16 + 106 - 13 - 1, 189, 16, scrollPos + i | 0x20000,
						TouchOption.create().margins(20, 20, 0, 0));
					int lacking = -1;
					for (int k = 0; k < 4; k++)
						if (GameState.resources[k] < GameState.costOf(GameState.listItems[GameState.scroll + i], k))
							lacking = k;
					if (GameState.money < GameState.costOf(GameState.listItems[GameState.scroll + i], 4))
						lacking = 4;
					if (GameState.researchProgress[GameState.listItems[GameState.scroll + i]] > 0) {
						canvas.setColor(30, 30, 255);
					}
					else if (lacking < 0) {
						canvas.setColor(30, 30, 30);
					} else {
						canvas.setColor(255, 30, 30);
					}
					canvas.drawString(TextStyle.parse("11,-2,+1"), GameState.buildingTypeNames[GameState.listItems[GameState.scroll + i]], 28.0F, i * 16 + 106 - 12);
					if (GameState.tab == 0) {
						if (GameState.researchProgress[GameState.listItems[GameState.scroll + i]] > 0) {
							canvas.setColor(30, 30, 255);
						}
						else
							canvas.setColor(30, 30, 30);
						canvas.drawString(TextStyle.parse("11,,+1"), format("Lv.<0>", GameState.buildingLevel[GameState.listItems[GameState.scroll + i]]), 120.0F, i * 16 + 106 - 12);
						if (GameState.researchProgress[GameState.listItems[GameState.scroll + i]] > 0) {
							canvas.setColor(30, 30, 255);
							canvas.drawString(TextStyle.parse("11,,+1"), format("研究中 <0>%", GameState.researchProgress[GameState.listItems[GameState.scroll + i]] * 100 / GameState.researchGoal), 210.0F, i * 16 + 106 - 12, 4);
						}
						else {
							canvas.setColor(30, 30, 30);
							canvas.drawString(TextStyle.parse("11,,+1"), formatMoney("両", GameState.costOf(GameState.listItems[GameState.scroll + i], 4)), 210.0F, i * 16 + 106 - 12, 4);
						}
					}
					else {
						// Point types with zero cost are left out of the row.
						for (int j = 0; j < 4; j++) {
							if (GameState.costOf(GameState.listItems[GameState.scroll + i], j) > 0) {
								// Affordable costs and costs still short are drawn in different
								// number styles.
								if (GameState.resources[j] >= GameState.costOf(GameState.listItems[GameState.scroll + i], j))
									GameState.drawValue(canvas,
										j * 28 + 128 - 2,
										i * 16 + 106 - 11,
										GameState.costOf(GameState.listItems[GameState.scroll + i], j),
										0, 1);
								else
									GameState.drawNumber(canvas, j * 28 + 128 - 2,
										i * 16 + 106 - 11,
										GameState.costOf(GameState.listItems[GameState.scroll + i], j),
										0, 1, 2);
							}
						}
					}
				}
			}
		}

		if (GameState.menuState == 6) {
			String[] items = {"セーブ", "設定変更", "遊び方", "ハイスコア", "ｹﾞｰﾑ終了"};
			// Keeps the five-row list, 5*26+3 = 133 px tall, on screen. With a height of 240 the
			// start is clamped to 107.
			if (listY + (items.length * 26 + 3) > ScreenMetrics.height())
				listY = ScreenMetrics.height() - (items.length * 26 + 3) + 0;
			drawItemList(canvas, items, listX, listY, GameState.cursorRow);
		}
	}

	/**
	 * 現在の画面モードに応じた内容を描画します。
	 *
	 * @param canvas
	 *            描画先
	 */
	private void drawStage(Graphics canvas) {
		canvas.reset();

		// 遊び方
		if (GameState.menuState == 7) {
			GameState.drawTitle(canvas, 180, 180, 11, localize("\u904a\u3073\u65b9") + " " + (GameState.helpPage + 1) + "/25");
			GameState.drawPanel(canvas, 37, 66, 203, 213);

			// frameCount / 4 % 3 bobs each arrow 0 to 2 px, one step every 4 frames.
			Renderer.drawArrow(canvas, 40 - GameState.frameCount / 4 % 3, 48, game.images.frames[0], 3, 16);
			Renderer.drawArrow(canvas, GameState.frameCount / 4 % 3 + 200, 48, game.images.frames[0], 1, 18);
			canvas.setColor(0, 0, 60);
			// Page 24, the last of the 25, shows a fixed screen instead of message lines.
			if (GameState.helpPage == 24) {
				canvas.drawString("\u3053\u306e\u30b2\u30fc\u30e0\u306b\u3064\u3044\u3066", 120.0F, 78.0F, 2);

				int[] pattern = { 0, 0, 3, 3, 4, 4, 4, 3, 3, 0, 0, 0, 3, 3, 4, 4, 4, 3, 3, 0, 0, 0, 2, 1, 2, 1, 2, 1, 2, 1, 2,
						1, 2, 1, 2, 1, 0 };
				canvas.setColor(64, 64, 64);
				canvas.fillRect(65.0F, 99.0F, 110.0F, 62.0F);
				canvas.setClip(66.0F, 100.0F, 108.0F, 60.0F);
				canvas.drawImage(GameState.titleImages[0], 66.0F, 100.0F, 42, 15, 108, 60);
				canvas.drawImage(GameState.titleImages[0], 86.0F, 138.0F, 0, 80, 25, 19);
				GameState.drawCharacter(canvas, 89, 128, 90, 0, 21);
				GameState.drawCharacter(canvas, 130, 127, 53, 51, GameState.walkFrames[GameState.frameCount / 5 % 4] + 6);
				GameState.drawCharacter(canvas, 164, 122, 49, 50, 0);
				// This restores state after the sprites so the mascots below draw unaffected.
				canvas.clearClip();

				GameState.drawMascot(canvas, 45, 126, 5, 0, GameState.frameCount);
				GameState.drawMascot(canvas, 179, 126, 0, 0, GameState.frameCount);

				canvas.drawString(localize("\u5927\u6c5f\u6238\u30bf\u30a6\u30f3\u30ba") + " Lite", 120.0F, 170.0F, 2);
				canvas.drawString("(C)\u30b5\u30f3\u30d7\u30eb\u5de5\u623f", 120.0F, 188.0F, 2);
			} else {
				// 1ページ7行
				String[] message = { "\u3000\u3053\u306e\u30b2\u30fc\u30e0\u306f\u6c5f\u6238\u6642\u4ee3\u306e",
						"\u753a\u958b\u767a\u30b7\u30df\u30e5\u30ec\u30fc\u30b7\u30e7\u30f3\u30b2",
						"\u30fc\u30e0\u3067\u3059\u3002",
						"\u3000\u57ce\u4e0b\u753a\u3092\u767a\u5c55\u3055\u305b\u306a\u304c\u3089",
						"\u4f4f\u6c11\u3092\u6210\u9577\u3055\u305b\u3066\u3001\u5de5\u82b8\u54c1",
						"\u3092\u96c6\u3081\u3066\u65e5\u672c\u4e00\u306e\u7dcf\u77f3\u9ad8\u3092",
						"\u3081\u3056\u3057\u307e\u3057\u3087\u3046\u3002",
						"\u25bc\u30b2\u30fc\u30e0\u306e\u6d41\u308c",
						"\u3000\u5165\u5c45\u52df\u96c6\u3092\u884c\u3044\u4f4f\u6c11\u3092\u5897",
						"\u3084\u3057\u3066\u884c\u304d\u307e\u3059\u3002",
						"\u3000\u5efa\u7269\u306e\u7814\u7a76\u3092\u884c\u3044\u3001\u30de\u30c3",
						"\u30d7\u306b\u914d\u7f6e\u3092\u3057\u3066\u85e9\u5168\u4f53\u306e\u7dcf",
						"\u77f3\u9ad8\u3092\u5897\u3084\u3057\u3066\u3044\u304d\u307e\u3057\u3087", "\u3046\u3002",
						"\u25bc\u77f3\u9ad8\u3068\u306f",
						"\u3000\u5efa\u7269\u3084\u4f4f\u6c11\u306e\u7d4c\u6e08\u4fa1\u5024\u3092",
						"\u793a\u3059\u6570\u5024\u3067\u3059\u3002",
						"\u3000\u5de5\u82b8\u54c1\u306b\u3082\u77f3\u9ad8\u304c\u3042\u308a\u3001",
						"\u5168\u3066\u3092\u5408\u8a08\u3057\u305f\u3082\u306e\u304c\u7dcf\u77f3",
						"\u9ad8\u3068\u3057\u3066\u96c6\u8a08\u3055\u308c\u3001\u6bce\u5e74\u30e9",
						"\u30f3\u30ad\u30f3\u30b0\u304c\u958b\u50ac\u3055\u308c\u307e\u3059\u3002",
						"\u25bc\u4f4f\u6c11\u306e\u52d5\u304d",
						"\u3000\u9053\u3067\u3064\u306a\u304c\u3063\u305f\u304a\u5e97\u306b\u8cb7",
						"\u3044\u7269\u306b\u884c\u304d\u3001\u304a\u91d1\u304c\u306a\u304f\u306a",
						"\u308b\u3068\u50cd\u3044\u3066\u7a3c\u304e\u307e\u3059\u3002",
						"\u3000\u79fb\u52d5\u3067\u304d\u308b\u8ddd\u96e2\u306b\u5236\u9650\u304c",
						"\u3042\u308a\u307e\u3059\u304c\u3001\u4e57\u308a\u7269\u306b\u4e57\u308b",
						"\u3068\u5ef6\u9577\u304c\u51fa\u6765\u307e\u3059\u3002",
						"\u25bc\u4f4f\u6c11\u306e\u50cd\u304f\u5834\u6240",
						"\u3000\u8fb2\u6c11\u306f\u7551\u3067\u3001\u8077\u4eba\u3068\u5546\u4eba",
						"\u306f\u554f\u5c4b\u3067\u50cd\u3044\u3066\u7a3c\u304e\u307e\u3059\u3002",
						"\u3000\u304a\u57ce\u3067\u306f\u5168\u3066\u306e\u8077\u696d\u304c\u53ce",
						"\u5165\u3092\u5f97\u308b\u5834\u5408\u304c\u3042\u308a\u307e\u3059\u3002",
						"\u3000\u8077\u696dLv\u3084\u8077\u5834\u5468\u8fba\u306e\u5efa\u7269",
						"\u306b\u3088\u308a\u53ce\u5165\u306f\u5897\u3048\u307e\u3059\u3002",
						"\u25bc\u4f4f\u6c11\u3092\u5897\u3084\u3059\u306b\u306f",
						"\u3000\u85e9\u306e\u7dcf\u77f3\u9ad8\u3092\u3042\u3052\u3066\u9b45\u529b",
						"\u7684\u306a\u753a\u306b\u3059\u308b\u3068\u591a\u304f\u306e\u4f4f\u6c11",
						"\u304c\u3084\u3063\u3066\u304d\u307e\u3059\u3002",
						"\u3000\u5165\u5c45\u3057\u305f\u571f\u5730\u306e\u77f3\u9ad8\u306b\u5fdc",
						"\u3058\u3066\u85e9\u306b\u73fe\u91d1\u53ce\u5165\u304c\u3082\u305f\u3089",
						"\u3055\u308c\u307e\u3059\u3002", "\u25bc\u4f4f\u6c11\u306e\u30d1\u30e9\u30e1\u30fc\u30bf 1",
						"\u25a0\u77e5\u6075",
						"\u3000\u65b0\u3057\u3044\u5efa\u7269\u3092\u767a\u898b\u3057\u305f\u308a",
						"\u8077\u696dLv\u304c\u4e0a\u304c\u308a\u3084\u3059\u3044\u3002", "\u25a0\u5fe0\u8aa0",
						"\u3000\u9ad8\u3044\u307b\u3069\u52e4\u52c9\u306b\u50cd\u304d\u8ca1\u5e03",
						"\u306e\u4e2d\u8eab\u304c\u5897\u3048\u3084\u3059\u3044\u3002",
						"\u25bc\u4f4f\u6c11\u306e\u30d1\u30e9\u30e1\u30fc\u30bf 2", "\u25a0\u9b45\u529b",
						"\u3000\u5916\u51fa\u3057\u305f\u308a\u3001\u4ed6\u306e\u4f4f\u6c11\u3068",
						"\u96c6\u307e\u308a\u3084\u3059\u304f\u306a\u308b\u3002", "\u25a0\u624d\u80fd",
						"\u3000\u7814\u7a76\u30dd\u30a4\u30f3\u30c8\u3084\u5de5\u82b8\u54c1\u3092",
						"\u767a\u898b\u3057\u3084\u3059\u3044\u3002", "\u25bc\u5e74\u8ca2",
						"\u3000\u5e74\u5ea6\u672b\u306b\u4f4f\u6c11\u304b\u3089\u73fe\u91d1\u3067",
						"\u304a\u3055\u3081\u3089\u308c\u307e\u3059\u3002\u4f4f\u5b85\u306e\u5927",
						"\u3055\u3068\u77f3\u9ad8\u306b\u3088\u3063\u3066\u91d1\u984d\u304c\u5897",
						"\u3048\u3066\u3044\u304d\u307e\u3059\u3002",
						"\u3000\u5e74\u8ca2\u3092\u6255\u3063\u3066\u3082\u4f4f\u6c11\u306e\u8ca1",
						"\u5e03\u306f\u6e1b\u308a\u307e\u305b\u3093\u3002",
						"\u25bc\u7814\u7a76\u30dd\u30a4\u30f3\u30c8\u3068\u306f",
						"\u300c\u98df\u54c1\u300d\u300c\u6b66\u529b\u300d",
						"\u300c\u6280\u8853\u300d\u300c\u5b66\u554f\u300d",
						"\u3000\u304a\u5e97\u3067\u8cb7\u3044\u7269\u3057\u305f\u308a\u4f4f\u6c11",
						"\u540c\u58eb\u304c\u4f1a\u8a71\u3059\u308b\u3068\u767a\u898b\u3055\u308c",
						"\u3066\u5efa\u7269\u306e\u7814\u7a76\u3084\u5de5\u82b8\u54c1\u306e\u5236",
						"\u4f5c\u306b\u4f7f\u3048\u307e\u3059\u3002", "\u25bc\u753a\u306e\u898f\u6a21",
						"\u3000\u4f4f\u6c11\u3084\u304a\u5e97\u304c\u5897\u3048\u3066\u6a2a\u4e01",
						"\u304c\u591a\u304f\u3042\u308b\u3068\u62e1\u5927\u3057\u307e\u3059\u3002",
						"\u3000\u767a\u898b\u3055\u308c\u308b\u5efa\u7269\u3084\u5de5\u82b8\u54c1",
						"\u304c\u5897\u3048\u3066\u3001\u65c5\u884c\u5ba2\u3082\u591a\u304f\u6765",
						"\u308b\u3088\u3046\u306b\u306a\u308a\u307e\u3059\u3002", "",
						"\u25bc\u304a\u5e97\u306e\u30d1\u30e9\u30e1\u30fc\u30bf",
						"\u3000\u4f4f\u6c11\u304c\u304a\u5e97\u306b\u5165\u308b\u3068\u80fd\u529b",
						"\u304c\u6210\u9577\u3057\u300c\u98df\u54c1\u300d\u300c\u6b66\u529b\u300d",
						"\u306a\u3069\u306e\u7814\u7a76\u30dd\u30a4\u30f3\u30c8\u3092\u898b\u3064",
						"\u3051\u308b\u4e8b\u304c\u3042\u308a\u307e\u3059\u3002",
						"\u3000\u5229\u7528\u8005\u304c\u5897\u3048\u308b\u3068\u5efa\u7269\u306e",
						"\u30ec\u30d9\u30eb\u304c\u3042\u304c\u308a\u307e\u3059\u3002",
						"\u25bc\u5efa\u7269\u306e\u76f8\u6027",
						"\u3000\u5bb6\u306e\u307e\u308f\u308a\u306b\u4e95\u6238\u3092\u5efa\u3066",
						"\u305f\u308a\u76f8\u6027\u304c\u826f\u3044\u5efa\u7269\u3092\u7f6e\u304f",
						"\u3068\u77f3\u9ad8\u304c\u30a2\u30c3\u30d7\u3057\u307e\u3059\u3002",
						"\u3000\u5bb6\u306e\u307e\u308f\u308a\u306f\u81ea\u7136\u7269\u3092\u3001",
						"\u304a\u5e97\u306e\u5468\u56f2\u306f\u7523\u696d\u3092\u96c6\u3081\u308b",
						"\u3068\u52b9\u679c\u7684\u306a\u3088\u3046\u3067\u3059\u3002",
						"\u25bc\u304a\u57ce\u306e\u7279\u5fb4",
						"\u3000\u5168\u3066\u306e\u8077\u696d\u304c\u53ce\u5165\u3092\u5f97\u3089",
						"\u308c\u8ee2\u8077\u3082\u884c\u3048\u307e\u3059\u3002",
						"\u3000\u9060\u304f\u306e\u7bc4\u56f2\u307e\u3067\u4ed6\u306e\u5efa\u7269",
						"\u3068\u306e\u76f8\u6027\u304c\u767a\u751f\u3057\u3001\u7dcf\u77f3\u9ad8",
						"\u3092\u3042\u3052\u308b\u306e\u306b\u91cd\u8981\u306a\u5f79\u5272\u3092",
						"\u679c\u305f\u3057\u307e\u3059\u3002", "\u25bc\u5de5\u82b8\u54c1\u3068\u306f",
						"\u300c\u864e\u306e\u5c4f\u98a8\u300d\u300c\u897f\u9663\u7e54\u300d\u306a",
						"\u3069\u9ad8\u3044\u77f3\u9ad8\u4fa1\u5024\u3092\u6301\u3064\u7279\u5225",
						"\u306a\u30a2\u30a4\u30c6\u30e0\u3067\u3059\u3002",
						"\u3000\u8077\u4eba\u304c\u5236\u4f5c\u3092\u884c\u3048\u3001\u5b8c\u6210",
						"\u3059\u308b\u3068\u5efa\u7269\u306a\u3069\u306b\u4f7f\u3046\u3053\u3068",
						"\u304c\u3067\u304d\u307e\u3059\u3002", "\u25bc\u5de5\u82b8\u54c1\u306e\u5236\u4f5c",
						"\u3000\u554f\u5c4b\u306e\u307e\u308f\u308a\u306e\u5efa\u7269\u304b\u3089",
						"\u65b0\u3057\u3044\u5de5\u82b8\u54c1\u306e\u8a2d\u8a08\u56f3\u304c\u898b",
						"\u3064\u304b\u308b\u5834\u5408\u304c\u3042\u308a\u307e\u3059\u3002",
						"\u3000\u7814\u7a76\u30dd\u30a4\u30f3\u30c8\u3092\u4f7f\u3063\u3066\u5236",
						"\u4f5c\u306b\u6311\u6226\u3057\u77e5\u6075\u3084\u624d\u80fd\u304c\u9ad8",
						"\u3044\u3068\u6210\u529f\u7387\u3082\u3042\u304c\u308a\u307e\u3059\u3002",
						"\u25bc\u5de5\u82b8\u54c1\u306e\u4f7f\u7528",
						"\u3000\u304a\u5e97\u3084\u4f4f\u6c11\u306b\u4f7f\u3046\u3068\u77f3\u9ad8",
						"\u3084\u8ca1\u5e03\u306e\u4e2d\u8eab\u304c\u5897\u3048\u308b\u3053\u3068",
						"\u304c\u3042\u308a\u307e\u3059\u3002",
						"\u3000\u30ec\u30d9\u30eb\u3092\u4e0a\u3052\u308b\u3068\u4fa1\u5024\u306b",
						"\u78e8\u304d\u304c\u304b\u304b\u308a\u6b8b\u308a\u30d1\u30ef\u30fc\u3082",
						"\u56de\u5fa9\u3057\u307e\u3059\u3002", "\u25bc\u65c5\u884c\u8005",
						"\u3000\u5168\u56fd\u3092\u5de1\u3063\u3066\u3044\u308b\u65c5\u4eba\u304c",
						"\u85e9\u3092\u8a2a\u308c\u307e\u3059\u3002",
						"\u3000\u6a2a\u4e01\u3084\u5de5\u82b8\u54c1\u304c\u591a\u3044\u307b\u3069",
						"\u65c5\u5ba2\u306f\u5897\u3048\u3001\u76ee\u7684\u3092\u9054\u6210\u3059",
						"\u308b\u3068\u30b9\u30c6\u30ad\u306a\u30d7\u30ec\u30bc\u30f3\u30c8\u3092",
						"\u3082\u3089\u3048\u307e\u3059\u3002", "\u25bc\u8077\u696d\u306b\u3064\u3044\u3066 1",
						"\u25a0\u8fb2\u6c11",
						"\u3000\u7551\u3067\u50cd\u304d\u80fd\u529b\u3082\u5e73\u5747\u7684\u306a",
						"\u4eba\u3005\u3067\u3059\u3002", "\u25a0\u8077\u4eba",
						"\u3000\u624d\u80fd\u304c\u9ad8\u3081\u3067\u5de5\u82b8\u54c1\u304c\u5236",
						"\u4f5c\u3067\u304d\u307e\u3059\u3002", "\u25bc\u8077\u696d\u306b\u3064\u3044\u3066 2",
						"\u25a0\u5546\u4eba",
						"\u3000\u4f7f\u3046\u304a\u91d1\u304c\u591a\u304f\u306a\u308a\u3001\u3088",
						"\u304f\u50cd\u304f\u3088\u3046\u306b\u306a\u308a\u307e\u3059\u3002", "\u25a0\u6b66\u58eb",
						"\u3000\u304a\u57ce\u3067\u50cd\u304d\u5bb6\u306e\u77f3\u9ad8\u304c\u591a",
						"\u3044\u3002\u57ce\u304c\u9060\u3044\u3068\u7551\u3067\u50cd\u304f\u3002",
						"\u25bc\u6a2a\u4e01\u3068\u306f",
						"\u3000\u76f8\u6027\u306e\u826f\u3044\u5efa\u7269\u3092\u8fd1\u304f\u306b",
						"\u96c6\u3081\u308b\u3068\u767a\u751f\u3057\u307e\u3059\u3002",
						"\u3000\u5468\u56f2\u306b\u3042\u308b\u5efa\u7269\u3092\u5dfb\u304d\u8fbc",
						"\u307f\u5efa\u7269\u306e\u77f3\u9ad8\u3084\u5546\u54c1\u4fa1\u683c\u304c",
						"\u5927\u5e45\u306b\u30d1\u30ef\u30fc\u30a2\u30c3\u30d7\u3057\u3066\u753a",
						"\u304c\u767a\u5c55\u3057\u3084\u3059\u304f\u306a\u308a\u307e\u3059\u3002",
						"\u25bc\u30b2\u30fc\u30e0\u306e\u30b3\u30c4",
						"\u3000\u6700\u521d\u306f\u7121\u7406\u3092\u305b\u305a\u306b\u8cc7\u91d1",
						"\u3084\u7814\u7a76\u30dd\u30a4\u30f3\u30c8\u306e\u4f7f\u3044\u9053\u306b",
						"\u6ce8\u610f\u3092\u3057\u307e\u3057\u3087\u3046\u3002",
						"\u3000\u4f4f\u6c11\u304c\u5897\u3048\u3066\u304d\u305f\u3089\u76f8\u6027",
						"\u306e\u826f\u3044\u5efa\u7269\u3084\u6a2a\u4e01\u3092\u5efa\u3066\u3066",
						"\u5546\u54c1\u4fa1\u683c\u3092\u3042\u3052\u307e\u3057\u3087\u3046\u3002",
						"\u25bc\u30a8\u30f3\u30c7\u30a3\u30f3\u30b0",
						"\u3000\u30b2\u30fc\u30e0\u304c 16\u5e743\u6708\u672b\u306b\u306a",
						"\u308b\u3068\u8fce\u3048\u307e\u3059\u3002\u3053\u3053\u307e\u3067\u306e",
						"\u6700\u9ad8\u8cc7\u91d1\u3068\uff78\uff98\uff71\uff8e\uff9f\uff72\uff9d\uff84\u306f\u30cf\u30a4",
						"\u30b9\u30b3\u30a2\u306b\u767b\u9332\u3067\u304d\u307e\u3059\u3002",
						"\u3000\u305d\u306e\u5f8c\u3082\u305a\u3063\u3068\u30b2\u30fc\u30e0\u306f",
						"\u7d9a\u3051\u308b\u3053\u3068\u304c\u3067\u304d\u307e\u3059\u3002",
						"\u25bc\u305d\u306e\u4ed6",
						"\u3000\u30a8\u30f3\u30c7\u30a3\u30f3\u30b0\u6642\u306e\u30d1\u30e9\u30e1",
						"\u30fc\u30bf\u306e\u4e00\u90e8\u306f\u6b21\u56de\u30d7\u30ec\u30a4\u306b",
						"\u3082\u5f15\u304d\u7d99\u304c\u308c\u307e\u3059\u3002",
						"\u3000\u30b2\u30fc\u30e0\u3092\u9032\u3081\u308b\u3068\u79d8\u5bc6\u306e",
						"\u7279\u5225\u30ad\u30e3\u30e9\u304c\u65c5\u4eba\u3068\u3057\u3066\u767b",
						"\u5834\u3059\u308b\u304b\u3082\u3057\u308c\u307e\u305b\u3093\u3002" };

				// お城のページにはアイコンを添える
				if (message[GameState.helpPage * 7].indexOf("\u25bc\u304a\u57ce") >= 0) {
					// The icon goes at x 123 in portrait and x 186 in landscape.
					final int x = 123 + (isJapanese() ? 0 : 63);
					canvas.drawImage(GameState.iconImage, x, 75.0F, 53, 58, 15, 15);
				}

				for (int i = 0; i < 7; i++) {
					// Help text is 7 lines per page. A page with no text left shows only a
					// placeholder on its first line.
					if (message.length > GameState.helpPage * 7 + i) {
						// Lines start at y 78 and are 18 px apart, so they run from 78 to 186.
						canvas.drawString(message[GameState.helpPage * 7 + i], 48.0F, i * 18 + 79 + 11 - 12);
					} else if (i == 0) {
						canvas.drawString("\u904a\u3073\u65b9\u306f\u5de5\u4e8b\u4e2d\u3067\u3059", 48.0F,
								i * 18 + 79 + 11 - 12);
					}
				}
			}
		}

		// The screen modes are checked independently, but only one can match at a time.
		if (GameState.menuState == 8) {
			drawItemList(canvas, new String[] { "\u4f4f\u6c11\u305f\u3061", "\u57ce\u4e0b\u753a", "\u5efa\u7269\u4e00\u89a7",
					"\u53ce\u652f\u60c5\u5831" }, listX, listY, GameState.cursorRow);
		}

		// 設定画面
		if (GameState.menuState == 9) {
			GameState.drawTitle(canvas, 210, 193, 0, "\u8a2d\u5b9a\u5909\u66f4");
			GameState.drawPanel(canvas, 21, 50, 219, 176);
			// Only indices 6 to 9 are read. They give labelx1 29, a first labely of 61, labelx2 94
			// and labelx3 206, and the 24 px row step puts the five rows at 61, 85, 109, 133 and
			// 157.
			int[] pos = { 43, 225, 213, 15, 200, 200, 51, 221, 176, 19 };

			int labelx1 = pos[9] + 10;
			int labely = pos[6] + 10;
			int labelx2 = labelx1 + 65;
			int labelx3 = pos[7] - 15;

			for (int i = 0; i < 5; i++) {
				// The highlight width depends on the label: 36 by default, 54 for items 2 and 3,
				// and 48 for item 4. Portrait adds 2, and landscape always uses 56.
				int selectedWidth = 36;
				if (i == 2 || i == 3) {
					selectedWidth = 54;
				} else if (i == 4) {
					selectedWidth = 48;
				}

				// 選択項目の背景
				if (cursorPos == i) {
					canvas.setColor(159, 189, 255);
					if (isJapanese()) {
						selectedWidth += 2;
						canvas.fillRect(labelx1 - 1, labely - 1, selectedWidth, 14.0F);
					} else {
						canvas.fillRect(labelx1 - 1, labely - 1, 56.0F, 14.0F);
					}
				}

				final int px = labelx1 + 30;
				// This is a row-wide area that starts 120 px off the left edge and reaches px. Its
				// id carries the row index in the low bits (0x20000 | i), and the choice areas
				// below target that same id.
				Renderer.addTouchArea(canvas, 6, -120, labely - 6, px + 120, 24, 0x20000 | i);

				// 設定項目名を描画
				canvas.setColor(30, 30, 30);
				canvas.drawString(optionLabels[i], labelx1, labely);

				// 0 is the value used when the key has no stored value.
				int value = readSetting(optionIds[i], 0);
				// For items flagged in inverted, the stored value is flipped before display: 0
				// shows as 1 and 1 shows as 0. Java's remainder also maps -1 to 0 and 2 to 1.
				if (inverted[i]) {
					value++;
					value %= 2;
				}

				// 選択肢(音量以外)
				if (i != 2 && i != 3) {

					// Items 2 and 3 have no choices and use the number and slider branch below.
					for (int j = 0; j < choiceLabels[i].length; j++) {
						int[] bounds = game.columnBounds(labelx2, labelx3, j);

						boolean selected = false;
						// 画面回転
						if (i == 4) {
							// The rotation item is never flipped. A stored -1 highlights choice 0,
							// and any other value highlights choice 1.
							if (j == 0 && value == -1) {
								selected = true;
							}
							if (j == 1 && value != -1) {
								selected = true;
							}
						} else if (value == j) {
							selected = true;
						}

						if (selected) {
							canvas.setColor(159, 189, 255);
							// The 54 px box starts 27 px left of the column centre, so it is
							// centred on the choice text drawn at that centre.
							canvas.fillRect(bounds[0] + (bounds[1] - bounds[0]) / 2 - 26 - 1, labely - 1, 54.0F, 14.0F);
						}

						canvas.setColor(30, 30, 30);

						// 速度優先(無効)
						if (i == 1 && j == 0 && game.unlocks.flags[11] == 0) {
							canvas.setColor(128, 128, 128);
						}
						// 自動回転
						if (i == 4 && j == 0) {
							canvas.setColor(128, 128, 128);
						}

						canvas.drawString(choiceLabels[i][j], bounds[0] + (bounds[1] - bounds[0]) / 2, labely, 2);

						int selection;

						// 画面回転
						if (i == 4) {
							selection = j == 0 ? -1 : display.getRotation();

							if (i == 4 && j == 0) {
								selection = display.getRotation();
							}
						} else {
							// This writes the mirror of j for flipped items, so that reading it
							// back and flipping again highlights the same choice j.
							selection = inverted[i] ? (j + 1) % 2 : j;

							// 速度優先(無効)
							if (i == 1 && j == 0 && game.unlocks.flags[11] == 0) {
								selection = 0;
							}
						}

						// 選択肢のタッチ範囲
						if (j == 0) {
							// The first choice's area runs from px to 2 px past its column's right
							// edge. Every later choice runs from 2 px left of its column to 240 px
							// wide, which covers the rest of the row.
							Renderer.addTouchArea(canvas, 6, px, labely - 6, bounds[1] + 2 - px, 24, settingAction(optionIds[i], selection),
									TouchOption.create().key(0x20000 | i));
						} else {
							Renderer.addTouchArea(canvas, 6, bounds[0] - 2, labely - 6, 240, 24, settingAction(optionIds[i], selection),
									TouchOption.create().key(0x20000 | i));
						}
					}

					// animTick % 20 / 5 steps through 0 to 3 every 5 ticks. The left arrow moves
					// left and the right arrow moves right by that amount.
					game.images.draw(canvas, labelx2 - 7 - animTick % 20 / 5, labely + 4, 0, 3);
					game.images.draw(canvas, labelx3 + 0 + animTick % 20 / 5, labely + 4, 0, 1);
				} else {
					// 数値
					canvas.setColor(Graphics.rgb(30, 30, 30));
					canvas.drawNumber(value, labelx2 - 12, labely);

					// スライダーバー
					Renderer.addTouchArea(canvas, 21, px, labely - 6, labelx2 + 20 - px, 24, 0x20000 | i, TouchOption.create().key(65552));
					Renderer.addTouchArea(canvas, 20, labelx3 - 20, labely - 6, 240, 24, 0x20000 | i, TouchOption.create().key(65554));
					// The slider area spans labelx2+25 to labelx3-25. With the fixed layout that
					// is x 119, 62 px wide, and its origin is passed in screen coordinates for
					// drag tracking. Its id is the setting key itself, not the row id.
					Renderer.addTouchArea(canvas, 19, labelx2 + 25, labely - 6, labelx3 - labelx2 - 50, 24, optionIds[i],
							TouchOption.create(new int[] { canvas.getOriginX() + labelx2 + 25, canvas.getOriginY(), labelx3 - labelx2 - 50 }).mode(4)
									.key(0x20000 | i));
				}

				labely += 24;
			}

			// 選択中の項目の説明
			int y = addPadding(pos[8]);
			if (cursorPos == 0) {
				canvas.setColor(Graphics.rgb(30, 30, 30));
				canvas.drawString("\u901f\u5ea6\u512a\u5148\u306b\u3059\u308b\u3068\u4e00\u90e8\u306e\u6f14\u51fa\u3084", pos[9] + 15, y, 17);
				canvas.drawString("\u8868\u793a\u304c\u524a\u9664\u3055\u308c\u307e\u3059", pos[9] + 15, y += 18, 17);
			} else if (cursorPos == 1) {
				canvas.setColor(Graphics.rgb(30, 30, 30));
				canvas.drawString("\u30b2\u30fc\u30e0\u306e\u52d5\u4f5c\u901f\u5ea6\u3092\u5909\u66f4\u3057\u307e\u3059", pos[9] + 15, y, 17);
				canvas.setColor(Graphics.rgb(200, 0, 0));
				canvas.drawString("\uff79\uff9e\uff70\uff91\u3092\uff78\uff98\uff71\u3059\u308b\u3068\u5909\u66f4\u3067\u304d\u307e\u3059",
						pos[9] + 15, y += 18);
			} else if (cursorPos == 2 || cursorPos == 3) {
				canvas.setColor(Graphics.rgb(30, 30, 30));
				canvas.drawString("\u30b2\u30fc\u30e0\u4e2d\u306e\u30dc\u30ea\u30e5\u30fc\u30e0\u3092", pos[9] + 15, y, 17);
				canvas.drawString("\u8a2d\u5b9a\u3057\u307e\u3059", pos[9] + 15, y += 18, 17);
			} else if (cursorPos == 4) {
				canvas.setColor(Graphics.rgb(255, 30, 30));
				canvas.drawString("\u6a2a\u753b\u9762\u30e2\u30fc\u30c9\u306f", pos[9] + 15, y, 17);
				canvas.drawString("\u6b63\u5f0f\u7248\u3067\u3054\u5229\u7528\u9802\u3051\u307e\u3059!!", pos[9] + 15, y += 18, 17);
			}
		}

		// 住民情報
		if (GameState.menuState == 10) {
			if (GameState.page == 0) {
				GameState.drawTitle(canvas, 220, 170, 11, localize("\u4f4f\u6c11\u60c5\u5831") + "  "
						+ GameState.personNames[GameState.residentPerson[GameState.selectedResident]]);
			} else {
				// In challenger mode, selectedResident is overwritten from listItems every
				// frame. This must come before every read of selectedResident below.
				GameState.selectedResident = GameState.listItems[GameState.cursorCol];
				// 挑戦する職人の番号
				GameState.drawTitle(canvas, 220, 170, 11, localize("\u8077\u4eba\u304c\u5236\u4f5c\u306b\u6311\u6226") + " "
						+ (GameState.cursorCol + 1) + "/" + GameState.listCount);
				// The page arrows appear only when there is more than one challenger to flip
				// through.
				if (GameState.listCount > 1) {
					Renderer.drawArrow(canvas, 24 - GameState.frameCount / 4 % 3, 53, game.images.frames[0], 3, 16);
					Renderer.drawArrow(canvas, GameState.frameCount / 4 % 3 + 214, 53, game.images.frames[0], 1, 18);
				}
			}

			GameState.drawPanel(canvas, 17, 85, 219, 195);

			// 選択位置管理
			if (GameState.cursorRow != cursorPos - scrollPos || GameState.scroll != scrollPos) {
				scrollPos = GameState.scroll;
				cursorPos = GameState.cursorRow + scrollPos;
			}

			// スクロールバー
			Renderer.addTouchArea(canvas, 12, 220, 86, 3, 107, 262144, TouchOption.create(new int[] { 2, 1, 131072 }).mode(4));

			if (GameState.scroll == 0) {
				// 住居の絵の背景
				canvas.setColor(255, 255, 220);
				canvas.fillRect(28.0F, 94.0F, 93.0F, 53.0F);
				canvas.setColor(255, 255, 220);
				canvas.fillRect(28.0F, 148.0F, 93.0F, 17.0F);
				canvas.setClip(28.0F, 94.0F, 93.0F, 53.0F);
				// A negative residentHome means no home, so no picture is drawn.
				if (GameState.residentHome[GameState.selectedResident] >= 0) {
					int iconDx = 0;
					// Shape 1 shifts the picture 15 px right and shape 2 shifts it 15 px left.
					if (GameState.buildingShape[GameState.buildingType[GameState.residentHome[GameState.selectedResident]]] == 1) {
						iconDx = 15;
					} else if (GameState.buildingShape[GameState.buildingType[GameState.residentHome[GameState.selectedResident]]] == 2) {
						iconDx = -15;
					}
					GameState.drawBuilding(canvas, 42 + iconDx, 105, GameState.buildingType[GameState.residentHome[GameState.selectedResident]]);
				}

				canvas.clearClip();

				GameState.drawCharacter(canvas, 86, 114, GameState.residentLook[GameState.selectedResident],
						GameState.residentVariant(GameState.selectedResident), GameState.walkFrames[GameState.frameCount / 6 % 4] + 3);

				if (GameState.page == 0) {
					// 注意書き
					if (GameState.cursorCol == 0) {
						// When buildingIdCounts[26] is 0, the job change button label is grey and
						// the hint text is different.
						if (GameState.buildingIdCounts[26] == 0) {
							canvas.setColor(30, 30, 30);
							canvas.drawString("\u304a\u57ce\u304c\u3042\u308b\u3068\u8ee2\u8077\u3067\u304d\u307e\u3059", 120.0F, 198.0F, 2);
						} else {
							canvas.setColor(60, 100, 200);
							canvas.drawString("\u4e0a\u4e0b\u3067\u79fb\u52d5 \u6c7a\u5b9a\u3067\u8ee2\u8077\u3057\u307e\u3059", 120.0F, 198.0F, 2);
						}
					} else {
						canvas.setColor(60, 100, 200);
						canvas.drawString("\u6c7a\u5b9a\u3067\u5de5\u82b8\u54c1\u3092\u4f7f\u7528\u3057\u307e\u3059", 120.0F, 198.0F, 2);
					}

					// 選択中のボタンの背景と矢印
					canvas.setColor(255, 177, 159);
					// The two buttons are 96 px apart: cursorCol 0 is at x 33 and 1 is at x 129.
					// They match the two areas below, whose ids differ only in the lowest bit.
					canvas.fillRect(GameState.cursorCol * 96 + 33, 171.0F, 78.0F, 14.0F);
					// The arrow sits at the button's right end (x + 78) and bobs 0 to 2 px left.
					canvas.drawImage(GameState.uiSheet, GameState.cursorCol * 96 + 33 + 72 + 6 - GameState.frameCount / 5 % 3, 173.0F, 66, 0, 16, 10);

					Renderer.addTouchArea(canvas, 3, 33, 171, 78, 14, 983040);
					Renderer.addTouchArea(canvas, 3, 129, 171, 78, 14, 983041);

					canvas.setColor(30, 30, 30);
					if (GameState.buildingIdCounts[26] == 0) {
						canvas.setColor(100, 100, 100);
					}
					canvas.drawString("\u8077\u696d\u3092\u5909\u66f4", 72.0F, 172.0F, 2);

					canvas.setColor(30, 30, 30);
					canvas.drawString("\u5de5\u82b8\u54c1\u3092\u4f7f\u3046", 168.0F, 172.0F, 2);
				} else if (GameState.page == 1) {
					GameState.drawCraftInfo(canvas, 94, 92, 57);

					canvas.setColor(30, 30, 30);
					canvas.drawString(format("<0>\u3055\u3093\u304c\u6311\u6226\u3057\u307e\u3059",
							localize(GameState.personNames[GameState.residentPerson[GameState.selectedResident]])), 120.0F, 172.0F, 2);

					// 決定ボタン
					canvas.setColor(255, 177, 159);
					canvas.fillRect(52.0F, 197.0F, 136.0F, 14.0F);
					canvas.drawImage(GameState.uiSheet, GameState.frameCount / 6 % 2 + 185, 200.0F, 66, 0, 16, 10);

					canvas.setColor(30, 30, 30);
					if (GameState.craftLevel[GameState.selectedCraft] == 0) {
						canvas.drawString("\u6c7a\u5b9a\u3067\u5236\u4f5c\u958b\u59cb", 120.0F, 198.0F, 2);
					} else {
						canvas.drawString("\u6c7a\u5b9a\u3067\uff9a\uff8d\uff9e\uff99\uff71\uff6f\uff8c\uff9f", 120.0F, 198.0F, 2);
					}

					Renderer.addTouchArea(canvas, 2, 52, 197, 136, 14, 131072, TouchOption.create());
				}

				// パラメータ
				canvas.setColor(224, 255, 224);
				canvas.fillRect(128.0F, 94.0F, 80.0F, 71.0F);
				for (int i = 0; i < 4; i++) {
					canvas.setColor(60, 100, 200);
					// Stat rows are 18 px apart, with labels at y 95, 113, 131 and 149.
					canvas.drawString(GameState.statNames[i], 148.0F, i * 18 + 107 - 12);
					canvas.drawImage(GameState.iconImage, 128.0F, i * 18 + 108 - 10 - 4, i * 16, 0, 16, 16);
					canvas.setColor(30, 30, 30);
					GameState.drawValue(canvas, 202, i * 18 + 108 - 11, GameState.residentStat(GameState.residentPerson[GameState.selectedResident], i), 0, 1);
				}

				canvas.setColor(60, 100, 200);
				canvas.drawString("\u77f3\u9ad8", 36.0F, 150.0F);

				// Category 1 homes show the resident's own yield, and others show the building's
				// yield.
				if (GameState.buildingCategory[GameState.buildingType[GameState.residentHome[GameState.selectedResident]]] == 1) {
					GameState.drawNumber(canvas, 110, 152, GameState.residentYield(GameState.selectedResident), 0, 1, 3);
				} else {
					GameState.drawNumber(canvas, 110, 152, GameState.buildingYield(GameState.residentHome[GameState.selectedResident]), 0, 1, 3);
				}

				// 職業名とLV
				canvas.drawString(GameState.jobNames[GameState.residentJob[GameState.selectedResident]], 32.0F, 70.0F);
				canvas.drawImage(GameState.uiSheet, 79.0F, 72.0F, 77, 10, 16, 10);
				// Level digits are picked from the sheet by level. For example, level 3 reads x
				// 161, y 20, and level 7 reads x 201, y 32.
				canvas.drawImage(GameState.uiSheet, 96.0F, 71.0F,
						GameState.jobLevels[GameState.residentPerson[GameState.selectedResident]][GameState.residentJob[GameState.selectedResident]] * 10 + 131,
						GameState.jobLevels[GameState.residentPerson[GameState.selectedResident]][GameState.residentJob[GameState.selectedResident]] / 5 * 12 + 20, 10, 12);

				// 所持金
				canvas.setColor(60, 100, 200);
				canvas.drawString(font("11,-12,+1"), "\u8ca1\u5e03", 130.0F, 70.0F);
				GameState.drawValue(canvas, 212, 72, GameState.residentWealth[GameState.selectedResident], 1, 1);
				canvas.drawImage(GameState.iconImage, 155.0F, 70.0F, 39, 59, 14, 13);
			} else if (GameState.scroll == 1) {
				// 経験した職業
				canvas.setColor(60, 100, 200);
				canvas.drawString("\u7d4c\u9a13\u3057\u305f\u8077\u696d\u3068\u4f7f\u3048\u308b\u4e57\u308a\u7269", 120.0F, 70.0F, 2);

				canvas.setColor(30, 30, 30);
				for (int i = 0; i < GameState.MAX_JOBS; i++) {
					if (GameState.residentJob[GameState.selectedResident] == i) {
						// 現在の職業の背景
						canvas.setColor(168, 255, 168);
						// The current job's highlight is 1 px larger than the row background on
						// each side.
						canvas.fillRect(23.0F, (i + 1) * 19 + 90 + 0 - 12 - 2 - 1, 76.0F, 18.0F);
					}
					// Jobs with level 0 are drawn greyed only for indices 0 to 3. Job 4 stays
					// hidden until it has a level.
					if (GameState.jobLevels[GameState.residentPerson[GameState.selectedResident]][i] == 0) {
						if (i <= 3) {
							// 未経験
							canvas.setColor(255, 245, 255);
							canvas.fillRect(24.0F, (i + 1) * 19 + 90 + 0 - 12 - 2, 74.0F, 16.0F);
							canvas.setColor(200, 200, 200);
							canvas.drawString(GameState.jobNames[i], 26.0F, (i + 1) * 19 + 90 + 0 - 12);
						}
					} else {
						canvas.setColor(255, 245, 255);
						canvas.fillRect(24.0F, (i + 1) * 19 + 90 + 0 - 12 - 2, 74.0F, 16.0F);
						canvas.setColor(60, 100, 200);
						canvas.drawString(GameState.jobNames[i], 26.0F, (i + 1) * 19 + 90 + 0 - 12);
					}

					if (GameState.jobLevels[GameState.residentPerson[GameState.selectedResident]][i] > 0) {
						// LV
						canvas.setColor(30, 30, 30);
						canvas.drawImage(GameState.uiSheet, 72.0F, (i + 1) * 19 + 90 + 0 - 12 + 2, 77, 10, 13, 10);
						canvas.drawImage(GameState.uiSheet, 86.0F, (i + 1) * 19 + 90 + 0 - 12 + 1,
								GameState.jobLevels[GameState.residentPerson[GameState.selectedResident]][i] * 10 + 131,
								GameState.jobLevels[GameState.residentPerson[GameState.selectedResident]][i] / 5 * 12 + 20, 10, 12);
					}
				}

				// 乗り物の数(後で最大移動距離にも使う)
				int reach = 0;
				for (int i = 0; i < 3; i++) {
					// 乗り物表示枠
					canvas.setColor(224, 255, 225);
					canvas.fillRect(107.0F, i * 31 + 95, 102.0F, 30.0F);
					canvas.setClip(108.0F, i * 31 + 95 + 1, 100.0F, 28.0F);

					// Vehicle slots 1 to 3 are shown in rows 0 to 2, and slot 0 is not listed.
					if (GameState.residentVehicles[GameState.selectedResident][i + 1] > 0) {
						reach++;
						if (i == 0) {
							GameState.drawCharacter(canvas, 120, 97, GameState.residentLook[GameState.selectedResident],
									GameState.residentVariant(GameState.selectedResident), GameState.walkFrames[GameState.frameCount / 4 % 4] + 106);
							canvas.setColor(60, 100, 200);
							canvas.drawString("\u304a\u99ac", 152.0F, 96.0F);
							canvas.setColor(30, 30, 30);
							canvas.drawString(font("11,+2,+1"), "\u8ddd\u96e2 +10", 206.0F, 111.0F, 4);
						}
						if (i == 1) {
							GameState.drawCharacter(canvas, 120, 126, GameState.residentLook[GameState.selectedResident],
									GameState.residentVariant(GameState.selectedResident), GameState.walkFrames[GameState.frameCount / 3 % 4] + 166);
							canvas.setColor(60, 100, 200);
							canvas.drawString("\u767d\u99ac", 152.0F, 127.0F);
							canvas.setColor(30, 30, 30);
							canvas.drawString(font("11,+2,+1"), "\u8ddd\u96e2 +20", 206.0F, 142.0F, 4);
						}
						if (i == 2) {
							GameState.drawCharacter(canvas, 120, 159, GameState.residentLook[GameState.selectedResident],
									GameState.residentVariant(GameState.selectedResident), GameState.frameCount / 6 % 2 + 294);
							canvas.setColor(60, 100, 200);
							canvas.drawString("\u81ea\u52d5\u8eca", 152.0F, 158.0F);
							canvas.setColor(30, 30, 30);
							canvas.drawString(font("11,+2,+1"), "\u8ddd\u96e2  \u221e", 203.0F, 173.0F, 4);
						}
					}
					// State is restored after each vehicle row so sprite drawing doesn't carry
					// over.
					canvas.clearClip();
				}

				if (reach == 0) {
					canvas.setColor(30, 30, 30);
					canvas.drawString("\u4e57\u308a\u7269\u306a\u3057", 160.0F, 104.0F, 2);
				}

				canvas.setColor(60, 100, 200);
				canvas.drawString(font(",-6"), "\u79fb\u52d5\u8ddd\u96e2\u3000\u6b69\u304d", 26.0F, 198.0F);
				canvas.drawString("\u6700\u5927", 152.0F, 198.0F);

				canvas.setColor(30, 30, 30);
				GameState.drawNumber(canvas, 127, 200, GameState.moveDistance(GameState.selectedResident, 0), 0, 1, 0);
				// Portrait and landscape use different unit images at the same spot.
				if (isJapanese()) {
					canvas.drawImage(GameState.uiSheet, 128.0F, 201.0F, 94, 10, 16, 9);
				} else {
					canvas.drawImage(GameState.uiSheet, 128.0F, 201.0F, 44, 72, 16, 9);
				}

				// 最大移動距離
				for (int i = 0; i < 4; i++) {
					// This takes the largest of moveDistance 0 to 3. reach starts from the vehicle
					// count, so it is never below that.
					if (reach < GameState.moveDistance(GameState.selectedResident, i)) {
						reach = GameState.moveDistance(GameState.selectedResident, i);
					}
				}
				// 999 is drawn as the infinity symbol instead of a number.
				if (reach == 999) {
					// 無限
					canvas.drawString("\u221e", 198.0F, 198.0F, 4);
				} else {
					GameState.drawNumber(canvas, 195, 200, reach, 0, 1, 0);
					if (isJapanese()) {
						canvas.drawImage(GameState.uiSheet, 196.0F, 201.0F, 94, 10, 16, 9);
					} else {
						canvas.drawImage(GameState.uiSheet, 196.0F, 201.0F, 44, 72, 16, 9);
					}
				}
			}
		}

		// 建物情報
		if (GameState.menuState == 11) {
			// この建物が属する横丁の一覧
			GameState.streetCount = 0;
			// streetList is rebuilt every frame for the selected building, with streetCount reset
			// to 0 first. streetList must hold at least streetTotal entries.
			for (int i = 0; i < GameState.streetTotal; i++) {
				if (GameState.buildingStreets[GameState.selBuilding][i] > 0) {
					GameState.streetList[GameState.streetCount++] = i;
				}
			}

			if (GameState.buildingCategory[GameState.buildingType[GameState.selBuilding]] == 2) {
				GameState.drawTitle(canvas, 220, 170, 11, localize("\u5efa\u7269\u60c5\u5831") + " "
						+ localize(GameState.buildingTypeNames[GameState.buildingType[GameState.selBuilding]]) + " "
						+ format("Lv.<0>", GameState.buildingLevel[GameState.buildingType[GameState.selBuilding]]));
			} else {
				GameState.drawTitle(canvas, 220, 170, 11, localize("\u5efa\u7269\u60c5\u5831") + " "
						+ localize(GameState.buildingTypeNames[GameState.buildingType[GameState.selBuilding]]));
			}

			GameState.drawPanel(canvas, 17, 85, 219, 195);

			// タブ数
			if (GameState.buildingCategory[GameState.buildingType[GameState.selBuilding]] == 3) {
				GameState.tabCount = 1;
			} else if (GameState.buildingCategory[GameState.buildingType[GameState.selBuilding]] == 4) {
				// Each list tab holds six streets, and Java's integer division truncates (-1)/6 to
				// 0. With 0 streets this category gets 2 tabs, and with 7 streets it gets 3. Its
				// street list starts at tab 1.
				GameState.tabCount = (GameState.streetCount - 1) / 6 + 2;
			} else if (GameState.buildingCategory[GameState.buildingType[GameState.selBuilding]] == 5) {
				GameState.tabCount = 1;
			} else if (GameState.buildingCategory[GameState.buildingType[GameState.selBuilding]] == 6) {
				GameState.tabCount = 1;
			} else if (GameState.buildingCategory[GameState.buildingType[GameState.selBuilding]] == 7) {
				GameState.tabCount = 1;
			} else if (GameState.buildingCategory[GameState.buildingType[GameState.selBuilding]] == 8) {
				GameState.tabCount = 1;
			} else if (GameState.buildingCategory[GameState.buildingType[GameState.selBuilding]] == 10) {
				GameState.tabCount = 1;
			} else if (GameState.buildingIds[GameState.buildingType[GameState.selBuilding]] == 47) {
				GameState.tabCount = 1;
			} else {
				// The default case has one more tab than category 4, because tab 1 is the detail
				// page and the street list starts at tab 2. With 0 streets this gives 3 tabs, and
				// with 13 it gives 5.
				GameState.tabCount = (GameState.streetCount - 1) / 6 + 3;
			}

			// 選択位置管理
			if (GameState.cursorRow != cursorPos - scrollPos || GameState.scroll != scrollPos) {
				scrollPos = GameState.scroll;
				cursorPos = GameState.cursorRow + scrollPos;
			}
			// スクロールバー
			Renderer.addTouchArea(canvas, 12, 220, 86, 3, 107, 262144, TouchOption.create(new int[] { GameState.tabCount, 1, 131072 }).mode(4));

			if (GameState.scroll <= 1) {

				// && binds tighter than ||. The name is shown on tab 0, and on tab 1 only when the
				// category is not 4, where tab 1 is the street list instead.
				if (GameState.scroll == 0 || GameState.scroll == 1 && GameState.buildingCategory[GameState.buildingType[GameState.selBuilding]] != 4) {
					// 名前
					canvas.setColor(90, 50, 30);
					canvas.drawString(GameState.buildingNames[GameState.selBuilding], 28.0F, 70.0F);
				}

				// お店の商品価格
				if (GameState.buildingCategory[GameState.buildingType[GameState.selBuilding]] == 2) {
					canvas.setColor(60, 100, 200);
					canvas.drawString("\u5546\u54c1\u4fa1\u683c", 114.0F, 70.0F);

					canvas.setColor(30, 30, 30);

					// When the current price is above the base price, the current price is
					// right-aligned at 216 and an arrow image is placed left of its returned
					// width. The base price goes left of that. Otherwise only the current price is
					// shown.
					if (GameState.basePrices[GameState.buildingType[GameState.selBuilding]][0] < GameState.buildingValue(0, GameState.selBuilding)) {
						int width = GameState.drawNumber(canvas, 216, 72, GameState.buildingValue(0, GameState.selBuilding), 1, 1, 3);
						canvas.drawImage(GameState.smallSheet, 196 - width, 72.0F, 100, 0, 8, 10);
						GameState.drawValue(canvas, 196 - width - 2, 72, GameState.basePrices[GameState.buildingType[GameState.selBuilding]][0], 0, 1);
					} else {
						GameState.drawValue(canvas, 200, 72, GameState.buildingValue(0, GameState.selBuilding), 1, -1);
					}

					if (GameState.scroll == 0) {
						// 工芸品を使うボタン
						canvas.setColor(255, 177, 159);
						canvas.fillRect(63.0F, 197.0F, 114.0F, 14.0F);
						canvas.drawImage(GameState.uiSheet, 177 - GameState.frameCount / 5 % 3, 199.0F, 66, 0, 16, 10);
						Renderer.addTouchArea(canvas, 3, 63, 197, 114, 14, 131072);

						canvas.setColor(30, 30, 30);
						canvas.drawString("\u5de5\u82b8\u54c1\u3092\u4f7f\u7528\u3059\u308b", 120.0F, 198.0F, 2);
					}
				}
			}

			if (GameState.scroll == 0) {
				if (GameState.buildingCategory[GameState.buildingType[GameState.selBuilding]] != 2
						&& GameState.monthlyUpkeep[GameState.buildingType[GameState.selBuilding]] > 0) {
					canvas.setColor(60, 100, 200);
					canvas.drawString("\u6708\u984d\u7dad\u6301\u8cbb", 114.0F, 70.0F);

					canvas.setColor(30, 30, 30);
					canvas.drawString(formatMoney("\u4e21", GameState.monthlyUpkeep[GameState.buildingType[GameState.selBuilding]]), 216.0F, 70.0F, 4);
				}

				// 建物の絵の左端
				int panelX;
				// panelX is the left edge of the picture area. It is 84 when a text description fills
				// the right side, and 44 when the affinity panel or level gauge is shown.
				if (GameState.buildingCategory[GameState.buildingType[GameState.selBuilding]] == 8) {
					canvas.setColor(60, 100, 200);
					canvas.drawString("\u5bbf\u6cca\u5ba2", 120.0F, 94.0F);

					// 宿泊中の客
					int lodger = -1;
					for (int i = 0; i < GameState.residentCount; i++) {
						if (GameState.residentActive[i] > 0 && GameState.residentHome[i] == GameState.selBuilding) {
							lodger = i;
						}
					}

					if (lodger == -1) {
						canvas.setColor(30, 30, 30);
						canvas.drawString("\u65c5\u884c\u5ba2\u304b\u3089\u4e88\u7d04\u304c\u5165\u308b\u3053\u3068\u304c\u3042\u308b", 120.0F, 174.0F, 2);
					} else {
						canvas.setColor(30, 30, 30);
						canvas.drawString(format("<0> \u3054\u4e00\u884c\u304c\u5bbf\u6cca\u4e2d",
								localize(GameState.travelerNames[GameState.guestNameIndex[GameState.residentGuest[lodger]]])), 120.0F, 174.0F, 2);
					}

					canvas.setColor(60, 100, 200);
					canvas.drawString(font("11,-6,+1"), "\u57fa\u672c\u77f3\u9ad8", 28.0F, 198.0F);
					canvas.drawString(font("11,,+1"), "\u77f3\u9ad8\uff71\uff6f\uff8c\uff9f", 120.0F, 198.0F);
					GameState.drawNumber(canvas, 112, 200, GameState.baseYield[GameState.buildingType[GameState.selBuilding]], 0, 1, 0);
					// The bonus shown is buildingYield minus baseYield. Landscape nudges it right
					// by 4 px.
					GameState.drawNumber(canvas, (isJapanese() ? 0 : 4) + 208, 200,
							GameState.buildingYield(GameState.selBuilding) - GameState.baseYield[GameState.buildingType[GameState.selBuilding]], 2, 1, 1);
					panelX = 84;
				} else if (GameState.buildingCategory[GameState.buildingType[GameState.selBuilding]] == 3) {
					canvas.drawString("\u5468\u56f2\u306e\u304a\u5e97\u306e\u77f3\u9ad8\u304c\u3042\u304c\u308a\u3084\u3059\u3044", 120.0F, 174.0F, 2);

					canvas.setColor(60, 100, 200);
					canvas.drawString(font("11,-6,+1"), "\u57fa\u672c\u77f3\u9ad8", 28.0F, 198.0F);
					canvas.drawString(font("11,,+1"), "\u77f3\u9ad8\uff71\uff6f\uff8c\uff9f", 120.0F, 198.0F);
					GameState.drawNumber(canvas, 112, 200, GameState.baseYield[GameState.buildingType[GameState.selBuilding]], 0, 1, 0);
					GameState.drawNumber(canvas, (isJapanese() ? 0 : 4) + 208, 200,
							GameState.buildingYield(GameState.selBuilding) - GameState.baseYield[GameState.buildingType[GameState.selBuilding]], 2, 1, 1);
					panelX = 84;
				} else if (GameState.buildingCategory[GameState.buildingType[GameState.selBuilding]] == 4) {
					canvas.drawString("\u5168\u8077\u696d\u304c\u53ce\u5165\u3092\u5f97\u3089\u308c\u307e\u3059", 120.0F, 174.0F, 2);

					canvas.setColor(60, 100, 200);
					canvas.drawString(font("11,-8,+1"), "\u57fa\u672c\u77f3\u9ad8", 28.0F, 198.0F);
					canvas.drawString(font("11,-2,+1"), "\u77f3\u9ad8\uff71\uff6f\uff8c\uff9f", 120.0F, 198.0F);
					GameState.drawNumber(canvas, 112, 200, GameState.baseYield[GameState.buildingType[GameState.selBuilding]], 0, 1, 0);
					// Category 4 nudges the bonus 10 px right in landscape, not 4.
					GameState.drawNumber(canvas, (isJapanese() ? 0 : 10) + 208, 200,
							GameState.buildingYield(GameState.selBuilding) - GameState.baseYield[GameState.buildingType[GameState.selBuilding]], 2, 1, 1);
					panelX = 84;
				} else if (GameState.buildingCategory[GameState.buildingType[GameState.selBuilding]] == 5) {
					canvas.drawString("\u5468\u56f2\u306e\u77f3\u9ad8\u3082\u30a2\u30c3\u30d7\u3057\u307e\u3059", 120.0F, 174.0F, 2);

					canvas.setColor(60, 100, 200);
					canvas.drawString(font("11,-6,+1"), "\u57fa\u672c\u77f3\u9ad8", 28.0F, 198.0F);
					canvas.drawString(font("11,,+1"), "\u77f3\u9ad8\uff71\uff6f\uff8c\uff9f", 120.0F, 198.0F);
					GameState.drawNumber(canvas, 112, 200, GameState.baseYield[GameState.buildingType[GameState.selBuilding]], 0, 1, 0);
					GameState.drawNumber(canvas, (isJapanese() ? 0 : 4) + 208, 200,
							GameState.buildingYield(GameState.selBuilding) - GameState.baseYield[GameState.buildingType[GameState.selBuilding]], 2, 1, 1);
					panelX = 84;
				} else if (GameState.buildingCategory[GameState.buildingType[GameState.selBuilding]] == 6) {
					panelX = 84;
					canvas.drawString("\u8fb2\u6c11\u304c\u8015\u3057\u3066\u53ce\u5165\u3092\u5f97\u307e\u3059", 120.0F, 174.0F, 2);

					canvas.setColor(60, 100, 200);
					canvas.drawString("\u77f3\u9ad8\u304c\u9ad8\u3044\u307b\u3069\u53ce\u5165\u304c\u5897\u3048\u307e\u3059", 120.0F, 198.0F, 2);
				} else if (GameState.buildingCategory[GameState.buildingType[GameState.selBuilding]] == 7) {
					panelX = 84;
					canvas.drawString("\u8077\u4eba\u3068\u5546\u4eba\u304c\u53ce\u5165\u3092\u5f97\u307e\u3059", 120.0F, 174.0F, 2);

					canvas.setColor(60, 100, 200);
					canvas.drawString("\u5468\u56f2\u306e\u5efa\u7269\u304b\u3089\u5de5\u82b8\u54c1\u3082\u767a\u898b", 120.0F, 198.0F, 2);
				} else if (GameState.buildingCategory[GameState.buildingType[GameState.selBuilding]] == 10) {
					canvas.drawString("\u4f4f\u6c11\u305f\u3061\u304c\u96c6\u307e\u308a\u80fd\u529b\u3092\u9ad8\u3081\u307e\u3059", 120.0F, 174.0F, 2);

					canvas.setColor(60, 100, 200);
					canvas.drawString(font("11,-6,+1"), "\u57fa\u672c\u77f3\u9ad8", 28.0F, 198.0F);
					canvas.drawString(font("11,,+1"), "\u77f3\u9ad8\uff71\uff6f\uff8c\uff9f", 120.0F, 198.0F);
					GameState.drawNumber(canvas, 112, 200, GameState.baseYield[GameState.buildingType[GameState.selBuilding]], 0, 1, 0);
					GameState.drawNumber(canvas, (isJapanese() ? 0 : 4) + 208, 200,
							GameState.buildingYield(GameState.selBuilding) - GameState.baseYield[GameState.buildingType[GameState.selBuilding]], 2, 1, 1);
					panelX = 84;
				} else if (GameState.buildingIds[GameState.buildingType[GameState.selBuilding]] == 47) {
					canvas.setColor(60, 100, 200);
					canvas.drawString("\u65b0\u305f\u306a\u4f4f\u6c11\u304c\u3084\u3063\u3066\u304d\u307e\u3059", 120.0F, 174.0F, 2);

					canvas.setColor(60, 100, 200);
					canvas.drawString(font("11,-6,+1"), "\u57fa\u672c\u77f3\u9ad8", 28.0F, 198.0F);
					canvas.drawString(font("11,,+1"), "\u77f3\u9ad8\uff71\uff6f\uff8c\uff9f", 120.0F, 198.0F);
					GameState.drawNumber(canvas, 112, 200, GameState.baseYield[GameState.buildingType[GameState.selBuilding]], 0, 1, 0);
					GameState.drawNumber(canvas, (isJapanese() ? 0 : 4) + 208, 200,
							GameState.buildingYield(GameState.selBuilding) - GameState.baseYield[GameState.buildingType[GameState.selBuilding]], 2, 1, 1);
					panelX = 84;
				} else {
					// 相性パラメータと星の数
					canvas.setColor(224, 255, 224);
					canvas.fillRect(128.0F, 94.0F, 80.0F, 71.0F);

					for (int i = 0; i < 4; i++) {
						canvas.setColor(60, 100, 200);
						canvas.drawString(GameState.statNames[i], 148.0F, i * 18 + 107 - 12);
						canvas.drawImage(GameState.iconImage, 128.0F, i * 18 + 108 - 10 - 4, i * 16, 0, 16, 16);

						// A positive rating draws that many stars. Stars past the third come from
						// a second sprite row and are drawn back over positions 0 to 2. For
						// example, 5 draws three stars at x 175, 185 and 195, then two more at 175
						// and 185. A negative rating draws -rating marks from a third sprite.
						int rating = GameState.starRating(GameState.statValue(0, GameState.selBuilding, i));
						if (rating >= 0) {
							for (int j = 0; j < rating; j++) {
								if (j >= 3) {
									canvas.drawImage(GameState.smallSheet, (j - 3) * 10 + 175, i * 18 + 107 - 9, 92, 31, 8, 9);
								} else {
									canvas.drawImage(GameState.smallSheet, j * 10 + 175, i * 18 + 107 - 9, 92, 11, 8, 9);
								}
							}
						} else if (rating < 0) {
							for (int j = 0; j < -rating; j++) {
								canvas.drawImage(GameState.smallSheet, j * 10 + 175, i * 18 + 107 - 9, 100, 21, 8, 9);
							}
						}
					}

					// Level 5 is the top level, so no gauge is shown.
					if (GameState.buildingLevel[GameState.buildingType[GameState.selBuilding]] >= GameState.MAX_LEVEL) {
						canvas.setColor(30, 30, 255);
						canvas.drawString("\u5efa\u7269\u306e\u6700\u9ad8Lv\u306b\u9054\u3057\u3066\u3044\u307e\u3059", 120.0F, 172.0F, 2);
						panelX = 44;
					} else {
						// 次のLvまでの利用者数
						if (GameState.levelThresholds[GameState.buildingType[GameState.selBuilding]][GameState.buildingLevel[GameState.buildingType[GameState.selBuilding]] - 1] > 0) {
							canvas.setColor(30, 30, 30);
							canvas.drawString("\u6b21\u306eLv\u307e\u3067", 32.0F, 172.0F);

							// This is the number of visitors still needed. visitorCount is a
							// running total, not a count within the current level.
							int remaining = GameState.levelThresholds[GameState.buildingType[GameState.selBuilding]][GameState.buildingLevel[GameState.buildingType[GameState.selBuilding]] - 1]
									- GameState.visitorCount[GameState.buildingType[GameState.selBuilding]];

							canvas.drawString("\u3042\u3068", 148.0F, 172.0F);
							canvas.drawString(font(",-12"), format("<0>\u4eba", remaining), 208.0F, 172.0F, 4);

							// 進み具合のゲージ
							canvas.drawImage(GameState.uiSheet, (isJapanese() ? 0 : 20) + 96, 176.0F, 0, 42, 47, 6);

							int span;
							// This is the span of the current level. At level 1 it is counted from
							// 0, otherwise it is the gap between the previous threshold and the
							// next one.
							if (GameState.buildingLevel[GameState.buildingType[GameState.selBuilding]] == 1) {
								span = GameState.levelThresholds[GameState.buildingType[GameState.selBuilding]][GameState.buildingLevel[GameState.buildingType[GameState.selBuilding]] - 1];
							} else {
								span = GameState.levelThresholds[GameState.buildingType[GameState.selBuilding]][GameState.buildingLevel[GameState.buildingType[GameState.selBuilding]] - 1]
										- GameState.levelThresholds[GameState.buildingType[GameState.selBuilding]][GameState.buildingLevel[GameState.buildingType[GameState.selBuilding]] - 2];
							}
							// The filled width is (span - remaining) * 47 / span. For thresholds
							// 10 and 30 at level 2 with 20 visitors: remaining 10, span 20, fill
							// (20-10)*47/20 = 23 px.
							canvas.drawImage(GameState.uiSheet, (isJapanese() ? 0 : 20) + 96, 176.0F, 0, 48, (span - remaining) * 47 / span, 6);
							// This is a 1 px end cap at the gauge's right edge (96 + 47).
							canvas.drawImage(GameState.uiSheet, (isJapanese() ? 0 : 20) + 143, 176.0F, 0, 42, 1, 6);
						}
						panelX = 44;
					}
				}

				// 建物の絵
				{
					canvas.setColor(255, 255, 220);
					canvas.fillRect(panelX - 14, 94.0F, 93.0F, 53.0F);
					canvas.setColor(255, 255, 220);
					canvas.fillRect(panelX - 14, 148.0F, 93.0F, 17.0F);

					canvas.setClip(panelX - 14, 94.0F, 93.0F, 53.0F);

					// 建物の形に合わせたずらし量(横, 縦)
					int iconDx = 0;
					int iconDy = 0;
					if (GameState.buildingShape[GameState.buildingType[GameState.selBuilding]] == 1) {
						iconDx = 15;
					} else if (GameState.buildingShape[GameState.buildingType[GameState.selBuilding]] == 2) {
						iconDx = -15;
					} else if (GameState.buildingShape[GameState.buildingType[GameState.selBuilding]] == 3) {
						// Shape 3 drops the picture 88 px for category 4 and 15 px otherwise.
						if (GameState.buildingCategory[GameState.buildingType[GameState.selBuilding]] == 4) {
							iconDy = 88;
						} else {
							iconDy = 15;
						}
					}

					GameState.drawBuilding(canvas, iconDx + panelX, iconDy + 115, GameState.buildingType[GameState.selBuilding]);

					canvas.clearClip();
				}

				canvas.setColor(60, 100, 200);
				canvas.drawString("\u77f3\u9ad8", panelX - 8, 150.0F);

				{
					int koku = GameState.buildingYield(GameState.selBuilding);

					// With the 12 px shift, the yield number's right anchor lands at panelX + 66.
					panelX -= 12;
					GameState.drawNumber(canvas, panelX + 78, 152, koku, 0, 1, 3);
				}
			} else if (GameState.scroll == 1 && GameState.buildingCategory[GameState.buildingType[GameState.selBuilding]] != 4) {

				if (GameState.buildingCategory[GameState.buildingType[GameState.selBuilding]] == 2) {
					canvas.setColor(224, 255, 224);
					canvas.fillRect(128.0F, 112.0F, 80.0F, 71.0F);

					canvas.setColor(60, 100, 200);
					canvas.drawString(font("11,,+1"), "\u57fa\u672c\u77f3\u9ad8", 28.0F, 198.0F);
					canvas.drawString(font("11,,+1"), "\u77f3\u9ad8\uff71\uff6f\uff8c\uff9f", 120.0F, 198.0F);

					GameState.drawNumber(canvas, 112, 200, GameState.baseYield[GameState.buildingType[GameState.selBuilding]], 0, 1, 0);
					GameState.drawNumber(canvas, (isJapanese() ? 0 : 4) + 208, 200,
							GameState.buildingYield(GameState.selBuilding) - GameState.baseYield[GameState.buildingType[GameState.selBuilding]], 2, 1, 1);

					// 得られるポイント
					canvas.setColor(60, 100, 200);
					canvas.drawString("\u5f97\u3089\u308c\u308b\uff8e\uff9f\uff72\uff9d\uff84", 129.0F, 95.0F);
					// 分類
					canvas.drawString("\u5206\u985e", 28.0F, 95.0F);
					canvas.drawImage(GameState.uiSheet, 60.0F, 93.0F, GameState.buildingGroup[GameState.buildingType[GameState.selBuilding]] * 15 + 131, 70, 15, 15);

					// 年間利益・年間利用・毎月の維持費
					canvas.drawString("\u5e74\u9593\u5229\u76ca", 28.0F, 113.0F);
					canvas.drawString("\u5e74\u9593\u5229\u7528", 28.0F, 131.0F);
					canvas.drawString("\u6bce\u6708\u306e\u7dad\u6301\u8cbb", 28.0F, 149.0F);

					canvas.setColor(30, 30, 30);
					canvas.drawString(font("11,,+1"), GameState.groupNames[GameState.buildingGroup[GameState.buildingType[GameState.selBuilding]]], 116.0F, 95.0F, 4);
					canvas.drawString(formatMoney("\u4e21", GameState.annualProfit[GameState.selBuilding]), 116.0F, 113.0F, 4);
					canvas.drawString(format("<0>\u4eba", GameState.formatNumber(GameState.annualVisitors[GameState.selBuilding])), 116.0F, 131.0F, 4);
					canvas.drawString(formatMoney("\u4e21", GameState.monthlyUpkeep[GameState.buildingType[GameState.selBuilding]]), 116.0F, 167.0F, 4);

					// 見つかりやすさ(最大5個)
					for (int i = 0; i < 4; i++) {
						int star = GameState.researchRate(0, GameState.selBuilding, i);
						if (star >= 5) {
							star = 5;
						}

						for (int j = 0; j < star; j++) {
							canvas.drawImage(GameState.iconImage, j * 16 + 128, (i + 1) * 18 + 108 - 10 - 4, i * 16, 17, 16, 15);
						}
					}
				}
			} else {
				// 横丁一覧の最初のタブ番号
				int firstStreetTab;

				// firstStreetTab is the first list tab: 1 for category 4 and 2 otherwise. This matches the tab
				// counts above.
				if (GameState.buildingCategory[GameState.buildingType[GameState.selBuilding]] == 4) {
					firstStreetTab = 1;
				} else {
					firstStreetTab = 2;
				}

				canvas.setColor(60, 100, 200);
				canvas.drawString("\u540d\u79f0", 28.0F, 70.0F);
				canvas.drawString(font("11,+20,+1"), "\u77f3\u9ad8", 144.0F, 70.0F, 4);
				canvas.drawString("\u5546\u54c1\u4fa1\u683c", 210.0F, 70.0F, 4);

				canvas.setColor(30, 30, 30);
				for (int i = 0; i < 6; i++) {
					// Tab firstStreetTab shows streets 0 to 5, and each following tab shows the next six. For
					// example, tab 3 with firstStreetTab 2 shows entries 6 to 11. Rows past streetCount stay
					// blank.
					if ((GameState.scroll - firstStreetTab) * 6 + i < GameState.streetCount) {
						int street = GameState.streetList[(GameState.scroll - firstStreetTab) * 6 + i];

						canvas.drawString(font("11,,+1"), "" + GameState.catalogNames[street], 28.0F, i * 16 + 106 - 12);

						if (GameState.buildingBonuses[street][0] > 0) {
							canvas.drawString(font("11,+10,+1"), format("<0>%\uff71\uff6f\uff8c\uff9f", GameState.buildingBonuses[street][0]), 156.0F,
									i * 16 + 106 - 12, 4);
						}
						if (GameState.buildingBonuses[street][1] > 0) {
							canvas.drawString(font("11,,+1"), format("<0>%\uff71\uff6f\uff8c\uff9f", GameState.buildingBonuses[street][1]), 210.0F,
									i * 16 + 106 - 12, 4);
						}
					}
				}

				// The count line is shown only when there is at least one street, and the empty
				// message is shown otherwise.
				if (GameState.streetCount > 0) {
					canvas.drawString(format("\u4e0a\u306e <0>\u500b\u306e\u6a2a\u4e01\u306b\u6307\u5b9a\u3055\u308c\u3066\u307e\u3059",
							GameState.streetCount), 120.0F, 198.0F, 2);
				}

				if (GameState.streetCount == 0) {
					canvas.setColor(70, 50, 90);
					canvas.drawString("\u6a2a\u4e01\u306e\u8a8d\u5b9a\u306f\u3042\u308a\u307e\u305b\u3093", 120.0F, 94.0F, 2);
				}
			}
		}
	}

    private void drawPage(Graphics pageCanvas) {
        Font font =
                pageCanvas.getFont();

        if (GameState.menuState == 12) {
            boolean hasNavButtons = false;
            if (GameState.page == 0) {
                hasNavButtons = true;
                GameState.drawTitle(pageCanvas, 220,170,
                    11, localize("住民一覧") + " " + (GameState.tab + 1) + "/2"
                );
            } else
            if (GameState.page == 1) {
                hasNavButtons = true;
                GameState.drawTitle(pageCanvas, 220,170,
                    11, localize("建物の種類") + " " + (GameState.tab + 1) + "/2"
                );
            } else
            if (GameState.page == 2) {
                GameState.drawTitle(pageCanvas, 220,170,
                    11, format("<0>一覧", localize(GameState.buildingTypeNames[GameState.selType]))
                );
            } else
            if (GameState.page == 3) {
                GameState.drawTitle(pageCanvas, 220,170,
                    11, "住民の石高トップ10"
                );
            } else
            if (GameState.page == 4) {
                GameState.drawTitle(pageCanvas, 220,170,
                    11, "お店の石高トップ10"
                );
            }
            // ページ送りの矢印
            if (hasNavButtons == true) {
                // frameCount / 4 % 3 gives an offset of 0 to 2 pixels that steps every 4 ticks. The left
                // arrow moves left and the right arrow moves right.
                Renderer.drawArrow(pageCanvas,
                    24 - GameState.frameCount / 4 % 3,53,
                    game.images.frames[0],3,16
                );
                Renderer.drawArrow(pageCanvas,
                    GameState.frameCount / 4 % 3 + 214,53,
                    game.images.frames[0],1,18
                );
            }

            GameState.drawPanel(pageCanvas,17,85,
                219,195
            );
            if (GameState.page == 0) {
                // Keeps scrollPos equal to scroll and cursorPos equal to the absolute index scroll +
                // cursorRow. Whenever either one drifts, both are reloaded from GameState. Every
                // tab repeats this check before drawing its rows.
                if (GameState.cursorRow != cursorPos - scrollPos ||
                    GameState.scroll != scrollPos
                ) {
                    scrollPos = GameState.scroll;
                    cursorPos = GameState.cursorRow + scrollPos;
                }

                // Six rows fit in the list, so the .mode(4) variant is used only when more than six
                // entries exist.
                if (GameState.listCount > 6) {
                    Renderer.addTouchArea(pageCanvas,
                        12,220,86,3,107,262144,
                        TouchOption.create(new int[]{
                            GameState.listCount,6,131072
                        }).mode(4)
                    );
                } else {
                    Renderer.addTouchArea(pageCanvas,
                        12,220,86,3,107,262144,
                        TouchOption.create(new int[]{
                            GameState.listCount,6,131072
                        })
                    );
                }

                if (GameState.tab == 0) {

                    // 見出し
                    pageCanvas.setColor(60,100,200);
                    pageCanvas.drawString("合計", 28.0F, 70.0F);
                    pageCanvas.setColor(30,30,30);
                    pageCanvas.drawString(format("<0>人",
                        GameState.listCount
                    ),82.0F,70.0F,4);

                    pageCanvas.setColor(60,100,200);
                    pageCanvas.drawString(font("11,+8,+1"),"財布",164 - (isJapanese() ? 0 : 6), 70.0F, 4);
                    pageCanvas.drawString("石高",212.0F, 70.0F, 4);

                    pageCanvas.drawImage(GameState.iconImage,
                        122 - (isJapanese() ? 0 : 6), 70.0F, 39,59,14,13
                    );

                    pageCanvas.setColor(60,100,200);
                    // The hint appears only when the highlighted row holds a real entry.
                    if (GameState.scroll + GameState.cursorRow < GameState.listCount) {
                        pageCanvas.drawString("決定で住宅に移動", 120.0F, 198.0F, 2);
                    }
                } else
                if (GameState.tab == 1) {

                    // 見出し
                    pageCanvas.setColor(60,100,200);
                    pageCanvas.drawString("職業",48.0F,70.0F);
                    for (int i = 0; i < 4 ;i++ ) {
                        // statNames is walked backwards while x moves left 28 pixels per step. So
                        // statNames[3] lands at 212 and statNames[0] at 128, and the amounts below
                        // use the same 3 - k order to stay under their headings.
                        pageCanvas.drawString(GameState.statNames[3-i],212 - i * 28, 70.0F, 4);
                    }

                    pageCanvas.drawImage(GameState.uiSheet,
                        79.0F, 71.0F,
                        77,10,16,10
                    );

                    if (GameState.scroll + GameState.cursorRow < GameState.listCount) {
                        // When buildingIdCounts[26] is zero, only the blue notice is shown in place of the
                        // confirm hint.
                        if (GameState.buildingIdCounts[26] == 0) {
                            pageCanvas.setColor(60,100,200);
                            pageCanvas.drawString("お城があると転職できます",
                                120.0F, 198.0F, 2
                            );
                        } else {
                            pageCanvas.setColor(30,30,30);
                            pageCanvas.drawString("決定で転職します",
                                120.0F, 198.0F, 2
                            );
                        }
                    }
                }
            } else
            if (GameState.page == 1) {
                if (GameState.cursorRow != cursorPos - scrollPos ||
                    GameState.scroll != scrollPos
                ) {
                    scrollPos = GameState.scroll;
                    cursorPos = GameState.cursorRow + scrollPos;
                }

                if (GameState.listCount > 6) {
                    Renderer.addTouchArea(pageCanvas,
                        12,220,86,3,107,262144,
                        TouchOption.create(new int[]{
                            GameState.listCount,6,131072
                        }).mode(4)
                    );
                } else {
                    Renderer.addTouchArea(pageCanvas,
                        12,220,86,3,107,262144,
                        TouchOption.create(new int[]{
                            GameState.listCount,6,131072
                        })
                    );
                }

                // 見出し
                pageCanvas.setColor(60,100,200);
                pageCanvas.drawString("建物",28.0F, 70.0F);

                pageCanvas.drawString("合計",28.0F, 198.0F);

                pageCanvas.setColor(30,30,30);
                pageCanvas.drawString(font(",+6"),
                    format("<0>種類",GameState.listCount),
                    58.0F, 198.0F
                );

                if (GameState.tab == 0) {

                    // 見出し
                    pageCanvas.setColor(60,100,200);
                    pageCanvas.drawString("配置",146.0F,70.0F,4);
                    pageCanvas.drawString("利益/年",212.0F,70.0F,4);

                    // Adds the values of every member of every listed building type. The total can
                    // be negative, and then it is drawn in red.
                    int value = 0;
                    for (int i = 0; i < GameState.listCount; i++) {
                        for (int j = 0; j < GameState.buildingIdCounts[GameState.buildingIds[GameState.listItems[i]]]; j++) {
                            value += GameState.annualProfit[
                                GameState.members[GameState.buildingIds[GameState.listItems[i]]][j]
                            ];
                        }
                    }

                    if (value < 0) {
                        pageCanvas.setColor(255,30,30);
                    } else {
                        pageCanvas.setColor(30,30,30);
                    }
                    pageCanvas.drawString(formatMoney("両",value),
                        208.0F,198.0F,4
                    );
                } else {
                    // 見出し
                    pageCanvas.setColor(60,100,200);
                    pageCanvas.drawString("維持費/月",212.0F,70.0F,4);

                    int monthly = 0;
                    for (int i = 0; i < GameState.listCount; i++) {
                        // Each type's monthly cost is multiplied by how many of that type exist.
                        monthly += GameState.monthlyUpkeep[GameState.listItems[i]] * GameState.buildingIdCounts[GameState.buildingIds[GameState.listItems[i]]];
                    }

                    pageCanvas.setColor(30,30,30);
                    pageCanvas.drawString(formatMoney("両",monthly),
                        208.0F,198.0F,4
                    );
                }
            } else
            if (GameState.page == 2) {
                if (GameState.cursorRow != cursorPos - scrollPos ||
                    GameState.scroll != scrollPos
                ) {
                    scrollPos = GameState.scroll;
                    cursorPos = GameState.cursorRow + scrollPos;
                }

                if (GameState.listCount > 6) {
                    Renderer.addTouchArea(pageCanvas,
                        12,220,86,3,107,262144,
                        TouchOption.create(new int[]{
                            GameState.listCount,6,131072
                        }).mode(4)
                    );
                } else {
                    Renderer.addTouchArea(pageCanvas,
                        12,220,86,3,107,262144,
                        TouchOption.create(new int[]{
                            GameState.listCount,6,131072
                        })
                    );
                }

                // 見出し
                pageCanvas.setColor(60,100,200);
                pageCanvas.drawString("名前",28.0F, 70.0F);
                pageCanvas.drawString("利益/年",212.0F,70.0F,4);
                pageCanvas.drawString("石高",146.0F,70.0F,4);

                if (GameState.scroll + GameState.cursorRow < GameState.listCount) {
                    pageCanvas.drawString("決定で建物に移動します",120.0F, 198.0F, 2);
                }
            } else
            if (GameState.page == 3) {
                if (GameState.cursorRow != cursorPos - scrollPos ||
                    GameState.scroll != scrollPos
                ) {
                    scrollPos = GameState.scroll;
                    cursorPos = GameState.cursorRow + scrollPos;
                }

                if (GameState.listCount > 6) {
                    Renderer.addTouchArea(pageCanvas,
                        12,220,86,3,107,262144,
                        TouchOption.create(new int[]{
                            GameState.listCount,6,131072
                        }).mode(4)
                    );
                } else {
                    Renderer.addTouchArea(pageCanvas,
                        12,220,86,3,107,262144,
                        TouchOption.create(new int[]{
                            GameState.listCount,6,131072
                        })
                    );
                }

                // 見出し
                pageCanvas.setColor(60,100,200);
                pageCanvas.drawString("名前",52.0F,70.0F);
                pageCanvas.drawString("石高",212.0F,70.0F,4);

                if (GameState.scroll + GameState.cursorRow < GameState.listCount) {
                    pageCanvas.drawString("決定で住宅に移動します",120.0F, 198.0F, 2);
                }
            } else
            if (GameState.page == 4) {
                pageCanvas.drawImage(GameState.iconImage,
                    28.0F,69.0F,
                    39,73,15,15
                );

                if (GameState.cursorRow != cursorPos - scrollPos ||
                    GameState.scroll != scrollPos
                ) {
                    scrollPos = GameState.scroll;
                    cursorPos = GameState.cursorRow + scrollPos;
                }

                if (GameState.listCount > 6) {
                    Renderer.addTouchArea(pageCanvas,
                        12,220,86,3,107,262144,
                        TouchOption.create(new int[]{
                            GameState.listCount,6,131072
                        }).mode(4)
                    );
                } else {
                    Renderer.addTouchArea(pageCanvas,
                        12,220,86,3,107,262144,
                        TouchOption.create(new int[]{
                            GameState.listCount,6,131072
                        })
                    );
                }

                // 見出し
                pageCanvas.setColor(60,100,200);
                pageCanvas.drawString("名前",52.0F, 70.0F);
                pageCanvas.drawString("石高",212.0F,70.0F,4);

                if (GameState.scroll + GameState.cursorRow < GameState.listCount) {
                    pageCanvas.drawString("決定でお店に移動します",120.0F, 198.0F, 2);
                }

            }
            // 選択レイヤーの描画
            pageCanvas.setColor(255,177,159);
            // The highlighted row's top is cursorRow * 16 + 93. For example, cursorRow 2 gives y
            // 125. The list rows, the blinking pointer and the touch ids all use the same 16-pixel
            // pitch.
            pageCanvas.fillRect(24.0F,GameState.cursorRow * 16 + 106 - 13, 189.0F,14.0F);

            pageCanvas.drawImage(GameState.uiSheet,
                    213 - GameState.frameCount / 5 % 3,
                    GameState.cursorRow * 16 + 106 - 13+2,
                    66,0,16,10
            );
            // 一覧表示
            for (int i = 0;i < 6;i++) {

                // Rows past listCount are left blank, so a short list or an empty one draws no
                // entries.
                if (GameState.scroll + i < GameState.listCount) {
                    // Because + binds tighter than |, the id is (scrollPos + i) | 0x20000, which
                    // puts the row's absolute index in the low bits. 131072 is the same 0x20000
                    // base used in the scroll bar call above.
                    Renderer.addTouchArea(pageCanvas,
                        11,24,i * 16 + 106 - 13,189,14,
                        scrollPos + i | 0x20000,
                        TouchOption.create().margins(20,20,0,0)
                    );

                    if (GameState.page == 0) {
                        // This four-float call and the no-argument clearClip() below are paired around
                        // drawing the unit. The same pairing below surrounds the long
                        // shop name.
                        pageCanvas.setClip(27.0F,
                            i * 16 + 94 - 13 + 12 - 4,
                            16.0F,
                            18.0F
                        );
                        byte kind = GameState.residentLook[GameState.listItems[GameState.scroll + i]];
                        int variant = GameState.residentVariant(GameState.listItems[GameState.scroll + i]);
                        GameState.drawCharacter(pageCanvas,
                            27,
                            i * 16 + 89,
                            kind,
                            variant,
                            3
                        );
                        pageCanvas.clearClip();

                        if (GameState.tab == 0) {
                            pageCanvas.setColor(30,30,30);
                            pageCanvas.drawString(
                                GameState.personNames[GameState.residentPerson[GameState.listItems[GameState.scroll + i]]],
                                48.0F,i * 16 + 106 - 12
                            );
                            GameState.drawValue(pageCanvas,
                                164,i * 16 + 106 - 10,
                                GameState.residentWealth[GameState.listItems[GameState.scroll + i]],
                                1,1
                            );
                            // A negative residentHome entry shows "--" in place of a score.
                            if (GameState.residentHome[GameState.listItems[GameState.scroll + i]] >= 0) {
                                GameState.drawNumber(pageCanvas,
                                    212,i * 16 + 106 - 10,
                                    GameState.residentYield(GameState.listItems[GameState.scroll + i]),0,1,3
                                );
                            } else {
                                pageCanvas.drawString("--",164.0F,i * 16 + 106 - 12,4);
                            }
                        } else
                        if (GameState.tab == 1) {
                            pageCanvas.setColor(30,30,30);
                            pageCanvas.drawString(GameState.jobNames[
                                GameState.residentJob[GameState.listItems[GameState.scroll + i]]
                            ],48.0F,i * 16 + 106 - 12);

                            // 資質のアイコン
                            pageCanvas.drawImage(GameState.uiSheet,
                                83.0F,
                                i * 16 + 106 - 11,
                                GameState.jobLevels[
                                    GameState.residentPerson[GameState.listItems[GameState.scroll + i]]
                                ][
                                    GameState.residentJob[GameState.listItems[GameState.scroll + i]]
                                ] * 10+131,
                                GameState.jobLevels[
                                    GameState.residentPerson[GameState.listItems[GameState.scroll + i]]
                                ][
                                    GameState.residentJob[GameState.listItems[GameState.scroll + i]]
                                ] / 5 * 12+20,
                                10,
                                12
                            );

                            for (int k = 0; k < 4 ;k++ ) {
                                // Amounts of 80 or more go through drawNumber, and smaller ones
                                // through drawValue.
                                if (GameState.residentStat(
                                    GameState.residentPerson[GameState.listItems[GameState.scroll + i]],3-k
                                ) >= 80) {

                                    GameState.drawNumber(pageCanvas,
                                        212 - k * 28 - 2,
                                        i * 16 + 106 - 11,
                                        GameState.residentStat(
                                            GameState.residentPerson[GameState.listItems[GameState.scroll + i]],3-k
                                        ),0,1,1
                                    );
                                } else {
                                    GameState.drawValue(pageCanvas,
                                        212 - k * 28 - 2,
                                        i * 16 + 106 - 11,
                                        GameState.residentStat(
                                            GameState.residentPerson[GameState.listItems[GameState.scroll + i]],3-k
                                        ),0,1
                                    );
                                }
                            }
                        } else
                        if (GameState.tab == 2) {
                        }
                    } else
                    if (GameState.page == 1) {
                        // 建物一覧表示
                        pageCanvas.setColor(30,30,30);

                        pageCanvas.drawString(GameState.buildingTypeNames[GameState.listItems[GameState.scroll + i]],28.0F,i * 16 + 106 - 12);
                        if (GameState.tab == 0) {

                            int total = 0;
                            for (int j = 0; j < GameState.buildingIdCounts[GameState.buildingIds[GameState.listItems[GameState.scroll + i]]]; j++) {
                                total += GameState.annualProfit[
                                    GameState.members[GameState.buildingIds[GameState.listItems[GameState.scroll + i]]][j]
                                ];
                            }

                            if (total < 0) {
                                pageCanvas.setColor(255,30,30);
                            } else {
                                pageCanvas.setColor(30,30,30);
                            }
                            pageCanvas.drawString(formatMoney("両",total),
                                208.0F,i * 16 + 106 - 12,4
                            );
                            pageCanvas.setColor(30,30,30);
                            pageCanvas.drawString(
                                format("<0>個",
                                    GameState.buildingIdCounts[GameState.buildingIds[GameState.listItems[GameState.scroll + i]]]
                                ),
                                146.0F,i * 16 + 106 - 12,4
                            );
                        } else {

                            if (GameState.buildingCategory[GameState.listItems[GameState.scroll + i]] == 2) {
                                pageCanvas.drawString(format("Lv.<0>",
                                                GameState.buildingLevel[GameState.listItems[GameState.scroll + i]]
                                ),146.0F,i * 16 + 106 - 12,4
                                );
                            }

                            pageCanvas.drawString(formatMoney("両",GameState.monthlyUpkeep[GameState.listItems[GameState.scroll + i]] *
                            GameState.buildingIdCounts[
                                GameState.buildingIds[GameState.listItems[GameState.scroll + i]]
                            ]),
                                208.0F,i * 16 + 106 - 12,4
                            );
                        }
                    } else
                    if (GameState.page == 2) {
                        pageCanvas.setColor(30,30,30);
                        pageCanvas.drawString(GameState.buildingNames[GameState.listItems[GameState.scroll + i]],28.0F,i * 16 + 106 - 12);
                        GameState.drawNumber(pageCanvas,
                            146,i * 16 + 106 - 10,
                            GameState.buildingYield(GameState.listItems[GameState.scroll + i]),
                            0,1,3
                        );
                        pageCanvas.drawString(GameState.formatNumber(GameState.annualProfit[GameState.listItems[GameState.scroll + i]]),
                            208.0F,i * 16 + 106 - 12,4
                        );
                    } else
                    if (GameState.page == 3) {
                        // 住民の石高一覧表示
                        pageCanvas.setClip(51.0F,
                            i * 16 + 94 - 13 + 12 - 4,
                            16.0F,
                            18.0F
                        );
                        byte kind = GameState.residentLook[GameState.listItems[GameState.scroll + i]];
                        int variant = GameState.residentVariant(GameState.listItems[GameState.scroll + i]);
                        GameState.drawCharacter(pageCanvas,
                            51,
                            i * 16 + 89,
                            kind,
                            variant,
                            3
                        );

                        pageCanvas.clearClip();

                        pageCanvas.setColor(30,30,30);
                        // Ranks are 1-based and continue across scrolling. For example, scroll 4,
                        // row 0 reads 5位.
                        pageCanvas.drawString(format("<0>位",GameState.scroll + i + 1),28.0F,i * 16 + 106 - 12);
                        pageCanvas.drawString(GameState.personNames[GameState.residentPerson[GameState.listItems[GameState.scroll + i]]],72.0F,i * 16 + 106 - 12);
                        GameState.drawNumber(pageCanvas,
                            208,
                            i * 16 + 106 - 10,
                            GameState.residentYield(GameState.listItems[GameState.scroll + i]),0,1,3
                        );
                    } else
                    // お店の石高一覧表示
                    if (GameState.page == 4) {

                        pageCanvas.setColor(30,30,30);
                        pageCanvas.drawString(format("<0>位",GameState.scroll + i + 1),28.0F,i * 16 + 106 - 12);
                        pageCanvas.setClip(52.0F,0.0F,120.0F,240.0F);
                        pageCanvas.drawString(localize(GameState.buildingTypeNames[GameState.buildingType[GameState.listItems[GameState.scroll + i]]])+ " " + GameState.buildingNames[GameState.listItems[GameState.scroll + i]],52.0F,i * 16 + 106 - 12);
                        pageCanvas.clearClip();
                        GameState.drawNumber(pageCanvas,
                            208,
                            i * 16 + 106 - 10,
                            GameState.buildingYield(GameState.listItems[GameState.scroll + i]),0,1,3
                        );

                    }
                }
            }
        }

        if (GameState.menuState == 13) {
            if (GameState.cursorCol < 2) {
                GameState.drawTitle(pageCanvas, 220,170,
                    11,
                    localize("城下町") + " " + localize(GameState.cityNames[GameState.cityIndex])
                );
            } else
            if (GameState.cursorCol == 2) {
                GameState.drawTitle(pageCanvas, 220,170,
                    11,
                    "石高の詳細"
                );
            }

            GameState.drawPanel(pageCanvas,17,85,
                219,195
            );
            if (GameState.cursorCol == 0) {

                Renderer.addTouchArea(pageCanvas,
                    12,220,86,3,107,1048576,
                    TouchOption.create(new int[]{
                        1,1,0
                    }).mode(2)
                );

                pageCanvas.drawImage(GameState.iconImage,
                    23.0F,69.0F,
                    54,59,13,14
                );

                pageCanvas.setColor(60,100,200);
                pageCanvas.drawString(font("10,-4,+2"), GameState.domainName, 44.0F, 70.0F);
                pageCanvas.drawImage(GameState.uiSheet,
                    134.0F,72.0F,
                    77,10,13,10
                );

                pageCanvas.drawImage(GameState.uiSheet,
                    152.0F,71.0F,
                    GameState.townScale * 10+131,
                    GameState.townScale / 5 * 12+20,10,12
                );

                pageCanvas.setColor(30,30,30);
                // percentLabels is indexed from townScale - 1, so townScale must be at least
                // 1.
                pageCanvas.drawString(
                    GameState.percentLabels
                    [GameState.townScale-1],
                    191.0F,70.0F,2
                );

                if (GameState.scroll == 0) {

                    pageCanvas.setColor(224,255,224);
                    pageCanvas.fillRect(97.0F,95.0F, 114.0F,53.0F);
                    pageCanvas.setColor(224,255,224);
                    pageCanvas.fillRect(97.0F,151.0F, 114.0F,36.0F);

                    pageCanvas.setColor(255,177,159);
                    GameState.drawBlinkFrame(pageCanvas,97,95,114,17, GameState.frameCount);
                    GameState.drawBlinkFrame(pageCanvas,97,113,114,17, GameState.frameCount);
                    GameState.drawBlinkFrame(pageCanvas,97,131,114,17, GameState.frameCount);

                    pageCanvas.setColor(255,177,159);
                    // The menu rows are 18 pixels apart, starting at 95, matching the three bars
                    // and the region ids 131072 to 131074.
                    pageCanvas.fillRect(97.0F,GameState.cursorRow * 18 + 95,114.0F,17.0F);

                    pageCanvas.drawImage(GameState.uiSheet,
                        208 - GameState.frameCount / 5 % 3,
                        GameState.cursorRow * 18 + 95 - 13 + 5+12,
                        66,0,16,10
                    );

                    Renderer.addTouchArea(pageCanvas,
                        3,
                        97,95,
                        114,17,
                        131072
                    );
                    Renderer.addTouchArea(pageCanvas,
                        3,
                        97,113,
                        114,17,
                        131073
                    );
                    Renderer.addTouchArea(pageCanvas,
                        3,
                        97,131,
                        114,17,
                        131074
                    );

                    pageCanvas.setColor(60,100,200);
                    pageCanvas.drawString(font("10,-3,+2"),
                        "総石高",
                        102.0F,97.0F
                    );

                    pageCanvas.drawImage(GameState.iconImage,
                        99.0F,153.0F,
                        39,73,15,15
                    );

                    pageCanvas.drawImage(GameState.iconImage,
                        99.0F,172.0F,
                        54,73,15,15
                    );

                    pageCanvas.setColor(60,100,200);
                    pageCanvas.drawString(font("10,-3,+2"),
                        "住民TOP",
                        102.0F, 115.0F
                    );

                    pageCanvas.drawString(font("10,-3,+2"),
                        "お店TOP",
                        102.0F,133.0F
                    );

                    pageCanvas.drawString("お店",119.0F, 154.0F);
                    pageCanvas.drawString("横丁",193.0F, 154.0F,4);

                    pageCanvas.drawString("工芸品",119.0F, 173.0F);

                    pageCanvas.setColor(60,100,200);
                    if (GameState.cursorRow == 0) {
                        pageCanvas.drawString(
                            "領内の合計石高の詳細を見ます", 120.0F, 198.0F,2
                        );
                    } else if (GameState.cursorRow == 1) {
                        pageCanvas.drawString(
                            "住民の石高TOP10が見れます", 120.0F, 198.0F,2
                        );
                    } else if (GameState.cursorRow == 2) {
                        pageCanvas.drawString(
                            "お店の石高TOP10が見れます", 120.0F, 198.0F,2
                        );
                    }

                    {
                        // 住民の最高石高
                        int bestResidentYield = 0;
                        // Only residents with stock, a valid slot, and a slot of kind 1 count. The
                        // best score starts at 0, so with no match 0 is shown.
                        for (int i = 0;i < GameState.residentCount ; i++) {
                            if (GameState.residentActive[i] > 0 && GameState.residentHome[i] >= 0 && GameState.buildingCategory[GameState.buildingType[GameState.residentHome[i]]] == 1
                                && bestResidentYield < GameState.residentYield(i)) {
                                bestResidentYield = GameState.residentYield(i);
                            }
                        }

                        GameState.drawNumber(pageCanvas,
                            (isJapanese() ? 0 : 2) + 204,117,
                            bestResidentYield,0,1,3
                        );

                        // お店の最高石高
                        int bestShopScore = 0;
                        // Shops are goods whose kind is positive and not 1, 4 or 5.
                        for (int i = 0;i < GameState.buildingCount ; i++) {
                            if (GameState.buildingActive[i] > 0 && GameState.buildingCategory[GameState.buildingType[i]] > 0 &&
                                GameState.buildingCategory[GameState.buildingType[i]] != 1 &&
                                GameState.buildingCategory[GameState.buildingType[i]] != 4 &&
                                GameState.buildingCategory[GameState.buildingType[i]] != 5 &&
                                bestShopScore < GameState.buildingScore[i]) {
                                bestShopScore = GameState.buildingScore[i];
                            }
                        }

                        GameState.drawNumber(pageCanvas,
                            (isJapanese() ? 0 : 2) + 204,135,
                            bestShopScore,0,1,3
                        );

                    }

                    pageCanvas.setColor(30,30,30);
                    {
                        int shopTypeCount = 0;
                        for (int i = 0; i < GameState.buildingTypeCount; i++) {
                            // Only facilities of kind 2 or 8 at level 3 or higher are counted.
                            if (GameState.facilityStates[i] >= 3 && ((GameState.buildingCategory[i] == 2) || (GameState.buildingCategory[i] == 8))) {
                                shopTypeCount++;
                            }
                        }
                        pageCanvas.drawString("" + shopTypeCount,159.0F,154.0F,4);

                    }
                    {
                        int alleyCount = 0;
                        for (int i = 0; i < GameState.lCount; i++) {
                            if (GameState.lStock[i] > 0) {
                                alleyCount++;
                            }
                        }
                        pageCanvas.drawString("" + alleyCount,208.0F,154.0F,4);

                    }

                    {
                        int craftTypeCount = 0;
                        for (int i = 0; i < GameState.itemTypeCount; i++) {
                            if (GameState.craftStatus[i] >= 3) {
                                craftTypeCount++;
                            }
                        }

                        pageCanvas.drawString(format("<0>種類",craftTypeCount),208.0F,173.0F,4);

                    }

                    pageCanvas.setColor(30,30,30);

                    // 職業ごとの住民数
                    for (int i = 0;i < GameState.MAX_JOBS;i++) {
                        int jobHolders = 0;
                        for (int j = 0;j < GameState.residentCount; j++) {
                            if (GameState.residentActive[j] > 0 && GameState.residentJob[j] == i && GameState.residentHome[j] >= 0 && GameState.buildingCategory[GameState.buildingType[GameState.residentHome[j]]] == 1) {
                                jobHolders++;
                            }
                        }

                        pageCanvas.setColor(255,245,255);
                        // The background strip for a job row is drawn even when its label is
                        // hidden.
                        pageCanvas.fillRect(24.0F,(i + 1) * 19 + 90 + 0 - 12 - 2,68.0F,18.0F);


                        // The first four jobs are always listed. The fifth is listed only when at
                        // least one resident holds it.
                        if (i<=3 || (i==4 && jobHolders > 0)) {

                            pageCanvas.setColor(60,100,200);
                            pageCanvas.drawString(GameState.jobNames[i],
                                28.0F,(i + 1) * 19 + 90 + 0 - 12
                            );

                            pageCanvas.setColor(30,30,30);
                            pageCanvas.drawString(format("<0>人",jobHolders),
                                88.0F,(i + 1) * 19 + 90 + 0 - 12,4
                            );
                        }
                    }

                    GameState.drawNumber(pageCanvas,
                        (isJapanese() ? 0 : 2) + 204,99,
                        GameState.totalKoku,
                        0,1,3
                    );
                }
            }
            if (GameState.cursorCol == 2) {
                // 見出し
                pageCanvas.setColor(60,100,200);
                pageCanvas.drawString("項目", 56.0F, 70.0F);

                pageCanvas.drawString("石高", 204.0F, 70.0F, 4);

                pageCanvas.drawString(
                    font("10,-8,+2"),
                    format("<0> 総石高",
                        GameState.domainName
                    ),
                    32.0F, 198.0F
                );

                pageCanvas.drawImage(
                    GameState.iconImage,
                    32.0F,96.0F,
                    53,58,15,15
                );

                pageCanvas.setClip(32.0F,114.0F,15.0F,15.0F);
                GameState.drawPerson(pageCanvas,
                    32,114,
                    7,0,3
                );

                pageCanvas.clearClip();
                pageCanvas.drawImage(
                    GameState.iconImage,
                    32.0F,132.0F,
                    39,73,15,15
                );
                pageCanvas.drawImage(
                    GameState.uiSheet,
                    31.0F,149.0F,
                    64,54,16,16
                );
                pageCanvas.drawImage(
                    GameState.iconImage,
                    32.0F,168.0F,
                    54,73,15,15
                );

                pageCanvas.setColor(30,30,30);
                pageCanvas.drawString("基礎とお城", 56.0F, 97.0F);
                pageCanvas.drawString(
                    "住民の石高", 56.0F, 115.0F
                );
                pageCanvas.drawString(
                    "お店や施設", 56.0F, 133.0F
                );
                pageCanvas.drawString(
                    "植物など", 56.0F, 151.0F
                );
                pageCanvas.drawString(
                    "工芸品", 56.0F, 169.0F
                );

                for (int i = 0;i < 5;i++) {
                    GameState.drawNumber(pageCanvas,
                        204,i * 18 + 109 - 10,
                        GameState.ranks[i],
                        0,1,3
                    );
                }

                GameState.drawNumber(pageCanvas,
                    204,200,
                    GameState.totalKoku,
                    0,1,3
                );
            }
        }
        if (GameState.menuState == 14) {
            // 文字送り
            if (GameState.textShown < (GameState.textLines[GameState.textPage * 4 + 0] +
                GameState.textLines[GameState.textPage * 4 + 1] +
                GameState.textLines[GameState.textPage * 4 + 2] +
                GameState.textLines[GameState.textPage * 4 + 3]
            ).length()) {
                GameState.textShown += isJapanese() ? 3 : 5;
            }

            if (GameState.textShown > (GameState.textLines[GameState.textPage * 4 + 0] +
                GameState.textLines[GameState.textPage * 4 + 1] +
                GameState.textLines[GameState.textPage * 4 + 2] +
                GameState.textLines[GameState.textPage * 4 + 3]
            ).length()) {
                // Clamps the typewriter position to the page's total length, since the step of 3
                // or 5 can overshoot it. The substring calls below depend on this, because a split
                // length past the end of a line would throw StringIndexOutOfBoundsException.
                GameState.textShown = (GameState.textLines[GameState.textPage * 4 + 0] +
                    GameState.textLines[GameState.textPage * 4 + 1] +
                    GameState.textLines[GameState.textPage * 4 + 2] +
                    GameState.textLines[GameState.textPage * 4 + 3]
                ).length();
            }

            GameState.drawTitle(pageCanvas, 204,132, 0,
                "会話ウィンドウ");

            GameState.drawPanel(pageCanvas,25,81,
                214,158
            );

            // A number is drawn only when choiceX or choiceY is non-negative. When both are
            // negative, a choiceX of -2 shows one of two iconImage pictures chosen by personFlag,
            // and any other value draws nothing.
            if (GameState.choiceX < 0 &&
                GameState.choiceY < 0
            ) {
                if (GameState.choiceX == -2) {
                    if (GameState.personFlag == 0) {
                        pageCanvas.drawImage(GameState.iconImage,
                            182.0F,156.0F,
                            0,59,15,27
                        );
                    } else {
                        pageCanvas.drawImage(GameState.iconImage,
                            178.0F,158.0F,
                            15,59,23,25
                        );
                    }
                }
            } else {
                GameState.drawPerson(pageCanvas,
                                182,151,
                                GameState.choiceX,GameState.choiceY,
                                6
                            );
            }

            pageCanvas.drawImage(GameState.uiSheet,
                        170.0F,155.0F,
                        115,0,7,6
                    );

            // 各行に表示する文字数
            int[] lineLengths = new int[4];
            // Splits textShown across the four lines so each shows only its revealed prefix. For
            // example, with line lengths 10, 8, 0, 0 and textShown 13, the split is 10, 3, 0, 0.
            // Each part stays within its own line's length as long as textShown does not exceed
            // the total.
            if (GameState.textLines[GameState.textPage * 4 + 0].length() >= GameState.textShown) {
                lineLengths[0] = GameState.textShown;
            } else
            if (GameState.textLines[GameState.textPage * 4 + 0].length() +
                GameState.textLines[GameState.textPage * 4 + 1].length() >= GameState.textShown)
            {
                lineLengths[0] = GameState.textLines[GameState.textPage * 4 + 0].length();
                lineLengths[1] = GameState.textShown - GameState.textLines[GameState.textPage * 4 + 0].length();
            } else
            if (GameState.textLines[GameState.textPage * 4 + 0].length() +
                GameState.textLines[GameState.textPage * 4 + 1].length() +
                GameState.textLines[GameState.textPage * 4 + 2].length() >= GameState.textShown)
            {
                lineLengths[0] = GameState.textLines[GameState.textPage * 4 + 0].length();
                lineLengths[1] = GameState.textLines[GameState.textPage * 4 + 1].length();
                lineLengths[2] = GameState.textShown - GameState.textLines[GameState.textPage * 4 + 0].length() - GameState.textLines[GameState.textPage * 4 + 1].length();
            } else {
                lineLengths[0] = GameState.textLines[GameState.textPage * 4 + 0].length();
                lineLengths[1] = GameState.textLines[GameState.textPage * 4 + 1].length();
                lineLengths[2] = GameState.textLines[GameState.textPage * 4 + 2].length();
                lineLengths[3] = GameState.textShown - GameState.textLines[GameState.textPage * 4 + 0].length() - GameState.textLines[GameState.textPage * 4 + 1].length() - GameState.textLines[GameState.textPage * 4 + 2].length();
            }

            pageCanvas.setColor(90,50,30);
            for (int i = 0; i <= 3; i++) {
                pageCanvas.drawString(font(",-2"),GameState.textLines
                [GameState.textPage * 4 + i].substring(0, lineLengths[i]),
                36.0F,i * 16 + 102 - 12);
            }

            // カーソルよりあとに文字がない場合のみ
            if ((GameState.textLines[GameState.textPage * 4 + 0] +
                GameState.textLines[GameState.textPage * 4 + 1] +
                GameState.textLines[GameState.textPage * 4 + 2] +
                GameState.textLines[GameState.textPage * 4 + 3]
            ).length() <= GameState.textShown) {

                // テキストカーソル
                pageCanvas.drawImage(GameState.uiSheet,
                    197.0F,152.0F,60,0,6,GameState.frameCount / 8 % 2 * 3
                );
            }

            pageCanvas.setColor(90,50,30);
            pageCanvas.drawString(GameState.portrait,
                104.0F,166.0F,2
            );

            Renderer.reset();
        }
        if (GameState.menuState == 15) {
            GameState.drawTitle(pageCanvas, 200,110, 0,
                "メッセージ");

            GameState.drawPanel(pageCanvas,26,90,
                213,148
            );

            pageCanvas.setColor(30,30,30);
            if (GameState.dialogCode == 1) {
                pageCanvas.drawString("このデータは既に",120.0F, 105.0F, 2);
                pageCanvas.drawString("登録されています", 120.0F, 121.0F, 2);
            }

            if (GameState.dialogCode == 2) {
                pageCanvas.drawString("ランキングに登録を", 120.0F, 105.0F, 2);
                pageCanvas.drawString("先に行って下さい", 120.0F, 121.0F, 2);
            }

            if (GameState.dialogCode == 3) {
                pageCanvas.drawString("通信を許可し電波状況", 120.0F, 105.0F, 2);
                pageCanvas.drawString("を確認して下さい", 120.0F, 121.0F, 2);
            }

            if (GameState.dialogCode == 4) {
                pageCanvas.drawString("ロードできるデータ", 120.0F, 105.0F, 2);
                pageCanvas.drawString("がありません", 120.0F, 121.0F, 2);
            }

            if (GameState.dialogCode == 5) {
                pageCanvas.drawString("最新のかわら版が配られました", 120.0F, 113.0F, 2);
            }

            if (GameState.dialogCode == 50) {
                pageCanvas.drawString("ゲームセーブ中", 120.0F, 113.0F, 2);
            }

            if (GameState.dialogCode == 51) {
                pageCanvas.drawString("ゲームセーブ完了", 120.0F, 113.0F, 2);
            }


            if (GameState.dialogCode == 52) {
                pageCanvas.drawString("資金が足りません", 120.0F, 113.0F, 2);
            }

            if (GameState.dialogCode == 58) {
                pageCanvas.drawString("0Pは登録できません", 120.0F, 113.0F, 2);
            }

            if (GameState.dialogCode == 59) {
                pageCanvas.drawString("0両は登録できません", 120.0F, 113.0F, 2);
            }

            if (GameState.dialogCode == 100) {
                pageCanvas.drawString(
                    GameState.buildingTypeNames[GameState.selType]
                    + "は" + GameState.buildingIdCounts[
                        GameState.buildingIds[GameState.selType]
                    ] + "個あります"
                    , 120.0F, 105.0F, 2);
                pageCanvas.drawString("その他詳細は工事中", 120.0F, 123.0F, 2);
            }
            if (GameState.dialogCode == 150) {
                pageCanvas.drawString("ゲームを終了します", 120.0F, 114.0F, 2);

            }

            if (GameState.dialogCode == 151) {
                pageCanvas.drawString("ゲームを終了して", 120.0F, 105.0F, 2);
                pageCanvas.drawString("ミナトランドへ接続します", 120.0F, 123.0F, 2);
            }

            if (GameState.dialogCode == 153) {
                // saveTimes counts weeks from zero, with 4 weeks to a month and 48 to a year. For
                // example, 100 shows as year 100/48+1 = 3, month 100/4 - 2*12 + 1 = 2, week 100%4
                // + 1 = 1.
                pageCanvas.drawString(GameState.saveNames
                [GameState.cursorRow] + " " + (GameState.saveTimes
                [GameState.cursorRow] / 48 + 1) + "年 " + (GameState.saveTimes
                [GameState.cursorRow] / 4 - GameState.saveTimes
                [GameState.cursorRow] / 48 * 12 + 1) + "月 " + (GameState.saveTimes
                [GameState.cursorRow] % 4 + 1) + "週", 120.0F, 105.0F, 2);
                pageCanvas.drawString("に上書き保存します", 120.0F, 123.0F, 2);
            }
            if (GameState.dialogCode < 100 ||
                GameState.dialogCode < 150) {
                pageCanvas.setColor(255,177,159);
                pageCanvas.fillRect(101.0F,155.0F,38.0F,14.0F);
                pageCanvas.setColor(0,0,0);
                // The 120 centre is the middle of the 38-wide highlight at 101.
                pageCanvas.drawString("了解", 120.0F, 156.0F, 2);

                Renderer.reset();
            } else {
                pageCanvas.setColor(255,177,159);
                // The highlight left edge is choice * 72 + 59, which is 59 for the first button
                // and 131 for the second. Each is 6 pixels left of its 38-wide region at 65 or
                // 137.
                pageCanvas.fillRect(GameState.choice * 72 + 59,154.0F,50.0F,16.0F);


                // The ids 851968 and 851969 are 0xD0000 and 0xD0001, one per button.
                Renderer.addTouchArea(pageCanvas,
                    3,
                    65,155,
                    38,14,
                    851968
                );
                Renderer.addTouchArea(pageCanvas,
                    3,
                    137,155,
                    38,14,
                    851969
                );

                pageCanvas.setColor(0,0,0);
                if (isJapanese()) {
                    pageCanvas.drawString(" はい \u3000\u3000\u3000いいえ", 120.0F, 156.0F, 2);
                } else {
                    // 84 and 156 are the centres of the two 38-wide button regions (65 + 19 and
                    // 137 + 19).
                    pageCanvas.drawString("はい",84.0F,156.0F,2);
                    pageCanvas.drawString("いいえ",156.0F,156.0F,2);
                }
            }
        }

        int margin = ScreenMetrics.margin();
        int totalWidth = ScreenMetrics.fitWidth(ScreenMetrics.width(), margin * 2 + 240);
        // This is the legend's horizontal scale. It is exactly 1.0 when totalWidth equals margin *
        // 2 + 240.
        float scaleRatio = (totalWidth - margin * 2) / 240.0F;

        if (GameState.menuState == 16) {

            pageCanvas.getOriginX();

            pageCanvas.getOriginY();

            pageCanvas.setOrigin(0,0);
            if (ScreenMetrics.has(17)) {
                Renderer.addTouchArea(pageCanvas,
                    17,
                    -1000,-1000,2000,2000,
                    0,TouchOption.create().mode(40)
                );
            } else {
                Renderer.addTouchArea(pageCanvas,
                    17,
                    0,0,GameState.bgWidth,GameState.bgHeight + 23,
                    0,TouchOption.create()
                );
            }

            GameState.mapGraphics = GameState.mapImage.getGraphics();

            // This is the left anchor of the isometric diamond: each column moves a tile 4 pixels
            // right and 2 down, and each row moves it 4 left and 2 down. For example, totalWidth
            // 240 with 40 rows and 40 columns gives 120 + 160 - 160 - 2 = 118.
            int startX = totalWidth / 2 + GameState.mapHeight * 4 - (GameState.mapWidth * 4 + GameState.mapHeight * 4) / 2 - 2;
            int startY = ScreenMetrics.height() / 2 - 60;

            // 下地がないとき
            if (GameState.mapBuilt == 0) {
                GameState.mapGraphics.setColor(6,150,255);
                GameState.mapGraphics.fillRect(0.0F,22.0F,totalWidth,ScreenMetrics.height() - 40 - 22);
                GameState.mapGraphics.setColor(161,211,238);
                GameState.mapGraphics.fillRect(8.0F,30.0F,totalWidth - 16,ScreenMetrics.height() - 30 - 48);
                GameState.mapGraphics.setClip(10.0F,32.0F,  totalWidth - 20, ScreenMetrics.height() - 50);
                // The backdrop is painted as 2-pixel strips, (height - 82) / 2 of them. For
                // example, a height of 320 gives 119 strips. When the height is under 84 the loop
                // does not run, so the divisor is never zero inside it.
                for (int i = 0; i < (ScreenMetrics.height() - 82)/ 2; i++) {
                    int[] startColor = {48,162,224};
                    int[] endColor = {197,231,250};
                    GameState.mapGraphics.setColor(
                        startColor[0] + (endColor[0] - startColor[0]) * i / ((ScreenMetrics.height() - 82) / 2),
                        startColor[1] + (endColor[1] - startColor[1]) * i / ((ScreenMetrics.height() - 82) / 2),
                        (endColor[2] - startColor[2]) * i / ((ScreenMetrics.height() - 82) / 2) + startColor[2]
                    );
                    GameState.mapGraphics.fillRect(10.0F,i * 2 + 32,  totalWidth - 20,2.0F);
                }

                GameState.mapGraphics.clearClip();
                // マップの地面とデータ分をBGに展開
                for (int i = 0; i < GameState.mapHeight; i++) {
                    for (int j = 0; j < GameState.mapWidth; j++) {

                        // A 2-tile border on every side is never drawn.
                        if (j >= 2 && i >= 2 && j < GameState.mapWidth - 2 && i < GameState.mapHeight - 2) {

                            // Integer division turns height into a lift of 2 pixels per 20 units.
                            // For example, a height of 45 lifts the tile by 2 * 2 = 4 pixels.
                            int lift = GameState.tileHeight[j][i] / 20 * 2;
                            if (GameState.mapKinds[j][i] == 0) {
                                GameState.mapGraphics.drawImage(GameState.iconImage,
                                    startX - 4 + j * 4 - i * 4,
                                    j * 2 + startY + i * 2 - lift - 1,
                                    1,32,11,9
                                );
                            } else
                            if (GameState.mapKinds[j][i] == 1) {
                                GameState.mapGraphics.drawImage(GameState.iconImage,
                                    startX - 4 + j * 4 - i * 4,
                                    j * 2 + startY + i * 2 - lift - 1,
                                    34,32,11,9
                                );
                            } else
                            if (GameState.mapKinds[j][i] == 2) {
                                GameState.mapGraphics.drawImage(GameState.iconImage,
                                    startX - 4 + j * 4 - i * 4,
                                    j * 2 + startY + i * 2 - lift - 1,
                                    23,32,11,9
                                );
                            } else
                            if (GameState.mapKinds[j][i] == 3) {
                                // For mapKinds 3, the tile colour comes from the kind of the
                                // building that owns it, found through buildingType[tileIds]. Kinds 5
                                // and 6 share one tile.
                                if (GameState.buildingCategory[
                                    GameState.buildingType[
                                        GameState.tileIds[j][i]
                                    ]
                                ] == 5) {
                                    GameState.mapGraphics.drawImage(GameState.iconImage,
                                        startX - 4 + j * 4 - i * 4,
                                        j * 2 + startY + i * 2 - lift - 1,
                                        12,32,11,9
                                    );

                                } else
                                if (GameState.buildingCategory[
                                    GameState.buildingType[
                                        GameState.tileIds[j][i]
                                    ]
                                ] == 1) {
                                    GameState.mapGraphics.drawImage(GameState.iconImage,
                                        startX - 4 + j * 4 - i * 4,
                                        j * 2 + startY + i * 2 - lift - 1,
                                        45,32,11,9
                                    );
                                } else
                                if (GameState.buildingCategory[
                                    GameState.buildingType[
                                        GameState.tileIds[j][i]
                                    ]
                                ] == 8) {
                                    GameState.mapGraphics.drawImage(GameState.iconImage,
                                        startX - 4 + j * 4 - i * 4,
                                        j * 2 + startY + i * 2 - lift - 1,
                                        56,32,11,9
                                    );
                                } else
                                if (GameState.buildingCategory[
                                    GameState.buildingType[
                                        GameState.tileIds[j][i]
                                    ]
                                ] == 6) {
                                    GameState.mapGraphics.drawImage(GameState.iconImage,
                                        startX - 4 + j * 4 - i * 4,
                                        j * 2 + startY + i * 2 - lift - 1,
                                        12,32,11,9
                                    );

                                } else {
                                    GameState.mapGraphics.drawImage(GameState.iconImage,
                                        startX - 4 + j * 4 - i * 4,
                                        j * 2 + startY + i * 2 - lift - 1,
                                        67,32,11,9
                                    );
                                }
                            }

                        }
                    }
                }


                // Marks the cached ground as done. The markers below are drawn onto mapImage every
                // frame, after this block.
                GameState.mapBuilt = 1;

            }

            for (int i = 0; i < GameState.buildingCount; i++) {
                if (GameState.buildingActive[i] > 0 &&
                    GameState.buildingCategory[
                        GameState.buildingType[i]
                    ] == 4
                ) {
                    // The marker uses the same isometric formula as the ground tiles, shifted 1
                    // pixel left and 12 pixels up so it stands above its tile.
                    GameState.mapGraphics.drawImage(
                        GameState.iconImage,
                        startX - 4 + GameState.buildingX[i] * 4 - GameState.buildingY[i] * 4 - 1,
                        GameState.buildingX[i] * 2 + startY + GameState.buildingY[i] * 2 - GameState.tileHeight
                        [GameState.buildingX[i]][GameState.buildingY[i]] / 20 * 2 - 1 - 12,
                        54,59,13,14
                    );
                }
            }

            // Only the part of mapImage from y 25 down is copied, to the same position on the
            // page.
            pageCanvas.drawImage(GameState.mapImage,
                0.0F,25.0F,
                0,25,
                totalWidth,ScreenMetrics.height() - 25
            );

            // 全体を囲む
            pageCanvas.setColor(142,204,165);
            pageCanvas.fillRect(0.0F,ScreenMetrics.height() - 40,totalWidth,40.0F);
            pageCanvas.setColor(59,169,77);
            pageCanvas.fillRect(0.0F,ScreenMetrics.height() - 39,totalWidth,37.0F);
            pageCanvas.setColor(112,80,52);
            pageCanvas.fillRect(0.0F,ScreenMetrics.height() - 1,totalWidth,1.0F);


            pageCanvas.setColor(184,218,111);
            pageCanvas.fillRect(margin + 38,ScreenMetrics.height() - 38,totalWidth - margin * 2 - 77,35.0F);
            pageCanvas.setColor(212,241,148);
            pageCanvas.fillRect(margin + 39,ScreenMetrics.height() - 37,totalWidth - margin * 2 - 79,33.0F);

            String mapTitle = format("<0> 領地",GameState.domainName);
            pageCanvas.setColor(157,128,95);
            // The title is drawn twice, first 1 pixel lower in brown and then in near-white, which
            // gives it a drop shadow.
            pageCanvas.drawString(
                mapTitle,
                totalWidth / 2, startY - 24 + 1,2
            );
            pageCanvas.setColor(240,240,240);
            pageCanvas.drawString(
                mapTitle,
                totalWidth / 2, startY - 24,2
            );
            // Half of font.stringWidth(mapTitle) serves as the title's half-width here. It places one
            // emblem 6 pixels beyond each end of the centred text, and the left one is further
            // offset by its own 13-pixel width.
            pageCanvas.drawImage(
                GameState.iconImage,
                totalWidth / 2 - font.stringWidth(mapTitle) / 2 - 13 - 6, startY - 24 - 2,
                54,59,13,14
            );
            pageCanvas.drawImage(
                GameState.iconImage,
                totalWidth / 2 + font.stringWidth(mapTitle) / 2 + 6, startY - 24 - 2,
                54,59,13,14
            );

            for (int i = 0; i < 6; i++) {
                pageCanvas.setColor(0,0,0);
                // i % 3 picks the column at design x 47, 99 or 151, and i / 3 picks the row, 16
                // pixels apart. A 9×9 black square is drawn, and the 7×7 colour square below
                // sits 1 pixel inside it.
                float swatchX = margin + (i % 3 * 52 + 47) * scaleRatio;
                // ScreenMetrics.height() - 240 + 180 + 27 works out to height - 33 for the first row
                // and height - 17 for the second.
                pageCanvas.fillRect((isJapanese() ? 0 : -4) + swatchX,ScreenMetrics.height() - 240 + 180 + 27 + i / 3 * 16,9.0F,9.0F);
                // 道,植物,お店,水路,住居,宿

                if (i == 0) {
                    pageCanvas.setColor(191,191,191);
                }
                if (i == 1) {
                    pageCanvas.setColor(255,255,0);
                }
                if (i == 2) {
                    pageCanvas.setColor(255,0,255);
                }
                if (i == 3) {
                    pageCanvas.setColor(36,219,0);
                }
                if (i == 4) {
                    pageCanvas.setColor(108,175,255);
                }
                if (i == 5) {
                    pageCanvas.setColor(240,98,20);
                }

                float swatchInnerX = margin + (i % 3 * 52 + 47 + 1) * scaleRatio;
                pageCanvas.fillRect((isJapanese() ? 0 : -4) + swatchInnerX,  ScreenMetrics.height() - 240 + 180 + 27 + i / 3 * 16 + 1,7.0F,7.0F);
            }

            pageCanvas.setColor(5,103,255);

            // The label x values 60, 112 and 164 are each 13 past their swatch column, so every
            // label sits just right of its square. The rows line up with the swatch rows.
            pageCanvas.drawString(font("11,,+1"),"道",(isJapanese() ? 0 : -5) + (margin + 60.0F * scaleRatio),ScreenMetrics.height() - 7 - 16 - 12);
            pageCanvas.drawString(font("11,,+1"),"植物",(isJapanese() ? 0 : -5) + (margin + 60.0F * scaleRatio),ScreenMetrics.height() - 7 + 0 - 12);
            pageCanvas.drawString(font("11,,+1"),"お店",(isJapanese() ? 0 : -5) + (margin + 112.0F * scaleRatio),ScreenMetrics.height() - 7 - 16 - 12);
            pageCanvas.drawString(font("11,,+1"),"水路",(isJapanese() ? 0 : -5) + (margin + 112.0F * scaleRatio),ScreenMetrics.height() - 7 + 0 - 12);
            pageCanvas.drawString(font("11,,+1"),"住居",(isJapanese() ? 0 : -5) + (margin + 164.0F * scaleRatio),ScreenMetrics.height() - 7 - 16 - 12);
            pageCanvas.drawString(font("11,,+1"),"宿",(isJapanese() ? 0 : -5) + (margin + 164.0F * scaleRatio),ScreenMetrics.height() - 7 + 0 - 12);

            pageCanvas.setColor(113,124,255);

            if (frameHeld) {
                pageCanvas.setColor(255,124,113);
            }
            // 表示範囲とタッチ位置
            pageCanvas.drawRect(GameState.viewX / 7 + startX,GameState.viewY / 7 + startY,ScreenMetrics.width() * 100 / GameState.scale / 7,ScreenMetrics.height() * 100 / GameState.scale / 7);

            // These two zero-thickness rectangles form a 4-pixel cross at the touch point.
            pageCanvas.drawRect(GameState.targetViewX / 7 + startX,GameState.targetViewY / 7 + startY - 2,0.0F,4.0F);
            pageCanvas.drawRect(GameState.targetViewX / 7 + startX - 2,GameState.targetViewY / 7 + startY,4.0F,0.0F);

            // frameCount / 6 % 4 cycles through the four walkFrames entries, changing every 6 ticks.
            GameState.drawPerson(pageCanvas,(int) (9.0F * scaleRatio + margin),ScreenMetrics.height() - 34,7,0,GameState.walkFrames[GameState.frameCount / 6 % 4] + 3);
            GameState.drawPerson(pageCanvas,(int) (216.0F * scaleRatio + margin),ScreenMetrics.height() - 34,17,1,GameState.walkFrames[GameState.frameCount / 6 % 4] + 6);

        }

        if (GameState.menuState == 17) {
            drawItemList(pageCanvas
            , new String[]{"めやす箱"}, listX, listY, GameState.cursorRow);
        }

        if (GameState.menuState == 19) {
            drawItemList(pageCanvas
            , new String[]{"工芸品","旅客名簿", "横丁図鑑"
            }, listX, listY
            , GameState.cursorRow
            );
        }

    }

	/**
	 * Draws whichever of screens 20 to 25 GameState.menuState selects. Several branches also change game
	 * state while drawing (phase, inputReady, balloonTime, sparkleTimer, textProgress,
	 * craftSmashed), so animation timing depends on how often this method runs.
	 */
	private void drawLayers(Graphics g) {
		Font font = g.getFont();
		// Craft level-up challenge
		if(GameState.menuState == 20)
		{
			GameState.drawTitle(g, 214,176, 11,format("<0>\u3055\u3093",GameState.personNames[GameState.residentPerson[GameState.selectedResident]]));
			GameState.drawPanel(g, 20, 66, 220, 212);
			g.drawImage(GameState.craftImages[0], 30, 72, 0,0,180,80);
			g.drawImage(GameState.craftImages[0], 110, 132, 205,77,25,15);
			GameState.drawCharacter(g, 142,109, GameState.residentLook[GameState.selectedResident], GameState.residentVariant(GameState.selectedResident),6);
			// The icon sheet holds 14 icons per 16 px row. For example, id 30 maps to source x 32
			// and y 32.
			g.drawImage(GameState.itemImage, 115, 122, GameState.craftIconIds[GameState.selectedCraft]%14*16, GameState.craftIconIds[GameState.selectedCraft]/14*16, 16,16);
			if(GameState.phase == 0)
			{
				g.setColor(30,30,30);
				g.drawString(format("<0>\u306eLv\uff71\uff6f\uff8c\uff9f", localize(GameState.craftNames[GameState.selectedCraft])), 120, 160, 2);
				g.setColor(60,100,200);
				g.drawString("\u8cbb\u7528", 60, 176);
				g.setColor(30,30,30);
				g.drawString(formatMoney(GameState.artCost), 180, 176,4);
				g.setColor(255,177,159);
				// The highlight x is cursorCol*72+52: 52 for cursorCol 0 and 124 for cursorCol 1, matching the
				// two touch areas added below.
				g.fillRect(GameState.cursorCol*72+54-2, 191, 64, 14);
				g.drawImage(GameState.uiSheet, GameState.cursorCol*72+113+GameState.frameCount/6%2, 194, 66,0, 16,10);
				Renderer.addTouchArea(g, 3, 52, 191,64,14, 65536*15);
				Renderer.addTouchArea(g, 3, 124, 191,64,14, 65536*15+1);
			g.setColor(30,30,30);
			g.drawString("\u6311\u6226\u3059\u308b", 120-36, 192, 2);
			g.drawString("\u3084\u3081\u308b", 120+42, 192, 2);
			}
			else if(GameState.phase == 1)
			{
				// Each stat is halved with truncation, so an odd stat loses its remainder (41
				// gives 20).
				int halfWisdom = GameState.residentStat(GameState.residentPerson[GameState.selectedResident], 0)*50/100;
				int halfTalent = GameState.residentStat(GameState.residentPerson[GameState.selectedResident], 3)*50/100;
				int rate = halfWisdom + halfTalent;
			
				// Below 10 units of material the rate is forced to 0; the displayed value then
				// clamps up to 20.
				if(GameState.useAmount < 10)
					GameState.successBase = 0;
				else
				{				
					int tierFactor = 100;
					if(GameState.craftPoints[GameState.selectedCraft] >= 2000) tierFactor = 20;
					else if(GameState.craftPoints[GameState.selectedCraft] >= 1500) tierFactor = 40;
					else if(GameState.craftPoints[GameState.selectedCraft] >= 1000) tierFactor = 60;
					else if(GameState.craftPoints[GameState.selectedCraft] >= 500) tierFactor = 80;
					
					// Integer division runs left to right, so rate*(useAmount-10) is divided by
					// 15 before the tier factor is applied. For example, stats 40 and 60 give rate
					// 20+30=50. With 25 material, 50*15/15=50. With 1200 craft points the tier is
					// 60, so 60*50/100=30, plus 20, minus level 2*6, gives 38. The stored value is
					// not clamped and can go below zero.
					GameState.successBase = tierFactor*(rate*(GameState.useAmount-10)/15)/100 + 20 - GameState.craftLevel[GameState.selectedCraft]*6;
				}
			
				GameState.drawBalloon(g, 150, 87, 58);
		
				
				// Only the displayed number is clamped to 20..80; GameState.successBase keeps the raw
				// value.
				int rateClamped = GameState.successBase;
				if(rateClamped < 20) rateClamped = 20;
				else if(rateClamped > 80) rateClamped = 80;
				
				// The last drawNumber argument picks a separate style when the display sits at
				// either clamp bound.
				if(rateClamped >= 80)
					GameState.drawNumber(g, 169, 91, rateClamped, 0,1,1);
				else if(rateClamped <= 20)
					GameState.drawNumber(g, 169, 91, rateClamped, 0,1,2);
				else
					GameState.drawNumber(g, 169, 91, rateClamped, 0,1,0);			

				g.setColor(60,100,200);
				g.drawString(GameState.materialNames[GameState.materialIndex], 72, 155,2);
				g.drawString("\u6d88\u8cbb", 120, 155,2);
				g.drawString("\u6240\u6709", 168, 155,2);
				g.setColor(255,177,159);
				g.fillRect(104, 169, 32, 14);
				g.drawImage(GameState.materialIcons, 64,168, 16*GameState.materialIndex,16, 16,16);
				GameState.drawNumber(g, 122, 172, GameState.useAmount, 0,-1,3);
				GameState.drawNumber(g, 170, 172, GameState.resources[GameState.materialIndex], 0,-1,3);
				
				
				Renderer.addTouchArea(g, 24, 94-GameState.frameCount/6%3, 172,0,8,128*1024+1, TouchOption.create().key(65552).margins(75,25,15,15));
				
				Renderer.addTouchArea(g, 23, 140+GameState.frameCount/6%3, 172,0,8,128*1024+1, TouchOption.create().key(65554).margins(25,75,15,15));
				g.setColor(255,177,159);
				GameState.drawBlinkFrame(g, 70,195, 100,14, GameState.frameCount);
				g.drawImage(GameState.uiSheet, 167+GameState.frameCount/6%2, 197, 66,0, 16,10);
				g.setColor(30,30,30);
				g.drawString("\u6c7a\u5b9a\u3067\u958b\u59cb\u3057\u307e\u3059", 120, 196, 2);

				Renderer.addTouchArea(g, 2, 70, 194, 100,14, 131072, TouchOption.create(16).mode(2));
			}
			else if(GameState.phase == 2)
			{
				// Step 2 timeline by timer: 0..60 shows the progress bar, 61..80 shows nothing,
				// 81..115 shows the result, 116..130 shows nothing, and above 130 this draw
				// advances phase to 3.
				if(GameState.timer <= 60)
				{
					g.setColor(30,30,30);
					g.drawString("\u6311\u6226\u4e2d", 120, 170, 2);
					int progress = GameState.timer;
					if(progress >= 50) progress = 50;
					g.drawImage(GameState.uiSheet, 94, 186, 178,54,52,8);
					// The bar fills over timer 0..50, then stays full (52 px) until 60. For
					// example, timer 25 gives 25*52/50 = 26 px.
					g.drawImage(GameState.uiSheet, 94, 186, 178,62,progress*52/50,8);		
				}
				else if(GameState.timer > 80)
				{	
					if(GameState.timer <= 115)
					{
						if(GameState.resultSuccess == 0)
						{
							g.setColor(255,30,30);
							g.drawString("\u5931\u6557\u2026", 120, 176, 2);
						}
						else if(GameState.resultSuccess == 1)
						{
							// The effect plays only on the draw where timer is exactly 81, not on
							// every result frame.
							if(GameState.timer == 81)
								GameState.playSound(1, 0);
							g.setColor(30,30,255);
							g.drawString("\u5927\u6210\u529f!!", 120, 176, 2);
						}
					}
					else if(GameState.timer > 130)
						GameState.phase = 3;
				}
				Renderer.reset();
			}
			else if(GameState.phase == 3)
			{
				GameState.inputReady = 1;
				g.setColor(30,30,30);
				if(GameState.resultSuccess == 0)
				{
					// resultRoll picks one of five lines by range: at most 1, at most 30, at most
					// 60, at most 95, and anything higher.
					if(GameState.resultRoll <= 1)
						g.drawString("\u300c\u3042\u3068\u4e8c\u6b69\u3067\u3057\u305f\u2026\u300d", 120, 176, 2);
					else if(GameState.resultRoll <= 30)
						g.drawString("\u300c\u3042\u3068\u4e00\u6b69\u3067\u3057\u305f\u2026!!\u300d", 120, 176, 2);
					else if(GameState.resultRoll <= 60)
						g.drawString("\u300c\u307e\u305f\u6311\u6226\u3057\u305f\u3044\u3067\u3059\u2026\u300d", 120, 176, 2);
					else if(GameState.resultRoll <= 95)
						g.drawString("\u300c\u6b21\u306f\u9811\u5f35\u308a\u307e\u3059\u2026!!\u300d", 120, 176, 2);
					else
						g.drawString("\u300c\u3082\u3046\u3061\u3087\u3044\u3067\u3057\u305f\u2026\u300d", 120, 176, 2);
				}
				else
				{
					GameState.drawBalloon(g, 150, 87, 12);
					
					if(GameState.craftLevel[GameState.selectedCraft] == 1)
					{
						g.drawString("\u5de5\u82b8\u54c1\u304c\u5b8c\u6210\u3057\u307e\u3057\u305f!!", 120, 168, 2);
						g.setColor(30,30,255);
						g.drawString(format("<0>\u3000\u77f3\u9ad8 <1>", localize(GameState.craftNames[GameState.selectedCraft])+ "\t"+GameState.craftYield(GameState.selectedCraft)), 120, 184, 2);
					}
					else
					{
						g.drawString(format("<0>\u304cLv\uff71\uff6f\uff8c\uff9f!!", localize(GameState.craftNames[GameState.selectedCraft])), 120, 168, 2);
						g.setColor(30,30,255);
						g.drawString("\u6b8b\u308a\uff8a\uff9f\uff9c\uff70\u304c\u30003\u56de\u5897\u3048\u307e\u3057\u305f", 120, 184, 2);
					}
				}
				Renderer.reset();
			}
			
			// The prompt marker blinks, visible while frameCount/8 is even (8 frames on, 8 off).
			if(GameState.inputReady == 1 && GameState.frameCount/8%2 == 0)
				g.drawImage(GameState.uiSheet, 208, 213, 60, 0, 6,3);

		}
		
		// Building catalog
		if(GameState.menuState == 21){
			GameState.drawTitle(g, 220, 170, 11, localize("\u6a2a\u4e01\u56f3\u9451")+" "+(GameState.cursorCol+1)+"/"+GameState.listCount);

			Renderer.drawArrow(g, 24-GameState.frameCount/4%3, 53, game.images.frames[0], 3,16);
			Renderer.drawArrow(g, 214+GameState.frameCount/4%3, 53, game.images.frames[0], 1,18);
			GameState.drawPanel(g, 17, 85, 219, 195);
			Renderer.addTouchArea(g, 12, 220, 86,3, 107, 16* 65536, TouchOption.create(new int[] {1,1,0}).mode(2));
			
			
			// 材料チェック
			boolean canBuild = false;
			{
				// met[i] records whether requirement slot i is satisfied. A slot counts only when
				// its objectIndex is above 0, so index 0 is treated as no requirement. It is
				// satisfied for category 6, for category 12, or for one of the listed groups when
				// at least two of that object exist.
				boolean[] met =new boolean[4];
				for(int i=0;i<4;i++)
				{
					if(GameState.objectIndex[GameState.buildingRequirements[GameState.listItems[GameState.cursorCol]][i]] > 0)
					{
						if(GameState.objectCategory[GameState.objectIndex[GameState.buildingRequirements[GameState.listItems[GameState.cursorCol]][i]]] == 6)
							met[i] = true;
						else if(GameState.objectGroup[GameState.objectIndex[GameState.buildingRequirements[GameState.listItems[GameState.cursorCol]][i]]] == 0 || GameState.objectGroup[GameState.objectIndex[GameState.buildingRequirements[GameState.listItems[GameState.cursorCol]][i]]] == 2 || GameState.objectGroup[GameState.objectIndex[GameState.buildingRequirements[GameState.listItems[GameState.cursorCol]][i]]] == 3
						|| GameState.objectGroup[GameState.objectIndex[GameState.buildingRequirements[GameState.listItems[GameState.cursorCol]][i]]] == 4 || GameState.objectGroup[GameState.objectIndex[GameState.buildingRequirements[GameState.listItems[GameState.cursorCol]][i]]] == 5 || GameState.objectGroup[GameState.objectIndex[GameState.buildingRequirements[GameState.listItems[GameState.cursorCol]][i]]] == 7
						|| GameState.objectGroup[GameState.objectIndex[GameState.buildingRequirements[GameState.listItems[GameState.cursorCol]][i]]] == 8 || GameState.objectGroup[GameState.objectIndex[GameState.buildingRequirements[GameState.listItems[GameState.cursorCol]][i]]] == 10)
						{
							// 2つ以上あれば
							if(GameState.objectCount[GameState.objectIndex[GameState.buildingRequirements[GameState.listItems[GameState.cursorCol]][i]]] >= 2)
								 met[i] = true;
						}
						else if(GameState.objectCategory[GameState.objectIndex[GameState.buildingRequirements[GameState.listItems[GameState.cursorCol]][i]]] == 12)
							met[i] = true;
					}
				}
				// Buildable means slots 0 and 1 are met and at least one of slots 2 and 3 is met.
				if(met[0] == true && met[1] == true && (met[2] == true || met[3] == true))
					canBuild = true;
			}
			
			g.setColor(0x33,0x1A,0x59);
			
			if(isJapanese())
			{
				// The "cannot build" text appears only when this alley does not exist and the
				// requirements fail; an existing alley always shows the other text.
				if(GameState.lStock[GameState.listItems[GameState.cursorCol]] <= 0 && !canBuild)
				{
					g.drawString(GameState.catalogNames[GameState.listItems[GameState.cursorCol]]+" \u73fe\u5728\u5efa\u8a2d\u4e0d\u53ef",120, 70, 2);
					g.setColor(0xCD, 0x1A, 0x27);
					// The full string is centred at 120, so its suffix is centred at 120 plus half
					// the name width. Redrawing only the suffix there recolours it in place.
					g.drawString(" \u73fe\u5728\u5efa\u8a2d\u4e0d\u53ef",120+font.stringWidth(GameState.catalogNames[GameState.listItems[GameState.cursorCol]])/2, 70, 2);
					
				}
				else
				{
					g.drawString(GameState.catalogNames[GameState.listItems[GameState.cursorCol]]+" \u5efa\u8a2d\u53ef\u80fd",120, 70, 2);
					g.setColor(0x00, 0x24, 0xAA);
					g.drawString(" \u5efa\u8a2d\u53ef\u80fd",120+font.stringWidth(GameState.catalogNames[GameState.listItems[GameState.cursorCol]])/2, 70, 2);
				}
			}
			else
			{
				if(GameState.lStock[GameState.listItems[GameState.cursorCol]] <= 0 && !canBuild)
				{
					g.drawString(font("11,-2,+1"), GameState.catalogNames[GameState.listItems[GameState.cursorCol]], 42, 70);
					g.setColor(0xCD, 0x1A, 0x27);
					g.drawString(font("10,,+2"), "\u73fe\u5728\u5efa\u8a2d\u4e0d\u53ef", 218, 70, 4);
				}
				else
				{
					g.drawString(font("11,-2,+1"), GameState.catalogNames[GameState.listItems[GameState.cursorCol]], 42, 70);
					g.setColor(0x00, 0x24, 0xAA);
					g.drawString(font("10,,+2"), "\u5efa\u8a2d\u53ef\u80fd", 218, 70, 4);
				}
			}

			g.setColor(0x33,0x1A,0x59);
			
			for(int i=0;i<3;i++)
			{
				g.clearClip();
				
				// the third slot alternates with an "or" label when a fourth requirement exists
				boolean orLabelShown = false;
				if(i==2)
				{
					// A nonzero objectIndex for slot 3 means a fourth requirement exists, which
					// makes slot 2 alternate.
					if(GameState.objectIndex[GameState.buildingRequirements[GameState.listItems[GameState.cursorCol]][3]] != 0)
					{
						// With a fourth requirement, slot 2 shows the label in place of an item
						// while timer is in [15,20) or [35,40).
						if((GameState.timer >= 15 && GameState.timer < 20) || (GameState.timer >= 25+10 && GameState.timer < 20+20))
						{
							g.drawString("\u307e\u305f\u306f",46+60*i-font.stringWidth("\u307e\u305f\u306f")/2,111+2);
							orLabelShown = true;
						}
					}
				}
				if(orLabelShown == false)
				{
					int x = 24+64*i;
					int y = 111;
					// Each slot is clipped to 63x65 starting at x 24, 88 or 152, so wide sprites
					// cannot bleed into the next slot.
					g.setClip(x,y,63, 64+1);
					
					byte index = GameState.objectIndex[GameState.buildingRequirements[GameState.listItems[GameState.cursorCol]][i]];
					
					// From timer 20 on, slot 2 shows the fourth requirement instead of the third.
					// Slot 2 therefore shows the third item before 15, the label for 15..19, the
					// fourth item for 20..34, the label for 35..39, and the fourth item from 40.
					if(i == 2 && GameState.timer >= 15+5 && GameState.objectIndex[GameState.buildingRequirements[GameState.listItems[GameState.cursorCol]][3]] != 0)
					{
						index = GameState.objectIndex[GameState.buildingRequirements[GameState.listItems[GameState.cursorCol]][3]];
					}
					
					// アイテム描画
					if(index >= 0)
					{
						// Negative kinds other than the listed exceptions use the special sprite
						// branches; every other kind goes through drawBuilding.
						if(GameState.objectKinds[index] < 0 && GameState.objectKinds[index] != -5 && GameState.objectKinds[index] != -6 && GameState.objectKinds[index] != -8 && GameState.objectKinds[index] != -9 && GameState.objectKinds[index] != -15)
						{
							if(GameState.objectKinds[index] == -3)
								g.drawImage(GameState.stoneImages[1],x,140,60,0,60,29);
							else if(GameState.objectKinds[index] == -4)
								g.drawImage(GameState.stoneImages[2],x,124,0,0,60,45);
							else if(GameState.objectKinds[index] == -9)
								g.drawImage(GameState.natureImage,x, 140,60,121,60,29);
							else if(GameState.objectCategory[index] == 6)
							{
								// Category 6 cycles four pictures every 30 timer ticks over a
								// 120-tick period.
								if(GameState.timer%(30*4) >= 0*30 && GameState.timer%(30*4) < 1*30)
								{
									g.drawImage(GameState.natureImage,x,169-GameState.objectHeights[index], GameState.objectSpriteOrigins[index][0], GameState.objectSpriteOrigins[index][1], GameState.objectWidths[index], GameState.objectHeights[index]);
								}
								if(GameState.timer%(30*4) >= 1*30 && GameState.timer%(30*4) < 2*30)
								{
									GameState.drawBuilding(g, x,140, GameState.objectIndex[82]);
								}
								if(GameState.timer%(30*4) >= 2*30 && GameState.timer%(30*4) < 3*30)
								{
									GameState.drawBuilding(g, x,140, GameState.objectIndex[135]);
								}
								if(GameState.timer%(30*4) >= 3*30 && GameState.timer%(30*4) < 4*30)
								{
									GameState.drawBuilding(g, x,140, GameState.objectIndex[23]);
								}
							}
							else if(GameState.objectKinds[index] == -12)
								g.drawImage(GameState.natureImage, x, 169-GameState.objectHeights[index], GameState.objectSpriteOrigins[index][0], GameState.objectSpriteOrigins[index][1], GameState.objectWidths[index], GameState.objectHeights[index]);
							else if(GameState.objectKinds[index] == -13)
								g.drawImage(GameState.miscImages[13], x, 169-GameState.objectHeights[index], GameState.objectSpriteOrigins[index][0], GameState.objectSpriteOrigins[index][1], GameState.objectWidths[index], GameState.objectHeights[index]);
							else if(GameState.objectKinds[index] == -14)
								g.drawImage(GameState.extraImage, x, 169-GameState.objectHeights[index], GameState.objectSpriteOrigins[index][0], GameState.objectSpriteOrigins[index][1], GameState.objectWidths[index], GameState.objectHeights[index]);
						}
						else
						{
							// Offset type 1 shifts the object 15 px right, type 2 shifts it 15 px
							// left, and any other type leaves it unshifted.
							int shiftX = 0;
							if(GameState.objectOffsetTypes[index] == 1)
								shiftX = 15;
							else if(GameState.objectOffsetTypes[index] == 2)
								shiftX = -15;
							GameState.drawBuilding(g,shiftX+x,140,index);
						}
						
						// The clip is cleared before drawing the label, because the label at y 94
						// lies above the slot's clip rectangle.
						g.clearClip();
						g.setColor(60,100,200);
						// 斜面の場合
						if(GameState.objectKinds[index] == -4)
							g.drawString(font("9,,+3"), "\u659c\u9762", x+30-font.stringWidth("\u659c\u9762")/2, 94);
						else if(GameState.objectCategory[index] == 6)
							g.drawString(font("9,,+3"), "\u81ea\u7136\u74b0\u5883", x+30-font.stringWidth("\u81ea\u7136\u74b0\u5883")/2, 94);
						else
							g.drawString(font("9,,+3"), GameState.objectNames[index], x+30, 94,2);
					}
				}
			}
			
			g.setColor(30,30,255);
			if(GameState.buildingBonuses[GameState.listItems[GameState.cursorCol]][0] > 0)
			{
				g.drawString(font(",+14"), format("\u77f3\u9ad8 <0>%\uff71\uff6f\uff8c\uff9f", GameState.buildingBonuses[GameState.listItems[GameState.cursorCol]][0]), 26, 174);
			}
			if(GameState.buildingBonuses[GameState.listItems[GameState.cursorCol]][1] > 0)
			{
				g.drawString(font(",-14"), format("\u5546\u54c1\u4fa1\u683c <0>%\uff71\uff6f\uff8c\uff9f", GameState.buildingBonuses[GameState.listItems[GameState.cursorCol]][1]), 210, 174, 4);
			} 
			
			if(GameState.lStock[GameState.listItems[GameState.cursorCol]] > 0)
			{
				g.setColor(60,100,200);
				g.drawString("\u85e9\u5185\u306b\u5b58\u5728\u3057\u307e\u3059", 120, 198, 2);
			}
			else
			{
				g.setColor(30,30,30);
				g.drawString("\u85e9\u5185\u306b\u5b58\u5728\u3057\u3066\u307e\u305b\u3093", 120, 198, 2);
			}
		}
		
		// Craft list
		if(GameState.menuState == 22)
		{
			if(GameState.page == 0)
				GameState.drawTitle(g, 220, 170, 11, localize("\u5de5\u82b8\u54c1\u306e\u5236\u4f5c")+" "+(GameState.cursorCol+1)+"/2");
			else if(GameState.page == 1)
				GameState.drawTitle(g, 220, 170, 11, "\u5de5\u82b8\u54c1\u3092\u4f7f\u3046");
			GameState.drawPanel(g, 17, 85, 219, 195);
			// scrollPos caches scroll and cursorPos caches cursorRow+scroll. Both are refreshed
			// when either input changes. This must run before the row touch areas below, which use
			// scrollPos.
			if(GameState.cursorRow != cursorPos - scrollPos || GameState.scroll != scrollPos){
				scrollPos = GameState.scroll;
				cursorPos = GameState.cursorRow+scrollPos;
			}
			
			Renderer.addTouchArea(g, 12,220, 86,3, 107, 4* 65536, TouchOption.create(new int[] {GameState.craftCount,6,4*32768}).mode(4));
			g.setColor(60,100,200);
			g.drawString("\u54c1\u7269", 48, 70);
			g.drawImage(GameState.uiSheet, 131, 71, 77,10,16,10);
			
			if(GameState.page == 0)
			{
				Renderer.drawArrow(g, 24-GameState.frameCount/4%3, 53, game.images.frames[0], 3,16);
				Renderer.drawArrow(g, 214+GameState.frameCount/4%3, 53, game.images.frames[0], 1,18);
				
				g.setColor(60,100,200);
				if(GameState.cursorCol == 0)
					g.drawString("\u6750\u6599", 204, 70,4);
				else if(GameState.cursorCol == 1)
					g.drawString("\u77f3\u9ad8\u4fa1\u5024", 210, 70,4);
				// A cursor row past the end of the list shows no footer text.
				if(GameState.scroll+GameState.cursorRow < GameState.craftCount)
				{
					if(GameState.craftLevel[GameState.craftList[GameState.scroll+GameState.cursorRow]] == 5){
						g.setColor(60,100,200);
						g.drawString("\u6700\u9ad8\uff9a\uff8d\uff9e\uff99\u307e\u3067\u78e8\u304b\u308c\u3066\u3044\u307e\u3059", 120, 198, 2);
					}
					else if(GameState.craftLevel[GameState.craftList[GameState.scroll+GameState.cursorRow]] > 0)
					{
						g.setColor(30,30,30);
						g.drawString("\u78e8\u304d\u3092\u304b\u3051\u3066\uff9a\uff8d\uff9e\uff99\uff71\uff6f\uff8c\uff9f\u3057\u307e\u3059", 120, 198, 2);
					}
					else
					{
						g.setColor(30,30,30);
						g.drawString("\u8077\u4eba\u304c\u5236\u4f5c\u306b\u521d\u6311\u6226\u3057\u307e\u3059", 120, 198, 2);
					}
				}
			}
			else if(GameState.page == 1)
			{
				g.setColor(60,100,200);
				g.drawString("\u6b8b\u308a\uff8a\uff9f\uff9c\uff70", 210, 70, 4);
				if(GameState.scroll+GameState.cursorRow < GameState.craftCount)
				{
					g.setColor(30,30,30);
					g.drawString(format("\u4f7f\u7528\u6599\u304c <0>\u304b\u304b\u308a\u307e\u3059",formatMoney(GameState.craftCost(GameState.craftList[GameState.scroll+GameState.cursorRow]))), 120, 198, 2);
				
				}
			}
			
			
			
			g.setColor(0xFF, 0xB1, 0x9F);
			// The row highlight top is 93+cursorRow*16: 93 for row 0 and 173 for row 5.
			g.fillRect(24, 106+(GameState.cursorRow*16)-13, 189, 14);
			
			g.drawImage(GameState.uiSheet, 209-GameState.frameCount/5%3+4, 106+(GameState.cursorRow*16)-13+2, 66,0, 16,10);
			
			// アイテムリスト
			for(int i=0;i<6;i++)
			{
				if(GameState.scroll+i < GameState.craftCount)
				{
					// 32*1024*4 is 131072 (bit 17), which is OR'd onto the row index scrollPos+i.
					Renderer.addTouchArea(g, 11, 24,106+(i*16)-13, 189, 14, (scrollPos+i) | 32*1024 * 4, TouchOption.create(16).margins(20,20,0,0));
										
					g.drawImage(GameState.itemImage, 28, 106+(i*16)-14, GameState.craftIconIds[GameState.craftList[GameState.scroll+i]]%14*16, GameState.craftIconIds[GameState.craftList[GameState.scroll+i]]/14*16, 16,16);					
					g.setColor(30,30,30);
					g.drawString(GameState.craftNames[GameState.craftList[GameState.scroll+i]], 48, 106+(i*16)-12);
					
					if(GameState.page == 0)
					{
						if(GameState.cursorCol == 0)
						{
							g.drawImage(GameState.materialIcons, 159,106+(i*16)-15, 16*GameState.craftMaterial[GameState.craftList[GameState.scroll+i]], 16, 16,16);
							g.setColor(30,30,30);
							g.drawString(""+GameState.materialNames[GameState.craftMaterial[GameState.craftList[GameState.scroll+i]]], 204, 106+(i*16)-12, 4);
						}
						else if(GameState.cursorCol == 1)
						{
							if(GameState.craftTypes[GameState.craftList[GameState.scroll+i]] == 2)
							{
								g.setColor(30,30,30);
								g.drawString("\uff1f\uff1f", 210, 106+(i*16)-12, 4);
							}
							else
								GameState.drawNumber(g, 208, 106+(i*16)-10, GameState.craftYield(GameState.craftList[GameState.scroll+i]), 0,1,3);
						}
						if(GameState.craftTypes[GameState.craftList[GameState.scroll+i]] == 2)
							g.drawImage(GameState.uiSheet, 128, 106+(i*16)-12, (0+23*((GameState.frameCount/15)%2)), 10, 23,12);
						else
							g.drawImage(GameState.uiSheet, 135, 106+(i*16)-12, 131+GameState.craftLevel[GameState.craftList[GameState.scroll+i]]*10,20+(GameState.craftLevel[GameState.craftList[GameState.scroll+i]]/5)*12, 10,12);
						
					}
					else if(GameState.page == 1)
					{
						g.drawString(format("<0>\u56de",GameState.craftPower[GameState.craftList[GameState.scroll+i]]), 210, 106+(i*16)-12, 4);
						if(GameState.craftTypes[GameState.craftList[GameState.scroll+i]] == 2)
							g.drawImage(GameState.uiSheet, 128, 106+(i*16)-12, (0+23*((GameState.frameCount/15)%2)), 10, 23,12);
						else
							g.drawImage(GameState.uiSheet, 135, 106+(i*16)-12, 131+GameState.craftLevel[GameState.craftList[GameState.scroll+i]]*10,20+(GameState.craftLevel[GameState.craftList[GameState.scroll+i]]/5)*12, 10,12);
					}
				}
			}
		}
		
		// Income and expenses
		if(GameState.menuState == 23)
		{
			if(GameState.cursorCol == 0)
				GameState.drawTitle(g, 218, 180, 11, " "+localize("\u53ce\u652f\u60c5\u5831(\u672c\u5e74\u5ea6)")+" "+(GameState.cursorCol+1)+"/3");
			else if(GameState.cursorCol == 1)
				GameState.drawTitle(g, 218, 180, 11, " "+localize("\u53ce\u652f\u60c5\u5831(\u6708\u9593)")+" "+(GameState.cursorCol+1)+"/3");
			else if(GameState.cursorCol == 2)
				GameState.drawTitle(g, 218, 180, 11, " "+localize("\u53ce\u652f\u60c5\u5831(\u9031\u9593)")+" "+(GameState.cursorCol+1)+"/3");

			Renderer.drawArrow(g, 24-GameState.frameCount/4%3, 48, game.images.frames[0], 3,16);
			Renderer.drawArrow(g, 214+GameState.frameCount/4%3, 48, game.images.frames[0], 1,18);
			GameState.drawPanel(g, 18, 79, 222, 201);
			
			g.setColor(90,50,30);
			g.drawString(font("11,,+1"), "\u53ce\u5165", 112, 64);
			g.drawString(font("11,-10,+1"), "\u652f\u51fa", 175, 64);
			
			g.drawString("\u5408\u8a08", 52, 203);
			
			// Only seven rows are listed. Column 0 is drawn blue at x 148 and column 1 red at x
			// 211, each for the current page.
			for(int i=0;i<7;i++)
			{
				// 区切り線
				g.setColor(248,234,218);
				g.fillRect(26,90+(i*15)+11,185, 1);
				
				g.setColor(30,30,230);
				g.drawString(formatMoney(GameState.ledger[i][0][GameState.cursorCol]), 148, 101+(i*15)-12, 4);
				
				g.setColor(230,30,30);
				g.drawString(formatMoney(GameState.ledger[i][1][GameState.cursorCol]), 211, 101+(i*15)-12, 4);
				
			}
			
			g.setColor(90,50,30);
			g.drawString(font("11,,+1"), "\u74b0\u5883 ", 28, 89);
			g.drawString(font("11,,+1"), "\u751f\u6d3b ", 28, 104);
			g.drawString(font("11,,+1"), "\u65bd\u8a2d ", 28, 119);
			g.drawString(font("11,,+1"), "\u5efa\u7bc9 ", 28, 134);
			g.drawString(font("11,,+1"), "\u5de5\u82b8 ", 28, 149);
			g.drawString(font("11,,+1"), "\u5e74\u8ca2 ", 28, 164);
			g.drawString(font("11,,+1"), "\u305d\u306e\u4ed6 ", 28, 179);
			
			int tot = 0;
			// The totals sum every row of ledger, not just the seven listed.
			for(int i=0;i<GameState.ledger.length;i++)
				tot += GameState.ledger[i][0][GameState.cursorCol];
			g.setColor(30,30,230);
			g.drawString(formatMoney(tot), 148, 203, 4);
			
			tot = 0;
			for(int i=0;i<GameState.ledger.length;i++)
				tot += GameState.ledger[i][1][GameState.cursorCol];
			g.setColor(230,30,30);
			g.drawString(formatMoney(tot), 211, 203, 4);
			
			
		}		
		
		// Crafting animation
		if(GameState.menuState == 24)
		{
			GameState.drawTitle(g, 214, 176, 11, "\u5de5\u82b8\u54c1\u306e\u5236\u4f5c");
			GameState.drawPanel(g, 20, 66, 220, 212);
			g.drawImage(GameState.craftImages[0], 30, 72, 0,0,180,80);
			g.drawImage(GameState.craftImages[0], 110, 132, 205,77,25,15);
			int pose = 0;
			int workerX = 142;
			int effectType = 0;
			int effectX = 60;
			int effectY = 120;
			int toolType = 1;
			int toolX = 122;
			int showItem = 0;
			int itemY = 131;
			if(GameState.phase == 0)
			{
				g.setColor(30,30,30);
				g.drawString(format("<0>\u306e\u5236\u4f5c\u306b\u6311\u6226", localize(GameState.craftNames[GameState.selectedCraft])), 120, 160, 2);
				g.setColor(60,100,200);
				g.drawString("\u6311\u6226\u8cbb\u7528", 48, 176);
				g.setColor(30,30,30);
				g.drawString(formatMoney(GameState.artCost), 192, 176, 4);
				g.setColor(255,177,159);
				g.fillRect(88, 191, 64, 14);
				g.drawImage(GameState.uiSheet, 149+GameState.frameCount/6%2, 194, 66,0, 16,10);
				Renderer.addTouchArea(g, 3, 88, 191, 64, 14, 131072);
				g.setColor(30,30,30);
				g.drawString("\u6311\u6226\u3059\u308b", 120, 192, 2);
			}
			else if(GameState.phase == 1)
			{
				// Step 1 poses change every 5 timer ticks up to 70. After that, pose 0 is held
				// while the tool, item and sparkle run on the later timer values.
				int time = GameState.timer;
				// worker pose and hammer effect by time
				if(time <= 10)
				{
					pose = 1;
				}
				else if(time <= 15)
				{
					workerX = 135;
					pose = 2;
				}
				else if(time <= 20)
				{
					pose = 3;
					workerX = 135;
					effectType = 1;
					// Balloons are set only on the exact ticks 16 and 56, so each starts once per
					// run.
					if(time == 16)
					{
						GameState.balloonType = 36;
						GameState.balloonTime = 15;
					}
					effectX = 124;
					effectY = 134;
				}
				else if(time <= 25)
				{
					workerX = 135;
					pose = 2;
				}
				else if(time <= 30)
				{
					pose = 3;
					workerX = 135;
					effectType = 2;
					effectX = 124;
					effectY = 134;
				}
				else if(time <= 35)
				{
					workerX = 94;
					pose = 5;
				}
				else if(time <= 40)
				{
					workerX = 94;
					pose = 6;
				}
				else if(time <= 45)
				{
					pose = 7;
					workerX = 94;
					effectType = 3;
					effectX = 120;
					effectY = 134;
				}
				else if(time <= 50)
				{
					workerX = 94;
					pose = 6;
				}
				else if(time <= 55)
				{
					pose = 7;
					workerX = 94;
					effectType = 2;
					effectX = 120;
					effectY = 134;
				}
				else if(time <= 60)
				{
					workerX = 135;
					if(time == 56)
					{
						GameState.balloonType = 37;
						GameState.balloonTime = 25;
					}
					pose = 2;
				}
				else if(time <= 65)
				{
					pose = 3;
					workerX = 135;
					effectType = 2;
					effectX = 124;
					effectY = 134;
				}
				else if(time <= 70)
				{
					workerX = 135;
					pose = 1;
				}
				else
				{
					workerX = 135;
					pose = 0;
				}
				
				// the tool on the anvil shakes while being worked
				if(time >= 25 && time <= 130)
				{
					toolType = 2;
					if(time > 90 && time <= 110)
					{
						// Between ticks 91 and 110 the tool x cycles 121, 122, 123, 122, changing
						// every 2 ticks.
						if(time/2%4 == 0)
							toolX = 121;
						else if(time/2%4 == 2)
							toolX = 123;
					}
				}
				
				if(time > 130)
				{
					if(GameState.resultSuccess == 1)
					{
						toolType = time <= 140 ? 3 : 0;
						if(time >= 135)
						{
							int[] bounce = {10, 14, 18, 22, 25, 28, 29, 30, 30, 29, 28, 25, 22, 18, 14, 10, 6, 2};
							int step = time - 135;
							// step starts at 0 when time is 135. Once step reaches the last index,
							// the last bounce value is held. The success table has 18 entries, so
							// the item rests 2 px up from tick 152.
							itemY = 131 - bounce[step >= bounce.length - 1 ? bounce.length - 1 : step];
							showItem = 1;
						}
					}
					else
					{
						toolType = time <= 140 ? 3 : 0;
						if(time >= 135)
						{
							int[] bounce = {10, 12, 14, 16, 18, 20, 22, 24, 26, 28, 29, 30, 30, 29, 28, 26, 24, 22, 20, 18, 16};
							int step = time - 135;
							itemY = 131 - bounce[step >= bounce.length - 1 ? bounce.length - 1 : step];
							showItem = 1;
						}
						else
						{
							itemY = 131;
							showItem = 0;
						}
						// Sparkle starts only on the failure path, at tick 147. From 148 the item
						// and tool are hidden.
						if(time == 147)
							GameState.sparkleTimer = 1;
						if(time >= 148)
						{
							showItem = 0;
							toolType = 0;
						}
					}
				}
				
				// The bar fills over ticks 0..70. For example, tick 35 gives 35*52/70 = 26 px.
				int progress = GameState.timer >= 70 ? 70 : GameState.timer;
				if(GameState.timer <= 80)
				{
					g.setColor(30,30,30);
					g.drawString("\u5236\u4f5c\u4e2d", 120, 170, 2);
					g.drawImage(GameState.uiSheet, 94, 186, 178,54,52,8);
					g.drawImage(GameState.uiSheet, 94, 186, 178,62,progress*52/70,8);
				}
				else if(GameState.timer > 80)
				{
					if(GameState.timer <= 110)
					{
						g.setColor(30,30,30);
						g.drawString("\u5236\u4f5c\u5b8c\u4e86\u2026", 120, 176, 2);
					}
					else if(GameState.resultSuccess == 1)
					{
						if(GameState.timer >= 153)
						{
							g.setColor(30,30,255);
							g.drawString(format("<0>\u3092\u624b\u306b\u5165\u308c\u307e\u3057\u305f", localize(GameState.craftNames[GameState.selectedCraft])), 120, 176, 2);
							GameState.inputReady = 1;
						}
						if(GameState.timer >= 195)
						{
							GameState.balloonType = 12;
							GameState.balloonTime = 50;
						}
					}
					else
					{
						if(GameState.timer >= 175)
						{
							GameState.inputReady = 1;
							g.setColor(255,30,30);
							g.drawString("\u60dc\u3057\u304f\u3082\u5931\u6557\u3057\u307e\u3057\u305f\u2026", 120, 176, 2);
						}
						if(GameState.timer == 195)
						{
							GameState.balloonType = 39;
							GameState.balloonTime = 50;
						}
					}
				}
				Renderer.reset();
			}
			
			// Spectator variant: 2 while input is not yet awaited, 0 after success, and 1 after
			// failure.
			if(GameState.inputReady == 0)
			{
				GameState.drawMascot(g, 33, 118, 7, 2, GameState.frameCount);
				GameState.drawMascot(g, 53, 117, 5, 2, GameState.frameCount);
				GameState.drawMascot(g, 190, 118, 0, 2, GameState.frameCount);
				GameState.drawMascot(g, 170, 117, 2, 2, GameState.frameCount);
			}
			else if(GameState.resultSuccess == 1)
			{
				GameState.drawMascot(g, 33, 118, 7, 0, GameState.frameCount);
				GameState.drawMascot(g, 53, 117, 5, 0, GameState.frameCount);
				GameState.drawMascot(g, 190, 118, 0, 0, GameState.frameCount);
				GameState.drawMascot(g, 170, 117, 2, 0, GameState.frameCount);
			}
			else
			{
				GameState.drawMascot(g, 33, 118, 7, 1, GameState.frameCount);
				GameState.drawMascot(g, 53, 117, 5, 1, GameState.frameCount);
				GameState.drawMascot(g, 190, 118, 0, 1, GameState.frameCount);
				GameState.drawMascot(g, 170, 117, 2, 1, GameState.frameCount);
			}
			
			if(GameState.inputReady == 1 && GameState.frameCount/8%2 == 0)
				g.drawImage(GameState.uiSheet, 208, 213, 60, 0, 6,3);
			
			if(toolType == 1)
				g.drawImage(GameState.craftImages[0], toolX-12+2, 119, 205,93,20,20);
			else if(toolType == 2)
				g.drawImage(GameState.craftImages[0], toolX-8, 123, 189,121,17,16);
			else if(toolType == 3)
				g.drawImage(GameState.craftImages[0], toolX-12, 119, 209,117,25,20);
			
			if(showItem == 1)
				g.drawImage(GameState.itemImage, 115, itemY-10-2+4, GameState.craftIconIds[GameState.selectedCraft]%14*16, GameState.craftIconIds[GameState.selectedCraft]/14*16, 16,16);
			
			if(effectType == 1)
				g.drawImage(GameState.craftImages[0], effectX-20, effectY-20, 68,120,41,41);
			else if(effectType == 2)
				g.drawImage(GameState.craftImages[0], effectX-13, effectY-13, 110,120,27,27);
			else if(effectType == 3)
				g.drawImage(GameState.craftImages[0], effectX-14, effectY-15, 138,120,28,31);
			
			// craftSmashed is set by sparkle frame 2 later in this same method, so pose 8 first
			// appears on the following draw.
			if(GameState.craftSmashed == 1)
				pose = 8;
			
			if(pose == 0)
				GameState.drawCharacter(g, workerX, 109, GameState.residentLook[GameState.selectedResident], 20, 6);
			else if(pose == 1)
			{
				g.drawImage(GameState.craftImages[0], workerX-8, 110, 0,86,24,28);
				GameState.drawCharacter(g, workerX, 109, GameState.residentLook[GameState.selectedResident], GameState.residentVariant(GameState.selectedResident), 22);
			}
			else if(pose == 2)
			{
				GameState.drawCharacter(g, workerX+1, 109, GameState.residentLook[GameState.selectedResident], GameState.residentVariant(GameState.selectedResident), 22);
				g.drawImage(GameState.craftImages[0], workerX+1, 104, 24,80,15,34);
			}
			else if(pose == 3)
			{
				g.drawImage(GameState.craftImages[0], workerX-14, 124, 39,100,29,14);
				GameState.drawCharacter(g, workerX-2, 111, GameState.residentLook[GameState.selectedResident], GameState.residentVariant(GameState.selectedResident), 22);
			}
			else if(pose == 4)
				GameState.drawCharacter(g, workerX, 109, GameState.residentLook[GameState.selectedResident], 20, 3);
			else if(pose == 5)
			{
				g.drawImage(GameState.craftImages[0], workerX, 110, 0,120,24,28);
				GameState.drawCharacter(g, workerX, 109, GameState.residentLook[GameState.selectedResident], GameState.residentVariant(GameState.selectedResident), 21);
			}
			else if(pose == 6)
			{
				GameState.drawCharacter(g, workerX-1, 109, GameState.residentLook[GameState.selectedResident], GameState.residentVariant(GameState.selectedResident), 21);
				g.drawImage(GameState.craftImages[0], workerX+1-1, 104, 24,114,15,34);
			}
			else if(pose == 7)
			{
				g.drawImage(GameState.craftImages[0], workerX-1+2, 124, 39,134,29,14);
				GameState.drawCharacter(g, workerX+2, 111, GameState.residentLook[GameState.selectedResident], GameState.residentVariant(GameState.selectedResident), 21);
			}
			else if(pose == 8)
				g.drawImage(GameState.craftImages[0], workerX-1+2, 106, 170,122,18,32);
			
			if(GameState.balloonTime > 0)
			{
				// balloonTime counts down once per draw, not per game tick.
				GameState.balloonTime--;
				GameState.drawBalloon(g, workerX+8, 87, GameState.balloonType);
			}
			
			if(GameState.sparkleTimer > 0)
			{
				// The pre-increment makes the first value 2, which gives frame 0. Values 3..5 give
				// frame 1, 6..8 give frame 2 (which sets craftSmashed), 9..11 give frame 3, and
				// 12..14 give frame 4. At 19 the timer resets to 0, so frame 5 is never drawn.
				int sparkleFrame = ++GameState.sparkleTimer/3%6;
				if(sparkleFrame == 1)
					g.drawImage(GameState.craftImages[0], 111, itemY+6-10, 68,81,23,21);
				if(sparkleFrame == 2)
				{
					g.drawImage(GameState.craftImages[0], 99, itemY+6-19, 91,81,47,38);
					GameState.craftSmashed = 1;
				}
				if(sparkleFrame == 3)
					g.drawImage(GameState.craftImages[0], 105, itemY+6-19, 138,81,35,37);
				if(sparkleFrame == 4)
					g.drawImage(GameState.craftImages[0], 107, itemY+6-19, 174,81,30,37);
				if(GameState.sparkleTimer > 18)
					GameState.sparkleTimer = 0;
			}
		}
		
		// Event message
		if(GameState.menuState == 25)
		{
			String title = GameState.eventTitle;
			GameState.drawTitle(g, 214, 176, 11, title.equals("") ? "\u30a4\u30d9\u30f3\u30c8" : title);
			GameState.drawPanel(g, 20, 66, 220, 212);
			GameState.drawShopPreview(g, GameState.eventPicture);
			// When the message spans at most two pages and a choice is pending, each draw adds 49,
			// so the reveal completes almost at once.
			if((GameState.messageLineCount-1)/3 <= 1 && GameState.eventChoice >= 0)
				GameState.textProgress += 49;
			// The clip height grows 2 px per draw and is fixed at 60 once it reaches 55. For
			// example, textProgress 10 gives 22 px.
			int height = ++GameState.textProgress*2;
			g.setClip(20, 158, 200, height >= 55 ? 60 : height);
			int offsetY = 0;
			// When the second and third lines are empty, the text moves down 16; when only the
			// third is empty, it moves down 8. This keeps short pages vertically centred.
			if(GameState.eventPage < (GameState.messageLineCount-1)/3 || GameState.eventChoice < 0)
			{
				if(GameState.messageLines[GameState.eventPage*3+1] == "" && GameState.messageLines[GameState.eventPage*3+2] == "")
					offsetY = 16;
				else if(GameState.messageLines[GameState.eventPage*3+2] == "")
					offsetY = 8;
			}
			if(GameState.messageAlign == 0)
			{
				// Lines are left-aligned to a shared x so that the widest line is centred at 120.
				int maxWidth = 0;
				for(int i=0;i<3;i++)
				{
					if(maxWidth < font.stringWidth(GameState.messageLines[GameState.eventPage*3+i]))
						maxWidth = font.stringWidth(GameState.messageLines[GameState.eventPage*3+i]);
				}
				for(int i=0;i<3;i++)
				{
					g.setColor(220,240,255);
					// The light copy is drawn 1 px lower first, so the dark text sits on top of it
					// as a shadow.
					g.drawString(GameState.messageLines[GameState.eventPage*3+i], 120-maxWidth/2, (i+4)*16+108+offsetY+1-12);
					g.setColor(30,70,170);
					g.drawString(GameState.messageLines[GameState.eventPage*3+i], 120-maxWidth/2, (i+4)*16+108+offsetY-12);
				}
			}
			else
			{
				for(int i=0;i<3;i++)
				{
					g.setColor(220,240,255);
					g.drawString(GameState.messageLines[GameState.eventPage*3+i], 120, (i+4)*16+108+offsetY+1-12, 2);
					g.setColor(30,70,170);
					g.drawString(GameState.messageLines[GameState.eventPage*3+i], 120, (i+4)*16+108+offsetY-12, 2);
				}
			}
			if(GameState.eventPage >= (GameState.messageLineCount-1)/3 && GameState.eventChoice >= 0)
			{
				g.setColor(255,177,159);
				// The choice highlight x is 70 for cursor 0 and 130 for cursor 1, matching the two
				// touch areas.
				g.fillRect(GameState.eventChoice*60+70, 191, 40, 14);
				Renderer.addTouchArea(g, 3, 70, 191, 40, 14, 917504);
				Renderer.addTouchArea(g, 3, 130, 191, 40, 14, 917505);
				g.drawImage(GameState.uiSheet, GameState.eventChoice*60+108-1+GameState.frameCount/6%2, 194, 66,0, 16,10);
				g.setColor(30,30,30);
				g.drawString("\u306f\u3044", 90, 192, 2);
				g.drawString("\u3044\u3044\u3048", 150, 192, 2);
			}
			else
			{
				// The continue marker appears only after 17 reveal draws and blinks every 8
				// frames.
				if(GameState.textProgress >= 17 && GameState.frameCount/8%2 == 0)
					g.drawImage(GameState.uiSheet, 208, 213, 60, 0, 6,3);
				Renderer.reset();
			}
			// The clip is cleared so the message clip does not affect anything drawn afterward.
			g.clearClip();
		}

	}

	/**
	 * Draws whichever dialog GameState.menuState selects; each block checks its own id, so only one
	 * draws per call. Touch buttons are registered while drawing, so their hit areas follow the
	 * layout drawn in that same call.
	 */
	private void drawDecorations(Graphics canvas) {
		canvas.reset();
		if (GameState.menuState == 26) {
			GameState.drawTitle(canvas, 214, 176, 11, "お店の研究");
			GameState.drawPanel(canvas, 20, 66, 220, 212);
			GameState.drawShopPreview(canvas, GameState.previewId);
			canvas.setColor(30, 30, 30);
			canvas.drawString(format("<0>の研究をします", localize(GameState.buildingTypeNames[GameState.selectedBuilding])), 120.0F, 160.0F, 2);
			canvas.setColor(60, 100, 200);
			canvas.drawString("研究費用", 60.0F, 176.0F);
			canvas.setColor(30, 30, 30);
			canvas.drawString(formatMoney(GameState.costOf(GameState.selectedBuilding, 4)), 180.0F, 176.0F, 4);
			canvas.setColor(255, 177, 159);
			// The highlight moves 60 px per option: selection 0 puts it at x=70 under the 0xF0000
			// button, and 1 at x=130 under 0xF0001.
			canvas.fillRect((GameState.cursorCol * 60) + 70, 191.0F, 40.0F, 14.0F);
			Renderer.addTouchArea(canvas, 3, 70, 191, 40, 14, 983040);
			Renderer.addTouchArea(canvas, 3, 130, 191, 40, 14, 983041);
			// The pointer sits at the right end of the highlighted option and moves one pixel back
			// and forth every 6 frames.
			canvas.drawImage(GameState.uiSheet, ((GameState.cursorCol * 60) + 108) - 1 + GameState.frameCount / 6 % 2, 194.0F, 66, 0, 16, 10);
			canvas.setColor(30, 30, 30);
			canvas.drawString("はい", 90.0F, 192.0F, 2);
			canvas.drawString("いいえ", 150.0F, 192.0F, 2);
		}
		if (GameState.menuState == 27) {
			GameState.drawTitle(canvas, 220, 170, 11, format("<0>さん", GameState.personNames[GameState.residentPerson[GameState.selectedResident]]));
			GameState.drawPanel(canvas, 17, 85, 106, 195);
			GameState.drawPanel(canvas, 112, 85, 223, 173);
			canvas.setColor(60, 100, 200);
			canvas.drawString("転職先", 26.0F, 70.0F);
			canvas.drawString("費用", 132.0F, 70.0F);
			int job = GameState.residentJob[GameState.selectedResident];
			if (GameState.scroll + GameState.cursorRow < GameState.listCount) {
				// Guarded because scroll + cursor can point past the list end; the preview is then
				// skipped.
				GameState.residentJob[GameState.selectedResident] = (byte) GameState.listItems[GameState.scroll + GameState.cursorRow];
				canvas.setColor(30, 30, 30);
				canvas.drawString(GameState.jobDescriptions[GameState.listItems[GameState.scroll + GameState.cursorRow]], 120.0F, 198.0F, 2);
			}
			// Walk frames are offset by 6 here, so the preview uses a different row of the
			// character sheet than the list screens, which use offset 3.
			GameState.drawCharacter(canvas, 196, 166, GameState.residentLook[GameState.selectedResident], GameState.residentVariant(GameState.selectedResident), GameState.walkFrames[GameState.frameCount / 6 % 4] + 6);
			GameState.residentJob[GameState.selectedResident] = (byte) job;
			for (int i = 0; i < 4; i++) {
				canvas.setColor(60, 100, 200);
				canvas.drawImage(GameState.iconImage, 120.0F, ((i * 18) + 108) - 10 - 4, i * 16, 0, 16, 16);
				canvas.setColor(30, 30, 30);
				GameState.drawValue(canvas, 168, ((i * 18) + 108) - 11, GameState.residentStat(GameState.residentPerson[GameState.selectedResident], i), 0, 1);
			}
			if (GameState.scroll + GameState.cursorRow < GameState.listCount) {
				canvas.setColor(30, 30, 30);
				canvas.drawString(formatMoney(GameState.jobCost[GameState.listItems[GameState.scroll + GameState.cursorRow]]), 212.0F, 70.0F, 4);
				for (int i = 0; i < 4; i++) {
					canvas.setColor(60, 100, 200);
					canvas.drawImage(GameState.iconImage, 120.0F, ((i * 18) + 108) - 10 - 4, i * 16, 0, 16, 16);
					canvas.setColor(30, 30, 30);
					GameState.drawValue(canvas, 168, ((i * 18) + 108) - 11, GameState.residentStat(GameState.residentPerson[GameState.selectedResident], i), 0, 1);
					// For each stat, read the value under the current job, switch to the candidate
					// job, compare, then restore. Up (source x 46, colour 1), down (56, colour 2)
					// and unchanged (66) use separate arrow sprites.
					int before = GameState.residentStat(GameState.residentPerson[GameState.selectedResident], i);
					int jobSave = GameState.residentJob[GameState.selectedResident];
					// Preview the stats the resident would have after the job change.
					GameState.residentJob[GameState.selectedResident] = (byte) GameState.listItems[GameState.scroll + GameState.cursorRow];
					if (before < GameState.residentStat(GameState.residentPerson[GameState.selectedResident], i)) {
						canvas.drawImage(GameState.uiSheet, 172.0F, ((i * 18) + 108) - 11, 46, 10, 10, 10);
						GameState.drawNumber(canvas, 212, ((i * 18) + 108) - 11, GameState.residentStat(GameState.residentPerson[GameState.selectedResident], i), 0, 1, 1);
					} else if (before > GameState.residentStat(GameState.residentPerson[GameState.selectedResident], i)) {
						canvas.drawImage(GameState.uiSheet, 172.0F, ((i * 18) + 108) - 11, 56, 10, 10, 10);
						GameState.drawNumber(canvas, 212, ((i * 18) + 108) - 11, GameState.residentStat(GameState.residentPerson[GameState.selectedResident], i), 0, 1, 2);
					} else {
						canvas.drawImage(GameState.uiSheet, 172.0F, ((i * 18) + 108) - 11, 66, 10, 10, 10);
						GameState.drawValue(canvas, 212, ((i * 18) + 108) - 11, GameState.residentStat(GameState.residentPerson[GameState.selectedResident], i), 0, 1);
					}
					// Restored on every pass, so residentJob holds the real job again when the
					// loop ends.
					GameState.residentJob[GameState.selectedResident] = (byte) jobSave;
				}
			}
			// scrollPos follows the scroll offset, and cursorPos holds the absolute index (scroll +
			// cursor). Both are refreshed whenever either one moves.
			if (GameState.cursorRow != cursorPos - scrollPos || GameState.scroll != scrollPos) {
				scrollPos = GameState.scroll;
				cursorPos = GameState.cursorRow + scrollPos;
			}
			canvas.setColor(30, 30, 30);
			for (int i = 0; i < GameState.MAX_JOBS; i++) {
				if (GameState.scroll + i < GameState.listCount) {
					if (GameState.residentJob[GameState.selectedResident] == GameState.listItems[i]) {
						canvas.setColor(168, 255, 168);
						canvas.fillRect(23.0F, ((i + 1) * 19) + 90 + -12 - 2 - 1, 76.0F, 18.0F);
					}
					canvas.setColor(255, 245, 255);
					canvas.fillRect(24.0F, ((i + 1) * 19) + 90 + -12 - 2, 74.0F, 16.0F);
					// The button id is the absolute list index OR'd into 0x20000, so list indices
					// must stay below 131072 or they would spill into the tag bits.
					Renderer.addTouchArea(canvas, 11, 24, ((i + 1) * 19) + 90 + -12 - 2, 74, 16, (scrollPos + i) | 131072, TouchOption.create(16).margins(20, 20, 0, 0));
					if (GameState.cursorRow == i) {
						canvas.setColor(255, 177, 159);
						canvas.fillRect(24.0F, ((i + 1) * 19) + 90 + -12 - 2, 74.0F, 16.0F);
					}
					canvas.setColor(60, 100, 200);
					canvas.drawString(GameState.jobNames[i], 26.0F, ((i + 1) * 19) + 90 + -12);
					// A level above 0 shows the level digit; level 0 shows the "初" mark instead.
					if (GameState.jobLevels[GameState.residentPerson[GameState.selectedResident]][GameState.listItems[i]] > 0) {
						canvas.setColor(30, 30, 30);
						canvas.drawImage(GameState.uiSheet, 72.0F, (((i + 1) * 19) + 90 + -12 + 2), 77, 10, 13, 10);
						// Digit cell is x = level*10 + 131, y = (level/5)*12 + 20. For example,
						// level 3 gives (161, 20) and level 7 gives (201, 32).
						canvas.drawImage(GameState.uiSheet, 86.0F, (((i + 1) * 19) + 90 + -12 + 1), (GameState.jobLevels[GameState.residentPerson[GameState.selectedResident]][GameState.listItems[i]] * 10) + 131, ((GameState.jobLevels[GameState.residentPerson[GameState.selectedResident]][GameState.listItems[i]] / 5) * 12) + 20, 10, 12);
					} else {
						canvas.setColor(30, 30, 255);
						canvas.drawString("初", 90.0F, ((i + 1) * 19) + 90 + -12, 4);
					}
				}
			}
			// The row pointer is drawn at 96, 95 or 94 px, changing every 5 frames.
			canvas.drawImage(GameState.uiSheet, 96 - GameState.frameCount / 5 % 3, ((GameState.cursorRow + 1) * 19) + 90 + -14 + 3, 66, 0, 16, 10);
			if (GameState.scroll + GameState.cursorRow < GameState.listCount) {
				// Centres a frame of width w = spriteWidth + spritePadding + 18 on x=170. It is
				// built from two halves of a 72-px strip. For w=40: half=20, frameLeft=150, the left
				// part copies 21 px from source x 0, and the right part copies 20 px from source x
				// 52 to x 170.
				int frameLeft = 170 - ((GameState.spriteWidth[38] + (GameState.spritePadding[38] + 18)) / 2);
				canvas.drawImage(GameState.uiSheet, frameLeft, 168.0F, 0, 23, ((GameState.spriteWidth[38] + (GameState.spritePadding[38] + 18)) / 2) + 1, 18);
				canvas.drawImage(GameState.uiSheet, frameLeft + (GameState.spriteWidth[38] + (GameState.spritePadding[38] + 18)) - ((GameState.spriteWidth[38] + (GameState.spritePadding[38] + 18)) / 2), 168.0F, 72 - ((GameState.spriteWidth[38] + (GameState.spritePadding[38] + 18)) / 2), 23, ((GameState.spriteWidth[38] + (GameState.spritePadding[38] + 18)) / 2), 18);
				canvas.drawImage(GameState.spriteImage, (frameLeft + 9) + GameState.spriteOffsetX[38], 172 + GameState.spriteOffsetY[38], GameState.spriteX[38], GameState.spriteY[38], GameState.spriteWidth[38], GameState.spriteHeight[38]);
			}
		}

		if (GameState.menuState == 28) {
			// Stays 0 when neither a resident nor a building is targeted, so entry 0 is drawn in
			// that case.
			int type = 0;
			if (GameState.targetResident >= 0) {
				type = GameState.buildingType[GameState.residentHome[GameState.targetResident]];
				GameState.drawTitle(canvas, 214, 176, 11, GameState.personTitle(GameState.residentPerson[GameState.targetResident]));
			} else if (GameState.targetBuilding >= 0) {
				type = GameState.buildingType[GameState.targetBuilding];
				GameState.drawTitle(canvas, 214, 176, 11, localize(GameState.buildingTypeNames[GameState.buildingType[GameState.targetBuilding]]) + " " + GameState.buildingLevel[GameState.buildingType[GameState.targetBuilding]]);
			}
			GameState.drawPanel(canvas, 20, 66, 220, 212);
			canvas.drawImage(GameState.backgroundImages[0], 30.0F, 72.0F, 0, 0, 180, 80);
			canvas.drawImage(GameState.panelImages[1], 77.0F, 74.0F, 60, 0, 25, 76);
			canvas.drawImage(GameState.panelImages[1], 96.0F, 74.0F, 66, 0, 19, 76);
			canvas.drawImage(GameState.panelImages[1], 115.0F, 74.0F, 66, 0, 19, 76);
			canvas.drawImage(GameState.panelImages[1], 134.0F, 74.0F, 66, 0, 19, 76);
			canvas.drawImage(GameState.panelImages[1], 138.0F, 74.0F, 66, 0, 25, 76);
			canvas.setClip(82.0F, 77.0F, 76.0F, 69.0F);
			int drawX = 0;
			int drawY = 0;
			// The building position depends on its shape. Shape 1 draws at (105,121), shape 2 at
			// (75,121), shape 3 at (90,121), and any other shape at (90,116).
			if (GameState.buildingShape[type] == 1) {
				drawX = 15;
				drawY = 5;
			} else if (GameState.buildingShape[type] == 2) {
				drawX = -15;
				drawY = 5;
			} else if (GameState.buildingShape[type] == 3) {
				drawX = 0;
				drawY = 5;
			}
			drawX += 90;
			drawY += 116;
			GameState.drawBuilding(canvas, drawX, drawY, type);
			if (GameState.targetResident >= 0) {
				GameState.drawCharacter(canvas, 134, 116, GameState.residentLook[GameState.targetResident], GameState.residentVariant(GameState.targetResident), GameState.walkFrames[GameState.frameCount / 6 % 4] + 3);
			}
			canvas.clearClip();
			canvas.setClip(30.0F, 72.0F, 180.0F, 80.0F);

			// Vertical positions of the falling item, one per animation frame.
			int[] fallHeights = { 3, 6, 9, 12, 15, 18, 21, 24, 27, 30, 33, 36, 39, 42, 44, 46, 48, 50, 51, 52, 53 };
			// GameState.timer must not be negative here. Values above the last index are clamped to 20,
			// the final resting height.
			int seqIndex = GameState.timer;
			if (seqIndex >= fallHeights.length - 1) {
				seqIndex = fallHeights.length - 1;
			}

			// The item falls only while timer < 20, using heights 60 to 110 px. At 20 it is
			// replaced by the landing sound.
			if (GameState.timer < 20) {
				// Item icons sit on a 14-column sheet of 16-px cells. For example, icon 30 is read
				// from (32, 32).
				canvas.drawImage(GameState.itemImage, 113.0F, fallHeights[seqIndex] + 57, GameState.craftIconIds[GameState.selectedCraft] % 14 * 16, GameState.craftIconIds[GameState.selectedCraft] / 14 * 16, 16, 16);
			}

			if (GameState.timer == 20) {
				GameState.playSound(1, 0);
			}

			// The effect runs for 28 ticks starting at timer 18 (frames 0–27), so it overlaps the
			// last two falling frames.
			if (GameState.timer >= 18 && GameState.timer - 18 < 28) {
				GameState.drawEffect(canvas, 120, GameState.timer - 18, 2);
			}
			canvas.clearClip();

			if (GameState.season == 2) {
				GameState.drawMascot(canvas, 33, 118, 7, 0, GameState.frameCount);
				GameState.drawMascot(canvas, 53, 117, 5, 0, GameState.frameCount);
				GameState.drawMascot(canvas, 190, 118, 0, 0, GameState.frameCount);
				GameState.drawMascot(canvas, 170, 117, 2, 0, GameState.frameCount);
			} else if (GameState.season == 3) {
				GameState.drawMascot(canvas, 33, 118, 7, 2, GameState.frameCount);
				GameState.drawMascot(canvas, 53, 117, 5, 2, GameState.frameCount);
				GameState.drawMascot(canvas, 190, 118, 0, 2, GameState.frameCount);
				GameState.drawMascot(canvas, 170, 117, 2, 2, GameState.frameCount);
			}

			// The "used" caption is shown while timer < 32, then cleared before the results appear
			// after 50.
			if (GameState.timer - 18 < 14) {
				canvas.setColor(30, 30, 30);
				canvas.drawString(format("<0>を使用", localize(GameState.craftNames[GameState.selectedCraft])), 120.0F, 176.0F, 2);
			}

			// linesCount counts result lines: money, each non-zero stat, and yield. The block is
			// raised 8 px per extra line, up to two: 1 line gives 188, 2 give 180, and 3 or more
			// give 172. Lines are 16 px apart.
			if (GameState.timer > 50) {
				int textY = 0;
				int linesCount = 0;
				if (GameState.priceGain != 0) {
					linesCount = 1;
				}
				for (int i = 0; i < 4; i++) {
					if (GameState.statGains[i] != 0) {
						linesCount++;
					}
				}
				if (GameState.yieldGain != 0) {
					linesCount++;
				}

				// Running count of result lines already drawn. Each new line goes 16 px below the
				// previous one.
				int linesDrawn = 0;

				if (linesCount == 1) {
					textY = 188;
				} else if (linesCount == 2) {
					textY = 188 - 8;
				} else if (linesCount >= 3) {
					textY = 188 - 16;
				} else {
					textY = 188;
				}

				if (linesCount == 0) {
					canvas.setColor(30, 30, 30);
					canvas.drawString("特に効果がありませんでした…", 120.0F, textY - 12, 2);
				}

				// The same priceGain is worded as wallet money for a resident and as the maximum
				// goods price for a building.
				if (GameState.targetResident >= 0) {
					if (GameState.priceGain != 0) {
						canvas.setColor(30, 30, 255);
						canvas.drawString(format("財布の中身が <0>アップ!!", formatMoney(GameState.priceGain)), 120.0F, textY + 0 - 12, 2);
						linesDrawn = 1;
					}
				} else if (GameState.targetBuilding >= 0 && GameState.priceGain != 0) {
					canvas.setColor(30, 30, 255);
					canvas.drawString(format("最大商品価格が <0>アップ!!", formatMoney(GameState.priceGain)), 120.0F, textY + 0 - 12, 2);
					linesDrawn = 1;
				}

				for (int i = 0; i < 4; i++) {
					if (GameState.statGains[i] != 0) {
						canvas.setColor(30, 30, 255);
						// The name and the gain are joined by a tab into one argument to fill <0>
						// and <1>.
						canvas.drawString(format("<0>が <1>アップしました!!", localize(GameState.statLabels[i]) + "\t" + GameState.statGains[i]), 120.0F, textY + (linesDrawn * 16) - 12, 2);
						linesDrawn++;
					}
				}

				if (GameState.yieldGain != 0) {
					canvas.setColor(30, 30, 255);
					canvas.drawString(format("石高が <0>アップしました!!", GameState.yieldGain), 120.0F, textY + (linesDrawn * 16) - 12, 2);
				}

				if (GameState.targetResident >= 0) {
					// The icon only appears for residents, 20 ticks after the results start, and
					// only if something changed.
					if (GameState.timer > 70 && linesCount > 0) {
						GameState.drawBalloon(canvas, 142, 92, 12);
					}
				}

				// Set on every frame once the results show; the blinking marker below uses it to
				// show that input can continue.
				GameState.inputReady = 1;
			}

			if (GameState.inputReady == 1 && GameState.frameCount / 8 % 2 == 0) {
				canvas.drawImage(GameState.uiSheet, 208.0F, 213.0F, 60, 0, 6, 3);
			}

			Renderer.reset();
		}

		if (GameState.menuState == 29) {
			GameState.drawTitle(canvas, 220, 170, 11, "年貢収入");
			GameState.drawPanel(canvas, 17, 85, 219, 195);
			if (GameState.cursorRow != cursorPos - scrollPos || GameState.scroll != scrollPos) {
				scrollPos = GameState.scroll;
				cursorPos = GameState.cursorRow + scrollPos;
			}

			Renderer.addTouchArea(canvas, 12, 220, 85, 3, 110, 262144, TouchOption.create(new int[] { GameState.listCount, 3, 131072 }).mode(4));

			canvas.setColor(60, 100, 200);
			canvas.drawString("住宅の種類", 28.0F, 70.0F);

			// This counts matching residents, not money. It is shown as the "合計
			// <0>人" total, while the money total comes from GameState.taxIncome.
			int residentTotal = 0;

			for (int i = 0; i < 3; i++) {
				if (GameState.scroll + i < GameState.listCount) {
					int rowResidents = 0;
					int taxProfit = 0;

					for (int j = 0; j < GameState.residentCount; j++) {
						// A resident counts only if alive, housed, living in a category-1
						// building, and living in the building type of this row.
						if (GameState.residentActive[j] > 0 && GameState.residentHome[j] >= 0 && GameState.buildingCategory[GameState.buildingType[GameState.residentHome[j]]] == 1 && GameState.buildingType[GameState.residentHome[j]] == GameState.listItems[GameState.scroll + i]) {
							// Truncated per resident before summing. For example, with rate 30,
							// income 150 gives 45 and income 7 gives 2.
							taxProfit += GameState.residentIncome(j) * GameState.buildingRates[GameState.listItems[GameState.scroll + i]][0] / 100;

							// Only the first six residents are drawn, 16 px apart. The clip keeps
							// each 17-px band from bleeding into the next row.
							if (rowResidents < 6) {
								// Each entry takes two 16-px lines, so entries start at y=106, 138
								// and 170.
								canvas.setClip(0.0F, ((i * 2) * 16) + 106 + -16 + 1, 240.0F, 17.0F);
								GameState.drawCharacter(canvas, (rowResidents * 16) + 118, ((i * 2) * 16) + 106 + -15, GameState.residentLook[j], GameState.residentVariant(j), 3);
								canvas.clearClip();
							}

							rowResidents++;
							residentTotal++;
						}
					}

					canvas.setColor(60, 100, 200);
					canvas.drawString(font("11,-2,+1"), "▼" + localize(GameState.buildingTypeNames[GameState.listItems[GameState.scroll + i]]), 28.0F, ((i * 2) * 16) + 106 + -12);

					canvas.setColor(30, 30, 30);
					canvas.drawString(font("11,,+1"), format("石高の <0>%", GameState.buildingRates[GameState.listItems[GameState.scroll + i]][0]), 110.0F, (((i * 2) + 1) * 16) + 106 + -12, 4);
					canvas.drawString(font("11,,+1"), "=", 158.0F, (((i * 2) + 1) * 16) + 106 + -12, 4);
					canvas.drawString(font("11,,+1"), format("<0>人", GameState.groupSizes[GameState.typeGroup[GameState.listItems[GameState.scroll + i]]]), 140.0F, (((i * 2) + 1) * 16) + 106 + -12, 4);
					canvas.drawString(font("11,,+1"), formatMoney(taxProfit), 212.0F, (((i * 2) + 1) * 16) + 106 + -12, 4);
				}
			}

			canvas.setColor(30, 30, 30);
			canvas.drawString("収入額", 210.0F, 70.0F, 4);

			canvas.drawString(format("合計 <0>人", residentTotal), 28.0F, 198.0F);
			canvas.drawString(formatMoney(GameState.taxIncome), 212.0F, 198.0F, 4);
		}

		if (GameState.menuState == 30) {
			GameState.drawTitle(canvas, 220, 170, 11, "エンディング");
			GameState.drawPanel(canvas, 17, 85, 219, 195);
			Renderer.addTouchArea(canvas, 12, 220, 67, 3, 130, 1048576, TouchOption.create(new int[] { 1, 1, 0 }).mode(2));

			// Rows are revealed by growing the clip height 3 px per tick. Growth stops at 135 px
			// (timer 45), which covers up to y=227; only then can the dialog proceed.
			int clipHeight = GameState.timer * 3;
			if (clipHeight >= 135) {
				clipHeight = 135;
				GameState.inputReady = 1;
			}

			if (GameState.subMode == 0) {
				canvas.setColor(60, 100, 200);
				canvas.drawString("ｸﾘｱﾎﾟｲﾝﾄ計算 その1", 120.0F, 70.0F, 2);

				canvas.setClip(0.0F, 92.0F, 240.0F, clipHeight);

				canvas.setColor(60, 100, 200);

				canvas.drawString(localize("最終資金") + " " + formatMoney(GameState.money), 28.0F, 94.0F);
				canvas.drawString("住民数", 28.0F, 126.0F);
				canvas.drawString("建物数", 28.0F, 142.0F);
				canvas.drawString("お店合計ﾚﾍﾞﾙ", 28.0F, 158.0F);
				canvas.drawString("横丁発見", 28.0F, 174.0F);
				canvas.drawString("小計", 28.0F, 198.0F);

				canvas.setColor(30, 30, 30);
				canvas.drawString("=", 146.0F, 110.0F, 4);
				canvas.drawString(format("<0>人", GameState.scoreCounts[1]) + " =", 146.0F, 126.0F, 4);
				canvas.drawString(format("<0>種", GameState.scoreCounts[2]) + " =", 146.0F, 142.0F, 4);
				canvas.drawString(GameState.scoreCounts[3] + " =", 146.0F, 158.0F, 4);
				canvas.drawString(format("<0>種", GameState.scoreCounts[4]) + " =", 146.0F, 174.0F, 4);

				canvas.drawString(" " + GameState.formatNumber(GameState.scorePoints[0]) + "P", 212.0F, 110.0F, 4);
				canvas.drawString(" " + GameState.formatNumber(GameState.scorePoints[1]) + "P", 212.0F, 126.0F, 4);
				canvas.drawString(" " + GameState.formatNumber(GameState.scorePoints[2]) + "P", 212.0F, 142.0F, 4);
				canvas.drawString(" " + GameState.formatNumber(GameState.scorePoints[3]) + "P", 212.0F, 158.0F, 4);
				canvas.drawString(" " + GameState.formatNumber(GameState.scorePoints[4]) + "P", 212.0F, 174.0F, 4);
				// The page 1 subtotal is summed here from scorePoints 0–4. The page 2 total comes
				// from GameState.clearPoints instead.
				canvas.drawString(GameState.formatNumber(GameState.scorePoints[0] + GameState.scorePoints[1] + GameState.scorePoints[2] + GameState.scorePoints[3] + GameState.scorePoints[4]) + "P", 128.0F, 198.0F, 4);

				canvas.setColor(255, 177, 159);
				canvas.fillRect(166.0F, 197.0F, 46.0F, 14.0F);
				canvas.drawImage(GameState.uiSheet, 210 + GameState.frameCount / 6 % 2, 199.0F, 66, 0, 16, 10);
				canvas.setColor(30, 30, 30);
				canvas.drawString("次へ >>", 168.0F, 198.0F);
			} else if (GameState.subMode == 1) {
				canvas.setColor(60, 100, 200);
				canvas.drawString("ｸﾘｱﾎﾟｲﾝﾄ計算 その2", 120.0F, 70.0F, 2);

				canvas.setClip(0.0F, 92.0F, 240.0F, clipHeight);

				canvas.setColor(60, 100, 200);

				canvas.drawString("総石高", 28.0F, 94.0F);
				canvas.drawString("住民の財布", 28.0F, 126.0F);
				canvas.drawString("白馬の数", 28.0F, 142.0F);
				canvas.drawString("工芸品", 28.0F, 158.0F);
				canvas.drawString("訪れた旅行者", 28.0F, 174.0F);
				canvas.drawString("合計", 28.0F, 198.0F);

				canvas.setColor(30, 30, 30);
				// Score slots are listed in the order 5, 6, 9, 7, 8 so that each row matches its
				// label. Slot 9 belongs to the 白馬 row.
				canvas.drawString(format("<0>石", GameState.formatNumber(GameState.scoreCounts[5])) + " =", 146.0F, 110.0F, 4);
				canvas.drawString(formatMoney(GameState.scoreCounts[6]) + " =", 146.0F, 126.0F, 4);
				canvas.drawString(format("<0>体", GameState.formatNumber(GameState.scoreCounts[9])) + " =", 146.0F, 142.0F, 4);
				canvas.drawString(format("<0>個", GameState.scoreCounts[7]) + " =", 146.0F, 158.0F, 4);
				canvas.drawString(format("<0>組", GameState.scoreCounts[8]) + " =", 146.0F, 174.0F, 4);

				canvas.drawString(" " + GameState.formatNumber(GameState.scorePoints[5]) + "P", 212.0F, 110.0F, 4);
				canvas.drawString(" " + GameState.formatNumber(GameState.scorePoints[6]) + "P", 212.0F, 126.0F, 4);
				canvas.drawString(" " + GameState.formatNumber(GameState.scorePoints[9]) + "P", 212.0F, 142.0F, 4);
				canvas.drawString(" " + GameState.formatNumber(GameState.scorePoints[7]) + "P", 212.0F, 158.0F, 4);
				canvas.drawString(" " + GameState.formatNumber(GameState.scorePoints[8]) + "P", 212.0F, 174.0F, 4);
				canvas.drawString(GameState.formatNumber(GameState.clearPoints) + "P", 128.0F, 198.0F, 4);

				canvas.setColor(255, 177, 159);
				canvas.fillRect(136.0F, 197.0F, 76.0F, 14.0F);
				canvas.drawImage(GameState.uiSheet, 210 + GameState.frameCount / 6 % 2, 199.0F, 66, 0, 16, 10);

				canvas.setColor(30, 30, 30);
				canvas.drawString("おつかれさま", 174.0F, 198.0F, 2);
			}

			canvas.clearClip();
			Renderer.reset();
		}

		if (GameState.menuState == 31) {
			// The rows' ids are 0x20000 | row: a tap compares with the row shown.
			cursorPos = GameState.cursorRow;
			// Page 0 is map selection, and page 1 is the settler setup, where the title hint
			// follows the cursor row.
			if (GameState.subMode == 0) {
				GameState.drawTitle(canvas, 214, 182, 11, "はじめから");
			}
			if (GameState.subMode == 1) {
				if (GameState.cursorRow == 0) {
					GameState.drawTitle(canvas, 214, 182, 11, "上下で移動 決定で名前変更");
				} else if (GameState.cursorRow == 1) {
					GameState.drawTitle(canvas, 214, 182, 11, "決定で名前を変更");
				} else if (GameState.cursorRow == 2) {
					GameState.drawTitle(canvas, 214, 182, 11, "左右ボタンで性別を変更");
				} else if (GameState.cursorRow == 3) {
					GameState.drawTitle(canvas, 214, 182, 11, "左右ボタンで 顔 を変更");
				} else if (GameState.cursorRow == 4) {
					GameState.drawTitle(canvas, 214, 182, 11, "決定でゲーム開始");
				}
			}

			GameState.drawPanel(canvas, 20, 63, 220, 202);
			canvas.setColor(188, 157, 70);
			canvas.fillRect(30.0F, 83.0F, 180.0F, 53.0F);
			canvas.drawImage(GameState.backgroundImages[2], 30.0F, 84.0F, 0, 20, 180, 51);

			if (GameState.subMode == 0) {
				canvas.setClip(31.0F, 85.0F, 178.0F, 49.0F);

				// Each cursor position from 0 to 2 shows its own preview scene. mapDescriptions
				// must have an entry for every position used.
				if (GameState.cursorRow == 0) {
					GameState.drawMascot(canvas, 156, 100, 5, 2, 0);
					GameState.drawMascot(canvas, 180, 100, 0, 2, 0);
					GameState.drawCharacter(canvas, 40, 102, 53, 51, 3);
					GameState.drawCharacter(canvas, 54, 102, 29, 51, 302);
					GameState.drawCharacter(canvas, 100, 102, 11, 0, 300);
				} else if (GameState.cursorRow == 1) {
					GameState.drawCharacter(canvas, 40, 103, 39, 0, 190);
					GameState.drawMascot(canvas, 116, 101, 1, 2, 0);
					GameState.drawCharacter(canvas, 182, 102, 53, 51, 6);
					GameState.drawCharacter(canvas, 146, 102, 0, 0, 303);
					GameState.drawCharacter(canvas, 80, 102, 11, 0, 127);
				} else if (GameState.cursorRow == 2) {
					GameState.drawCharacter(canvas, 36, 102, 102, 0, 3);
					GameState.drawMascot(canvas, 63, 99, 0, 2, 0);
					GameState.drawCharacter(canvas, 90, 104, 80, 0, 276);
					GameState.drawCharacter(canvas, 150, 104, 116, 0, 301);
					GameState.drawCharacter(canvas, 168, 102, 106, 29, 6);
					GameState.drawCharacter(canvas, 186, 102, 112, 33, 6);
					GameState.drawCharacter(canvas, 204, 102, 53, 51, 6);
				}

				canvas.clearClip();

				canvas.setColor(60, 100, 200);
				canvas.drawString("マップ選択", 44.0F, 68.0F);
				canvas.drawString("ｸﾘｱﾎﾟｲﾝﾄ", 208.0F, 68.0F, 4);

				canvas.setColor(255, 177, 159);
				// The highlight moves 18 px per cursor step, starting at y=144 for row 0.
				canvas.fillRect(30.0F, ((GameState.cursorRow * 18) + 161) - 13 - 4, 180.0F, 14.0F);
				canvas.drawImage(GameState.uiSheet, 209 - GameState.frameCount / 5 % 3, (((GameState.cursorRow * 18) + 161) - 13) + 2 - 4, 66, 0, 16, 10);

				canvas.setColor(30, 30, 30);
				canvas.drawString("1." + localize(GameState.mapNames[0]), 32.0F, 145.0F);

				if (GameState.mapBestScores[0] == 0) {
					canvas.setColor(255, 30, 30);
					canvas.drawString("未ｸﾘｱ ", 208.0F, 145.0F, 4);
				} else {
					// The rank icon is read from x = 129 - rank*15. For example, rank 0 uses 129
					// and rank 2 uses 99.
					canvas.drawImage(GameState.iconImage, 122.0F, 143.0F, 129 - GameState.mapTrophies[0] * 15, 77, 15, 15);
					canvas.setColor(30, 30, 30);
					canvas.drawString(GameState.formatNumber(GameState.mapBestScores[0]) + "P", 208.0F, 145.0F, 4);
				}

				// Only the first map row gets a touch button here.
				Renderer.addTouchArea(canvas, 11, 30, 144, 180, 14, 131072, TouchOption.create(16).margins(20, 20, 1, 1));

				canvas.setColor(60, 100, 200);
				canvas.drawString("このLite版では一番上の", 120.0F, 165.0F, 2);
				canvas.drawString(format("｢<0>｣をお楽しみ頂けます", localize(GameState.mapNames[GameState.listItems[GameState.scroll + 0]])), 120.0F, 181.0F, 2);

				canvas.setColor(60, 100, 200);
				canvas.drawString(GameState.mapDescriptions[GameState.cursorRow], 120.0F, 205.0F, 2);
			} else if (GameState.subMode == 1) {
				canvas.setColor(60, 100, 200);
				canvas.drawString(font("11,-27,+1"), "藩の名前", 56.0F, 68.0F);
				canvas.drawString(font("11,-15,+1"), "第一移住者", 44.0F, 141.0F);
				canvas.drawString(font("11,-27,+1"), "性別変更", 56.0F, 162.0F);
				canvas.drawString(font("11,-27,+1"), "顔を変更", 56.0F, 183.0F);

				GameState.drawBalloon(canvas, 120, 83, 16);
				GameState.drawCharacter(canvas, 112, 104, GameState.residentFaces[0], GameState.personSex[0], GameState.walkFrames[GameState.frameCount / 6 % 4] + 3);

				canvas.setColor(255, 177, 159);
				if (GameState.cursorRow == 0) {
					canvas.fillRect(110.0F, 67.0F, 100.0F, 14.0F);
					canvas.drawImage(GameState.uiSheet, 209 - GameState.frameCount / 5 % 3, 69.0F, 66, 0, 16, 10);
				} else if (GameState.cursorRow == 1) {
					canvas.fillRect(110.0F, 139.0F, 100.0F, 14.0F);
					canvas.drawImage(GameState.uiSheet, 209 - GameState.frameCount / 5 % 3, 141.0F, 66, 0, 16, 10);
				} else if (GameState.cursorRow == 2) {
					canvas.fillRect(130.0F, 160.0F, 60.0F, 14.0F);
					canvas.drawImage(GameState.uiSheet, 209 - GameState.frameCount / 5 % 3, 162.0F, 66, 0, 16, 10);
				} else if (GameState.cursorRow == 3) {
					canvas.fillRect(130.0F, 181.0F, 60.0F, 14.0F);
					canvas.drawImage(GameState.uiSheet, 209 - GameState.frameCount / 5 % 3, 183.0F, 66, 0, 16, 10);
				} else if (GameState.cursorRow == 4) {
					canvas.fillRect(70.0F, 205.0F, 100.0F, 14.0F);
					canvas.drawImage(GameState.uiSheet, 169 - GameState.frameCount / 5 % 3, 207.0F, 66, 0, 16, 10);
				}

				canvas.setColor(255, 177, 159);
				GameState.drawBlinkFrame(canvas, 110, 67, 100, 14, GameState.frameCount);
				GameState.drawBlinkFrame(canvas, 110, 139, 100, 14, GameState.frameCount);
				// Buttons 0x20000 to 0x20004 correspond to cursor rows 0–4. The side arrows reuse
				// their row's id and add a key code; the left arrow moves leftward and the right
				// arrow rightward.
				Renderer.addTouchArea(canvas, 3, 110, 64, 100, 14, 131072);
				Renderer.addTouchArea(canvas, 3, 110, 139, 100, 14, 131073);
				Renderer.addTouchArea(canvas, 3, 130, 160, 60, 14, 131074);
				Renderer.addTouchArea(canvas, 24, 121 - GameState.frameCount / 6 % 3, 163, 0, 8, 131074, TouchOption.create().key(65552).margins(45, 25, 15, 15));
				Renderer.addTouchArea(canvas, 23, GameState.frameCount / 6 % 3 + 193, 163, 0, 8, 131074, TouchOption.create().key(65554).margins(25, 45, 15, 15));
				Renderer.addTouchArea(canvas, 3, 130, 181, 60, 14, 131075);
				Renderer.addTouchArea(canvas, 24, 121 - GameState.frameCount / 6 % 3, 184, 0, 8, 131075, TouchOption.create().key(65552).margins(45, 25, 15, 15));
				Renderer.addTouchArea(canvas, 23, GameState.frameCount / 6 % 3 + 193, 184, 0, 8, 131075, TouchOption.create().key(65554).margins(25, 45, 15, 15));

				canvas.setColor(30, 30, 30);
				canvas.drawString(GameState.domainName, 160.0F, 68.0F, 2);
				// The settler name is chosen by the settler's sex, and the face number is shown
				// starting from 1.
				canvas.drawString(GameState.lordNames[GameState.personSex[0]], 160.0F, 140.0F, 2);
				if (GameState.personSex[0] == 0) {
					canvas.drawString("男性", 160.0F, 161.0F, 2);
				} else {
					canvas.drawString("女性", 160.0F, 161.0F, 2);
				}
				canvas.drawString(format("その <0>", GameState.faceIndex + 1), 160.0F, 182.0F, 2);
				canvas.setColor(30, 30, 30);
				canvas.drawString("ゲームを開始する", 120.0F, 206.0F, 2);
				Renderer.addTouchArea(canvas, 2, 70, 205, 100, 14, 131076, TouchOption.create());
			}
		}

		if (GameState.menuState == 32) {
			String yearText = format("<0> 年間推移", GameState.domainName);
			GameState.drawTitle(canvas, 220, 170, 11, yearText);

			GameState.drawPanel(canvas, 17, 85, 219, 195);
			Renderer.drawArrow(canvas, 20 - GameState.frameCount / 4 % 3, 53, game.images.frames[0], 3, 16);
			Renderer.drawArrow(canvas, GameState.frameCount / 4 % 3 + 220, 53, game.images.frames[0], 1, 18);

			canvas.setColor(60, 100, 200);
			// The header value is drawn only when the selected year has a positive yield.
			if (GameState.kokuHistory[GameState.cursorCol] > 0) {
				GameState.drawNumber(canvas, 204, 72, GameState.kokuHistory[GameState.cursorCol], 0, 1, 3);
			}

			// Largest values, used to scale the bars and the line to 80 pixels.
			int minomeinoyaku = 1;
			int urinoyaku = 1;
			for (int i = 0; i < GameState.kokuHistory.length; i++) {
				urinoyaku = urinoyaku < GameState.kokuHistory[i] ? GameState.kokuHistory[i] : urinoyaku;
				minomeinoyaku = minomeinoyaku < GameState.yearlySales[i] ? GameState.yearlySales[i] : minomeinoyaku;
			}

			canvas.setColor(159, 189, 255);
			canvas.fillRect(38.0F, 100.0F, 163.0F, 1.0F);
			canvas.fillRect(38.0F, 140.0F, 163.0F, 1.0F);
			canvas.fillRect(38.0F, 180.0F, 163.0F, 1.0F);

			canvas.setColor(220, 235, 255);
			canvas.fillRect(38.0F, 120.0F, 163.0F, 1.0F);
			canvas.fillRect(38.0F, 160.0F, 163.0F, 1.0F);

			for (int i = 0; i < GameState.kokuHistory.length; i++) {
				// Year i is drawn at x = 194 - i*11, so year 0 is at the right and older years go
				// left. Its button id is 0xF0000 | i.
				Renderer.addTouchArea(canvas, 25, 194 - i * 11, 100, 7, 80, 0xf0000 | i, TouchOption.create().margins(2, 2, 15, 35));
				canvas.setColor(30, 255, 30);

				// Bar height is value*80 / max. For example, yield 250 with a max of 500 gives 40
				// px, so the bar top is at y=140.
				int minomeinoyaku2 = (GameState.kokuHistory[i] * 80) / urinoyaku;
				canvas.drawImage(GameState.uiSheet, 194 - i * 11, 180 - minomeinoyaku2, 123, 10, 7, minomeinoyaku2);

				// Years with no sales get no dot.
				if (GameState.yearlySales[i] > 0) {
					int urinoyaku2 = (GameState.yearlySales[i] * 80) / minomeinoyaku;
					canvas.setColor(30, 30, 255);
					canvas.fillRect(194 - i * 11 + 2, 179 - urinoyaku2, 3.0F, 3.0F);
					canvas.setColor(255, 255, 255);
					canvas.fillRect(194 - i * 11 + 2 + 1, (179 - urinoyaku2) + 1, 1.0F, 1.0F);
				}
			}

			for (int i = 0; i < GameState.kokuHistory.length; i++) {
				canvas.setColor(30, 64, 255);
				// A segment from year i to year i+1 is drawn only when year i+1 has sales, so the
				// line stops at the first year with none.
				if (i < GameState.kokuHistory.length - 1 && GameState.yearlySales[i + 1] != 0) {
					canvas.drawLine((194 - (i + 0) * 11 + 2) + 1, (179 - (GameState.yearlySales[i + 0] * 80) / minomeinoyaku) + 1, (194 - (i + 1) * 11 + 2) + 1, (179 - (GameState.yearlySales[i + 1] * 80) / minomeinoyaku) + 1);
				}
			}

			canvas.drawImage(GameState.uiSheet, 195 - (GameState.cursorCol + 0) * 11, 84 - GameState.frameCount / 4 % 3, 131, 0, 10, 16);
			canvas.drawImage(GameState.uiSheet, (194 - (GameState.cursorCol + 0) * 11) - 1, GameState.frameCount / 5 % 3 + 183, 82, 4, 8, 4);

			canvas.drawImage(GameState.iconImage, 32.0F, 68.0F, 53, 58, 15, 15);
			canvas.setColor(30, 30, 30);
			canvas.fillRect(51.0F, 72.0F, 9.0F, 9.0F);
			canvas.drawImage(GameState.uiSheet, 52.0F, 73.0F, 123, 10, 7, 7);
			canvas.setColor(60, 100, 200);

			if (GameState.cursorCol == 0) {
				canvas.drawString("現在の総石高", 68.0F, 70.0F);
			} else if (GameState.cursorCol == 1) {
				canvas.drawString("去年の総石高", 68.0F, 70.0F);
			} else {
				canvas.drawString(format("<0>年前の総石高", GameState.cursorCol), 68.0F, 70.0F);
			}

			canvas.setColor(30, 30, 255);
			canvas.fillRect(52.0F, 204.0F, 3.0F, 3.0F);
			canvas.setColor(30, 30, 255);
			canvas.fillRect(60.0F, 204.0F, 3.0F, 3.0F);
			canvas.setColor(30, 30, 255);
			canvas.fillRect(53.0F, 205.0F, 7.0F, 1.0F);

			canvas.drawString("店売上(折れ線)", 68.0F, 198.0F);
			canvas.setColor(30, 30, 30);
			if (GameState.yearlySales[GameState.cursorCol] == 0) {
				// With no sales, a dash is shown with the currency sign for the current language.
				if (isJapanese()) {
					canvas.drawString("--両", 208.0F, 198.0F, 4);
				} else {
					canvas.drawString("--G", 208.0F, 198.0F, 4);
				}
			} else {
				canvas.drawString(formatMoney(GameState.yearlySales[GameState.cursorCol]), 208.0F, 198.0F, 4);
			}

			GameState.drawMascot(canvas, 24, 178, 1, 2, 0);
		}

		if (GameState.menuState == 33) {
			int travelerId = GameState.listItems[GameState.cursorCol];
			String titleText = localize("旅客名簿") + " " + (GameState.cursorCol + 1) + "/" + GameState.listCount;
			GameState.drawTitle(canvas, 220, 170, 11, titleText);

			GameState.drawPanel(canvas, 17, 85, 223, 195);
			Renderer.drawArrow(canvas, 24 - GameState.frameCount / 4 % 3, 53, game.images.frames[0], 3, 16);
			Renderer.drawArrow(canvas, GameState.frameCount / 4 % 3 + 214, 53, game.images.frames[0], 1, 18);
			canvas.setColor(30, 30, 30);
			canvas.drawString(format("訪問  <0>回", GameState.guestVisits[travelerId]), 210.0F, 70.0F, 4);

			canvas.setColor(215, 187, 156);
			canvas.fillRect(29.0F, 94.0F, 87.0F, 55.0F);
			canvas.setClip(30.0F, 95.0F, 85.0F, 53.0F);
			canvas.drawImage(GameState.backgroundImages[0], 30.0F, 95.0F, 34, 20, 85, 53);
			int memberSpacing = 22;

			// Members stand 22 px apart, or 19 px for parties of four or more. They are placed
			// leftward from x=84, so four members land at 84, 65, 46 and 27 inside the 85-px
			// scene.
			if (GameState.guestPartySize[travelerId] >= 4) {
				memberSpacing = 19;
			}
			for (int i = 0; i < GameState.guestPartySize[travelerId]; i++) {
				// Each member's walk cycle is offset by 5 frames so the party does not step in
				// unison.
				GameState.drawCharacter(canvas, 84 - i * memberSpacing, 114, GameState.residentFaces[GameState.memberPerson[GameState.tourMembers[travelerId][i]]], GameState.personVariant[GameState.memberPerson[GameState.tourMembers[travelerId][i]]], GameState.walkFrames[((GameState.frameCount + i * 5) / 6) % 4] + 3);
			}
			canvas.clearClip();
			// Resident leading a party that is currently visiting as this guest, or -1.
			int leaderResident = -1;
			for (int i = 0; i < GameState.residentCount; i++) {
				// Looks for a live resident who is the first member of an active party visiting as
				// this guest. If several match, the last one found is kept.
				if (GameState.residentActive[i] > 0 && GameState.visitorGroup[i] >= 0 && GameState.groupActive[GameState.visitorGroup[i]] > 0 && GameState.groupMembers[GameState.visitorGroup[i]][0] == i && GameState.groupItem[GameState.visitorGroup[i]] == travelerId) {
					leaderResident = i;
				}
			}

			canvas.setColor(60, 100, 200);
			canvas.drawString(font("11,-10,+1"), "財布", 134.0F, 112.0F);
			canvas.drawString(font("11,-10,+1"), "達成", 134.0F, 128.0F);

			// An unvisited guest has their name and leader hidden, but money and progress are
			// still drawn.
			if (GameState.guestVisits[travelerId] == 0) {
				canvas.setColor(100, 100, 100);
				canvas.drawString("？？？？？？？", 30.0F, 70.0F);

				canvas.setColor(100, 100, 100);
				canvas.drawString("？？？？", 172.0F, 96.0F, 2);
			} else {
				canvas.setColor(30, 30, 30);
				canvas.drawString(GameState.travelerNames[travelerId], 30.0F, 70.0F);

				canvas.setColor(30, 30, 30);
				canvas.drawString(GameState.personNames[GameState.memberPerson[GameState.tourMembers[travelerId][0]]], 172.0F, 96.0F, 2);
			}

			canvas.setColor(30, 30, 30);
			canvas.drawString(font("11,,+1"), formatMoney(GameState.guestMoney[travelerId]), 210.0F, 112.0F, 4);

			canvas.drawImage(GameState.uiSheet, 134.0F, 143.0F, 0, 42, 76, 6);
			if (GameState.guestProgress[travelerId] == 0) {
				canvas.drawString(font("11,,+1"), "--%", 210.0F, 128.0F, 4);

			} else {
				// For a non-zero progress, guestGoal must not be 0. The bar is 76 px wide at 100%.
				// For example, progress 30 of 60 gives a 38-px bar and 50%.
				int barWidth = GameState.guestProgress[travelerId] * 76 / GameState.guestGoal[travelerId];
				canvas.drawImage(GameState.uiSheet, 134.0F, 143.0F, 0, 48, barWidth, 6);
				if (barWidth >= GameState.guestProgress[travelerId] * 100 / GameState.guestGoal[travelerId]) {
					canvas.setColor(30, 30, 255);
				} else {
					canvas.setColor(30, 30, 30);
				}
				canvas.drawString(font("11,,+1"), (GameState.guestProgress[travelerId] * 100 / GameState.guestGoal[travelerId]) + "%", 210.0F, 128.0F, 4);
			}
			// A 1-px cap at x=210 closes the bar's right end (134 + 76).
			canvas.drawImage(GameState.uiSheet, 210.0F, 143.0F, 0, 42, 1, 6);

			// The guest's first text is wrapped, and only the first two resulting lines are drawn.
			GameState.wrapText(GameState.tourTexts[travelerId][0], 15, 2);
			canvas.drawString(GameState.wrappedLines[0], 30.0F, 159.0F);
			canvas.drawString(GameState.wrappedLines[1], 30.0F, 175.0F);
			// Jumping to the traveller is offered only when a visiting leader was found above.
			if (leaderResident >= 0) {
				GameState.drawBalloon(canvas, 92, 92, 59);
				canvas.setColor(30, 30, 255);
				canvas.drawString("決定で旅行者に移動します", 120.0F, 198.0F, 2);
				Renderer.setStyle(TouchOption.create(2));
				Renderer.addTouchArea(canvas, 18, 17, 85, 206, 120, 20); // a tap on the page is Select
			} else {
				canvas.setColor(60, 100, 200);
				canvas.drawString("他の藩を旅行中です", 120.0F, 198.0F, 2);
			}
		}
	}

    public int firstIndex = -1;
    public int secondIndex = -1;

    /**
     * Handles one frame of input for the current GameState.menuState. At most one mode branch runs per call,
     * and it always returns true.
     */
    private boolean handleInput() {
        // Refreshes for the open menu, building list and statistics are requested before input is
        // read.
        if (GameState.menuOpen == 1) {
            screen.refresh();
        }
        if (GameState.menuState == 1) {
            screen.refresh();
        }
        if (GameState.menuState == 16) {
            screen.refresh();
        }
        // Since (mode 0 and menu open) or mode > 0, combined with mode != 0, this fires only for
        // positive modes not in this list. Back in any other mode closes everything here, and the
        // else chain skips that mode's own branch for the frame. Listed modes handle back
        // themselves or ignore it.
        if ((GameState.menuState == 0 && GameState.menuOpen == 1 || GameState.menuState > 0) && GameState.menuState != 0 && GameState.menuState != 1 && GameState.menuState != 6 && GameState.menuState != 8 && GameState.menuState != 9 && GameState.menuState != 10 && GameState.menuState != 12 && GameState.menuState != 13 && GameState.menuState != 14 && GameState.menuState != 15 && GameState.menuState != 16 && GameState.menuState != 18 && GameState.menuState != 19 && GameState.menuState != 20 && GameState.menuState != 22 && GameState.menuState != 23 && GameState.menuState != 24 && GameState.menuState != 25 && GameState.menuState != 26 && GameState.menuState != 27 && GameState.menuState != 28 && GameState.menuState != 29 && GameState.menuState != 30 && GameState.menuState != 31 && GameState.menuState != 32 && GameState.menuState != 34 && GameState.menuState != 35 && GameState.menuState != 91 && GameState.menuState != 99 && GameState.menuState != 100 && input.isTriggered(4194304)) {
            GameState.menuState = 0;
            GameState.menuOpen = 0;
            GameState.focusTarget = -999;
        } else if (GameState.menuOpen == 1 && GameState.menuState == 0) {
            if (input.isRepeated(131072)) {
                GameState.menuCursor--;
            }
            if (input.isRepeated(524288)) {
                GameState.menuCursor++;
            }
            if (input.isTriggered(4194304)) {
                GameState.menuOpen = 0;
                GameState.menuPhase = 0;
            }
            if (!GameState.isLocked(11)) {
                if (input.isTriggered(1048576) || input.isTriggered(262144)) {
                    GameState.menuAnim = 0;
                    // Restores the row last used under this menu entry. Entry 0 overwrites it
                    // again below, and entry 5's value is saved when the system menu confirms.
                    GameState.cursorRow = GameState.savedCursor[GameState.menuCursor];
                    GameState.menuAlerts[GameState.menuCursor] = 0;
                    if (GameState.menuCursor == 0) {
                        GameState.menuOpen = 0;
                        GameState.tab = 0;
                        GameState.scroll = 1;
                        GameState.cursorCol = 0;
                        GameState.cursorRow = 0;
                        GameState.openAnim[1] = 0;
                        GameState.page = 0;
                        GameState.placeState = -1;
                        GameState.menuState = 1;
                        if (GameState.tipShown[1] == 0) {
                            GameState.tipShown[1] = 1;
                            GameState.showMessage("住民を増やすには|『入居募集』を建てます。", GameState.menuState);
                        }
                    }
                    if (GameState.menuCursor == 1) {
                        GameState.menuOpen = 0;
                        // sortKeys is indexed by building type, not list position. In-progress
                        // types get -10 and all others stay 0.
                        int[] sortKeys = new int[GameState.buildingTypeCount];
                        GameState.listCount = 0;
                        for (int i = 0; i < GameState.buildingTypeCount; i++) {
                            if (GameState.facilityStates[i] == 2) {
                                GameState.listItems[GameState.listCount++] = i;
                                if (GameState.researchProgress[i] > 0) {
                                    sortKeys[i] -= 10;
                                }
                            }
                        }
                        // Insertion sort that swaps only on strictly smaller keys, so it is
                        // stable. In-progress research moves to the front and the rest keep type
                        // order. For example, types 2,5,7 with only 5 in progress become 5,2,7.
                        for (int i = 0; i < GameState.listCount; i++) {
                            for (int j = i; j > 0 && sortKeys[GameState.listItems[j]] < sortKeys[GameState.listItems[j - 1]]; j--) {
                                int tmp = GameState.listItems[j - 1];
                                GameState.listItems[j - 1] = GameState.listItems[j];
                                GameState.listItems[j] = tmp;
                            }
                        }
                        // With nothing to research, the menu stays closed and the mode stays 0.
                        if (GameState.listCount == 0) {
                            GameState.showMessage("特に新しく研究できる建物はないようです。", 0);
                        } else {
                            GameState.cursorCol = 0;
                            GameState.cursorRow = 0;
                            GameState.tab = 0;
                            GameState.scroll = 0;
                            GameState.warnTimer = 0;
                            GameState.menuState = 3;
                        }
                    }
                    if (GameState.menuCursor == 2) {
                        GameState.menuState = 19;
                    }
                    if (GameState.menuCursor == 3) {
                        GameState.menuState = 8;
                    }
                    if (GameState.menuCursor == 4) {
                        GameState.statsPage = 0;
                        GameState.menuState = 16;
                    }
                    if (GameState.menuCursor == 5) {
                        GameState.menuState = 6;
                    }
                }
                // Six entries, 0..5, wrapping both ways. Wrapping happens after the confirm
                // handling above.
                if (GameState.menuCursor < 0) {
                    GameState.menuCursor = 5;
                }
                if (GameState.menuCursor > 5) {
                    GameState.menuCursor = 0;
                }
            } else {
                // Cursor movement and back above still apply while locked. Only selection is
                // replaced by the notice.
                UiManager.post(Notices.LOCKED);
            }
        } else {
            // Debug offset mode does not end the chain. The mode branches below still run in the
            // same frame.
            if (GameState.debugMode == 99) {
                if (input.isRepeated(262144)) {
                    GameState.debugX++;
                }
                if (input.isRepeated(65536)) {
                    GameState.debugX--;
                }
                if (input.isRepeated(131072)) {
                    GameState.debugY--;
                }
                if (input.isRepeated(524288)) {
                    GameState.debugY++;
                }
                if (input.isTriggered(4194304)) {
                    GameState.debugMode = 0;
                }
            }
            // Debug mode 9 takes over input, so no mode branch runs while it is active.
            if (GameState.debugMode == 9) {
                if (input.isTriggered(4194304)) {
                    GameState.debugMode = 0;
                }
                if (input.isTriggered(1048576)) {
                    if (GameState.dialogCloseable == 1) {
                        GameState.dialogTimer = 0;
                        GameState.dialogState = 0;
                    }
                }
            } else if (GameState.menuState == 1) {
                if (GameState.scroll == 0) {
                    if (input.isRepeated(262144)) {
                        if (++GameState.tab > 2) {
                            GameState.tab = 0;
                        }
                        GameState.page = 0;
                    }
                    if (input.isRepeated(65536)) {
                        if (--GameState.tab < 0) {
                            GameState.tab = 2;
                        }
                        GameState.page = 0;
                    }
                    if (input.isTriggered(4194304)) {
                        GameState.menuState = 0;
                        GameState.focusTarget = -999;
                    }
                    // Confirm or down moves focus from the tab row (scroll 0) into the grid
                    // (scroll 1).
                    if (input.isTriggered(1048576) || input.isRepeated(524288)) {
                        GameState.scroll = 1;
                        GameState.cursorCol = 0;
                        GameState.cursorRow = 0;
                    }
                } else if (GameState.scroll == 1) {
                    if (input.isRepeated(262144)) {
                        // cursorCol is 0..1. Stepping past either edge switches tab (wrapping
                        // 0..2), resets the cursor and page, and rebuilds the list.
                        if (++GameState.cursorCol > 1) {
                            GameState.cursorCol = 0;
                            GameState.cursorRow = 0;
                            GameState.page = 0;
                            if (++GameState.tab > 2) {
                                GameState.tab = 0;
                            }
                            GameState.refreshList();
                        }
                    }
                    if (input.isRepeated(65536)) {
                        if (--GameState.cursorCol < 0) {
                            GameState.cursorCol = 1;
                            GameState.cursorRow = 0;
                            GameState.page = 0;
                            if (--GameState.tab < 0) {
                                GameState.tab = 2;
                            }
                            GameState.refreshList();
                        }
                    }
                    if (input.isRepeated(131072)) {
                        if (--GameState.cursorRow < 0) {
                            GameState.cursorRow = 0;
                            if (GameState.page > 0) {
                                GameState.page--;
                            }
                        }
                    }
                    if (input.isRepeated(524288)) {
                        // cursorRow stays within 0..2. Pushing past an edge scrolls the page
                        // instead, bounded by 0 and lastPage.
                        if (++GameState.cursorRow > 2) {
                            GameState.cursorRow = 2;
                            if (GameState.page < GameState.lastPage) {
                                GameState.page++;
                            }
                        }
                    }
                    if (input.isTriggered(4194304)) {
                        GameState.menuState = 0;
                        GameState.focusTarget = -999;
                    }
                    // List index is page*2 + cursorRow*2 + cursorCol, so a page step scrolls one
                    // row of two items. For example, page 1, row 2, col 1 gives 2+4+1 = 7. The
                    // listCount check keeps an empty cell from reading past the list.
                    if (input.isTriggered(2097152) && GameState.listCount > GameState.page * 2 + GameState.cursorRow * 2 + GameState.cursorCol) {
                        GameState.pushState(GameState.menuState);
                        int index = GameState.listItems[GameState.page * 2 + GameState.cursorRow * 2 + GameState.cursorCol];
                        // Only these categories or id 47 open mode 34. pushState has already
                        // run even when nothing else happens.
                        if (GameState.buildingCategory[index] == 2 || GameState.buildingCategory[index] == 3 || GameState.buildingCategory[index] == 4 || GameState.buildingCategory[index] == 5 || GameState.buildingCategory[index] == 6 || GameState.buildingCategory[index] == 7 || GameState.buildingCategory[index] == 8 || GameState.buildingCategory[index] == 10 || GameState.buildingIds[index] == 47) {
                            GameState.selectedBuilding = GameState.listItems[GameState.page * 2 + GameState.cursorRow * 2 + GameState.cursorCol];
                            GameState.cursorRow = 0;
                            GameState.tab = 0;
                            GameState.scroll = 0;
                            GameState.page = 0;
                            GameState.menuState = 34;
                        }
                    }
                    if (input.isTriggered(1048576) && GameState.listCount > GameState.page * 2 + GameState.cursorRow * 2 + GameState.cursorCol) {
                        GameState.placeStep = 0;
                        GameState.placeCount = 0;
                        GameState.placing = 1;
                        // Stores the building id of the selected type, not its list position.
                        GameState.placingId = GameState.buildingIds[GameState.listItems[GameState.page * 2 + GameState.cursorRow * 2 + GameState.cursorCol]];
                        GameState.placeFlags = 0;
                        GameState.beginPlacement();
                        GameState.placeState = 0;
                        GameState.menuState = 0;
                        GameState.menuOpen = 0;
                        GameState.menuPhase = 0;
                        // At most one tip per placement, in priority order: castle (id 26), then
                        // roads (ids 120..129), then the general placement tip for anything except
                        // id 2. Each tip shows only once.
                        if (GameState.placingId == 26 && GameState.tipShown[3] == 0) {
                            GameState.tipShown[3] = 1;
                            GameState.showMessage("ついにお城の建築ですね!!/お城は一度建てると撤去できないので今後の町の発展を考えて、場所を決めると良いと思います。", GameState.menuState);
                        } else if (game.tutorial.flags[4] == 0 && GameState.placingId >= 120 && GameState.placingId < 130) {
                            game.tutorial.flags[4] = 1;
                            GameState.showMessage(localize("これから道路を敷きます!!|敷き始めたい場所をタッチで決めると、そのままドラッグで通路を伸ばせます。"), GameState.menuState);
                        } else if (game.tutorial.flags[5] == 0 && GameState.placingId != 2) {
                            game.tutorial.flags[5] = 1;
                            GameState.showMessage(localize("画面をスクロールしながら建てる場所を選びます。建物をタッチしながら動かせば細かい調整もできます。"), GameState.menuState);
                        }
                    }
                }
            } else if (GameState.menuState == 2) {
                // Six visible rows (0..5) over a window starting at scroll, whose maximum is
                // listCount-6. With 10 items the maximum offset is 4, and row 5 there shows item
                // 9. Going past either end wraps to the other end, and short lists clamp the
                // offset to 0.
                if (input.isRepeated(131072)) {
                    if (--GameState.cursorRow < 0) {
                        GameState.cursorRow = 0;
                        if (--GameState.scroll < 0) {
                            GameState.cursorRow = 5;
                            GameState.scroll = (GameState.listCount - 5) - 1;
                            if (GameState.scroll < 0) {
                                GameState.scroll = 0;
                            }
                        }
                    }
                }
                if (input.isRepeated(524288)) {
                    if (++GameState.cursorRow > 5) {
                        GameState.cursorRow = 5;
                        if (++GameState.scroll > (GameState.listCount - 5) - 1) {
                            GameState.cursorRow = 0;
                            GameState.scroll = 0;
                        }
                    }
                }
                if (input.isTriggered(4194304)) {
                    GameState.menuState = 0;
                }
                if (input.isTriggered(1048576)) {
                    int offset = GameState.scroll;
                    int row = GameState.cursorRow;
                    int count = GameState.listCount;
                }
            } else if (GameState.menuState == 3) {
                if (input.isRepeated(262144)) {
                    if (++GameState.tab > 1) {
                        GameState.tab = 0;
                    }
                }
                if (input.isRepeated(65536)) {
                    if (--GameState.tab < 0) {
                        GameState.tab = 1;
                    }
                }
                if (input.isRepeated(131072)) {
                    if (--GameState.cursorRow < 0) {
                        GameState.cursorRow = 0;
                        if (--GameState.scroll < 0) {
                            GameState.cursorRow = 5;
                            // Same window rule as mode 2: moving up from the first item jumps to
                            // the last window, clamped to 0 when the list fits on one screen.
                            GameState.scroll = (GameState.listCount - 5) - 1;
                            if (GameState.scroll < 0) {
                                GameState.scroll = 0;
                            }
                        }
                    }
                }
                if (input.isRepeated(524288)) {
                    if (++GameState.cursorRow > 5) {
                        GameState.cursorRow = 5;
                        if (++GameState.scroll > (GameState.listCount - 5) - 1) {
                            GameState.cursorRow = 0;
                            GameState.scroll = 0;
                        }
                    }
                }
                if (input.isTriggered(4194304)) {
                    GameState.menuState = 0;
                }
                if (input.isTriggered(1048576) && GameState.scroll + GameState.cursorRow < GameState.listCount) {
                    GameState.selectedBuilding = GameState.listItems[GameState.scroll + GameState.cursorRow];
                    int inProgress = -1;
                    // Keeps the highest type index with progress. Only one research is expected to
                    // run at a time.
                    for (int i = 0; i < GameState.buildingTypeCount; i++) {
                        if (GameState.researchProgress[i] > 0) {
                            inProgress = i;
                        }
                    }
                    if (inProgress > 0) {
                        // Integer percentage. For example, progress 30 against a goal of 120 shows
                        // 25. The two template arguments are joined by a tab.
                        GameState.showMessage(format("現在<0>の研究を <1>%まで進めています。", localize(GameState.buildingTypeNames[inProgress]) + "\t" + ((GameState.researchProgress[inProgress] * 100) / GameState.researchGoal)), GameState.menuState);
                    } else {
                        // Index 4 is money, 0..3 are the other resources.
                        int lacking = -1;
                        if (GameState.money < GameState.costOf(GameState.listItems[GameState.scroll + GameState.cursorRow], 4)) {
                            GameState.warnTimer = 40;
                            GameState.warnResource = 4;
                            lacking = 4;
                        }
                        for (int i = 0; i < 4; i++) {
                            if (GameState.resources[i] < GameState.costOf(GameState.listItems[GameState.scroll + GameState.cursorRow], i)) {
                                GameState.warnTimer = 40;
                                GameState.warnResource = i;
                                lacking = i;
                            }
                        }
                        // Selecting a type that already has progress blocks starting it. No
                        // message is shown for this case.
                        if (GameState.researchProgress[GameState.selectedBuilding] > 0) {
                            lacking = 5;
                        }
                        if (lacking == -1) {
                            if (GameState.money < GameState.costOf(GameState.selectedBuilding, 4)) {
                                GameState.showMessage("資金が足りません…", GameState.menuState);
                            } else {
                                // Saves the current mode before switching to the research sequence
                                // in mode 26.
                                GameState.pushState(GameState.menuState);
                                GameState.effectId = 6;
                                GameState.playMusic(4, GameState.effectId);
                                GameState.eventStep = 3;
                                GameState.cursorCol = 0;
                                GameState.cursorRow = 0;
                                GameState.tab = 0;
                                GameState.scroll = 0;
                                GameState.page = 0;
                                GameState.warnTimer = 0;
                                GameState.menuState = 26;
                            }
                        }
                    }
                }
            } else if (GameState.menuState == 6) {
                // System menu rows are 0..4 and wrap.
                if (input.isRepeated(131072)) {
                    if (--GameState.cursorRow < 0) {
                        GameState.cursorRow = 4;
                    }
                }
                if (input.isRepeated(524288)) {
                    if (++GameState.cursorRow > 4) {
                        GameState.cursorRow = 0;
                    }
                }
                if (!GameState.isLocked(11)) {
                    if (input.isTriggered(4194304) || input.isTriggered(65536)) {
                        GameState.menuState = 0;
                        GameState.menuPhase = 0;
                        GameState.focusTarget = -999;
                    }
                    if (input.isTriggered(1048576) || input.isTriggered(262144)) {
                        // Records the row for menu entry 5, which is read back when that entry is
                        // reopened from the main menu.
                        GameState.savedCursor[5] = GameState.cursorRow;
                        GameState.menuOpen = 0;
                        if (GameState.cursorRow == 0) {
                            GameState.save(0);
                            System.out.println("セーブ完了");
                            GameState.fadeTimer = 0;
                            GameState.menuState = 15;
                            GameState.dialogCode = 51;
                        } else if (GameState.cursorRow == 1) {
                            GameState.cursorRow = 1;
                            GameState.menuState = 9;
                        } else if (GameState.cursorRow == 2) {
                            GameState.effectId = 3;
                            GameState.playMusic(4, GameState.effectId);
                            GameState.helpPage = 0;
                            GameState.menuState = 7;
                        } else if (GameState.cursorRow == 3) {
                            // Reopens the menu that was closed just above, so this row only shows
                            // a message.
                            GameState.menuOpen = 1;
                            GameState.showMessage("ハイスコア機能は正式版でご利用いただけます!!", GameState.menuState);
                        } else if (GameState.cursorRow == 4) {
                            // Exit and save both leave through the fade in mode 15, differing in
                            // dialogCode.
                            GameState.exitRequested = 1;
                            GameState.fadeTimer = 0;
                            GameState.menuState = 15;
                            GameState.dialogCode = 150;
                        }
                    }
                } else {
                    UiManager.post(Notices.LOCKED);
                }
            } else if (GameState.menuState == 7) {
                if (input.isRepeated(262144) || input.isTriggered(1048576)) {
                    GameState.helpPage++;
                }
                if (input.isRepeated(65536)) {
                    GameState.helpPage--;
                }
                // Sound test covers 25 entries, 0..24, wrapping both ways. Right or confirm
                // advances.
                if (GameState.helpPage > 24) {
                    GameState.helpPage = 0;
                }
                if (GameState.helpPage < 0) {
                    GameState.helpPage = 24;
                }
            } else if (GameState.menuState == 8) {
                // Statistics menu rows are 0..3 and wrap.
                if (input.isRepeated(131072)) {
                    if (--GameState.cursorRow < 0) {
                        GameState.cursorRow = 3;
                    }
                }
                if (input.isRepeated(524288)) {
                    if (++GameState.cursorRow > 3) {
                        GameState.cursorRow = 0;
                    }
                }
                if (input.isTriggered(4194304) || input.isTriggered(65536)) {
                    GameState.menuState = 0;
                    GameState.menuPhase = 0;
                    GameState.focusTarget = -999;
                }
                if (input.isTriggered(1048576) || input.isTriggered(262144)) {
                    GameState.menuOpen = 0;
                    if (GameState.cursorRow == 0) {
                        GameState.cursorCol = 0;
                        GameState.cursorRow = 0;
                        // The resident list reopens on the tab last used.
                        GameState.tab = GameState.lastTab;
                        GameState.scroll = 0;
                        GameState.page = 0;
                        GameState.listCount = 0;
                        for (int i = 0; i < GameState.residentCount; i++) {
                            // Two passes put people without a job (personJob 0) ahead of employed
                            // ones. Both passes require an active person whose home is a
                            // category-1 building.
                            if (GameState.residentActive[i] > 0 && GameState.residentHome[i] >= 0 && GameState.buildingCategory[GameState.buildingType[GameState.residentHome[i]]] == 1 && GameState.personJob[i] == 0) {
                                GameState.listItems[GameState.listCount++] = i;
                            }
                        }
                        for (int i = 0; i < GameState.residentCount; i++) {
                            if (GameState.residentActive[i] > 0 && GameState.residentHome[i] >= 0 && GameState.buildingCategory[GameState.buildingType[GameState.residentHome[i]]] == 1 && GameState.personJob[i] != 0) {
                                GameState.listItems[GameState.listCount++] = i;
                            }
                        }
                        GameState.menuState = 12;
                    } else if (GameState.cursorRow == 1) {
                        GameState.collectStats();
                        GameState.updateRanking();
                        GameState.cursorCol = 0;
                        GameState.cursorRow = 0;
                        GameState.tab = 0;
                        GameState.scroll = 0;
                        GameState.page = 0;
                        GameState.menuState = 13;
                    } else if (GameState.cursorRow == 2) {
                        GameState.cursorCol = 0;
                        GameState.cursorRow = 0;
                        GameState.tab = 0;
                        GameState.scroll = 0;
                        // Both this entry and the resident list lead to mode 12. page is 0 for
                        // residents and 1 here.
                        GameState.page = 1;
                        GameState.listCount = 0;
                        for (int i = 0; i < GameState.buildingTypeCount; i++) {
                            // buildingIdCounts is indexed by building id, while buildingCategory is
                            // indexed by type. Categories 1 and 5 are left out of this list.
                            if (GameState.buildingIdCounts[GameState.buildingIds[i]] > 0 && GameState.buildingCategory[i] != 1 && GameState.buildingCategory[i] != 5) {
                                GameState.listItems[GameState.listCount++] = i;
                            }
                        }
                        GameState.menuState = 12;
                    } else if (GameState.cursorRow == 3) {
                        GameState.cursorCol = 0;
                        GameState.cursorRow = 0;
                        GameState.tab = 0;
                        GameState.scroll = 0;
                        GameState.page = 0;
                        GameState.menuState = 23;
                    }
                }
            } else if (GameState.menuState == 9) {
                // Cycles 0..19 once per frame while the settings screen is open.
                animTick = (animTick + 1) % 20;
                GameState.highlightIndex = -1;
                if (input.isRepeated(131072)) {
                    // Adds the length before the modulo so the index stays non-negative. For
                    // example, cursorPos 0 moving up gives (−1+5)%5 = 4.
                    cursorPos = (((cursorPos - 1) + optionLabels.length) % optionLabels.length);
                }
                if (input.isRepeated(524288)) {
                    cursorPos = (cursorPos + 1) % optionLabels.length;
                }
                // Options marked in inverted store the inverse of the shown index. For example, a
                // stored 0 is shown as 1, and the flip at write time undoes this.
                int value = readSetting(optionIds[cursorPos], 0);
                if (inverted[cursorPos]) {
                    value++;
                    value %= 2;
                }
                // Screen rotation: -1 is stored for automatic, anything else means fixed.
                if (cursorPos == 4) {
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
                if ((cursorPos != 1 || game.unlocks.flags[11] != 0) && cursorPos != 4) {
                    if (input.isRepeated(65536)) {
                        // Wraps within optionCounts[cursorPos] values: two choices for the toggles and six
                        // levels for BGM and sound effects.
                        next = (((value - 1) + optionCounts[cursorPos]) % optionCounts[cursorPos]);
                    } else {
                        next = value;
                    }
                    if (input.isRepeated(262144)) {
                        next = (next + 1) % optionCounts[cursorPos];
                    }
                } else {
                    next = value;
                }
                // Writes only on an actual change, converting the index back to the stored form
                // first.
                if (value != next) {
                    if (inverted[cursorPos]) {
                        next = (next + 1) % 2;
                    }
                    if (cursorPos == 4) {
                        if (next == 0) {
                            next = -1;
                        } else {
                            next = display.getRotation();
                        }
                    }
                    writeSetting(optionIds[cursorPos], next);
                }
                if (input.isTriggered(4194304)) {
                    // Settings are persisted only when leaving with back. A failed save is ignored
                    // and the screen still closes.
                    try {
                        game.saveSettings();
                    } catch (Exception e1) {
                    }
                    GameState.menuState = 0;
                }
            }
        }
        return true;
    }

    private static void drawDebugInfo(Graphics graphics) {
        Font font = graphics.getFont();

        if (GameState.debugEnabled == 1) {
            // 上下の帯を含めた描画範囲
            graphics.setClip(0f, -24f, GameState.logicalWidth, GameState.screenHeight + 24 + 24);
            graphics.setColor(255, 255, 255);
            graphics.fillRect(0f, -24f, GameState.logicalWidth, 24f);
            // The lower band starts at y 240 whatever screenHeight is.
            graphics.fillRect(0f, 240f, GameState.logicalWidth, 24f);

            if (GameState.displayFlags[2] == 0) {
                // 人の一覧
                if (GameState.debugOptions[0] == 1) {
                    graphics.setColor(255, 0, 0);
                    // Rows stack upward from the bottom at 14 px each. With screenHeight 240,
                    // person 0 is at y 228 and person 1 at y 214.
                    for (int j = 0; j < GameState.residentCount; j++) {
                        graphics.drawString(j + " " + GameState.personNames[GameState.residentPerson[j]], 1f,
                                GameState.screenHeight - j * 14 - 12);
                        // The mode, stop, target and slot details appear only for people who have
                        // a path.
                        if (GameState.pathLengths[j] > 0) {
                            graphics.drawString(GameState.personModes[j] + " " + GameState.stopCounters[j] + " "
                                    + GameState.personTargets[j] + " " + GameState.slotLevels[GameState.personSlots[j]],
                                    80f, GameState.screenHeight - j * 14 - 12);
                        }
                    }
                }

                // 下のステータス行
                graphics.setColor(255, 255, 255);
                graphics.fillRect(0f, GameState.screenHeight, GameState.logicalWidth, 24f);
                graphics.setColor(30, 30, 30);
                // In menuState 0 the bottom band shows the selected person first, then the selected
                // facility, then the cursor tile.
                if (GameState.menuState == 0) {
                    // 選択中の人
                    if (GameState.selectedObject >= 0 && GameState.objectTypes[GameState.selectedObject] == 0
                            && GameState.objectPersons[GameState.selectedObject] >= 0) {

                        short resident = GameState.objectPersons[GameState.selectedObject];

                        graphics.drawString(GameState.personNames[GameState.residentPerson[resident]] + resident
                                + " m" + GameState.personModes[resident]
                                + " t" + GameState.personTargets[resident]
                                + " am" + GameState.actionModes[resident]
                                + " at" + GameState.actionModes[resident]
                                + " GoT" + GameState.goalTargets[resident]
                                + " RCl" + GameState.routeClasses[resident], 1f, GameState.screenHeight + 12 - 12);

                        graphics.drawString("ｵｰﾗ" + GameState.auraLevels[resident]
                                        + " non" + GameState.nonFlags[resident]
                                        + " gt" + GameState.goalTargets[resident]
                                        + " b" + GameState.behaviorFlags[resident]
                                        + " mt" + GameState.visitorGroup[resident]
                                        + " hm" + GameState.homeIds[resident]
                                        + " stop" + GameState.stopCounters[resident]
                                        + " an" + GameState.animationIds[resident]
                                , 1f, GameState.screenHeight + 24 - 12);

                        // 同じグループの人
                        if (GameState.visitorGroup[resident] >= 0) {
                            // Group members are listed upward from the bottom in 12 px rows, up to
                            // groupMemberCounts for this group.
                            for (int k = 0; k < GameState.groupMemberCounts[GameState.visitorGroup[resident]]; k++) {
                                graphics.drawString(GameState.personNames[GameState.residentPerson[GameState.groupMembers[GameState.visitorGroup[resident]][k]]]
                                        + " " + GameState.personModes[GameState.groupMembers[GameState.visitorGroup[resident]][k]]
                                        + " " + GameState.visitorGroup[GameState.groupMembers[GameState.visitorGroup[resident]][k]]
                                        + " " + GameState.groupRoles[GameState.groupMembers[GameState.visitorGroup[resident]][k]],
                                        1f, GameState.screenHeight - k * 12 - 12);
                            }
                        }

                        // 移動経路の表示
                        if (GameState.debugOptions[0] == 1 && GameState.pathLengths[resident] > 0) {
                            for (int k = 0; k < GameState.pathLengths[resident]; k++) {
                                graphics.setColor(255, 0, 0);
                                // Path points map to the screen isometrically, dividing left to
                                // right: with pathXs 1200 and pathYs 0 the point lands 60 px right
                                // of the scroll origin plus the 30 px offset (x 90 - viewX) and
                                // 30 px down. A 3 by 3 marker is drawn there with its top-left
                                // corner on the point.
                                graphics.fillRect(-GameState.viewX + GameState.pathXs[resident][k] * 60 / 12 / 100 - GameState.pathYs[resident][k] * 60 / 12 / 100 + 30, -GameState.viewY + GameState.pathXs[resident][k] * 30 / 12 / 100 + GameState.pathYs[resident][k] * 30 / 12 / 100 + GameState.heightOffset(resident), 3f, 3f);
                                graphics.setColor(255, 255, 255);
                                graphics.drawString("" + k, -GameState.viewX + GameState.pathXs[resident][k] * 60 / 12 / 100 - GameState.pathYs[resident][k] * 60 / 12 / 100 + 30 - 1, -GameState.viewY + GameState.pathXs[resident][k] * 30 / 12 / 100 + GameState.pathYs[resident][k] * 30 / 12 / 100 + GameState.heightOffset(resident) - 12);
                                graphics.drawString("" + k, -GameState.viewX + GameState.pathXs[resident][k] * 60 / 12 / 100 - GameState.pathYs[resident][k] * 60 / 12 / 100 + 30 + 1, -GameState.viewY + GameState.pathXs[resident][k] * 30 / 12 / 100 + GameState.pathYs[resident][k] * 30 / 12 / 100 + GameState.heightOffset(resident) - 12);
                                graphics.drawString("" + k, -GameState.viewX + GameState.pathXs[resident][k] * 60 / 12 / 100 - GameState.pathYs[resident][k] * 60 / 12 / 100 + 30, -GameState.viewY + GameState.pathXs[resident][k] * 30 / 12 / 100 + GameState.pathYs[resident][k] * 30 / 12 / 100 + GameState.heightOffset(resident) - 1 - 12);
                                graphics.drawString("" + k, -GameState.viewX + GameState.pathXs[resident][k] * 60 / 12 / 100 - GameState.pathYs[resident][k] * 60 / 12 / 100 + 30, -GameState.viewY + GameState.pathXs[resident][k] * 30 / 12 / 100 + GameState.pathYs[resident][k] * 30 / 12 / 100 + GameState.heightOffset(resident) + 1 - 12);
                                graphics.setColor(0, 0, 0);
                                graphics.drawString("" + k, -GameState.viewX + GameState.pathXs[resident][k] * 60 / 12 / 100 - GameState.pathYs[resident][k] * 60 / 12 / 100 + 30, -GameState.viewY + GameState.pathXs[resident][k] * 30 / 12 / 100 + GameState.pathYs[resident][k] * 30 / 12 / 100 + GameState.heightOffset(resident) - 12);
                                if (k > 0) {
                                    graphics.setColor(0, 0, 255);
                                    graphics.drawLine(-GameState.viewX + GameState.pathXs[resident][k - 1] * 60 / 12 / 100 - GameState.pathYs[resident][k - 1] * 60 / 12 / 100 + 30, -GameState.viewY + GameState.pathXs[resident][k - 1] * 30 / 12 / 100 + GameState.pathYs[resident][k - 1] * 30 / 12 / 100 + GameState.heightOffset(resident), -GameState.viewX + GameState.pathXs[resident][k] * 60 / 12 / 100 - GameState.pathYs[resident][k] * 60 / 12 / 100 + 30, -GameState.viewY + GameState.pathXs[resident][k] * 30 / 12 / 100 + GameState.pathYs[resident][k] * 30 / 12 / 100 + GameState.heightOffset(resident));
                                }
                                graphics.setColor(0, 255, 0);
                                // The green line runs from the start point to the second-to-last
                                // path point, so it is drawn only for two points or more. Neither
                                // start point gets heightOffset.
                                if (GameState.pathLengths[resident] > 1) {
                                    graphics.drawLine(-GameState.viewX + GameState.startXs[resident] * 60 / 12 / 100 - GameState.startYs[resident] * 60 / 12 / 100 + 30, -GameState.viewY + GameState.startXs[resident] * 30 / 12 / 100 + GameState.startYs[resident] * 30 / 12 / 100, -GameState.viewX + GameState.pathXs[resident][GameState.pathLengths[resident] - 2] * 60 / 12 / 100 - GameState.pathYs[resident][GameState.pathLengths[resident] - 2] * 60 / 12 / 100 + 30, -GameState.viewY + GameState.pathXs[resident][GameState.pathLengths[resident] - 2] * 30 / 12 / 100 + GameState.pathYs[resident][GameState.pathLengths[resident] - 2] * 30 / 12 / 100 + GameState.heightOffset(resident));
                                }
                                graphics.setColor(255, 0, 0);
                                // The red line runs from the start point to the current step.
                                // pathSteps[resident] must stay below pathLengths[resident].
                                graphics.drawLine(-GameState.viewX + GameState.startXs[resident] * 60 / 12 / 100 - GameState.startYs[resident] * 60 / 12 / 100 + 30, -GameState.viewY + GameState.startXs[resident] * 30 / 12 / 100 + GameState.startYs[resident] * 30 / 12 / 100, -GameState.viewX + GameState.pathXs[resident][GameState.pathSteps[resident]] * 60 / 12 / 100 - GameState.pathYs[resident][GameState.pathSteps[resident]] * 60 / 12 / 100 + 30, -GameState.viewY + GameState.pathXs[resident][GameState.pathSteps[resident]] * 30 / 12 / 100 + GameState.pathYs[resident][GameState.pathSteps[resident]] * 30 / 12 / 100 + GameState.heightOffset(resident));
                            }
                            graphics.setColor(255, 255, 255);
                            // This box spans x 168 to 240 and sits 48 px above screenHeight. It
                            // holds the start point, the current step and the last path point at y
                            // offsets -48, -36 and -24, all anchored at the box's right edge.
                            graphics.fillRect(168f, GameState.screenHeight - 48, 72f, 48f);
                            graphics.setColor(55, 55, 55);
                            graphics.drawString(GameState.startXs[resident] + "," + GameState.startYs[resident], 240f, GameState.screenHeight + 12 - 48 - 12, 4);
                            graphics.drawString(GameState.pathXs[resident][GameState.pathSteps[resident]] + "," + GameState.pathYs[resident][GameState.pathSteps[resident]], 240f, GameState.screenHeight + 12 - 36 - 12, 4);
                            graphics.drawString(GameState.pathXs[resident][GameState.pathLengths[resident] - 1] + "," + GameState.pathYs[resident][GameState.pathLengths[resident] - 1], 240f, GameState.screenHeight + 12 - 24 - 12, 4);
                        }
                    }

                    // 選択中の施設
                    else if (GameState.pickedBuilding >= 0) {
                        int building = GameState.pickedBuilding;
                        graphics.drawString(
                                GameState.buildingTypeNames[GameState.buildingType[building]] + " " +
                                        building + " " +
                                        GameState.buildingLevel[GameState.buildingType[building]] + " " +
                                        GameState.facilityVisitors[building] + "/" + GameState.facilityCapacities[building] + "人 " +
                                        "PMax" + GameState.facilityPeopleMax[building] + " " +
                                        "ms" + GameState.facilityMs[building],
                                1f, GameState.screenHeight + 12 - 12);
                    } else {
                        if (GameState.cursorTileX >= 2 && GameState.cursorTileY >= 2 && GameState.cursorTileX < GameState.mapWidth - 2 && GameState.cursorTileY < GameState.mapHeight - 2) {
                            // searchFence is called once for each of the four values it prints.
                            graphics.drawString(
                                    "SerchFence" + " " +
                                            GameState.searchFence(GameState.cursorTileX, GameState.cursorTileY)[0] + " " +
                                            GameState.searchFence(GameState.cursorTileX, GameState.cursorTileY)[1] + " " +
                                            GameState.searchFence(GameState.cursorTileX, GameState.cursorTileY)[2] + " " +
                                            GameState.searchFence(GameState.cursorTileX, GameState.cursorTileY)[3],
                                    1f, GameState.screenHeight + 12 - 12);
                        }
                        //オブジェクト数
                        int objectCount = 0;
                        // This counts the entries of objectActive that equal 1.
                        for (int n = 0; n < GameState.objectActive.length; n++) {
                            if (GameState.objectActive[n] == 1)
                                objectCount++;
                        }
                        graphics.drawString("objec " + objectCount + "/" + GameState.objectActive.length, 240f, GameState.screenHeight + 12 - 12, 4);
                    }
                }
                graphics.setColor(0, 0, 0);

                // 上のステータス行
                graphics.setColor(255, 255, 255);
                graphics.fillRect(0f, -24f, GameState.logicalWidth, 24f);
                graphics.setColor(30, 30, 30);
                graphics.drawString("ModeForm:" + GameState.menuState + " " + "FX:" + GameState.tab + " " + "FY" + GameState.scroll + " " +
                        "SX:" + GameState.cursorCol + " " +
                        "SY:" + GameState.cursorRow + " " +
                        "P:" + GameState.page
                        , 1f, -24f);

                if (GameState.cursorTileX >= 2 && GameState.cursorTileY >= 2 && GameState.cursorTileX < GameState.mapWidth - 2 && GameState.cursorTileY < GameState.mapHeight - 2) {
                    graphics.setColor(30, 30, 30);
                    graphics.drawString("MapIndex:" + GameState.mapIndices[GameState.cursorTileX][GameState.cursorTileY]
                            + " " + "Dat:" + GameState.mapData[GameState.cursorTileX][GameState.cursorTileY] + " "
                            + "Taka:" + GameState.tileHeight[GameState.cursorTileX][GameState.cursorTileY]
                            , 1f, -12f);

                    graphics.drawString(GameState.cursorX + "," + GameState.cursorY + " " + GameState.cursorTileX + "," + GameState.cursorTileY, 239f, -12f, 4);
                }

                // 職業経験
                if (GameState.menuState == 10) {
                    // The experience target reads jobExpTable at level - 1, so the level must be
                    // at least 1. At level 1 it reads entry 0, and nothing is shown from level 5
                    // upward.
                    if (GameState.jobLevels[GameState.residentPerson[GameState.selectedResident]][GameState.residentJob[GameState.selectedResident]] < GameState.MAX_LEVEL) {
                        graphics.setColor(30, 30, 30);
                        graphics.drawString("職業経験 " + GameState.jobExperience[GameState.selectedResident] + "/" + GameState.jobExpTable[GameState.residentJob[GameState.selectedResident]][GameState.jobLevels[GameState.residentPerson[GameState.selectedResident]][GameState.residentJob[GameState.selectedResident]] - 1], 1f, GameState.screenHeight + 12 - 12);
                    }
                }

                // The same -12 row is used for the two points in menuState 98.
                if (GameState.menuState == 98) {
                    graphics.drawString("x=" + GameState.pointX1 + " y=" + GameState.pointY1, 0f, -12f);
                    graphics.drawString("x=" + GameState.pointX2 + " y=" + GameState.pointY2, 120f, -12f);
                }
            }
            graphics.clearClip();
        }

        // This overlay depends only on debugOptions[1], not on debugEnabled.
        if (GameState.debugOptions[1] == 1) {
            graphics.setColor(255, 255, 255);
            graphics.fillRect(0f, 0f, 240f, 12f);
            int objectCount = 0;
            for (int objectIndex = 0; objectIndex < GameState.objectActive.length; objectIndex++) {
                if (GameState.objectActive[objectIndex] == 1) objectCount++;
            }
            // 現 counts active objects and 残 counts the rest of the array. With 300 slots and 120
            // active, this shows 現120 残180.
            String objectStatus = " 現" + objectCount + " 残" + (GameState.objectActive.length - objectCount);
            graphics.drawString(objectStatus + " d" + GameState.drawTime + " a" + GameState.actionTime, 1f, 0f);
            // メモリ表示
            graphics.setColor(255, 255, 255);
            graphics.fillRect(0f, 228f, font.stringWidth(Runtime.getRuntime().freeMemory() / 1024L + "kb") + 1, 12f);
            graphics.setColor(50, 50, 50);
            graphics.drawString(Runtime.getRuntime().freeMemory() / 1024L + "kb", 1f, 228f);
        }

        // 旅行者の確認
        if (GameState.menuState == 96) {

            // listItems is indexed by cursorCol, and the title shows cursorCol as 1-based.
            int travelerId = GameState.listItems[GameState.cursorCol];
            //枠
            GameState.drawTitle(graphics, 220, 170, 11, "旅行者の確認 " + (GameState.cursorCol + 1) + "/" + GameState.listCount);
            GameState.drawPanel(graphics, 17, 85, 219, 195);
            // The arrows move 0 to 2 px outward in mirror image, with the phase changing every 6
            // frames. The left arrow is at 24 - p and the right at 208 + p, using uiImage regions
            // (0,89) and (8,89), each 8 by 12.
            graphics.drawImage(GameState.uiImage, 24 - GameState.frameCount / 6 % 3, 48f, 0, 89, 8, 12); // 左三角
            graphics.drawImage(GameState.uiImage, GameState.frameCount / 6 % 3 + 216 - 8, 48f, 8, 89, 8, 12); // 右三角
            graphics.setColor(30, 30, 30);
            graphics.drawString(GameState.travelerNames[travelerId], 120f, 70f, 2); // 名前

            for (int j = 0; j < GameState.guestPartySize[travelerId]; j++) {
                GameState.drawCharacter(graphics, j * 20 + 36, 114, GameState.residentFaces[GameState.memberPerson[GameState.tourMembers[travelerId][j]]], GameState.personVariant[GameState.memberPerson[GameState.tourMembers[travelerId][j]]], GameState.walkFrames[GameState.frameCount / 6 % 4] + 3);
                graphics.setColor(30, 30, 30);
                graphics.drawString(GameState.personNames[GameState.memberPerson[GameState.tourMembers[travelerId][j]]], 130f, j * 18 + 108 - 12);
            }

            graphics.drawString("決定で空いてる宿に宿泊", 120f, 198f, 2);
        }
        // 住民の確認
        if (GameState.menuState == 97)
        {

            int personId = GameState.listItems[GameState.cursorCol];
            //枠
            GameState.drawTitle(graphics, 220, 170, 11, "住民の確認 " + (GameState.cursorCol + 1) + "/" + GameState.listCount);
            GameState.drawPanel(graphics, 17, 85, 219, 195);
            graphics.drawImage(GameState.uiImage, 24 - GameState.frameCount / 6 % 3, 48f, 0, 89, 8, 12); // 左三角
            graphics.drawImage(GameState.uiImage, GameState.frameCount / 6 % 3 + 216 - 8, 48f, 8, 89, 8, 12); // 右三角
            graphics.setColor(30, 30, 30);
            graphics.drawString(GameState.personNames[personId], 120f, 70f, 2); // 名前

            GameState.drawCharacter(graphics, 46, 114, GameState.residentFaces[personId], GameState.personVariant[personId], GameState.walkFrames[GameState.frameCount / 6 % 4] + 3);
            graphics.setColor(224, 255, 224);
            graphics.fillRect(128f, 94f, 80f, 71f);
            graphics.setColor(30, 30, 30);
            graphics.drawString("顔 " + GameState.residentFaces[personId], 90f, 96f);
            graphics.drawString("体 " + GameState.personVariant[personId], 90f, 114f);
            // Type 0 is shown as 住民 with its original job, and every other type as 旅客.
            if (GameState.residentTypes[personId] == 0) { //元住民

                graphics.drawString("住民", 90f, 132f);

                graphics.drawString("元の職業 " + GameState.jobNames[GameState.residentOriginalJobs[personId]], 28f, 150f); //元職業
            } else {

                graphics.drawString("旅客", 90f, 132f);
            }

            for (int j = 0; j < 4; j++)
            {

                graphics.setColor(60, 100, 200);       //項目
                graphics.drawString(GameState.statNames[j], 148f, j * 18 + 107 - 12);
                // Each stat icon is the 16 px column j * 16 of iconImage.
                graphics.drawImage(GameState.iconImage, 128f, j * 18 + 108 - 10 - 4, j * 16, 0, 16, 16);
                graphics.setColor(30, 30, 30);
                GameState.drawValue(graphics, 202, j * 18 + 108 - 11, GameState.residentStat(personId, j), 0, 1);
            }

        }
        // 人の絵の確認
        if (GameState.menuState == 98)
        {
            GameState.drawTitle(graphics, 236, 232, 0, "ﾃﾞﾊﾞｯｸﾞ 人の絵の確認");
            GameState.drawPanel(graphics, 8, 28, 232, 228);

            GameState.drawViewerTabs(graphics, GameState.viewerPage);

            if (GameState.viewerPage == 0)
            {
                // This grid is 3 columns by 4 rows, spaced 16 px across and 29 px down. Part 7
                // falls at column 1, row 2, which is (32, 98).
                for (int j = 0; j < 12; j++) {GameState.drawPersonPart(graphics, j % 3 * 16 + 16, j / 3 * 29 + 40, GameState.viewerFace, GameState.viewerBody, j, 0);}
                // Parts 12 to 23 fill columns at x 68, 84 and 100 on the same row heights as the
                // grid: 40, 69, 98 and 127.
                GameState.drawPersonPart(graphics, 68, 40, GameState.viewerFace, GameState.viewerBody, 12, 0);
                GameState.drawPersonPart(graphics, 68, 69, GameState.viewerFace, GameState.viewerBody, 13, 0);
                GameState.drawPersonPart(graphics, 68, 98, GameState.viewerFace, GameState.viewerBody, 14, 0);
                GameState.drawPersonPart(graphics, 68, 127, GameState.viewerFace, GameState.viewerBody, 15, 0);
                GameState.drawPersonPart(graphics, 84, 40, GameState.viewerFace, GameState.viewerBody, 16, 0);
                GameState.drawPersonPart(graphics, 84, 69, GameState.viewerFace, GameState.viewerBody, 17, 0);
                GameState.drawPersonPart(graphics, 84, 98, GameState.viewerFace, GameState.viewerBody, 18, 0);
                GameState.drawPersonPart(graphics, 84, 127, GameState.viewerFace, GameState.viewerBody, 19, 0);
                GameState.drawPersonPart(graphics, 100, 40, GameState.viewerFace, GameState.viewerBody, 20, 0);
                GameState.drawPersonPart(graphics, 100, 69, GameState.viewerFace, GameState.viewerBody, 21, 0);
                GameState.drawPersonPart(graphics, 100, 98, GameState.viewerFace, GameState.viewerBody, 22, 0);
                GameState.drawPersonPart(graphics, 100, 127, GameState.viewerFace, GameState.viewerBody, 23, 0);

                // 向きに合わせた歩き
                GameState.drawPersonPart(graphics, 206, 70, GameState.viewerFace, GameState.viewerBody, GameState.walkFrames[GameState.frameCount / 6 % 4] + GameState.viewerDirection * 3, 0);
                GameState.drawPersonPart(graphics, 16, 164, GameState.viewerFace, GameState.viewerBody, 90, 0);
                //選択中の項目
                graphics.setColor(255, 177, 159);
                // The highlight follows debugCursor in 14 px rows starting at y 134, the same
                // spacing as the value lines below.
                graphics.fillRect(178f, GameState.debugCursor * 14 + 134, 40f, 14f);
                // These arrows step every 5 frames rather than 6.
                graphics.drawImage(GameState.uiImage, 169 - GameState.frameCount / 5 % 3, GameState.debugCursor * 14 + 134, 0, 89, 8, 12); // 左三角
                graphics.drawImage(GameState.uiImage, GameState.frameCount / 5 % 3 + 220, GameState.debugCursor * 14 + 134, 8, 89, 8, 12); // 右三角
                graphics.setColor(0, 0, 0);

                graphics.drawString("顔 " + GameState.viewerFace, 180f, 134f);
                graphics.drawString("体 " + GameState.viewerBody, 180f, 148f);

                if (GameState.viewerAura == 0)
                    graphics.drawString("ｵｰﾗ ﾅｼ ", 180f, 162f);
                else {graphics.drawString("ｵｰﾗ " + GameState.viewerAura, 180f, 162f);}
                graphics.drawString("向き " + GameState.viewerDirection, 180f, 176f);

                graphics.drawString("体", 16f, 202f);
                // Values other than 0, 1 and 2 draw no label.
                if (GameState.bodyGenders[GameState.viewerBody] == 0)
                    graphics.drawString("男", 28f, 202f);
                else if (GameState.bodyGenders[GameState.viewerBody] == 1)
                    graphics.drawString("女", 28f, 202f);
                else if (GameState.bodyGenders[GameState.viewerBody] == 2)
                    graphics.drawString("特殊", 28f, 202f);
                if (GameState.bodyKinds[GameState.viewerBody] == 0)
                    graphics.drawString("住民", 60f, 202f);
                else if (GameState.bodyKinds[GameState.viewerBody] == 1)
                    graphics.drawString("特殊", 60f, 202f);

                if (GameState.viewerNumbers == 0)
                    graphics.drawString("数字ｵﾌ", 180f, 190f);
                else {graphics.drawString("数字ON", 180f, 190f);}
                if (GameState.viewerAlpha == 0)
                    graphics.drawString("ｱﾙﾌｧｵﾌ", 180f, 204f);
                else graphics.drawString("ｱﾙﾌｧON", 180f, 204f);
            }
            else if (GameState.viewerPage == 1)
            {
                for (int j = 0; j < 12; j++) {GameState.drawPersonPart(graphics, j % 3 * 30 + 16, j / 3 * 36 + 40, GameState.viewerFace, GameState.viewerBody, j + 100, 0);}
                for (int j = 0; j < 12; j++) {GameState.drawPersonPart(graphics, j % 3 * 40 + 116, j / 3 * 36 + 40, GameState.viewerFace, GameState.viewerBody, j + 120, 0);}

                GameState.drawPersonPart(graphics, 16, 180, GameState.viewerFace, GameState.viewerBody, 91, 0);
                GameState.drawPersonPart(graphics, 56, 180, GameState.viewerFace, GameState.viewerBody, 92, 0);
                GameState.drawPersonPart(graphics, 96, 180, GameState.viewerFace, GameState.viewerBody, 93, 0);
                GameState.drawPersonPart(graphics, 136, 180, GameState.viewerFace, GameState.viewerBody, 94, 0);
                GameState.drawPersonPart(graphics, 176, 180, GameState.viewerFace, GameState.viewerBody, GameState.frameCount / 7 % 4 + 91, 0);

                GameState.drawPersonPart(graphics, 16, 210, GameState.viewerFace, GameState.viewerBody, 95, 0);
                GameState.drawPersonPart(graphics, 56, 210, GameState.viewerFace, GameState.viewerBody, 96, 0);
                GameState.drawPersonPart(graphics, 96, 210, GameState.viewerFace, GameState.viewerBody, 97, 0);
                GameState.drawPersonPart(graphics, 136, 210, GameState.viewerFace, GameState.viewerBody, 98, 0);
                GameState.drawPersonPart(graphics, 176, 210, GameState.viewerFace, GameState.viewerBody, GameState.frameCount / 7 % 4 + 95, 0);

                if (GameState.frameCount / 20 % 2 == 0)
                { for (int j = 0; j < 12; j++) {}}
            }
            else if (GameState.viewerPage == 2)
            {
                int j;
                for (j = 0; j < 12; j++) {GameState.drawPersonPart(graphics, j % 3 * 36 + 20, j / 3 * 36 + 40, GameState.viewerFace, GameState.viewerBody, j + 140, 0);}

                // ループ後の位置にアニメーションを表示
                if (GameState.frameCount / 10 % 4 == 0)
                {
                    // The variable j is declared outside the loop, so here it is 12. That places
                    // the animation in the slot after the grid: column 0, row 4, at (20, 184). It
                    // cycles parts 140, 143, 146 and 149, changing every 10 frames.
                    GameState.drawPersonPart(graphics, j % 3 * 36 + 20, j / 3 * 36 + 40, GameState.viewerFace, GameState.viewerBody, 140, 0);
                }
                else if (GameState.frameCount / 10 % 4 == 1)
                {
                    GameState.drawPersonPart(graphics, j % 3 * 36 + 20, j / 3 * 36 + 40, GameState.viewerFace, GameState.viewerBody, 143, 0);
                }
                else if (GameState.frameCount / 10 % 4 == 2)
                {
                    GameState.drawPersonPart(graphics, j % 3 * 36 + 20, j / 3 * 36 + 40, GameState.viewerFace, GameState.viewerBody, 146, 0);
                }
                else if (GameState.frameCount / 10 % 4 == 3)
                {
                    GameState.drawPersonPart(graphics, j % 3 * 36 + 20, j / 3 * 36 + 40, GameState.viewerFace, GameState.viewerBody, 149, 0);
                }

                for (int k = 0; k < 12; k++) {GameState.drawPersonPart(graphics, k % 3 * 38 + 130, k / 3 * 46 + 40, GameState.viewerFace, GameState.viewerBody, k + 250, 0);}

                if (GameState.frameCount / 20 % 2 == 0)
                { for (int k = 0; k < 12; k++) {}}
            }
            else if (GameState.viewerPage == 3)
            {
                // Every other 20-frame period, parts 0 to 11 are drawn over the same slots, so the
                // two sets alternate.
                for (int j = 0; j < 12; j++) {GameState.drawPersonPart(graphics, j % 3 * 60 + 36, j / 3 * 46 + 44, GameState.viewerFace, GameState.viewerBody, j + 160, 0);}
                if (GameState.frameCount / 20 % 2 == 0)
                { for (int j = 0; j < 12; j++) {GameState.drawPersonPart(graphics, j % 3 * 60 + 36, j / 3 * 46 + 44, GameState.viewerFace, GameState.viewerBody, j, 0);}}
            }
            else if (GameState.viewerPage == 4)
            {
                for (int j = 0; j < 3; j++) {GameState.drawPersonPart(graphics, j % 3 * 40 + 30, 36, GameState.viewerFace, GameState.viewerBody, j + 180, 0);}
                for (int j = 0; j < 3; j++) {GameState.drawPersonPart(graphics, j % 3 * 40 + 30, 72, GameState.viewerFace, GameState.viewerBody, j + 185, 0);}
                for (int j = 0; j < 3; j++) {GameState.drawPersonPart(graphics, j % 3 * 40 + 30, 108, GameState.viewerFace, GameState.viewerBody, j + 190, 0);}
                for (int j = 0; j < 3; j++) {GameState.drawPersonPart(graphics, j % 3 * 40 + 30, 144, GameState.viewerFace, GameState.viewerBody, j + 195, 0);}
                for (int j = 0; j < 5; j++) {GameState.drawPersonPart(graphics, j % 5 * 40 + 30, 180, GameState.viewerFace, GameState.viewerBody, j + 200, 0);}

                // The phase advances every 12 frames. Phase 0 shows part 6, and phases 1 to 3 show
                // parts 180 to 182. The next three blocks do the same for 185, 190 and 195.
                if (GameState.frameCount / 12 % 4 == 0)
                {GameState.drawPersonPart(graphics, 150, 36, GameState.viewerFace, GameState.viewerBody, 6, 0);}
                else {GameState.drawPersonPart(graphics, 150, 36, GameState.viewerFace, GameState.viewerBody, GameState.frameCount / 12 % 4 - 1 + 180, 0);}
                if (GameState.frameCount / 12 % 4 == 0)
                {GameState.drawPersonPart(graphics, 180, 36, GameState.viewerFace, GameState.viewerBody, 6, 0);}
                else {GameState.drawPersonPart(graphics, 180, 36, GameState.viewerFace, GameState.viewerBody, GameState.frameCount / 12 % 4 - 1 + 185, 0);}
                if (GameState.frameCount / 12 % 4 == 0)
                {GameState.drawPersonPart(graphics, 210, 36, GameState.viewerFace, GameState.viewerBody, 6, 0);}
                else {GameState.drawPersonPart(graphics, 210, 36, GameState.viewerFace, GameState.viewerBody, GameState.frameCount / 12 % 4 - 1 + 190, 0);}

                if (GameState.frameCount / 12 % 4 == 0)
                {GameState.drawPersonPart(graphics, 150, 90, GameState.viewerFace, GameState.viewerBody, 6, 0);}
                else {GameState.drawPersonPart(graphics, 150, 90, GameState.viewerFace, GameState.viewerBody, GameState.frameCount / 12 % 4 - 1 + 195, 0);}
                // This uses 6 phases, so parts 200 to 204 play with part 6 between cycles.
                if (GameState.frameCount / 12 % 6 == 0)
                {GameState.drawPersonPart(graphics, 180, 90, GameState.viewerFace, GameState.viewerBody, 6, 0);}
                else {GameState.drawPersonPart(graphics, 180, 90, GameState.viewerFace, GameState.viewerBody, GameState.frameCount / 12 % 6 - 1 + 200, 0);}

            }
            else if (GameState.viewerPage == 5)
            {
                // Parts 210 to 229 fill 5 columns 38 px apart and 4 rows 46 px apart. Only this
                // page passes 1 as the last argument.
                for (int j = 0; j < 20; j++) {GameState.drawPersonPart(graphics, j % 5 * 38 + 12, j / 5 * 46 + 50, GameState.viewerFace, GameState.viewerBody, j + 210, 1);}
                // Each row j animates parts j * 5 + 210 through j * 5 + 214.
                for (int j = 0; j < 4; j++) {GameState.drawPersonPart(graphics, 200, j * 46 + 50, GameState.viewerFace, GameState.viewerBody, GameState.frameCount / 12 % 5 + (j * 5 + 210), 0);}
            }
            else if (GameState.viewerPage == 6)
            {
                for (int j = 0; j < 12; j++) {GameState.drawPersonPart(graphics, j % 3 * 28 + 16, j / 3 * 30 + 34, GameState.viewerFace, GameState.viewerBody, j + 270, 0);}
                for (int j = 0; j < 8; j++) {GameState.drawPersonPart(graphics, j % 2 * 32 + 106, j / 2 * 32 + 32, GameState.viewerFace, GameState.viewerBody, j + 290, 0);}

                GameState.drawPersonPart(graphics, 174, 34, GameState.viewerFace, GameState.viewerBody, GameState.frameCount / 12 % 4 * 2 + 290, 0);
                GameState.drawPersonPart(graphics, 174, 74, GameState.viewerFace, GameState.viewerBody, 296 - GameState.frameCount / 12 % 4 * 2, 0);

                for (int j = 0; j < 2; j++) {
                    // The x position rises by 18 px per call while the pattern ids run 7, 5, 3, 1,
                    // 0, 2, 4, 6.
                    GameState.drawMascot(graphics, 16, j * 30 + 162, 7, j, GameState.frameCount);
                    GameState.drawMascot(graphics, 34, j * 30 + 162, 5, j, GameState.frameCount);
                    GameState.drawMascot(graphics, 52, j * 30 + 162, 3, j, GameState.frameCount);
                    GameState.drawMascot(graphics, 70, j * 30 + 162, 1, j, GameState.frameCount);
                    GameState.drawMascot(graphics, 88, j * 30 + 162, 0, j, GameState.frameCount);
                    GameState.drawMascot(graphics, 106, j * 30 + 162, 2, j, GameState.frameCount);
                    GameState.drawMascot(graphics, 124, j * 30 + 162, 4, j, GameState.frameCount);
                    GameState.drawMascot(graphics, 142, j * 30 + 162, 6, j, GameState.frameCount);
                }

            }
            else if (GameState.viewerPage == 7)
            {
                GameState.drawPersonPart(graphics, 16, 34, GameState.viewerFace, GameState.viewerBody, 300, 0);
                GameState.drawPersonPart(graphics, 16, 70, GameState.viewerFace, GameState.viewerBody, 301, 0);
                GameState.drawPersonPart(graphics, 16, 106, GameState.viewerFace, GameState.viewerBody, 302, 0);
                GameState.drawPersonPart(graphics, 16, 142, GameState.viewerFace, GameState.viewerBody, 303, 0);
            }
        }
        // デバッグウィンドウ
        if (GameState.menuState == 99)
        {

            graphics.setColor(30, 30, 30);
            // A dark 240 by 240 fill hides the game behind the debug window.
            graphics.fillRect(0f, 0f, 240f, 240f);
            graphics.setColor(255, 255, 255);
            graphics.drawString("ﾃﾞﾊﾞｯｸﾞｳｨﾝﾄﾞｳ " + (GameState.debugPage + 1), 120f, 12f, 2);

            // 選択中の行
            if (GameState.debugPage != 99) {
                graphics.setColor(65, 65, 145);
                // Highlight rows are 15 px tall from y 35, so cursor 0 covers 35 to 50, behind the
                // label at y 38.
                graphics.fillRect(10f, GameState.debugCursor * 15 + 35, 220f, 15f);
            }

            if (GameState.debugPage == 0) {
                for (int j = 0; j < 3; j++) {
                    graphics.setColor(145, 65, 65);
                    // debugOptions 0 to 2 belong to menu rows 1 to 3 and must be 0 or 1. The value
                    // 1 highlights ON at x 139 and 0 highlights OFF at x 175.
                    graphics.fillRect((1 - GameState.debugOptions[j]) * 36 + 139, j * 15 + 50, 24f, 15f);
                    graphics.setColor(255, 255, 255);
                    graphics.drawString("ON    OFF", 142f, j * 15 + 65 - 12);
                }

                if (GameState.debugOptions[4] == 0)
                    graphics.drawString("< 消す >", 70f, 98f);
                else graphics.drawString("< bgm" + (GameState.debugOptions[4] - 1) + " >", 70f, 98f);
                graphics.setColor(255, 255, 255);
                if (GameState.debugOptions[5] == 0)
                    graphics.drawString("< 消す >", 70f, 113f);
                else graphics.drawString("< se" + (GameState.debugOptions[5] - 1) + " >", 70f, 113f);
                graphics.setColor(255, 255, 255);

                // The trailing numbers are debugCursor rows, with y = 38 + 15 * row.
                graphics.drawString("▼画像更新", 20f, 38f); //0
                graphics.drawString("FPS表示", 20f, 53f);     //1
                graphics.drawString("メモリ測定", 20f, 68f);     //2
                graphics.drawString("ﾛｸﾞの出力", 20f, 83f);     //3
                graphics.drawString("BGM", 20f, 98f);    //4
                graphics.drawString("効果音", 20f, 113f);  //5
                // Rows 6 to 8 step through options with << >>. An index with no matching branch
                // shows no label.
                graphics.drawString("<<                      >>", 20f, 128f); //6
                if (GameState.cheatIndex == 0)
                    graphics.drawString("資金増額", 38f, 128f);
                else if (GameState.cheatIndex == 1)
                    graphics.drawString("施設全部追加", 38f, 128f);
                else if (GameState.cheatIndex == 2)
                    graphics.drawString("研究ポイント増加", 38f, 128f);
                else if (GameState.cheatIndex == 3)
                    graphics.drawString("残り施設を研究対象に", 38f, 128f);
                else if (GameState.cheatIndex == 4)
                    graphics.drawString("城下町の規模アップ", 38f, 128f);
                else if (GameState.cheatIndex == 5)
                    graphics.drawString("工芸品を全部所有", 38f, 128f);
                else if (GameState.cheatIndex == 6)
                    graphics.drawString("総石高の強制増加", 38f, 128f);
                else if (GameState.cheatIndex == 7)
                    graphics.drawString("横丁図鑑を全開", 38f, 128f);
                graphics.drawString("<<                      >>", 20f, 143f); //7
                if (GameState.eventTestIndex == 0)
                    graphics.drawString("喜びイベント表示", 38f, 143f);
                else if (GameState.eventTestIndex == 1)
                    graphics.drawString("悲しみイベント表示", 38f, 143f);
                else if (GameState.eventTestIndex == 2)
                    graphics.drawString("年貢がおさめられる", 38f, 143f);
                else if (GameState.eventTestIndex == 3)
                    graphics.drawString("エンディング突入", 38f, 143f);

                graphics.drawString("<<                      >>", 20f, 158f);  //8
                if (GameState.disasterIndex == 0)
                    graphics.drawString("地震発生", 38f, 158f);
                graphics.drawString("人の絵の確認", 38f, 173f);   //9
                graphics.drawString("住民の確認", 38f, 188f);   //10

            }
            else if (GameState.debugPage == 1) {
                graphics.setColor(255, 255, 255);
                graphics.drawString("人のパターン一覧表", 38f, 38f);
                graphics.drawString("旅行者一覧と実行", 38f, 53f);
                graphics.drawString("11週時間を飛ばす", 38f, 68f);
                graphics.drawString("11年時間を飛ばす", 38f, 83f);
                graphics.drawString("全員に乗り物を追加する", 38f, 98f);
                graphics.drawString("マップを平らにする", 38f, 128f);
                graphics.drawString("マップを出力する", 38f, 143f);

            }
        }
    }

	/**
	 * Handles input for whichever of menu states 19 to 28 is current, and always returns true.
	 */
	private boolean updateState(){

		
		// Up and down wrap over three entries. Confirm clears subMenuIndex before branching.
		if(GameState.menuState==19){
			//工芸品・旅人情報・図鑑の選択
			if(input.isRepeated(0x00020000)){
				GameState.cursorRow--;
				if(GameState.cursorRow<0) GameState.cursorRow=2; //3択
			}
			if(input.isRepeated(0x00080000)){
				GameState.cursorRow++;
				if(GameState.cursorRow>2) GameState.cursorRow=0;
			}
			if(input.isTriggered(0x00400000)||input.isRepeated(0x00010000)){
				GameState.menuState=0;
				GameState.menuPhase=0;
				GameState.focusTarget=-999;
			}
			if(input.isTriggered(0x00100000)||input.isTriggered(0x00040000)){
				GameState.subMenuIndex=0;
				if(GameState.cursorRow==0){
					GameState.subMenuIndex=0;
					//職人がいない時は処理しない
					if(GameState.counters[10]==0){ 
						GameState.showMessage("職人がいないため工芸品は取り扱えません…早く職人がやってくる町になると良いですね!!",0);
					}else{
						GameState.pushState(GameState.menuState);
						GameState.cursorCol=0;
						GameState.cursorRow=0;
						GameState.phase=0;
						GameState.scroll=0;
						GameState.page=0;
						//制作可能な工芸品の一覧を作成
						GameState.craftCount=0;
						for(int i=0;i<GameState.itemTypeCount;i++){
							// Only items with status 2 or higher are offered. The list is rebuilt
							// every time this screen is entered.
							if(GameState.craftStatus[i]>=2) GameState.craftList[GameState.craftCount++]=i;
						}
						GameState.menuState=22;
					}
				}else if(GameState.cursorRow==1){
					GameState.listCount=0;
					for(int i=0;i<GameState.travelerCount;i++){
						if(GameState.travelerStatus[i]>=2) GameState.listItems[GameState.listCount++]=i;
					}
					GameState.phase=0;
					GameState.scroll=0;
					GameState.cursorCol=0;
					GameState.cursorRow=0;
					GameState.effectId=0;
					GameState.playMusic(4, GameState.effectId);
					GameState.menuState=33;
					//チュートリアル
					if(GameState.tipFlags[7]==0){
						GameState.tipFlags[7]=1;
						String message="";
						message+=localize("この画面では全国の旅行組合から入手した旅人の情報が見れます。");
						if(GameState.buildingIdCounts[41]==0){
							message+=format("/まだ<0>には「旅人の宿」がありませんが、いつの日か大勢の旅行者が訪れると良いですね。",GameState.domainName);
						}
						GameState.showMessage(message,GameState.menuState);
					}
				}else if(GameState.cursorRow==2){
					//図鑑の選択画面へ
					GameState.listCount=0;
					for(int i=0;i<GameState.encyclopediaCount;i++){
						if(GameState.encyclopediaUnlocked[i]==1){
							GameState.listItems[GameState.listCount++]=i;
						}
					}
					// An empty list stays on the main menu instead of opening state 21.
					if(GameState.listCount==0){
						GameState.showMessage("見れる図鑑がありません…",0);
					}else{
						GameState.timer=0;
						GameState.cursorCol=0;
						GameState.cursorRow=0;
						GameState.phase=0;
						GameState.scroll=0;
						GameState.menuState=21;
					}
				}
			}
		}else if(GameState.menuState==20){
			//工芸品の制作
			if(GameState.phase==0){ //選択中
				if(input.isRepeated(0x00040000)||input.isRepeated(0x00010000)){
					GameState.cursorCol++;
					GameState.cursorCol=GameState.cursorCol%2;
				}
				if(input.isTriggered(0x00100000)){
					if(GameState.cursorCol==0){
						// The amount defaults to 20, capped at what is held: with 12 points it
						// starts at 12.
						GameState.useAmount=20;
						//材料が足りない時は所持分まで
						if(GameState.useAmount>GameState.resources[GameState.materialIndex]) GameState.useAmount=GameState.resources[GameState.materialIndex];
						GameState.phase=1;
					}else{
						//キャンセル
						GameState.menuState=0;
					}
				}
			}else if(GameState.phase==1){ //使用する材料の量を選択
				if(input.isRepeated(0x00040000)){
					GameState.useAmount++;
					if(GameState.useAmount>GameState.resources[GameState.materialIndex]) GameState.useAmount=GameState.resources[GameState.materialIndex];
				}
				if(input.isRepeated(0x00010000)){
					GameState.useAmount--;
					// The amount never goes below 1. The increment above caps it at the points
					// held.
					if(GameState.useAmount<=0) GameState.useAmount=1;
				}
				if(input.isTriggered(0x00400000)){
					//キャンセル
					GameState.menuState=10;
					GameState.restoreState(10);
				}
				if(GameState.money<GameState.artCost && input.isTriggered(0x00100000)){
					GameState.showMessage("資金が足りません…",GameState.menuState);
				}else if(input.isTriggered(0x00100000)){
					GameState.addMoney(-GameState.artCost, 4); // the fee shown, paid like state 24's
					GameState.counters[13]++; //工芸品作成回数
					// Materials are spent before the roll, so a failed attempt still uses them up.
					GameState.resources[GameState.materialIndex]-=GameState.useAmount;
					GameState.craftPoints[GameState.selectedCraft]+=GameState.useAmount;
					int successRate=0;
					// A base of 20 or less gets a nominal rate of 1, but it is forced to fail
					// below. From 21 to 79 the rate is base+20. From 80 up it is capped at 90.
					if(GameState.successBase<=20) successRate=1;
					else{
						if(GameState.successBase>=80) successRate=90; //上限90%
						else successRate=(GameState.successBase+20); // +20%補正
					}
					//-----成功判定
					int roll=GameState.random(100);
					GameState.log("判定用　実際の成功率="+successRate+"% >判定用数値ﾗﾝﾀﾞﾑ"+roll);
					// Success needs the roll strictly below the rate. With successBase 50 the rate
					// is 70, so rolls 0 to 69 succeed. The overrides that follow run in order, and
					// each one replaces the result before it.
					GameState.resultSuccess=(successRate>roll)?1:0;
					GameState.resultRoll=GameState.random(100);
					//基準値20以下は絶対失敗
					if(GameState.successBase<=20){
						GameState.resultSuccess=0;
						GameState.log("絶対失敗");
					}
					// counters[13] was incremented above, so it equals 1 on the very first
					// attempt. That attempt always succeeds, even when successBase is 20 or lower
					// and the forced failure just ran.
					if(GameState.counters[13]==1) GameState.resultSuccess=1; //初回は成功
					//失敗が続いている時は成功率87%以上なら補正して成功
					if(GameState.resultSuccess==0){
						// This correction needs at least one earlier failure and a rate of 87 or
						// more. The rate only reaches 87 when successBase is 67 to 79 (rate 87 to
						// 99 becomes base+20) or 80 and up (rate 90).
						if(GameState.counters[16]>0 && successRate>=87){
							GameState.resultSuccess=1;
							GameState.log("補正で成功");
						}
					}
					if(GameState.resultSuccess==1){
						//制作完了
						GameState.craftStatus[GameState.selectedCraft]=3;

						//工芸品Lvアップ
						int yieldBefore=GameState.craftYield(GameState.selectedCraft);
						GameState.craftLevel[GameState.selectedCraft]++;
						if(GameState.craftLevel[GameState.selectedCraft]>=5) GameState.craftLevel[GameState.selectedCraft]=5;
						GameState.craftPower[GameState.selectedCraft]+=3;
						int completedCount=0;
						for(int i=0;i<GameState.itemTypeCount;i++){
							if(GameState.craftStatus[i]>=3) completedCount++;
						}
						// Level 1 after the increment means this was the item's first completion.
						// The message then reports how many items now have status 3 or higher.
						if(GameState.craftLevel[GameState.selectedCraft]==1) GameState.addNews(0,0,format("工芸品が完成!! 合計 <0>個",completedCount));
						else GameState.addNews(0,0,format("<0>の石高が <1> ｱｯﾌﾟ!!",
								localize(GameState.craftNames[GameState.selectedCraft])+"\t"+(GameState.craftYield(GameState.selectedCraft)-yieldBefore) ));
						GameState.counters[16]=0;
					}else{
						//連続失敗数
						GameState.counters[16]++;
					}
					//結果表示へ
					GameState.timer=0;
					GameState.phase=2;
				}
			}else if(GameState.phase==3){
				//結果確認後
				if(input.isTriggered(0x00100000)){
					// inputReady gates the confirm so a single press finishes the result screen
					// only once.
					if(GameState.inputReady==1){
						GameState.inputReady=0;
						GameState.menuState=0;
						if(GameState.resultSuccess==0){
							//失敗時文言(初回のみ)
							if(GameState.counters[14]==0){
								// counters[14] marks the first-failure explanation as shown. It
								// never resets here, so the explanation appears once.
								GameState.counters[14]=1;
								GameState.showMessage(localize( "惜しくも失敗しました…|"
										+"しかし「今後の研究のために」と問屋が現金で買い取ってくれました!!/"
										+"また少し時間をおいて能力と研究ポイントを高めてから再挑戦しましょう!!" ),GameState.menuState);
							}
							//失敗したものは問屋が買い取る
							long sellPrice=GameState.useAmount*5;
							GameState.addMoney(sellPrice,4);
							GameState.addNews(0,0,
									format("問屋に <0>で売却されました",
											formatMoney(sellPrice)) );
						}
					}
				}
			}
		}else if(GameState.menuState==21){
			if(input.isRepeated(0x00040000)){
				GameState.cursorCol++;
				if(GameState.cursorCol>(GameState.listCount-1)) GameState.cursorCol=0;
			}
			if(input.isRepeated(0x00010000)){
				GameState.cursorCol--;
				if(GameState.cursorCol<0) GameState.cursorCol=GameState.listCount-1;
			}
		}else if(GameState.menuState==22){
			//工芸品制作画面
			if(GameState.page==0){
				if(input.isRepeated(0x00040000)||input.isRepeated(0x00010000)){
					GameState.cursorCol++;
					GameState.cursorCol=GameState.cursorCol%2;
				}
			}
			if(input.isRepeated(0x00020000)){
				GameState.cursorRow--;
				if(GameState.cursorRow<0){
					GameState.cursorRow=0;
					GameState.scroll--;
					if(GameState.scroll<0){
						GameState.cursorRow=5;
						// Six rows are visible (0 to 5). Wrapping up from the top lands on the
						// last candidate: with 10 candidates the offset is 4 and the row is 5,
						// which selects index 9. With fewer than 6 candidates the offset clamps to
						// 0.
						GameState.scroll=(GameState.craftCount-5)-1;
						if(GameState.scroll<0) GameState.scroll=0;
					}
				}
			}
			if(input.isRepeated(0x00080000)){
				GameState.cursorRow++;
				if(GameState.cursorRow>5){
					GameState.cursorRow=5;
					GameState.scroll++;
					// Scrolling past the last full window wraps back to the first row of the list.
					if(GameState.scroll>(GameState.craftCount-5)-1){
						GameState.cursorRow=0;
						GameState.scroll=0;
					}
				}
			}
			
			if(input.isTriggered(0x00400000)){
				// While using an item, cancel goes back to the resident screen (10) or building
				// screen (11), whichever target is set. The resident target is checked first.
				if(GameState.page==1){
					if(GameState.targetResident>=0){
						//人に使用
						GameState.menuState=10;
						GameState.restoreState(10);
					}else if(GameState.targetBuilding>=0){
						//建物に使用
						GameState.menuState=11;
						GameState.restoreState(11);
					}
				}else{
					GameState.menuState=0;
				}
			}
			if(input.isTriggered(0x00100000)){
				// Rows past the end of a short list select nothing.
				if((GameState.scroll + GameState.cursorRow) < GameState.craftCount ){
					GameState.selectedCraft=GameState.craftList[GameState.scroll+GameState.cursorRow];
					if(GameState.page==0){
						//制作処理
						if(GameState.craftLevel[GameState.selectedCraft]>=5){
							GameState.showMessage(format("<0>は最高レベルに達しています。",localize(GameState.craftNames[GameState.selectedCraft])) ,GameState.menuState);
						}else{
							//制作できる職人を集める
							GameState.listCount=0;
							for(int i=0;i<GameState.residentCount;i++){
								// A resident counts as an artisan only when active, housed, living
								// in a building whose type category is 1, and holding job 1.
								if(GameState.residentActive[i]>0
										&& GameState.residentHome[i]>=0
										&& GameState.buildingCategory[GameState.buildingType[GameState.residentHome[i]]]==1
										&& GameState.residentJob[i]==1
								){
									GameState.listItems[GameState.listCount++]=i;
								}
							}
							//職人が一人もいないと制作できない
							if(GameState.listCount==0)  GameState.showMessage("工芸品は職人でないと作れませんが城下町にいないようですね…誰かを職人に転職させてみましょう。",GameState.menuState);
							else if(GameState.resources[GameState.craftMaterial[GameState.selectedCraft]]==0){
								//材料のポイントが足りない
								GameState.showMessage(format("材料の「<0>」ポイントがありません…",
										localize(GameState.materialNames[GameState.craftMaterial[GameState.selectedCraft]])) , GameState.menuState );
							}else{
								GameState.pushState(GameState.menuState);
								//カーソル初期化
								GameState.cursorCol=0;
								GameState.cursorRow=0;
								GameState.timer=0;
								GameState.subPage=0;
								GameState.phase=0;
								GameState.scroll=0;
								
								GameState.savedMenuState=GameState.menuState;
								// page 1 makes the next confirm on this screen run the use
								// branch instead of crafting. It also changes what cancel returns
								// to.
								GameState.page=1;
								GameState.menuState=10;
							}
						}
					}else if(GameState.page==1){
						//工芸品の使用
						if(GameState.money<GameState.craftCost(GameState.selectedCraft)){
							GameState.showMessage("資金が足りません…" , GameState.menuState );
						}else if(GameState.craftPower[GameState.selectedCraft]==0){
							// At level 5 power can no longer be restored by levelling, so the hint
							// about levelling up is left out.
							if(GameState.craftLevel[GameState.selectedCraft]>=5){
								GameState.showMessage("工芸品のﾊﾟﾜｰがありません…" , GameState.menuState );
							}else{
								GameState.showMessage("工芸品のﾊﾟﾜｰがありません…|ﾒﾆｭｰの「経済」からﾚﾍﾞﾙｱｯﾌﾟすればﾊﾟﾜｰが復活するようです。" , GameState.menuState );
							}
						}else{
							GameState.pushState(GameState.menuState);
							//資金からの減少分
							GameState.addMoney(-GameState.craftCost(GameState.selectedCraft),4);
							//カーソル初期化
							GameState.cursorCol=0;
							GameState.cursorRow=0;
							GameState.phase=0;
							GameState.scroll=0;
							GameState.page=0;
							GameState.timer=0;
							GameState.effectId=0;
							GameState.playMusic(4, GameState.effectId);
							//結果表示情報初期化
							GameState.priceGain=0;
							for(int i=0;i<4;i++) GameState.statGains[i]=0;
							GameState.yieldGain=0;
							if(GameState.targetResident>=0){
									//------人に使用-------
									GameState.log(GameState.craftNames[GameState.selectedCraft]+"を人に使用");
									int priceCap=GameState.craftParams[GameState.selectedCraft][8]*4;
									GameState.log("価格ｱｯﾌﾟ基準 今の住民"+GameState.residentWealth[GameState.targetResident]+"両 工芸品の上限" + priceCap);
									// The cap is craftParams[..][8]*4. The tier comes from the
									// remaining gap, but the added amount is not clipped to that
									// gap. A gap of 5 still adds 10 plus random(6), which leaves
									// wealth above the cap; after that, further uses add nothing.
									if(GameState.residentWealth[GameState.targetResident]<priceCap){
										//上限までの差で上昇量を決める
										int gap=(priceCap-GameState.residentWealth[GameState.targetResident]);
										GameState.log("価格ｱｯﾌﾟ計算 今の住民"+GameState.residentWealth[GameState.targetResident]+"両 工芸品の上限" + priceCap+"両 上限まであと"+gap);
										int wealthAdd=0;
										if(gap>=60){
											wealthAdd+=25+GameState.random(15);
										}else if(gap>=30){
											wealthAdd+=15+GameState.random(10);
										}else if(gap>0){
											wealthAdd+=(10+GameState.random(6));
										}
										int oldWealth=GameState.residentWealth[GameState.targetResident];
										GameState.residentWealth[GameState.targetResident]+=wealthAdd;
										// The gain is measured as the actual change, not as
										// wealthAdd.
										GameState.priceGain=GameState.residentWealth[GameState.targetResident]-oldWealth;
									}
									//石高
									int yieldCap=GameState.craftYield(GameState.selectedCraft)/2;
									if(GameState.buildingYield(GameState.residentHome[GameState.targetResident])<yieldCap){
										//上限までの差で上昇量を決める
										int gap=(yieldCap-GameState.buildingYield(GameState.residentHome[GameState.targetResident]));
										GameState.log("石高ｱｯﾌﾟ計算 今の建物"+GameState.buildingYield(GameState.residentHome[GameState.targetResident])+" 工芸品の上限" + (yieldCap)+" 上限まであと"+gap);
										int yieldAdd=0;
										if(gap>=100){
											yieldAdd+=25+GameState.random(15);
										}else if(gap>=50){
											yieldAdd+=20+GameState.random(10);
										}else if(gap>=20){
											yieldAdd+=(10+GameState.random(6));
										}else if(gap>0){
											yieldAdd+=GameState.random(8);
										}
										int oldYield=GameState.buildingYield(GameState.residentHome[GameState.targetResident]);
										GameState.yieldBonus[GameState.residentHome[GameState.targetResident]]+=yieldAdd;
										// yieldBonus is the stored value, but the gain is read
										// back through buildingYield. The figure shown is
										// therefore whatever buildingYield reports after the
										// change.
										GameState.yieldGain=GameState.buildingYield(GameState.residentHome[GameState.targetResident])-oldYield;
									}
							}else if(GameState.targetBuilding>=0){
									//------建物に使用-------
								int yieldAdd=0;
								GameState.log(GameState.craftNames[GameState.selectedCraft]+"を建物に使用");
								//価格は1段階上げるだけ
								if(GameState.buildingValue(0,GameState.targetBuilding)<GameState.craftParams[GameState.selectedCraft][8]){
									GameState.log("価格ｱｯﾌﾟ計算 今の建物" + GameState.buildingValue(0,GameState.targetBuilding)+"両 工芸品の上限"+GameState.craftParams[GameState.selectedCraft][8]+"両");
									int oldPrice=GameState.buildingValue(0,GameState.targetBuilding);
									GameState.priceLevel[GameState.targetBuilding]++;
									GameState.priceGain=GameState.buildingValue(0,GameState.targetBuilding)-oldPrice;
								}
							
								//石高(相性あり)
								int yieldCap=GameState.craftYield(GameState.selectedCraft)*(GameState.craftAffinity[GameState.selectedCraft][GameState.affinityGroup[GameState.buildingType[GameState.targetBuilding]]]*5)/100;
								GameState.log("相性パーセントUP "+GameState.craftAffinity[GameState.selectedCraft][GameState.affinityGroup[GameState.buildingType[GameState.targetBuilding]]]*5+" "+GameState.buildingYield(GameState.targetBuilding)+" "+yieldCap);
								if(GameState.buildingYield(GameState.targetBuilding)<yieldCap){
									//上限までの差で上昇量を決める
									int gap=(yieldCap-GameState.buildingYield(GameState.targetBuilding));
									GameState.log("石高ｱｯﾌﾟ計算 今の建物"+GameState.buildingYield(GameState.targetBuilding)+" 工芸品の上限" + (yieldCap)+" 上限まであと"+gap);
									if(gap>=500){
										yieldAdd+=GameState.craftAffinity[GameState.selectedCraft][GameState.affinityGroup[GameState.buildingType[GameState.targetBuilding]]]*3+GameState.random(15);
									}else if(gap>=300){
										yieldAdd+=GameState.craftAffinity[GameState.selectedCraft][GameState.affinityGroup[GameState.buildingType[GameState.targetBuilding]]]*2+GameState.random(15);
									}else if(gap>=100){
										yieldAdd+=GameState.craftAffinity[GameState.selectedCraft][GameState.affinityGroup[GameState.buildingType[GameState.targetBuilding]]]*2+GameState.random(10);
									}else if(gap>=50){
										yieldAdd+=GameState.craftAffinity[GameState.selectedCraft][GameState.affinityGroup[GameState.buildingType[GameState.targetBuilding]]]*1+GameState.random(8);
									}else if(gap>0){ //相性分加算
										yieldAdd+=GameState.craftAffinity[GameState.selectedCraft][GameState.affinityGroup[GameState.buildingType[GameState.targetBuilding]]]*1;
									}
									int oldYield=GameState.buildingYield(GameState.targetBuilding);
									GameState.yieldBonus[GameState.targetBuilding]+=yieldAdd;
									GameState.yieldGain=GameState.buildingYield(GameState.targetBuilding)-oldYield;
									GameState.log("ｱｯﾌﾟした数値 "+GameState.yieldGain);
								}
							}
							
							
							//何か上がった時だけパワーを消費する
							boolean anyGain=false;
							if(GameState.priceGain!=0) anyGain=true;
							for(int i=0;i<4;i++) if(GameState.statGains[i]!=0) anyGain=true;
							if(GameState.yieldGain!=0) anyGain=true;
							// Money was already deducted above, so it is spent even when nothing
							// rose. Only power is spared, which the one-time message in state 28
							// relies on.
							if(anyGain) GameState.craftPower[GameState.selectedCraft]--;
							//結果表示へ
							GameState.menuState=28;
						}
					}
				}
			}
		}
		else if(GameState.menuState==23){
			if(input.isRepeated(0x00040000)){
				GameState.cursorCol++;
				if(GameState.cursorCol>2) GameState.cursorCol=0;
			}
			if(input.isRepeated(0x00010000)){ 
				GameState.cursorCol--;
				if(GameState.cursorCol<0) GameState.cursorCol=2;
			}
			if(input.isTriggered(0x00400000)){ 
				GameState.menuState=0;
			}
		}else if(GameState.menuState==24){
			//制作判定
			if(GameState.phase==0){
				if(input.isTriggered(0x00400000)){
					GameState.menuState=10;
					GameState.restoreState(10);
				}
				if(input.isTriggered(0x00100000)){
					//資金を消費し、成功確率２/３
					if(GameState.money<GameState.artCost){
						GameState.showMessage("資金が足りません…",GameState.menuState);
					}else{
						// The art cost is paid before the roll and is not refunded on failure.
						GameState.addMoney(-GameState.artCost, 4);
						//------------判定------------
						GameState.resultSuccess=0;
						int roll=GameState.random(3); //(0-2)
						if(roll<=1) GameState.resultSuccess=1;
						if(GameState.resultSuccess==1){
							GameState.craftStatus[GameState.selectedCraft]=3;
							GameState.addNews(0,0,format("『<0>』が完成しました",
									localize(GameState.craftNames[GameState.selectedCraft])) );
						
						}
						//初期化
						GameState.craftSmashed=0;
						GameState.timer=0;
						GameState.phase=1;
					}
				}
			}else if(GameState.phase==1){
				if(input.isTriggered(0x00100000)){
					if(GameState.inputReady==1){
						GameState.inputReady=0;
						GameState.menuState=0;
						if(GameState.resultSuccess==1 && GameState.craftStatus[GameState.selectedCraft]==3){
							GameState.craftStatus[GameState.selectedCraft]=3;
							GameState.playSound(1,3);
							
							GameState.showEvent(
									format("<0>の|制作に成功しました", localize(GameState.craftNames[GameState.selectedCraft])),
									14,
									3
									);
							GameState.eventIcon=-1;
							GameState.effectId=0;
							
							GameState.playMusic(4, GameState.effectId);
							GameState.menuState=25;
						}
					}
				}
			}
		}else if(GameState.menuState==25){
			//イベント表示のページ送りと終了処理
			if(input.isRepeated(0x00040000) || input.isRepeated(0x00010000)){ 
				// A page holds up to 3 lines: messageLineCount 7 gives pages 0 to 2. The choice toggles
				// only on the last page, and only when eventChoice is not -1.
				if(GameState.eventPage>=(GameState.messageLineCount-1)/3 && GameState.eventChoice>=0){
					GameState.eventChoice++;
					GameState.eventChoice=GameState.eventChoice%2;
				}
			}
			if(input.isTriggered(0x00100000)){
				// Input is ignored until textProgress reaches 17.
				if(GameState.textProgress>=17){
					//ページ送り or 終了
					if(GameState.eventPage<((GameState.messageLineCount-1)/3)){
						GameState.textProgress=0;
						GameState.eventPage++;
						//報酬のページなら表示
						if(GameState.rewardPage==GameState.eventPage){
							GameState.effectId=GameState.eventReward;
							GameState.playMusic(4, GameState.effectId);
						}
					}else{
						//変数クリア
						GameState.eventTick=0;
						GameState.eventActor=0;
						GameState.eventSubject=0;
						GameState.eventIcon=0;
						GameState.rewardPage=0;
						GameState.eventPage=0;
						GameState.eventStage=0;
						// The pending payout is paid once here and then cleared, so ending an
						// event cannot pay it twice.
						if(GameState.pendingAmount!=0) GameState.addMoney(GameState.pendingAmount,GameState.pendingCategory);
						GameState.pendingAmount=0;
						GameState.eventItem=0;
						GameState.eventText="";
						GameState.eventWait=0;
						if(GameState.eventKind==0){
							GameState.menuState=GameState.eventReturnState; //復帰先
							GameState.eventReturnState=0;
							// The pending rank is applied only for kind 0 events, after the return
							// state is restored.
							if(GameState.pendingRank>0){
								GameState.rank=GameState.pendingRank;
								GameState.pendingRank=0;
								GameState.playSound(0,GameState.rank);
							}
							GameState.eventKind=0;
						}else if(GameState.eventKind==1){
							//入居時は石高の4倍を収入にする
							int income=GameState.buildingYield(GameState.residentHome[GameState.selectedResident])*4;
							GameState.addMoney( income , 0 );
							GameState.addNews(0,0,format("<0> <1>さん入居 +<2>", 
									localize(GameState.jobNames[GameState.residentJob[GameState.selectedResident]])
									+"\t"+GameState.personNames[GameState.residentPerson[GameState.selectedResident]]
									+"\t"+formatMoney(income)
							));
							GameState.menuState=0;
							//チュートリアル
							if(GameState.tipFlags[2]==0){
								GameState.tipFlags[2]=1;
								String message="";
								message+=("おめでとうございます!!|初めての入居者がわたし達の藩にやってきました。"
										+"/入居した場所の石高の４倍の現金が藩の収入として手に入りました。"
										+"/さらに毎年３月には石高や職業に応じた年貢も納めてくれます。"
										+"/今後もどんどん住民が増えると良いですね!!");
								GameState.showMessage(message, 0);
							}
						}else if(GameState.eventKind==2){
							GameState.playSound(0,-1);
							//町の規模ごとの文言
							if(GameState.townScale==2){
								GameState.showMessage("おめでとうございます!!|町の規模が拡大すれば研究できるお店が出現したり、新たな移住者も増えるようです。"
										, 0);
							}else if(GameState.townScale==3){
								GameState.styleFlag=1;
								GameState.showMessage("実に順調に成長していますね!!わたしもご褒美に座布団をもらいました、ひざが楽ちんです。"
										+"/次の規模拡大には「横丁」が必要なようです。"
										+"/横丁とは、いくつかの相性の良いお店が密集した地区に与えられる名称です。"
										+"/「ﾒﾆｭｰ」の「横丁図鑑」を見ながら建設に挑戦してみましょう!!"
										, 0);
							}else if(GameState.townScale==4){
								GameState.showMessage("大変好調に成長していますね!!"
										+"/総石高を増やすために工芸品の制作にも積極的に挑戦してみましょう。"
										, 0);
							}else if(GameState.townScale==5){
								GameState.showMessage("つ、ついにここまで来ましたね…!!"
										+"/さらなる総石高の増強をめざし、日本一の城下町をめざしましょう。"
										, 0);
							}
						}else if(GameState.eventKind==3){
							//旅行ツアー代表の挨拶(専用文言が無い時は定型文)
							GameState.speak(
									GameState.tourTexts[GameState.tourIndex][1].length()>0?localize(GameState.tourTexts[GameState.tourIndex][1]):
									format("はじめまして、わたしは旅行ツアーの代表を務める<0>と申します。"
													+"/私達の旅の目的としては、<1>/しばらく<2>にお邪魔させて頂きますのでよろしくお願いします。",
										localize(GameState.personNames[GameState.memberPerson[GameState.tourMembers[GameState.tourIndex][0]]])
										+"\t"+localize(GameState.tourTexts[GameState.tourIndex][0])
										+"\t"+GameState.domainName
										),
									0,
									1,
									14,4,
									GameState.portraitOf(GameState.memberPerson[GameState.tourMembers[GameState.tourIndex][0]]) ,
									GameState.residentFaces[GameState.memberPerson[GameState.tourMembers[GameState.tourIndex][0]]],
									GameState.personVariant[GameState.memberPerson[GameState.tourMembers[GameState.tourIndex][0]]]);
							// Only tour events set the commission rate, to 8.
							GameState.commissionRate=8;

						}
						// eventKind and eventChoice are reset after every kind, so the next event
						// starts with no choice pending.
						GameState.eventKind=0;
						GameState.eventChoice=-1;
					}
					GameState.focusTarget=-999;
				}
			}
		}else if(GameState.menuState==26){
			//研究開始の確認
			if(input.isRepeated(0x00040000)||input.isRepeated(0x00010000)){
				GameState.cursorCol++;
				GameState.cursorCol=GameState.cursorCol%2;
			}
			if(input.isTriggered(0x00400000)){
				GameState.menuState=3;
				GameState.restoreState(3);
			}
			if(input.isTriggered(0x00100000)){
				if(GameState.cursorCol==0){
					
					//-------------経費の引き落とし-------------
					GameState.researchProgress[GameState.selectedBuilding]=1; //研究中に変更
					for(int i=0;i<4;i++){
						GameState.resources[i]-=GameState.costOf(GameState.selectedBuilding,i);
					}
					long cost=GameState.costOf(GameState.selectedBuilding,4); //資金
					GameState.addMoney(-cost, 6);
					GameState.addNews(0,0,
							format("『<0>』の研究を開始",
									localize(GameState.buildingTypeNames[GameState.selectedBuilding])));
					GameState.menuState=0;
				}else if(GameState.cursorCol==1){ //キャンセル
					GameState.menuState=3;
					GameState.restoreState(3);
				}	
			}
			
		}else if(GameState.menuState==27){
			//転職先の選択
			if(input.isRepeated(0x00020000)){
				
				GameState.cursorRow--;
				if(GameState.cursorRow<0){
					GameState.cursorRow=0;
					GameState.scroll--;
					if(GameState.scroll<0){
						GameState.cursorRow=4;
						// Five rows are visible (0 to 4). This is the same wrap scheme as the
						// craft list, with 4 in place of 5.
						GameState.scroll=GameState.listCount-4-1;
						if(GameState.scroll<0) GameState.scroll=0;
					}
				}
			}
			if(input.isRepeated(0x00080000)){
				GameState.cursorRow++;
				if(GameState.cursorRow>4){
					GameState.cursorRow=4;
					GameState.scroll++;
					if(GameState.scroll>(GameState.listCount-4)-1){
						GameState.cursorRow=0;
						GameState.scroll=0;
					}
				}
			}
			if(input.isTriggered(0x00400000)){
				// The assignment sets menuState before restoreState receives the same value.
				GameState.restoreState(GameState.menuState=GameState.returnState);
			}
			if(input.isTriggered(0x00100000)){
				if((GameState.scroll + GameState.cursorRow) < GameState.listCount ){
					GameState.selectedJob=GameState.listItems[GameState.scroll+GameState.cursorRow];
					//-------------------------------------------------------------------------
					//経験値の合計
					//-------------------------------------------------------------------------
					int totalJobLevels=0;
					// Total experience is summed across all jobs for the resident's character. It
					// feeds the tier 3 (12) and tier 4 (16) thresholds.
					for(int i=0;i<GameState.jobCount;i++){
						totalJobLevels+=GameState.jobLevels[GameState.residentPerson[GameState.selectedResident]][i]; 
					}
					boolean lacksExperience=false;
					//-------------------------------------------
					//2以下は制限なし
					//-------------------------------------------
					if(GameState.jobTier[GameState.selectedJob]<=2) lacksExperience=false;
					//-------------------------------------------
					//3は 経験[3]が0 かつ 合計12未満なら不可
					//-------------------------------------------
					else if(GameState.jobTier[GameState.selectedJob]==3){
						if(GameState.jobLevels[GameState.residentPerson[GameState.selectedResident]][3]==0
								&& totalJobLevels<12) lacksExperience=true;
					}
					//-------------------------------------------
					//4は 経験[4]が0 かつ 合計16未満なら不可
					//-------------------------------------------
					else if(GameState.jobTier[GameState.selectedJob]==4){
						if(GameState.jobLevels[GameState.residentPerson[GameState.selectedResident]][4]==0
														&& totalJobLevels<16) lacksExperience=true;
					}
					
					// Job checks run in a fixed order: same job first, then the experience gate,
					// then money. A refused change costs nothing.
					if(GameState.residentJob[GameState.selectedResident]==GameState.selectedJob){
						//既に就いている
						GameState.showMessage(format("<0>さんは|現在<1>に就いています。",
								GameState.personNames[GameState.residentPerson[GameState.selectedResident]]+"\t"+localize(GameState.jobNames[GameState.selectedJob])) ,GameState.menuState);
					}else if(lacksExperience==true){
						GameState.showMessage(format("<0>へ転職するには、他の職業である程度経験を積んでいないといけないようです。",
								localize(GameState.jobNames[GameState.selectedJob])) , GameState.menuState);
					}else{
						
						if(GameState.money<GameState.jobCost[GameState.selectedJob]){
							GameState.showMessage("資金が足りません…" , GameState.menuState);
						}else{
							GameState.addMoney(-GameState.jobCost[GameState.selectedJob],6);
							GameState.residentJob[GameState.selectedResident]=(byte)GameState.selectedJob;
							GameState.jobExperience[GameState.selectedResident]=0;
				
							//初めての職業なら経験を1にする
							if(GameState.jobLevels[GameState.residentPerson[GameState.selectedResident]][GameState.residentJob[GameState.selectedResident]]==0)
								GameState.jobLevels[GameState.residentPerson[GameState.selectedResident]][GameState.residentJob[GameState.selectedResident]]=1;
							int roll=GameState.random(100);
							String speech="";
							// Rolls of 70 and up get no opening line, only the closing sentence.
							if(roll<30) speech=format("ありがとうございます。|<0>に転職しました!!/", localize(GameState.jobNames[GameState.selectedJob]));
							else if(roll<70) speech=format("実はここだけの話ですが、|前から<0>に憧れてたんですよ!!/", localize(GameState.jobNames[GameState.selectedJob]));
							if(GameState.jobLevels[GameState.residentPerson[GameState.selectedResident]][GameState.residentJob[GameState.selectedResident]]==GameState.MAX_LEVEL){ //変更後を参照
								speech+=localize("既にこの道を極めてますが、新しい発見が出来るよう頑張っていきます。");
							}else{
								speech+=localize("今後はこの道を極めていけるよう頑張っていきます。");
							}
							GameState.speak(speech, 0, 1, 14,4,
									GameState.portraitOf(GameState.residentPerson[GameState.selectedResident]) ,
									GameState.residentLook[GameState.selectedResident] ,
									GameState.residentVariant(GameState.selectedResident));
						}
		
					}
				}
			}
			
		}else if(GameState.menuState == 28){
			//工芸品使用の結果表示
			if(input.isTriggered(0x00100000)){
				if(GameState.inputReady==1){
					GameState.inputReady=0;
					GameState.menuState=22;
					GameState.restoreState(22);
					int gainCount=0;
					// This counts the same gains that decided power use, so a zero count means
					// power was not spent.
					if(GameState.priceGain!=0) gainCount++;
					for(int i=0;i<4;i++) if(GameState.statGains[i]!=0) gainCount++;
					if(GameState.yieldGain!=0) gainCount++;
					//効果が無かった時の説明(初回のみ)
					if(GameState.tipFlags[9]==0 && gainCount==0){
						GameState.tipFlags[9]=1;
						GameState.showMessage("工芸品が効かなかったようですね…残りパワーは消耗してないのでご安心下さい。"
							+"/他の建物や住民に使うと効果が発揮されるかもしれません!!",GameState.menuState);
					}
				}
			}
		}
		return true;
	}

   // Handles key input for the menu modes 29 to 35, 91, 96 and 97.
   private boolean handleInput2() {
      if (GameState.menuState == 29) {
         if (this.input.isRepeated(131072) && --GameState.scroll < 0) {
            GameState.scroll = 0;
         }

         if (this.input.isRepeated(524288)) {
            ++GameState.scroll;
            // The scroll never exceeds listCount - 3. The check below runs afterwards, so a list
            // of 2 entries (limit -1) still ends at 0.
            if (GameState.scroll > GameState.listCount - 3) {
               GameState.scroll = GameState.listCount - 3;
            }

            if (GameState.scroll < 0) {
               GameState.scroll = 0;
            }
         }

         if (this.input.isTriggered(4194304)) {
            // The income is credited before the report text is built.
            GameState.addMoney(GameState.taxIncome, 5);
            String message = "合計 <0>の年貢収入になりました!!/";
            message = format(message, formatMoney(GameState.taxIncome));
            // The week count is divided into 48-week periods and counted from 1, so weeks 0 to 95
            // (period 1 or 2) show only the total.
            if (GameState.elapsedWeeks / 48 + 1 <= 2) {
               message = message + format("また初年度の藩内の総石高は|<0>石に達しました。|なかなか順調ですね。/来期も増加できるよう頑張っていきましょう!!", GameState.formatNumber(GameState.totalKoku));
            } else if (GameState.kokuHistory[0] - GameState.kokuHistory[1] > 0) {
               // Both values are passed as one tab-separated string, one for <0> and one for <1>.
               message = message + format("藩内の総石高は|去年から <0>石増えて、|<1>石に達しました。/来期ももっと増やせるよう頑張っていきましょう!!", GameState.formatNumber(GameState.kokuHistory[0] - GameState.kokuHistory[1]) + "\t" + GameState.formatNumber(GameState.totalKoku));
            } else if (GameState.kokuHistory[0] - GameState.kokuHistory[1] < 0) {
               message = message + format("藩内の総石高は|去年から <0>石減り、|<1>石になってしまいました…/来期こそは石高増をめざして頑張っていきましょう!!", GameState.formatNumber(-(GameState.kokuHistory[0] - GameState.kokuHistory[1])) + "\t" + GameState.formatNumber(GameState.totalKoku));
            } else {
               message = message + format("なお藩内の総石高は去年と変わらず<0>石でした。/来期こそは石高増をめざして頑張っていきましょう!!", GameState.formatNumber(GameState.totalKoku));
            }

            GameState.showMessage(message, 32);
         }
      } else if (GameState.menuState == 30) {
         if (this.input.isTriggered(1048576)) {
            // Each press advances only after inputReady is 1. The flag is cleared so the next
            // step waits for the next closed message.
            if (GameState.subMode == 0 && GameState.inputReady == 1) {
               GameState.inputReady = 0;
               GameState.timer = 0;
               GameState.subMode = 1;
            } else if (GameState.subMode == 1 && GameState.inputReady == 1) {
               GameState.inputReady = 0;
               GameState.timer = 0;
               GameState.subMode = 0;
               this.game.unlocks.flags[11] = 1;
               boolean newHighScore = false;
               // Only slot 0 is compared. It must be strictly greater, so a tie keeps the old
               // holder.
               if (GameState.highScores[0] < GameState.clearPoints) {
                  GameState.highScoreNames[0] = GameState.domainName;
                  GameState.highScores[0] = GameState.clearPoints;
                  GameState.highScoreFlags[0] = 0;
                  newHighScore = true;
               }

               byte trophy;
               // Any clear earns at least trophy 1. For example, 150000 points gives 2 and 200000
               // gives 4.
               if (GameState.clearPoints >= 200000) {
                  trophy = 4;
               } else if (GameState.clearPoints >= 160000) {
                  trophy = 3;
               } else if (GameState.clearPoints >= 120000) {
                  trophy = 2;
               } else {
                  trophy = 1;
               }

               // The per-map best is updated on its own, even when the global high score is not.
               if (GameState.mapBestScores[GameState.mapIndex] < GameState.clearPoints) {
                  GameState.mapBestScores[GameState.mapIndex] = GameState.clearPoints;
               }

               boolean trophyUpgraded = false;
               // A trophy only ever rises. An equal or lower result leaves it and reports no
               // change.
               if (GameState.mapTrophies[GameState.mapIndex] < trophy) {
                  GameState.mapTrophies[GameState.mapIndex] = trophy;
                  trophyUpgraded = true;
               }
               GameState.keepRecords();

               String message = "";
               if (newHighScore == true) {
                  message = message + localize("おめでとうございます!!|クリアポイントのハイスコアが更新されました。");
               } else {
                  message = message + localize("残念ながら今回のゲームではクリアポイントのハイスコア更新はありませんでした。");
               }

               if (trophyUpgraded == false) {
                  message = message + localize("/そしてクリアポイントに対して江戸の将軍からのトロフィーは…変化がありませんでした。");
               } else {
                  String trophyName = "";
                  // The name comes from the stored value, which equals the trophy just earned.
                  if (GameState.mapTrophies[GameState.mapIndex] == 1) {
                     trophyName = trophyName + "「銅のトロフィー」";
                  }

                  if (GameState.mapTrophies[GameState.mapIndex] == 2) {
                     trophyName = trophyName + "「銀のトロフィー」";
                  }

                  if (GameState.mapTrophies[GameState.mapIndex] == 3) {
                     trophyName = trophyName + "「金のトロフィー」";
                  }

                  if (GameState.mapTrophies[GameState.mapIndex] == 4) {
                     trophyName = trophyName + "「サンプルトロフィー」";
                  }

                  message = message + format("/そしてクリアポイントに対して江戸の将軍から<0>を頂きました!!おめでとうございます。/このトロフィーはタイトル画面「はじめから」のマップ選択画面に飾られることになります。", localize(trophyName));
               }

               message = message + localize("/さて、この後ハイスコアの最高資産は更新されませんが、ゲームはずっと遊べます!!/次回ニューゲームではお店や施設のレベルが他マップにも引き継がれてハイスコアの更新がしやすくなってますよ。/ではこの後も町の発展をめざして、よろしくお願いします!!");
               GameState.showMessage(message, 0);
            }
         }
      } else if (GameState.menuState == 31) {
         if (GameState.subMode == 0) {
            if (this.input.isRepeated(131072) && --GameState.cursorRow < 0) {
               GameState.cursorRow = 2;
            }

            if (this.input.isRepeated(524288) && ++GameState.cursorRow > 2) {
               GameState.cursorRow = 0;
            }

            // The cursor always returns to the first entry.
            GameState.cursorRow = 0;
            if (this.input.isRepeated(131072) || this.input.isRepeated(524288)) {
               if (GameState.cursorRow == 0) {
                  GameState.playMusic(0, 0);
               } else if (GameState.cursorRow == 1) {
                  GameState.playMusic(0, 2);
               } else if (GameState.cursorRow == 2) {
                  GameState.playMusic(0, 7);
               }
            }

            if (this.input.isTriggered(4194304)) {
               GameState.menuState = 0;
               GameState.cursorRow = 0;
            }

            // Only cursor 0 is accepted here, so mapIndex becomes 0. Going back restores the
            // cursor from mapIndex.
            if (this.input.isTriggered(1048576) && GameState.cursorRow == 0) {
               GameState.mapIndex = GameState.cursorRow;
               GameState.subMode = 1;
               GameState.cursorRow = 0;
            }
         } else if (GameState.subMode == 1) {
            // The lord type toggles between 0 and 1. The face index resets because each type has
            // its own face table length.
            if (GameState.cursorRow == 2 && (this.input.isRepeated(262144) || this.input.isRepeated(65536))) {
               ++GameState.personSex[0];
               GameState.personSex[0] %= 2;
               GameState.faceIndex = 0;
            }

            if (GameState.cursorRow == 3) {
               if (this.input.isRepeated(262144)) {
                  ++GameState.faceIndex;
                  // The face index wraps within the current type's table in both directions.
                  if (GameState.faceIndex >= GameState.faceTables[GameState.personSex[0]].length) {
                     GameState.faceIndex = 0;
                  }
               }

               if (this.input.isRepeated(65536)) {
                  --GameState.faceIndex;
                  if (GameState.faceIndex < 0) {
                     GameState.faceIndex = GameState.faceTables[GameState.personSex[0]].length - 1;
                  }
               }
            }

            // Refreshed on every pass so residentFaces[0] always matches the current type and face.
            GameState.residentFaces[0] = (byte)GameState.faceTables[GameState.personSex[0]][GameState.faceIndex];
            // The cursor wraps over entries 0 to 4.
            if (this.input.isRepeated(131072) && --GameState.cursorRow < 0) {
               GameState.cursorRow = 4;
            }

            if (this.input.isRepeated(524288) && ++GameState.cursorRow > 4) {
               GameState.cursorRow = 0;
            }

            if (this.input.isTriggered(4194304)) {
               GameState.subMode = 0;
               GameState.cursorRow = GameState.mapIndex;
            }

            if (this.input.isRepeated(1048576)) {
               String name;
               if (GameState.cursorRow == 0) {
                  // inputMode is held for the dialog's duration and cleared after. A null result
                  // keeps the old name. The maximum lengths are 14 and 12.
                  GameState.inputMode = 1;
                  name = (new NameInput("藩の名前", GameState.domainName, 14)).show(this.input);
                  GameState.lastInput = -1;
                  this.screen.refresh();
                  GameState.inputMode = 0;
                  if (name != null) {
                     GameState.domainName = name;
                  }
               } else if (GameState.cursorRow == 1) {
                  GameState.inputMode = 3;
                  name = (new NameInput("名前", GameState.lordNames[GameState.personSex[0]], 12)).show(this.input);
                  GameState.lastInput = -1;
                  this.screen.refresh();
                  GameState.inputMode = 0;
                  if (name != null) {
                     GameState.lordNames[GameState.personSex[0]] = name;
                  }
               } else if (GameState.cursorRow == 4) {
                  GameMain.imageTable = ImageTable.defaultTable;
                  // The chosen lord name is copied into person slot 0 before the new game starts.
                  GameState.personNames[0] = GameState.lordNames[GameState.personSex[0]];
                  GameState.startNewGame();
                  this.game.loadData("");
                  this.game.config.values[13] = isJapanese() ? 0 : 1;
                  // Screens larger than 409920 pixels force option 3 to 0. For example, 800x600 =
                  // 480000 is forced, while 640x640 = 409600 is not.
                  if (ScreenMetrics.width() * ScreenMetrics.height() > 409920) {
                     this.game.options.values[3] = 0;
                  }

                  // Scale mode is enabled only when option 3 is 1.
                  this.input.setScaleMode(this.game.options.values[3] == 1);
                  this.screen.changeScreen(this.game.screenId);
               }
            }
         }
      } else if (GameState.menuState == 32) {
         // The selection wraps over 15 entries, 0 to 14.
         if (this.input.isRepeated(262144) && --GameState.cursorCol < 0) {
            GameState.cursorCol = 14;
         }

         if (this.input.isRepeated(65536) && ++GameState.cursorCol > 14) {
            GameState.cursorCol = 0;
         }

         if (this.input.isTriggered(4194304)) {
            GameState.menuState = 0;
         }
      } else if (GameState.menuState == 33) {
         // The selection wraps through listCount entries. Each change restarts timer.
         if (this.input.isRepeated(262144)) {
            ++GameState.cursorCol;
            if (GameState.cursorCol > GameState.listCount - 1) {
               GameState.cursorCol = 0;
            }

            GameState.timer = 0;
         }

         if (this.input.isRepeated(65536)) {
            --GameState.cursorCol;
            if (GameState.cursorCol < 0) {
               GameState.cursorCol = GameState.listCount - 1;
            }

            GameState.timer = 0;
         }

         if (this.input.isTriggered(1048576)) {
            GameState.selectedItem = GameState.listItems[GameState.cursorCol];
            int target = -1;

            // The last match wins: the highest visitor index that leads its group (member 0) with
            // the selected item. With no match nothing changes and the menu stays open.
            for (int i = 0; i < GameState.residentCount; ++i) {
               if (GameState.residentActive[i] > 0 && GameState.visitorGroup[i] >= 0 && GameState.groupActive[GameState.visitorGroup[i]] > 0 && GameState.groupMembers[GameState.visitorGroup[i]][0] == i && GameState.groupItem[GameState.visitorGroup[i]] == GameState.selectedItem) {
                  target = i;
               }
            }

            if (target >= 0) {
               GameState.trackedVisitor = target;
               GameState.cameraMoving = 1;
               GameState.cameraFromX = GameState.cameraX;
               GameState.cameraFromY = GameState.cameraY;
               // The target is the object's center. The halves use integer division and round
               // down.
               GameState.cameraToX = GameState.actorX[GameState.charActor[GameState.trackedVisitor]] * 1 + GameState.actorWidth[GameState.charActor[GameState.trackedVisitor]] / 2;
               GameState.cameraToY = GameState.actorY[GameState.charActor[GameState.trackedVisitor]] * 1 + GameState.actorHeight[GameState.charActor[GameState.trackedVisitor]] / 2;
               GameState.followTarget = GameState.charActor[GameState.trackedVisitor];
               GameState.cameraMode = 2;
               GameState.cameraTimer = 0;
               GameState.menuState = 0;
               GameState.addNews(0, 0, format("<0>さんを追跡開始", GameState.personNames[GameState.residentPerson[GameState.trackedVisitor]]));
               GameState.refreshView();
            }
         }
      } else if (GameState.menuState == 34) {
         if (this.input.isRepeated(131072) && --GameState.scroll < 0) {
            GameState.scroll = 0;
         }

         if (this.input.isRepeated(524288) && ++GameState.scroll > GameState.tabCount - 1) {
            GameState.scroll = GameState.tabCount - 1;
         }

         if (this.input.isTriggered(4194304)) {
            GameState.menuState = 1;
            GameState.restoreState(1);
         }
      } else if (GameState.menuState == 35) {
         // Only the confirm key can set pageWrapped. The other key wraps to page 0 silently. Pages
         // hold 6 entries, so 13 entries give pages 0 to 2.
         boolean pageWrapped = false;
         if (this.input.isRepeated(262144)) {
            ++GameState.itemPage;
            if (GameState.itemPage > (GameState.entryCount - 1) / 6) {
               GameState.itemPage = 0;
               pageWrapped = false;
            }
         } else if (this.input.isTriggered(1048576)) {
            ++GameState.itemPage;
            if (GameState.itemPage > (GameState.entryCount - 1) / 6) {
               GameState.itemPage = 0;
               pageWrapped = true;
            }
         }

         if (this.input.isRepeated(65536)) {
            --GameState.itemPage;
            if (GameState.itemPage < 0) {
               GameState.itemPage = (GameState.entryCount - 1) / 6;
            }
         }

         // Wrapping past the last page with confirm closes the screen like the back key.
         if (this.input.isTriggered(4194304) || pageWrapped == true) {
            // Only eventType 1 has a follow-up mode. With no event the menu closes.
            if (GameState.eventType > 0) {
               if (GameState.eventType == 1) {
                  GameState.playSound(1, 3);
                  GameState.showEvent(localize("夏の間能力アップ"), 14, 3);
                  GameState.effectId = 0;
                  GameState.playMusic(4, GameState.effectId);
                  GameState.menuState = 25;
               }
            } else {
               GameState.menuState = 0;
            }

            GameState.eventState = 0;
            GameState.eventType = 0;
            GameState.returnState = 0;
            // The reward is paid once, then cleared with the rest of the event state.
            if (GameState.pendingAmount != 0) {
               GameState.addMoney(GameState.pendingAmount, GameState.pendingCategory);
            }

            GameState.pendingAmount = 0;
            GameState.pendingCategory = 0;
            GameState.itemPage = 0;
            GameState.focusTarget = -999;
         }
      } else if (GameState.menuState == 91) {
         if (this.input.isRepeated(65536) || this.input.isRepeated(262144)) {
            // The selection toggles between 0 and 1. When exactly one of the two high score slots
            // is set, the view resets to 0.
            GameState.cursorCol = ++GameState.cursorCol % 2;
            if (GameState.highScores[0] > 0L && GameState.highScores[1] == 0L || GameState.highScores[0] == 0L && GameState.highScores[1] > 0L) {
               GameState.scoreView = 0;
            }
         }

         if (this.input.isTriggered(4194304)) {
            GameState.menuState = 0;
            // Back returns to menu 0 with the cursor on entry 1.
            GameState.cursorRow = 1;
         }
      } else if (GameState.menuState == 96) {
         if (this.input.isRepeated(262144)) {
            ++GameState.cursorCol;
            if (GameState.cursorCol > GameState.listCount - 1) {
               GameState.cursorCol = 0;
            }

            GameState.timer = 0;
         }

         if (this.input.isRepeated(65536)) {
            --GameState.cursorCol;
            if (GameState.cursorCol < 0) {
               GameState.cursorCol = GameState.listCount - 1;
            }

            GameState.timer = 0;
         }

         if (this.input.isTriggered(1048576)) {
            GameState.selectedItem = GameState.listItems[GameState.cursorCol];

            // Guest counts are rebuilt from scratch each time. Visitors with an inn index below 0
            // are not counted.
            for (int i = 0; i < GameState.buildingCount; ++i) {
               GameState.buildingGuests[i] = 0;
            }

            for (int i = 0; i < GameState.residentCount; ++i) {
               if (GameState.residentActive[i] > 0 && GameState.visitorInn[i] >= 0) {
                  ++GameState.buildingGuests[GameState.visitorInn[i]];
               }
            }

            GameState.freeInnCount = 0;

            for (int i = 0; i < GameState.buildingCount; ++i) {
               // A free inn is active, in state 0, of category 8 and has no guests. The list is
               // refilled from index 0.
               if (GameState.buildingActive[i] > 0 && GameState.buildingState[i] == 0 && GameState.buildingCategory[GameState.buildingType[i]] == 8 && GameState.buildingGuests[i] == 0) {
                  GameState.freeInns[GameState.freeInnCount++] = i;
               }
            }

            if (GameState.freeInnCount > 0) {
               // One free inn is picked at random. A negative result shows a failure notice.
               if (GameState.checkIn(GameState.selectedItem, GameState.freeInns[GameState.random(GameState.freeInnCount)]) < 0) {
                  GameState.addNews(0, 0, "宿泊処理に失敗しました");
               }
            } else {
               GameState.addNews(0, 0, "空いてる宿がありません");
            }

            // The menu closes whatever the outcome.
            GameState.menuState = 0;
         }
      } else if (GameState.menuState == 97) {
         if (this.input.isRepeated(262144)) {
            ++GameState.cursorCol;
            if (GameState.cursorCol > GameState.listCount - 1) {
               GameState.cursorCol = 0;
            }

            GameState.timer = 0;
         }

         if (this.input.isRepeated(65536)) {
            --GameState.cursorCol;
            if (GameState.cursorCol < 0) {
               GameState.cursorCol = GameState.listCount - 1;
            }

            GameState.timer = 0;
         }
      }

      // The method always returns true.
      return true;
   }

    /**
     * Runs one frame of menu input for scene 98 or 99 and leaves every other scene untouched.
     * Every path returns true. Scene 98 is tested before scene 99, so a switch from 99 to 98 made
     * below is first handled on the next call.
     */
    private boolean updateDebugMenu() {
        if (GameState.menuState == 98)
        {
            // Page 0 has cursor rows 0 to 5. Key 131072 steps back and wraps from 0 to 4. Key
            // 524288 steps forward, and moving past 5 leaves the cursor at 5 and turns to
            // viewerPage 1.
            if (GameState.viewerPage == 0) {
                if (input.isRepeated(131072)) {
                    GameState.debugCursor--;
                    if (GameState.debugCursor < 0)
                        GameState.debugCursor = 4;
                }
                if (input.isRepeated(524288)) {
                    GameState.debugCursor++;
                    if (GameState.debugCursor > 5) {
                        GameState.debugCursor = 5;
                        GameState.viewerPage = 1;
                    }
                }
                if (GameState.debugCursor == 0) {
                    if (input.isRepeated(262144)) {
                        GameState.viewerFace++;
                        // viewerFace cycles through 0 to 125 in both directions.
                        if (GameState.viewerFace >= 126)
                            GameState.viewerFace = 0;
                    }
                    if (input.isRepeated(65536)) {
                        GameState.viewerFace--;
                        if (GameState.viewerFace < 0)
                            GameState.viewerFace = 125;
                    }
                }
                if (GameState.debugCursor == 1) {
                    if (input.isRepeated(262144)) {
                        GameState.viewerBody++;
                        // viewerBody cycles through 0 to 63.
                        if (GameState.viewerBody >= 64)
                            GameState.viewerBody = 0;
                    }
                    if (input.isRepeated(65536)) {
                        GameState.viewerBody--;
                        if (GameState.viewerBody < 0)
                            GameState.viewerBody = 63;
                    }
                }
                if (GameState.debugCursor == 2) {
                    if (input.isRepeated(262144)) {
                        // viewerAura moves in steps of 3, so its values are 0, 3, 6, 9 and 12.
                        // Going up from 12 gives 0, and going down from 0 gives 12.
                        GameState.viewerAura += 3;
                        if (GameState.viewerAura > 12)
                            GameState.viewerAura = 0;
                    }
                    if (input.isRepeated(65536)) {
                        GameState.viewerAura -= 3;
                        if (GameState.viewerAura < 0)
                            GameState.viewerAura = 12;
                    }
                }
                if (GameState.debugCursor == 3) {
                    if (input.isRepeated(262144)) {
                        GameState.viewerDirection++;
                        // viewerDirection cycles through 0 to 3.
                        if (GameState.viewerDirection >= 4)
                            GameState.viewerDirection = 0;
                    }
                    if (input.isRepeated(65536)) {
                        GameState.viewerDirection--;
                        if (GameState.viewerDirection < 0)
                            GameState.viewerDirection = 3;
                    }
                }
                if (GameState.debugCursor == 4) {
                    // This is a two-state toggle, so either side key flips it between 0 and 1.
                    if ((input.isRepeated(262144)) || (input.isRepeated(65536))) {
                        GameState.viewerNumbers++;
                        if (GameState.viewerNumbers >= 2)
                            GameState.viewerNumbers = 0;
                    }
                }
                if (GameState.debugCursor == 5) {
                    if ((input.isRepeated(262144)) || (input.isRepeated(65536))) {
                        GameState.viewerAlpha++;
                        if (GameState.viewerAlpha >= 2)
                            GameState.viewerAlpha = 0;
                    }
                }
            } else if(GameState.viewerPage == 1) {
                if (input.isRepeated(131072)) {
                    GameState.viewerPage=0;
                }
                if (input.isRepeated(524288)) {
                    GameState.viewerPage=2;
                }
            } else if(GameState.viewerPage == 2) {
                if (input.isRepeated(131072)) {
                    GameState.viewerPage=1;
                }
                if (input.isRepeated(524288)) {
                    GameState.viewerPage=3;
                }
            } else if(GameState.viewerPage == 3) {
                if (input.isRepeated(131072)) {
                    GameState.viewerPage=2;
                }
                if (input.isRepeated(524288)) {
                    GameState.viewerPage=4;
                }
            } else if(GameState.viewerPage == 4) {
                if (input.isRepeated(131072)) {
                    GameState.viewerPage=3;
                }
                if (input.isRepeated(524288)) {
                    GameState.viewerPage=5;
                }
            } else if(GameState.viewerPage == 5) {
                if (input.isRepeated(131072)) {
                    GameState.viewerPage=4;
                }
                if (input.isRepeated(524288)) {
                    GameState.viewerPage=6;
                }
            } else if(GameState.viewerPage == 6) {
                if (input.isRepeated(131072)) {
                    GameState.viewerPage=5;
                }
                if (input.isRepeated(524288)) {
                    GameState.viewerPage=7;
                }
            } else if(GameState.viewerPage == 7) {
                if (input.isRepeated(131072)) {
                    GameState.viewerPage=6;
                }
                if (input.isRepeated(524288)) {
                }
            }

        }
        if (GameState.menuState == 99)
        {
            // Each debug page has cursor rows 0 to 10. Stepping past either end moves to the
            // neighbouring page with the cursor at the far row. Going back from row 0 of page 0
            // stays on page 0 at row 10.
            if (GameState.debugPage == 0) {
                if (input.isRepeated(131072)) {
                    GameState.debugCursor--;
                    if (GameState.debugCursor < 0) {
                        GameState.debugCursor = 10;
                        GameState.debugPage--;
                        if (GameState.debugPage < 0) {
                            GameState.debugCursor = 10;
                            GameState.debugPage = 0;
                        }
                    }
                }
                if (input.isRepeated(524288)) {
                    GameState.debugCursor++;
                    if (GameState.debugCursor > 10) {
                        GameState.debugCursor = 0;
                        GameState.debugPage++;
                        // From page 0 the page can only advance to 1. Pages 1 and 2 clamp at 2, so
                        // going forward past row 10 of page 2 returns to row 0 of page 2.
                        if (GameState.debugPage > 1) {
                            GameState.debugPage = 1;
                        }
                    }
                }

                // Rows 1 to 3 toggle debugOptions[0] to [2] between 0 and 1. Rows 4 and 5 below
                // index debugOptions by the row itself.
                if (GameState.debugCursor > 0 && GameState.debugCursor <= 3) {
                    int idx = GameState.debugCursor - 1;
                    if (input.isRepeated(262144) || input.isRepeated(65536)) {
                        GameState.debugOptions[idx]++;
                        if (GameState.debugOptions[idx] > 1)
                            GameState.debugOptions[idx] = 0;
                    }
                }

                if (GameState.debugCursor == 4) {
                    if (input.isRepeated(262144)) {
                        // debugOptions[4] holds 0 to 3 and is passed to playSound(0, …) minus one,
                        // so 0 becomes -1.
                        GameState.debugOptions[GameState.debugCursor]++;
                        if (GameState.debugOptions[GameState.debugCursor] > 3)
                            GameState.debugOptions[GameState.debugCursor] = 0;
                    }
                    if (input.isRepeated(65536)) {
                        GameState.debugOptions[GameState.debugCursor]--;
                        if (GameState.debugOptions[GameState.debugCursor] < 0)
                            GameState.debugOptions[GameState.debugCursor] = 3;
                    }
                }

                if (GameState.debugCursor == 5) {
                    if (input.isRepeated(262144)) {
                        // debugOptions[5] holds 0 to 11 and is used the same way on channel 1.
                        GameState.debugOptions[GameState.debugCursor]++;
                        if (GameState.debugOptions[GameState.debugCursor] > 11)
                            GameState.debugOptions[GameState.debugCursor] = 0;
                    }
                    if (input.isRepeated(65536)) {
                        GameState.debugOptions[GameState.debugCursor]--;
                        if (GameState.debugOptions[GameState.debugCursor] < 0)
                            GameState.debugOptions[GameState.debugCursor] = 11;
                    }
                }

                if (GameState.debugCursor == 6) {
                    if (input.isRepeated(262144)) {
                        GameState.cheatIndex++;
                        if (GameState.cheatIndex > 8)
                            GameState.cheatIndex = 0;
                    }
                    if (input.isRepeated(65536)) {
                        GameState.cheatIndex--;
                        if (GameState.cheatIndex < 0)
                            GameState.cheatIndex = 8;
                    }
                }

                if (GameState.debugCursor == 7) {
                    if (input.isRepeated(262144)) {
                        GameState.eventTestIndex++;
                        if (GameState.eventTestIndex > 6)
                            GameState.eventTestIndex = 0;
                    }
                    if (input.isRepeated(65536)) {
                        GameState.eventTestIndex--;
                        if (GameState.eventTestIndex < 0)
                            GameState.eventTestIndex = 6;
                    }
                }

                if (GameState.debugCursor == 8) {
                    if (input.isRepeated(262144)) {
                        GameState.disasterIndex++;
                        if (GameState.disasterIndex > 4)
                            GameState.disasterIndex = 0;
                    }
                    if (input.isRepeated(65536)) {
                        GameState.disasterIndex--;
                        if (GameState.disasterIndex < 0)
                            GameState.disasterIndex = 4;
                    }
                }

                if (input.isTriggered(1048576)) {
                    if (GameState.debugCursor == 4) {
                        // The zero test must come after the soundStates setup. With option 0 the
                        // channel state always ends at 0, whatever it was before.
                        if (GameState.soundStates[0] == 0)
                            GameState.soundStates[0] = 3;
                        if (GameState.debugOptions[GameState.debugCursor] == 0)
                            GameState.soundStates[0] = 0;

                        // currentBgm receives the same value passed to playSound, including -1
                        // when the option is 0.
                        GameState.currentBgm = GameState.debugOptions[GameState.debugCursor] - 1;
                        GameState.playSound(0, GameState.debugOptions[GameState.debugCursor] - 1);
                    }
                    if (GameState.debugCursor == 5) {
                        if (GameState.soundStates[1] == 0)
                            GameState.soundStates[1] = 4;
                        if (GameState.debugOptions[GameState.debugCursor] == 0)
                            GameState.soundStates[1] = 0;
                        GameState.playSound(1, GameState.debugOptions[GameState.debugCursor] - 1);
                    }

                    if (GameState.debugCursor == 6) {
                        if (GameState.cheatIndex == 0) {
                            GameState.money += 5000;
                        } else if (GameState.cheatIndex == 1) {
                            // Every facility with a positive state is set to state 3. A
                            // non-negative level is raised by 99 minus its type level. For
                            // example, level 5 with type level 10 becomes 94. The result is cast
                            // to byte, so a total above 127 wraps around to a negative number.
                            for (int k = 0; k < GameState.buildingTypeCount; k++) {
                                if (GameState.facilityStates[k] > 0) {
                                    GameState.facilityStates[k] = 3;
                                    if (GameState.facilityLevels[k] >= 0)
                                        GameState.facilityLevels[k] = (byte) (GameState.facilityLevels[k] + 99 - GameState.typeLevels[GameState.buildingIds[k]]);
                                }
                            }
                        } else if (GameState.cheatIndex == 2) {
                            for (int k = 0; k < 4; k++) {
                                GameState.resources[k] += 100;
                            }
                        } else if (GameState.cheatIndex == 3) {
                            for (int k = 0; k < GameState.buildingTypeCount; k++) {
                                if (GameState.facilityStates[k] > 0) {
                                    // States 1 and 2 become 2, and states above 2 are left as they
                                    // are.
                                    if (GameState.facilityStates[k] > 2)
                                    {
                                    } else {
                                        GameState.facilityStates[k] = 2;
                                    }
                                }
                            }
                        } else if (GameState.cheatIndex == 4) {
                            GameState.startEvent(8, 0, 0);
                        } else if (GameState.cheatIndex == 5) {
                            for (int k = 0; k < GameState.itemTypeCount; k++) {
                                GameState.craftStatus[k] = 3;
                                GameState.craftLevel[k] += 1;
                            }
                        } else if (GameState.cheatIndex == 6) {
                            // The cap is applied after doubling: 9*100*100*10 = 900000. A score of
                            // 600000 doubles to 1200000 and is then cut to 900000.
                            GameState.totalKoku *= 2;
                            if (GameState.totalKoku >= 9*100*100*10) {
                                GameState.totalKoku = 9*100*100*10;
                            }
                        } else if (GameState.cheatIndex == 7) {
                            for (int k = 0; k < GameState.unlockCount; k++) {
                                // The catalog's found flags are indexed through unlockIds, so every
                                // id listed in unlockIds must be a catalog entry.
                                GameState.encyclopediaUnlocked[GameState.unlockIds[k]] = 1;
                            }
                        }
                    }
                    // Test messages 0 and 1 switch to scene 25 themselves, and test 3 switches to
                    // scene 0. This is why row 7 is excluded from the fallback return below.
                    if (GameState.debugCursor == 7) {
                        if (GameState.eventTestIndex == 0) {
                            GameState.playSound(1, 3);
                            GameState.messageStyle = 1;
                            GameState.showEvent("喜びイベントの表示テストなのです!!|ここは３行目のはず/２ページ目", 14, 3);
                            GameState.effectId = 0;
                            GameState.playMusic(4, GameState.effectId);
                            GameState.menuState = 25;
                        } else if (GameState.eventTestIndex == 1) {
                            GameState.playSound(1, 4);
                            GameState.showEvent("悲しみイベントの表示テストです…/２ページ目", 14, 3);
                            GameState.effectId = 1;
                            GameState.playMusic(4, GameState.effectId);
                            GameState.menuState = 25;
                        } else if (GameState.eventTestIndex == 2) {
                            GameState.startEvent(7, 0, 0);
                        } else if (GameState.eventTestIndex == 3) {
                            GameState.startEvent(11, 1, 0);
                            GameState.menuState = 0;
                        }
                    }
                    if (GameState.debugCursor == 8) {
                        if (GameState.disasterIndex == 0) {
                            GameState.startEvent(3, (GameState.random(20) + 1), 0);
                        }
                    }
                    // Rows 9 and 10 return early, so they never reach the fallback below.
                    if (GameState.debugCursor == 9) {
                        GameState.menuState = 98;
                        GameState.debugCursor = 0;
                        return true;
                    }
                    if (GameState.debugCursor == 10) {
                        // This collects the indices of item kinds with positive stock into
                        // listItems. listItems needs room for itemKindCount entries. The scroll,
                        // cursor and top positions are reset before entering scene 97.
                        GameState.listCount=0;
                        for(int k=0;k<GameState.itemKindCount;k++){
                            if(GameState.itemStocks[k]>0){
                                GameState.listItems[GameState.listCount++]=k;
                            }
                        }
                        GameState.tab=0; GameState.scroll=0;
                        GameState.cursorCol=0;
                        GameState.cursorRow=0;
                        GameState.menuState = 97;
                        return true;
                    }
                    // Any other confirmed row goes back to previousScene with focusTarget -999.
                    // Rows 4 and 5 stay, so sounds can be auditioned one after another.
                    if (GameState.debugCursor != 4 && GameState.debugCursor != 5 && GameState.debugCursor != 7 && GameState.debugCursor != 9) {
                        GameState.menuState = GameState.previousScene;
                        GameState.focusTarget = -999;
                    }
                }
            } else if (GameState.debugPage == 1) {
                if (GameState.debugCursor == 1) {
                    // The recipe cursor wraps within 0 to travelerCount-1. With travelerCount 0 it
                    // ends at -1 in either direction.
                    int groupCount = GameState.travelerCount;
                    if (input.isRepeated(262144)) {
                        GameState.recipeCursor++;
                        if (GameState.recipeCursor > groupCount - 1)
                            GameState.recipeCursor = 0;
                    }
                    if (input.isRepeated(65536)) {
                        GameState.recipeCursor--;
                        if (GameState.recipeCursor < 0)
                            GameState.recipeCursor = groupCount - 1;
                    }
                }
                if (input.isRepeated(131072)) {
                    GameState.debugCursor--;
                    if (GameState.debugCursor < 0) {
                        GameState.debugCursor = 10;
                        GameState.debugPage--;
                        if (GameState.debugPage < 0) {
                            GameState.debugCursor = 10;
                            GameState.debugPage = 0;
                        }
                    }
                }
                if (input.isRepeated(524288)) {
                    GameState.debugCursor++;
                    if (GameState.debugCursor > 10) {
                        GameState.debugCursor = 0;
                        GameState.debugPage++;
                        if (GameState.debugPage > 2) {
                            GameState.debugPage = 2;
                        }
                    }
                }
                if (input.isTriggered(1048576)) {
                    if(GameState.debugCursor==0) {
                        // This sets pendingAction 99 and leaves to scene 0 at once.
                        GameState.pendingAction=99; GameState.menuState=0;
                        return true;
                    }
                    if (GameState.debugCursor == 1) {
                        // Same as the item list, but over recipes with positive stock, leading to
                        // scene 96.
                        GameState.listCount=0;
                        for(int k=0;k<GameState.travelerCount;k++){
                            if(GameState.travelerStatus[k]>0){
                                GameState.listItems[GameState.listCount++]=k;
                            }
                        }
                        GameState.tab=0; GameState.scroll=0;
                        GameState.cursorCol=0;
                        GameState.cursorRow=0;
                        GameState.menuState = 96;
                        return true;

                    }
                    if (GameState.debugCursor == 2) {
                        GameState.elapsedWeeks += 11;
                        GameState.refreshTime();
                    }
                    if (GameState.debugCursor == 3) {
                        GameState.elapsedWeeks += 528;
                        GameState.refreshTime();
                    }
                    if (GameState.debugCursor == 6) {
                        // Every cell whose kind is not 3 is reset to kind 0 and tile 0 before the
                        // kind-0 test. This way the test below covers both those cells and cells
                        // that were already 0.
                        for (int i = 0; i < GameState.mapHeight; i++) {
                            for (int j = 0; j < GameState.mapWidth; j++) {
                                if (GameState.mapKinds[j][i] != 3) {
                                    GameState.mapKinds[j][i] = 0;
                                    GameState.mapTiles[j][i] = 0;
                                }
                                if (GameState.mapKinds[j][i] == 0) {
                                    GameState.mapObjects[j][i] = 0;
                                    // When roll is below 10 the tile becomes 20, from 10 to 19 it
                                    // becomes 21, and otherwise it becomes 1. updateTile runs
                                    // after the tile is chosen.
                                    int roll = GameState.random(100);
                                    if(roll < 10)
                                        GameState.mapTiles[j][i] = 20;
                                    else if(roll < 20)
                                        GameState.mapTiles[j][i] = 21;
                                    else
                                        GameState.mapTiles[j][i] = 1;
                                    GameState.updateTile(j,i);
                                }
                            }
                        }
                    }
                    if (GameState.debugCursor == 7) {
                        // dump each map layer as "width,height" followed by run-length "value,count" pairs
                        String mapDump = "";
                        for(int m=0; m<3; m++) {
                            // Each layer is copied into cells so that kind 3 can be rewritten for
                            // output without changing the map: kind becomes 0 and tile becomes 1.
                            int[][] cells=new int[GameState.mapWidth][GameState.mapHeight];
                            for(int i=0;i<GameState.mapHeight;i++) for(int j=0;j<GameState.mapWidth;j++) {
                                if(m==0) {
                                    cells[j][i] = GameState.mapKinds[j][i];
                                    if(GameState.mapKinds[j][i]==3) cells[j][i]=0;
                                }
                                if(m==1) {
                                    cells[j][i] = GameState.mapTiles[j][i];
                                    if(GameState.mapKinds[j][i]==3) cells[j][i]=1;
                                }
                                if(m==2) {
                                    cells[j][i] = GameState.mapObjects[j][i];
                                }
                            }
                            String pairs = "";
                            int i, j;
                            int runLength = 0;
                            // runValue starts at 0 and runLength at 0. A leading run of zeros is therefore
                            // counted normally, and a nonzero first cell emits no empty pair.
                            // Cells are scanned row by row, with x varying fastest. For example, a
                            // row 0,0,5 gives ",0,2,5,1".
                            int runValue = 0, cell;
                            for (i = 0; i < GameState.mapHeight; i++) {
                                for (j = 0; j < GameState.mapWidth; j++) {
                                    cell = cells[j][i];
                                    if (runValue == cell) {
                                        runLength++;
                                    } else {
                                        if (runLength > 0) {
                                            pairs += "," + runValue + "," + runLength;
                                        }
                                        runLength = 1;
                                        runValue = cell;
                                    }
                                }
                            }
                            // The last run is only written after the loop. A map of size 0 still
                            // yields ",0,0".
                            pairs += "," + runValue + "," + runLength;
                            // Each layer is written as width,height, then its pairs, then "_",
                            // with the three layers in kind, tile, object order.
                            mapDump = mapDump + GameState.mapWidth + "," + GameState.mapHeight + pairs + "_";
                        }
                        GameState.debugPrint(mapDump);
                            // dump buildings: category 6 first, then category 1, then type 11, then the rest
                            int[] printed = new int[GameState.buildingCount];
                            // printed marks buildings that have already been printed, so each building
                            // appears once. The order is category 6, then category 1, then type
                            // 11, then everything left over. Only buildings with a positive state
                            // are printed.
                            for(int ii=0; ii<GameState.buildingCount; ii++) {
                                if(GameState.buildingActive[ii]>0 && GameState.buildingCategory[GameState.buildingType[ii]]==6 && printed[ii]==0) {
                                    printed[ii]=1;
                                    GameState.debugPrint("SimKentiku("+GameState.buildingIds[GameState.buildingType[ii]]+","+GameState.buildingX[ii]+","+GameState.buildingY[ii]+",0,1,"+GameState.styleIds[GameState.buildingStyles[ii]]+");//"+GameState.buildingTypeNames[GameState.buildingType[ii]]);
                                }
                            }
                            for(int ii=0; ii<GameState.buildingCount; ii++) {
                                if(GameState.buildingActive[ii]>0 && GameState.buildingCategory[GameState.buildingType[ii]]==1 && printed[ii]==0) {
                                    printed[ii]=1;
                                    GameState.debugPrint("SimKentiku("+GameState.buildingIds[GameState.buildingType[ii]]+","+GameState.buildingX[ii]+","+GameState.buildingY[ii]+",0,1,"+GameState.styleIds[GameState.buildingStyles[ii]]+");//"+GameState.buildingTypeNames[GameState.buildingType[ii]]);
                                }
                            }
                            for(int ii=0; ii<GameState.buildingCount; ii++) {
                                if(GameState.buildingActive[ii]>0 && GameState.buildingIds[GameState.buildingType[ii]]==11 && printed[ii]==0) {
                                    printed[ii]=1;
                                    GameState.debugPrint("SimKentiku("+GameState.buildingIds[GameState.buildingType[ii]]+","+GameState.buildingX[ii]+","+GameState.buildingY[ii]+",0,1,"+GameState.styleIds[GameState.buildingStyles[ii]]+");//"+GameState.buildingTypeNames[GameState.buildingType[ii]]);
                                }
                            }
                            // This is the last pass, so it has no need to mark printed.
                            for(int ii=0; ii<GameState.buildingCount; ii++) {
                                if(GameState.buildingActive[ii]>0 && printed[ii]==0) {
                                    GameState.debugPrint("SimKentiku("+GameState.buildingIds[GameState.buildingType[ii]]+","+GameState.buildingX[ii]+","+GameState.buildingY[ii]+",0,1,"+GameState.styleIds[GameState.buildingStyles[ii]]+");//"+GameState.buildingTypeNames[GameState.buildingType[ii]]);
                                }
                            }
                    }
                    // On page 1 only row 9 stays in the menu after a confirm. Rows 0 and 1 have
                    // already returned.
                    if (GameState.debugCursor != 9) {
                        GameState.menuState = GameState.previousScene;
                        GameState.focusTarget = -999;
                    }
                }
            } else if (GameState.debugPage == 2) {
                if (input.isRepeated(131072)) {
                    GameState.debugCursor--;
                    if (GameState.debugCursor < 0) {
                        GameState.debugCursor = 10;
                        GameState.debugPage--;
                        if (GameState.debugPage < 0) {
                            GameState.debugCursor = 10;
                            GameState.debugPage = 0;
                        }
                    }
                }
                if (input.isRepeated(524288)) {
                    GameState.debugCursor++;
                    if (GameState.debugCursor > 10) {
                        GameState.debugCursor = 0;
                        GameState.debugPage++;
                        if (GameState.debugPage > 2) {
                            GameState.debugPage = 2;
                        }
                    }
                }
                if (GameState.debugCursor == 0) {
                    if (input.isRepeated(262144)) {
                        // The width changes in steps of 2 and is clamped to 22 to 32. The map
                        // arrays are indexed [x][y] with x up to mapWidth-1, so they need at least
                        // 32 columns.
                        GameState.mapWidth += 2;
                        if (GameState.mapWidth >= GameState.MAX_MAP)
                            GameState.mapWidth = GameState.MAX_MAP;
                    }
                    if (input.isRepeated(65536)) {
                        GameState.mapWidth -= 2;
                        if (GameState.mapWidth <=22)
                            GameState.mapWidth = 22;
                    }
                    // Kind-0 tiles are regenerated after the resize, so newly exposed columns
                    // receive tiles. This happens when either side key fires, even if the clamp
                    // left the size unchanged.
                    if ((input.isRepeated(262144)) || (input.isRepeated(65536))) {
                        for (int i = 0; i < GameState.mapHeight; i++) {
                            for (int j = 0; j < GameState.mapWidth; j++) {
                                if (GameState.mapKinds[j][i] == 0) {
                                    int roll = GameState.random(100);
                                    if(roll < 10)
                                        GameState.mapTiles[j][i] = 20;
                                    else if(roll < 20)
                                        GameState.mapTiles[j][i] = 21;
                                    else
                                        GameState.mapTiles[j][i] = 1;
                                }
                            }
                        }
                    }
                }
                if (GameState.debugCursor == 1) {
                    if (input.isRepeated(262144)) {
                        // The height follows the same 22 to 32 range in steps of 2, so the arrays
                        // need at least 32 rows.
                        GameState.mapHeight += 2;
                        if (GameState.mapHeight >= GameState.MAX_MAP)
                            GameState.mapHeight = GameState.MAX_MAP;
                    }
                    if (input.isRepeated(65536)) {
                        GameState.mapHeight -= 2;
                        if (GameState.mapHeight <=22)
                            GameState.mapHeight = 22;
                    }
                    if ((input.isRepeated(262144)) || (input.isRepeated(65536))) {
                        for (int i = 0; i < GameState.mapHeight; i++) {
                            for (int j = 0; j < GameState.mapWidth; j++) {
                                if (GameState.mapKinds[j][i] == 0) {
                                    int roll = GameState.random(100);
                                    if(roll < 10)
                                        GameState.mapTiles[j][i] = 20;
                                    else if(roll < 20)
                                        GameState.mapTiles[j][i] = 21;
                                    else
                                        GameState.mapTiles[j][i] = 1;
                                }
                            }
                        }
                    }
                }
                if (input.isTriggered(1048576)) {
                }
            }
            // Key 4194304 leaves any debug page for scene 0 with focusTarget -999. This is checked
            // after the page handling in the same frame.
            if (input.isTriggered(4194304)) {
                GameState.menuState = 0;
                GameState.focusTarget = -999;
            }
        }

        return true;
    }

    @Override
    public final boolean onTouch(TouchEvent ev) {
        boolean unhandled = false;
        kairo.android.widget.Widget widget = ev.widget;
        int tabStep;
        if (ev.widget.type == 0x11) {
            // Maps screen coordinates to a 240 by 240 area centred on the screen, so the centre
            // becomes (120,120); on a 480-wide screen, a touch at x=240 gives ex=120.
            int ex = (ev.x - display.getScreenWidth() / 2) + 120;
            int ey = (ev.y - display.getScreenHeight() / 2) + 120;
            int rawX = ev.x;
            int rawY = ev.y;
            float dx = ev.dx;
            float dy = ev.dy;
            switch (ev.action) {
            case TouchEvent.DOWN :
                frameX = 0;
                dragged = 0;
                System.out.println((new StringBuilder()).append("TYPE_DOWN ").append(ex).append(",").append(ey).toString());
                touchTimer.reset();
                pivot.set(0.0F, 0.0F, 0.0F);
                visible = true;
                frameHeld = false;
                // A touch inside the view frame drawn on the map starts dragging that frame
                if (kairo.android.collision.HitTest.contains(rawX, rawY, (display.getScreenWidth() / 2 + GameState.mapHeight * 4) - (GameState.mapWidth * 4 + GameState.mapHeight * 4) / 2 - 2 + GameState.viewX / 7, display.getScreenHeight() / 2 - 60 + GameState.viewY / 7, display.getScreenWidth() / 7, display.getScreenHeight() / 7))
                    frameHeld = true;
                break;

            case TouchEvent.DRAG :
                System.out.println((new StringBuilder()).append("TYPE_GRID_DRAG ").append(ex).append(",").append(ey).append(" ").append(dx).append(",").append(dy).toString());
                if (frameHeld) {
                    // Only a move of at least 2 on either axis in one event counts as a drag, so
                    // small jitter still lets the release register as a click.
                    if (dx >= 2.0F || dx <= -2.0F || dy >= 2.0F || dy <= -2.0F)
                        dragged = 1;
                    if (dragged == 1 && (dx != 0.0F || dy != 0.0F)) {
                        // Uses the same map left edge as the down hit test, with the screen centre
                        // replaced by 120, and scales up by 7 because the map is drawn at one
                        // seventh size; ex 10 past that edge gives targetViewX 70.
                        GameState.targetViewX = (ex - ((120 + GameState.mapHeight * 4) - (GameState.mapWidth * 4 + GameState.mapHeight * 4) / 2 - 2)) * 7;
                        GameState.targetViewY = (ey - (60 - 0)) * 7;
                    }
                }
                break;

            case TouchEvent.UP :
                System.out.println((new StringBuilder()).append("TYPE_UP ").append(ex).append(",").append(ey).append("    ").append(touchTimer.ticks).append("  dx=").append(dx).append(",").append(dy).toString());
                frameHeld = false;
                dragged = 0;
                break;

            case 12 :
                System.out.println((new StringBuilder()).append("TYPE_PINCH ").append(ex).append(",").append(ey).toString());
                break;

            case TouchEvent.CLICK :
                System.out.println((new StringBuilder()).append("TYPE_CLICK ").append(ex).append(",").append(ey).append(" ").append(touchTimer.ticks).append(" dx=").append(dx).append(",").append(dy).toString());
                rawX = touchTimer.ticks;
                // A click acts only if no drag happened since touch down. Inside the view frame it
                // sends a key press; elsewhere it centres the view on the clicked map point.
                if (dragged == 0)
                    if (frameHeld) {
                        input.pressKey(0x100000);
                    } else {
                        GameState.targetViewX = (ex - ((120 + GameState.mapHeight * 4) - (GameState.mapWidth * 4 + GameState.mapHeight * 4) / 2 - 2)) * 7;
                        GameState.targetViewY = (ey - (60 - 0)) * 7;
                    }
                break;
            }
        } else if (GameState.menuState == 1) {
            switch (widget.type) {
            case 3 :
                if ((widget.id & 0xffff0000) == 0x50000) {
                    // tabStep is the distance from the current tab to the tapped tab, so a jump of
                    // two tabs is taken in one step.
                    if (ev.action == TouchEvent.UP || ev.action == 2)
                        tabStep = (widget.id & 0xffff) - GameState.tab;
                    else
                        tabStep = 0;
                } else {
                    tabStep = 0;
                    unhandled = true;
                }
                break;

            case 18 :
                if (ev.action == TouchEvent.CLICK) {
                    // Widget id 16 steps back a tab with animation 2 and negative speed; any other
                    // arrow steps forward with animation 3.
                    Animation animation = display.startAnimation(0, widget.x, widget.y, widget.id != 16 ? 3 : 2, widget);
                    if (widget.id == 16) {
                        tabStep = -1;
                        animation.speed = -10F;
                    } else {
                        tabStep = 1;
                        animation.speed = 10F;
                    }
                } else {
                    tabStep = 0;
                    unhandled = true;
                }
                break;

            default:
                unhandled = true;
                tabStep = 0;
                break;
            }
            // Switch to the chosen tab (three tabs, wrapping around) and reset the list position
            if (tabStep != 0) {
                int previousTab = GameState.tab;
                // Adding 3 keeps the sum non-negative for any tabStep of -3 or more, because
                // Java's % keeps the sign; tab 0 with step -1 gives (0-1+3)%3 = 2.
                GameState.tab = (GameState.tab + tabStep + 3) % 3;
                GameState.cursorCol = 0;
                GameState.cursorRow = 0;
                GameState.page = 0;
                scrollPos = 0;
                cursorPos = 0;
                widget = display.findWidget(3, 0x50000 | GameState.tab);
                if (widget != null)
                    display.startAnimation(1, widget.x, widget.y, -1, widget);
            }
        } else {
            unhandled = true;
        }
        return unhandled;
    }
}
