package app.game;

import java.io.IOException;

import app.main.GameMain;
import app.widget.Renderer;
import kairo.android.ui.Font;
import kairo.android.ui.Graphics;
import kairo.android.ui.IApplication;
import kairo.android.ui.ScreenMetrics;
import kairo.android.ui.TextBox;
import kairo.android.ui.TextStyle;
import kairo.android.ui.UiManager;
import kairo.android.util.LocaleUtil;
import kairo.android.util.TextUtil;
import kairo.app.data.Links;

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
	protected static final String[][] optionLabels2 = { { "描画優先", "速度優先" },
			{ "高速", "普通" }, {}, {}, { "自動", "固定" } };
	protected static final int[] optionValues = { 393216, 458752, 524288,
			589824, 720896 };
	protected static final boolean[] defaults = { true, true, false, false,
			false };
	protected static final int[] counts = { 2, 2, 6, 6, 2 };
	private int cursorPos;
	private int scrollPos;
	private int timer;
	private int[][] entries;
	private String[] items;
	private String title;
	private CraftScreen confirmForm;
	private int depth;
	public int fontSize;
	public int lastValue;
	public long startTime;
	protected boolean visible;
	protected boolean closing;
	private GameMain renderer;
	private UiManager input;
	private ScreenManager screen;
	private int result = -1;
	public int selectedIndex = -1;
	public int pendingIndex = -1;
	public int count = 0;
	public int pageIndex = 0;
	protected kairo.android.effect.anim.AnimState pivot = new kairo.android.effect.anim.AnimState();
	protected kairo.android.effect.anim.AnimState dragState = new kairo.android.effect.anim.AnimState();
	protected kairo.android.util.Rect tempRect = new kairo.android.util.Rect();
	int frameX = 0;
	int dragState2 = 0;
	public boolean needsRedraw;
	public int formType;
	private int counter;
	private int itemWidth;
	private int lineNo;
	private int cursorX;
	private int animTick;
	private int originX, originY;
	int state = 0;

	public CraftScreen() {
		super(4);
		needsRedraw = true;
	}

	public CraftScreen(int formType) {
		super(4);
		this.formType = formType;
		counter = 0;
		needsRedraw = true;
	}

	public CraftScreen(int lineNo, byte marker) {
		super(4);
		formType = 12;
		itemWidth = 136;
		this.lineNo = lineNo;
		counter = 0;
		needsRedraw = true;
	}

	private static int addPadding(int value) {
		return value + 4;
	}

	public static CraftScreen forName(String name) {
		return of(name, "");
	}

	private void drawItemList(Graphics canvas, String[] texts, int x, int y, int selected) {
		// The origin is saved and cleared so the coordinates below are absolute, then restored at
		// the end.
		int clipX = canvas.getOriginX();
		int clipY = canvas.getOriginY();
		canvas.setOrigin(0, 0);
		// Input is hidden while drawing and put back exactly as it was.
		boolean wasVisible = input.isScaleMode();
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
			canvas.setClip((float) (x + 1), (float) (y + 20 - 18 + i * 26),
					(float) (GameState.menuOpenStep * 79 / 3), (float) (GameState.menuOpenStep * 26 / 3));
			canvas.drawScaledRegion(GameState.menuImage, x + 1, y + 20 - 18 + i * 26, 79.0F, 26.0F, 102, 66, 73, 21);
			Renderer.addTouchArea(canvas, 9, x + 1, i * 26 + (y + 20 - 18), 79, 26, 0x20000 | i);
		}
		canvas.setClip(x + 1, y + 20 - 18 + (texts.length - 1) * 26 + 26, GameState.menuOpenStep * 79 / 3, 1.0F);
		canvas.drawScaledRegion(GameState.menuImage, x + 1, y + 20 - 18 + (texts.length - 1) * 26 + 26, 79.0F, 1.0F, 102, 108, 73, 1);
		canvas.clearClip();
		// Drawn after resetScaleRect, so the highlight shows at full size even while the frame is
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
		input.setScaleMode(wasVisible);
		// Adding frameCount / 7 % 2 moves the cursor one pixel back and forth every seven frames,
		// making it bob.
		canvas.drawImage(GameState.uiSheet, x - 51 + 120 + GameState.frameCount / 7 % 2, y + 20 - 19 + selected * 26 + 7, 66, 0, 16, 10);
		canvas.setOrigin(clipX, clipY);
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
	public static CraftScreen of(String text1, String text2) {
		CraftScreen screen = new CraftScreen();
		screen.formType = 1;
		screen.setText(text1, text2);
		return screen;
	}

	/**
	 * Sets counter to 1 after construction. The craft list compares counter with
	 * cursorRow+scrollTop and resyncs its cached values on any mismatch.
	 */
	private static CraftScreen createHidden(String first, String second) {
		CraftScreen screen = of(first, second);
		screen.counter = 1;
		return screen;
	}

    // タイトルとタブ区切りの項目を設定する
    private void setText(String nextText, String title) {
        // Resets the layout state before new content is set. nextText becomes the heading, and the
        // second argument is split on tabs into items. An empty second argument gives a single
        // "了解" item.
        itemWidth = 0;
        lineNo = 0;
        counter = 0;
        this.title = nextText;
        this.items = TextUtil.split(title.length() == 0 ? "了解": title, "\t", true);
    }

    @Override
    public final boolean onEnter() throws IOException {
        super.onEnter();
        renderer = GameMain.getInstance();
        input = kairo.android.ui.UiManager.getInstance();
        screen = ScreenManager.getInstance();
        input.reset();
        animTick = 0;
        // formType 3 builds nothing; 0x0c fills entries from its layoutTable row, and 7 only shows
        // a text.
        if (formType != 0x03) {
            if (formType == 0x0c) {
                int[] t = layoutTable[formType];
                setHelp(GameState.softKeyLabels[t[0]], GameState.softKeyLabels[t[1]]);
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

        int cursorX     = this.originX;
        int lineNo      = this.originY;

        // On the home screen the form is shifted down by the per-form offset in column 2 of
        // layoutTable.
        if (this.screen.screenAt(0) == this.renderer.homeScreen) {
            lineNo += layoutTable[this.formType][2];
        }

        // 240x240より大きい画面では中央に寄せる
        if (ScreenMetrics.width() > 240 || ScreenMetrics.height() > 240) {
            drawStep = 1015;
            int screenType = this.screen.screenAt(0).getType();
            drawStep = 1020;
            // A compact form on a type-2 screen keeps its uncentered position.
            if (screenType != 2 || !this.hasCompactLayout()) {
                cursorX += (ScreenMetrics.width()- 240) / 2;
                lineNo  += (ScreenMetrics.height() - 240 - 12) / 2;
            }
            drawStep = 1030;
        }

        drawStep = 1040;
        // Outside Android 3, a full-screen form whose layoutTable offset is exactly 3 is lifted
        // back by those 3 pixels.
        boolean android3 = IApplication.getProperty("Platform").indexOf("Android 3") != -1;
        boolean fullScreen = IApplication.getInstance().isFullScreen();
        int drawY = !android3 && fullScreen && layoutTable[this.formType][2] == 3 ? lineNo - 3 : lineNo;
        drawStep = 1070;
        this.screen.activeScreen();
        drawStep = 1080;
        // Every later coordinate is relative to this origin. The finally block restores (0, 0)
        // even on an early return.
        canvas.setOrigin(cursorX, drawY);

        try {
            // When no redraw is pending and lastValue is not positive, a non-compact form draws
            // only if checkAccess passes or the active screen is a matching form. Otherwise it
            // returns with the origin already reset.
            if (!this.needsRedraw && this.lastValue <= 0) {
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
                            // The -1000..1000 rectangle reaches far past any screen edge, so a tap
                            // anywhere lands on touch id 22 while this list is shown.
                            Renderer.addTouchArea(canvas,
                                4,
                                -1000, -1000, 2000, 2000,
                                22);
                            this.drawItemList(canvas, new String[]{"\u7d9a\u304d\u304b\u3089", "\u6700\u521d\u304b\u3089", "\u524a\u9664\u3059\u308b"}, 150, 160, GameState.cursorRow);
                        } else if (this.formType == 9) {
                            // the town menus: their pieces come in with the later merges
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

                            // counter is the index of the highlighted choice, padded by 5 pixels
                            // on each side.
                            if (i == this.counter) {
                                canvas.setColor(255, 177, 159);
                                canvas.fillRect(itemX - boxWidth / 2 - 5, 154.0F, boxWidth + 10, 14.0F);
                            }

                            canvas.setColor(Graphics.rgb(7, 7, 7));
                            canvas.drawString(this.items[i],
                                itemX,
                                155.0F,
                                2);

                            // A single choice gets no touch area; the renderer state is reset
                            // instead.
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

        // Cleared even on updates that are skipped by the frames counter.
        needsRedraw = false;
        // With frames = N, N - 1 updates only refresh and return; the Nth update decrements to 0
        // and runs normally. frames = 1 refreshes and still runs this update.
        if (lastValue > 0) {
            screen.refresh();
            lastValue--;
            if (lastValue > 0) {
                return result;
            }
        }

        // Wraps at Integer.MAX_VALUE: when animTick is MAX - 1, the sum is MAX and the remainder
        // is 0, so the counter never overflows to a negative value.
        animTick = (animTick + 1) % 2147483647;

        // Slots 1 and 2 advance on every update that is not skipped, whatever the form type.
        this.renderer.images.frames[1].tick();
        this.renderer.images.frames[2].tick();

        if (formType == 1 || formType == 2) {
            // Selection list
            if (input.isRepeated(262144)) {
                // Needs a non-empty items array, since % by zero throws ArithmeticException.
                counter = (counter + 1) % items.length;
            } else if (input.isRepeated(65536)) {
                // Adding items.length keeps the operand non-negative, because Java's % keeps the
                // sign: with 3 items, 0 moves to (0 - 1 + 3) % 3 = 2.
                counter = (counter - 1 + items.length) % items.length;
            } else if (input.isTriggered(1048576)) {
                // Set before close() so the chosen index is in place when the form closes. Type 2
                // also opens the page for index 0 first. Cancel leaves pendingIndex unchanged.
                pendingIndex = counter;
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
                    confirmForm = createHidden("今のセーブデータに\n上書きされます", "はい\tいいえ");
                    result = openForm(confirmForm);
                } else if (GameState.cursorRow == 2) {
                    // Delete confirmation
                    pendingIndex = 2;
                    confirmForm = createHidden("今のセーブデータは\n消えてしまいます", "はい\tいいえ");
                    result = openForm(confirmForm);
                }
            }
        } else if (formType == 9) {
            // the town menus: their pieces come in with the later merges
        } else if (formType == 8) {
            // Timed close
            fontSize--;
            if (fontSize <= 0) {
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
        int r;
        // Only the high 16 bits pick the case, and the base class also receives the masked
        // address. The option keys in optionValues (393216..720896) have zero low bits and no case
        // here, so they always go to the base class.
        switch (address & 0xFFFF0000) {
            case 0x00010000:
                return 0;
            case 0x00020000:
                return counter;
            case 0x00040000:
                return cursorX;
            case 0x00050000:
                return GameState.tab;
            case 0x000C0000:
                return GameState.menuCursor;
            case 0x000D0000:
                return GameState.choice;
            case 0x000E0000:
                return GameState.eventChoice;
            case 0x000F0000:
                return GameState.cursorCol;
            default:
                r = super.readSetting(address & 0xFFFF0000, offset);
                return r;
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
                counter = value;
                // Form type 1 only stores cursorPos; other types mirror it into the shared cursor.
                if (formType != 1) {
                    if (GameState.menuState == 1) {
                        GameState.scroll = 1;
                        // In state 1 the list is two columns per row after an offset of cursorX *
                        // 2: cursorPos 7 with cursorX 2 gives offset 3, so column 1, row 1, page
                        // 2. Otherwise row = cursorPos - cursorX, so cursorPos 8 with cursorX 5
                        // gives row 3 at scroll 5.
                        GameState.cursorCol = (counter - cursorX * 2) % 2;
                        GameState.cursorRow = (counter - cursorX * 2) / 2;
                        GameState.page = cursorX;
                    } else {
                        GameState.cursorRow = counter - cursorX;
                        GameState.scroll = cursorX;
                    }
                }
                break;
            case 0x00040000:
                // This case uses the same mapping as cursorPos but applies it for every form type.
                // A cursorPos write made before this one used the old cursorX; this recomputes
                // from the new one.
                cursorX = value;
                if (GameState.menuState == 1) {
                    GameState.scroll = 1;
                    GameState.cursorCol = (counter - cursorX * 2) % 2;
                    GameState.cursorRow = (counter - cursorX * 2) / 2;
                    GameState.page = cursorX;
                } else {
                    GameState.cursorRow = counter - cursorX;
                    GameState.scroll = cursorX;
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
}
