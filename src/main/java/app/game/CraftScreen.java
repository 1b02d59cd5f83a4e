package app.game;

import kairo.android.ui.Fonts;
import kairo.android.ui.Graphics;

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
	private scene.SceneState renderer;
	private kairo.android.ui.ViewState input;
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
		boolean wasVisible = input.isVisible();
		input.setVisible(false);
		// the frame opens over three draws
		if (++GameState.menuOpenStep > 3) {
			// Clamped so every later draw stays fully open. The counter lives in GameState, so
			// every caller shares it.
			GameState.menuOpenStep = 3;
		}
		// Width grows with the open step. With integer division, steps 1, 2 and 3 give 26, 52 and
		// 79 pixels, so the last step reaches the full 79.
		canvas.setScaleRect(x + 1, (y + 20 - 18) - 1, GameState.menuOpenStep * 79 / 3, 1.0F);
		canvas.drawScaledRegion(GameState.menuImage, x + 1, (y + 20 - 18) - 1, 79.0F, 1.0F, 102, 65, 73, 1);
		for (int i = 0; i < texts.length; i++) {
			canvas.setScaleRect((float) (x + 1), (float) (y + 20 - 18 + i * 26),
					(float) (GameState.menuOpenStep * 79 / 3), (float) (GameState.menuOpenStep * 26 / 3));
			canvas.drawScaledRegion(GameState.menuImage, x + 1, y + 20 - 18 + i * 26, 79.0F, 26.0F, 102, 66, 73, 21);
			WidgetLayer.Renderer.drawPanel(canvas, 9, x + 1, i * 26 + (y + 20 - 18), 79, 26, 0x20000 | i);
		}
		canvas.setScaleRect(x + 1, y + 20 - 18 + (texts.length - 1) * 26 + 26, GameState.menuOpenStep * 79 / 3, 1.0F);
		canvas.drawScaledRegion(GameState.menuImage, x + 1, y + 20 - 18 + (texts.length - 1) * 26 + 26, 79.0F, 1.0F, 102, 108, 73, 1);
		canvas.resetScaleRect();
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
			canvas.drawString(Fonts.get("11,-2"), texts[i], x + 10, y + 20 - 19 + i * 26 + 12 + 4 - 7);
		}
		input.setVisible(wasVisible);
		// Adding frameCount / 7 % 2 moves the cursor one pixel back and forth every seven frames,
		// making it bob.
		canvas.drawRegion(GameState.cursorImage, x - 51 + 120 + GameState.frameCount / 7 % 2, y + 20 - 19 + selected * 26 + 7, 66, 0, 16, 10);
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
}
