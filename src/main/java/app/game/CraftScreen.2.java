package app.game;

import app.core.GameContext;
import kairo.android.ui.ab;
import kairo.android.ui.p;

public final class CraftScreen extends ScreenBase {
	/**
	 * Index-parallel with SETTING_VALUES. Both have five entries.
	 */
	protected static final String[] SETTING_LABELS = {"画面", "ｽﾋﾟｰﾄﾞ", "BGM", "効果音", "画面回転"};
	/**
	 * Settings without fixed choices use empty arrays, never null.
	 */
	protected static final String[][] SETTING_VALUES = {{"描画優先", "速度優先"},
			{"高速", "普通"}, new String[0], new String[0], {"自動", "固定"}};

	private int child;
	private int animTick;
	private GameContext renderer;
	private kairo.android.ui.a_2 input;
	public int count = 0;
	public int pageIndex = 0;
	public boolean needsRedraw;
	public int formType;
	private int cursorX;

	/**
	 * Each block saves the two values read from w, draws with (0,0), then passes the saved values
	 * back to w.a. A new block should keep that pairing.
	 */
	private void drawScreen(p w) {
		w.h();
		w.c();
		int originX = w.j();
		int originY = w.k();
		w.a(0, 0);
		// Both fields are reset on every call, so scene 6 gets 0 unless the side menu set them
		// earlier in this same call.
		count = 0;
		pageIndex = 0;
		if (GameState.menuState == 1) {
			String[] items = {"建築", "行政", "経済", "情報", "地図", "ｼｽﾃﾑ"};
			// The open animation advances one step per call and stops at 3. Widths scale by
			// openAnim/3 with integer division, so an 83 px row grows 27, 55, 83.
			GameState.openAnim[0]++;
			if (GameState.openAnim[0] > 3) {
				GameState.openAnim[0] = 3;
			}
			w.a(GameState.panelSheet, 0.0F, 25.0F, 37.0F, ScreenMetrics.height() - 25, 0, 0, 37, 235);
			input.b(false);
			Renderer.shared.setStyle(kairo.android.h.h.a(2));
			for (int i = 0; i < items.length; i++) {
				Renderer.shared.drawFrame(w, 8, 7, i * 26 + 28, 83, 27, 0xc0000 | i);
				// The first and last rows use taller source strips than the middle rows. The
				// selected row reads its strip 25 px lower.
				if (i == 0) {
					w.a(GameState.uiSheet, 7.0F, i * 26 + 29, (GameState.openAnim[0] + 0) * 83 / 3, 27.0F, 176,
							(i == GameState.selectedRow ? 25 : 0) + 65, (GameState.openAnim[0] + 0) * 64 / 3, 24);
				} else if (i == items.length - 1) {
					w.a(GameState.uiSheet, 7.0F, i * 26 + 29, (GameState.openAnim[0] + 0) * 83 / 3, 27.0F, 176,
							(i == GameState.selectedRow ? 25 : 0) + 67, (GameState.openAnim[0] + 0) * 64 / 3, 22);
				} else {
					w.a(GameState.uiSheet, 7.0F, i * 26 + 29, (GameState.openAnim[0] + 0) * 83 / 3, 26.0F, 176,
							(i == GameState.selectedRow ? 25 : 0) + 67, (GameState.openAnim[0] + 0) * 64 / 3, 21);
				}
				if (i > 0) {
					w.a(GameState.uiSheet, 7.0F, i * 26 + 28, (GameState.openAnim[0] + 0) * 83 / 3, 1.0F, 37, 89,
							(GameState.openAnim[0] + 0) * 64 / 3, 1);
				}
			}
			count = 88;
			// This and count place the scene-6 item list. With selectedRow 2 the start is
			// 2*26+28-1 = 79.
			pageIndex = GameState.selectedRow * 26 + 28 - 1;
			input.b(renderer.settings.values[3] == 1);
			for (int i = 0; i < items.length; i++) {
				w.a(GameState.iconSheet, 13.0F, i * 26 + 33 + 1, 16.0F, 16.0F, i * 16, 54, 16, 16);
				if (GameState.selectedRow == i)
					w.c(242, 241, 239);
				else
					w.c(60, 40, 10);
				w.a(ab.a("11,+14,,2"), items[i], 45.0F, i * 26 + 46 - 12 + 3);
				if (GameState.rowFlags[i] == 1) {
					w.a(GameState.iconSheet, 8.0F, i * 26 + 45 - 11, 73, 157, 19, 10);
				}
			}
		}
		w.a(originX, originY);
		if ((GameState.sceneId == 0 && GameState.menuState == 1)
				|| (GameState.sceneId == 8
				|| GameState.sceneId == 17
				|| GameState.sceneId == 19)) {
			int originX2 = w.j();
			int originY2 = w.k();
			w.a(0, 0);
			// last item with research in progress
			int research = -1;
			for (int i = 0; i < GameState.itemCount; i++) {
				if (GameState.progress[i] > 0)
					research = i;
			}
			if (research > 0) {
				int set = ScreenMetrics.width() - 240 - ScreenMetrics.margin() + 80;
				w.a(GameState.uiSheet, set + 9, 60.0F, 151.0F, 20.0F, 0, 26, 240, 20);
				w.a(GameState.gaugeSheet, set + 9 + 6, 63.0F, 39, 73, 15, 15);
				w.c(30, 30, 30);
				w.a(fillTemplate("<0>研究", kairo.android.util.h.b(GameState.itemNames[research])), set + 9 + 28, 65.0F);
				// Integer percentage: progress 30 of maxProgress 120 shows 25%. A maxProgress of 0
				// would throw ArithmeticException.
				w.a(GameState.progress[research] * 100 / GameState.maxProgress + "%", set + 162 - 10, 65.0F, 4);
			}
			// The bottom bar's height follows the same three-step animation: 7, 14, then 21 px.
			w.a(GameState.uiSheet, ScreenMetrics.margin(), ScreenMetrics.height() - 21,
					GameContext.calcWidth(ScreenMetrics.width(), ScreenMetrics.margin() * 2 + 240) - ScreenMetrics.margin() * 2,
					(GameState.openAnim[0] + 0) * 21 / 3, 0, 25, 240, (GameState.openAnim[0] + 0) * 21 / 3);
			w.c(60, 100, 200);
			w.a("総石高", (float) (ScreenMetrics.margin() + 10), (float) (ScreenMetrics.height() - 4 + 1 - 12));
			GameState.drawNumber(w, ScreenMetrics.margin() + 10 + 48 + (kairo.android.util.h.a() ? 0 : 20),
					ScreenMetrics.height() - 4 - 10, GameState.goldIcon, 0, 0, 3);
			w.c(60, 100, 200);
			w.a("全国ﾗﾝｷﾝｸﾞ", (float) (ScreenMetrics.width() - ScreenMetrics.margin() - 100),
					(float) (ScreenMetrics.height() - 4 + 1 - 12));
			// Ranks above 100 are shown as "--位" rather than a number.
			if (GameState.rankValue[0] <= 100) {
				w.a(fillTemplateNumber("<0>位", GameState.rankValue[0]),
						ScreenMetrics.width() - ScreenMetrics.margin() - 10, ScreenMetrics.height() - 4 + 1 - 12, 4);
			} else {
				w.a(kairo.android.util.h.b("--位"),
						ScreenMetrics.width() - ScreenMetrics.margin() - 10, ScreenMetrics.height() - 4 + 1 - 12, 4);
			}
			if (GameState.sceneId == 0) {
				int base = ScreenMetrics.width() - 240 - ScreenMetrics.margin() + 78;
				int top = ScreenMetrics.height() - 240 + 173;
				w.a(GameState.uiSheet, base, top, 0, 110, 159, 43);
				// Four gauges in a 2x2 grid: i%2 picks a column 78 px apart, and i/2 picks a row
				// 21 px apart.
				for (int i = 0; i < 4; i++) {
					w.a(GameState.gaugeSheet, base + 6 + i % 2 * 78, top + 4 + i / 2 * 21, i * 16, 17, 16, 15);
					w.c(51, 26, 89);
					w.a(ab.a("11,-1,+1"), GameState.pointCosts[i], base + 25 + i % 2 * 78, top + 17 + i / 2 * 21 - 12);
					GameState.drawNumber(w, i % 2 * 78 + (base + 74), top + 17 + i / 2 * 21 - 10,
							GameState.pointHave[i], 0, 1, 1);
				}
			}
			w.a(originX2, originY2);
		}
		if (GameState.menuState == 1) {
			int originX2 = w.j();
			int originY2 = w.k();
			w.a(0, 0);
			if (GameState.sceneId == 0) {
				// The cursor shifts one pixel back and forth, changing every 6 ticks.
				w.a(GameState.iconSheet, GameState.tick / 6 % 2 + 51 + 29, GameState.selectedRow * 26 + 36,
						66, 0, 16, 10);
			}
			w.a(originX2, originY2);
		}
		w.c(0, 255, 0);
		if (GameState.sceneId == 1) {
			GameState.openAnim[1]++;
			if (GameState.openAnim[1] > 3) GameState.openAnim[1] = 3;

			GameState.visibleCount = 0;
			// Rebuilds the visible list on every draw, keeping items with rarity 3 or more in the
			// current category. visibleList needs room for itemCount entries.
			for (int i = 0; i < GameState.itemCount; i++) {
				if (GameState.rarity[i] < 3) continue;
				if (GameState.fieldOf[i] != GameState.category) continue;
				GameState.visibleList[GameState.visibleCount++] = i;
			}
			GameState.maxScroll = 0;
			if (GameState.visibleCount > 3 * 2) {
				// Rounds up the rows beyond the first six cells, two cells per row. With 9 visible
				// items, 3/2 + 3%2 gives maxScroll 2.
				GameState.maxScroll = (GameState.visibleCount - 3 * 2) / 2 + (GameState.visibleCount - 3 * 2) % 2;
			}
			for (int i = 0; i < 6; i++) {
				// Six cells, two per row: cell i is at column i%2 (69 px pitch) and row i/2 (52 px
				// pitch). The cell matching gridRow*2+gridCol is highlighted.
				if (i == GameState.gridRow * 2 + GameState.gridCol)
					w.a(p.a(128, 232, 255));
				else
					w.a(p.a(247, 247, 247));
				w.d(1, 180, 75);
				w.g(53 + (i % 2) * 69, 52 + (i / 2) * 52, 68 * (GameState.openAnim[1] + 0) / 3, 51 * (GameState.openAnim[1] + 0) / 3);
				w.d(0, 255, 0);
				w.c(172, 177, 25);
				w.e(52 + (i % 2) * 69, 51 + (i / 2) * 52, 69 * (GameState.openAnim[1] + 0) / 3, 52 * (GameState.openAnim[1] + 0) / 3);
				w.c(61, 78, 42);
				// The bottom row's inner border is one pixel taller than the two rows above it.
				if (i / 2 < 2) {
					w.e(53 + (i % 2) * 69, 52 + (i / 2) * 52, 67 * (GameState.openAnim[1] + 0) / 3, 50 * (GameState.openAnim[1] + 0) / 3);
				} else
					w.e(53 + (i % 2) * 69, 52 + (i / 2) * 52, 67 * (GameState.openAnim[1] + 0) / 3, 51 * (GameState.openAnim[1] + 0) / 3);
				w.c(106, 135, 73);
				w.e(54 + (i % 2) * 69, 53 + (i / 2) * 52, 65 * (GameState.openAnim[1] + 0) / 3, 49 * (GameState.openAnim[1] + 0) / 3);

				// Only cells that map to a visible item get contents. The rest get an empty frame.
				if (GameState.visibleCount > GameState.scrollRow * 2 + i) {
					Renderer.shared.drawFrameStyled(w, 11,
						i % 2 * 69 + 55 - 1,
						i / 2 * 52 + 54 - 1,
						66,
						50,
						child * 2 + i | 0x20000,
						kairo.android.h.h.a(16).a(0, 0, 0, 0));
					w.a((float) (i % 2 * 69 + 55),
						(float) (i / 2 * 52 + 54),
						(float) ((GameState.openAnim[1] + 0) * 64 / 3),
						(float) ((GameState.openAnim[1] + 0) * 48 / 3));
					// negative effect types other than -5, -6, -8, -9 and -15 show a symbol instead of the card
					if (GameState.effectType[GameState.visibleList[GameState.scrollRow * 2 + i]] < 0
							&& GameState.effectType[GameState.visibleList[GameState.scrollRow * 2 + i]] != -5
							&& GameState.effectType[GameState.visibleList[GameState.scrollRow * 2 + i]] != -6
							&& GameState.effectType[GameState.visibleList[GameState.scrollRow * 2 + i]] != -8
							&& GameState.effectType[GameState.visibleList[GameState.scrollRow * 2 + i]] != -9
							&& GameState.effectType[GameState.visibleList[GameState.scrollRow * 2 + i]] != -15) {
						if (GameState.effectType[GameState.visibleList[GameState.scrollRow * 2 + i]] == -2)
							w.a(GameState.symbolSheetA[0], i % 2 * 69 + 57, i / 2 * 52 + 54 + 48 - 2 - 30, 60, 58, 60, 29);
						else if (GameState.effectType[GameState.visibleList[GameState.scrollRow * 2 + i]] == -3)
							w.a(GameState.symbolSheetA[1], i % 2 * 69 + 57, i / 2 * 52 + 54 + 48 - 2 - 30, 60, 0, 60, 29);
						else if (GameState.effectType[GameState.visibleList[GameState.scrollRow * 2 + i]] == -12)
							w.a(GameState.effectSheetA,
									i % 2 * 69 + 57, i / 2 * 52 + 54 + 48 - 2 - GameState.effectOffset[GameState.visibleList[GameState.scrollRow * 2 + i]],
									GameState.effectSrc[GameState.visibleList[GameState.scrollRow * 2 + i]][0], GameState.effectSrc[GameState.visibleList[GameState.scrollRow * 2 + i]][1],
									GameState.effectWidth[GameState.visibleList[GameState.scrollRow * 2 + i]], GameState.effectOffset[GameState.visibleList[GameState.scrollRow * 2 + i]]);
						else if (GameState.effectType[GameState.visibleList[GameState.scrollRow * 2 + i]] == -13)
							w.a(GameState.symbolSheet[13],
									i % 2 * 69 + 57, i / 2 * 52 + 54 + 48 - 2 - GameState.effectOffset[GameState.visibleList[GameState.scrollRow * 2 + i]],
									GameState.effectSrc[GameState.visibleList[GameState.scrollRow * 2 + i]][0], GameState.effectSrc[GameState.visibleList[GameState.scrollRow * 2 + i]][1],
									GameState.effectWidth[GameState.visibleList[GameState.scrollRow * 2 + i]], GameState.effectOffset[GameState.visibleList[GameState.scrollRow * 2 + i]]);
						else if (GameState.effectType[GameState.visibleList[GameState.scrollRow * 2 + i]] == -14)
							w.a(GameState.effectSheetB,
									i % 2 * 69 + 57, i / 2 * 52 + 54 + 48 - 2 - GameState.effectOffset[GameState.visibleList[GameState.scrollRow * 2 + i]],
									GameState.effectSrc[GameState.visibleList[GameState.scrollRow * 2 + i]][0], GameState.effectSrc[GameState.visibleList[GameState.scrollRow * 2 + i]][1],
									GameState.effectWidth[GameState.visibleList[GameState.scrollRow * 2 + i]], GameState.effectOffset[GameState.visibleList[GameState.scrollRow * 2 + i]]);
						else if (GameState.effectType[GameState.visibleList[GameState.scrollRow * 2 + i]] == -18)
							w.a(GameState.symbolSheet[30], i % 2 * 69 + 57, i / 2 * 52 + 54 + 48 - 2 - 30 - 8, 180, 0, 60, 37);
						else {
							w.c(21, 26, 59);
							w.a(GameState.itemNames[GameState.visibleList[GameState.scrollRow * 2 + i]],
									(float) (i % 2 * 69 + 56 + 6), (float) (i / 2 * 52 + 53 + 30 - 12));
						}
					} else if (GameState.kindOf[GameState.visibleList[GameState.scrollRow * 2 + i]] == 47) {
						GameState.drawCard(
							w,
							i % 2 * 69 + 55 + 2 - GameState.offsetX[GameState.itemOfKind[24]],
							i / 2 * 52 + 54 + 12 + 8 - GameState.offsetY[GameState.itemOfKind[24]],
							GameState.itemOfKind[24]);
						w.a(GameState.iconSheet, i % 2 * 69 + 55 + 8, i / 2 * 52 + 54 + 12 + 15 + 3,
							0, 70, 43, 21);
					} else {
						GameState.drawCard(
							w,
							i % 2 * 69 + 55 + 2 - GameState.offsetX[GameState.visibleList[GameState.scrollRow * 2 + i]],
							i / 2 * 52 + 54 + 12 + 8 - GameState.offsetY[GameState.visibleList[GameState.scrollRow * 2 + i]],
							GameState.visibleList[GameState.scrollRow * 2 + i]);
					}
					// A negative costLevel hides the badge. Otherwise the number shown is
					// costLevel minus kindCount for the item's kind.
					if (GameState.costLevel[GameState.visibleList[GameState.scrollRow * 2 + i]] >= 0) {
						int lv = GameState.costLevel[GameState.visibleList[GameState.scrollRow * 2 + i]] - GameState.kindCount[GameState.kindOf[GameState.visibleList[GameState.scrollRow * 2 + i]]];
						w.a(GameState.badgeSheet,
							i % 2 * 69 + 57 + 59 - 4 - 20,
							i / 2 * 52 + 54 + 5 + 34 - 2,
							108, 0, 9, 10);
						GameState.drawNumber(w,
							i % 2 * 69 + 57 + 59,
							i / 2 * 52 + 54 + 5 + 34 - 2,
							lv, 0, 1, 0);
					}
					// Blinks every 15 ticks while flagOf is 2 or more and kindCount for the kind
					// is 0.
					if (GameState.flagOf[GameState.visibleList[GameState.scrollRow * 2 + i]] >= 2 &&
						GameState.kindCount[GameState.kindOf[GameState.visibleList[GameState.scrollRow * 2 + i]]] == 0)
							w.a(GameState.iconSheet, i % 2 * 69 + 56 + 2, i / 2 * 52 + 29 + 26,
									GameState.tick / 15 % 2 * 23 + 0, 10, 23, 12);
					w.c();
				}
				else {
					Renderer.shared.drawFrameStyled(w, 11, i % 2 * 69 + 55,
							i / 2 * 52 + 54, 64, 48,
						child * 2 + i | 0x20000,
						kairo.android.h.h.a().a(0, 0, 0, 0));
				}
			}

			w.c(62, 83, 42);
			w.e(49.0F, 51.0F, (GameState.openAnim[0] + 0) * 148 / 3, (GameState.openAnim[0] + 0) * 159 / 3);
			w.c(172, 177, 25);
			w.e(51.0F, 31.0F, (GameState.openAnim[0] + 0) * 144 / 3, (GameState.openAnim[0] + 0) * 178 / 3 - 1);

			w.c(175, 139, 30);
			w.e(50.0F, 30.0F, (GameState.openAnim[0] + 0) * 146 / 3, (GameState.openAnim[0] + 0) * 180 / 3 - 1);
			w.c(133, 103, 22);

			w.g(50.0F, 30.0F, 1.0F, (GameState.openAnim[0] + 0) * 179 / 3);

			w.a(GameState.uiSheet, 49.0F, 29.0F, 0, 65, 149, 23);
			w.a(GameState.uiSheet, 53.0F, 31.0F, 52, 67, 44, 19);
			w.a(GameState.uiSheet, 147.0F, 29.0F, 50, 65, 51, 23);
			// The selected tab highlight moves 48 px per category.
			w.a(GameState.uiSheet, GameState.category * 48 + 54 - 1, 31.0F, 4, 67, 44, 19);

			for (int i = 0; i < 3; i++) {
				Renderer.shared.drawFrameStyled(w, 3, i * 49 + 51, 30,
					49, 20, 0x50000 | i, kairo.android.h.h.a().a(2, 2, 30, 0));
			}
			w.c(61, 40, 10);
			if (GameState.category == 0)
				w.c(242, 241, 239);
			w.a(ab.a("11,,+1"),
				"環境", 63.0F, 34.0F);
			w.c(61, 40, 10);
			if (GameState.category == 1)
				w.c(242, 241, 239);
			w.a(ab.a("11,,+1"),
				"生活", 111.0F, 34.0F);
			w.c(61, 40, 10);
			if (GameState.category == 2)
				w.c(242, 241, 239);
			w.a(ab.a("11,,+1"),
				"施設", 159.0F, 34.0F);
			Renderer.shared.drawArrowFrame(w, 18, 49 - animTick % 20 / 5, 39, renderer.images.frames[0], 3, 16, kairo.android.h.h.a().a(20, 5, 20, 5));
			Renderer.shared.drawArrowFrame(w, 18, animTick % 20 / 5 + 196, 39, renderer.images.frames[0], 1, 18, kairo.android.h.h.a().a(5, 20, 20, 5));
			int originX2 = w.j();
			int originY2 = w.k();
			w.a(0, 0);
			w.a(GameState.uiSheet,
				ScreenMetrics.margin(), ScreenMetrics.height() - 21,
				GameContext.calcWidth(ScreenMetrics.width(), ScreenMetrics.margin() * 2 + 240) - ScreenMetrics.margin() * 2,
				(GameState.openAnim[1] + 0) * 21 / 3,
				0, 25, 240, (GameState.openAnim[1] + 0) * 21 / 3);

			w.c(51, 26, 89);
			// The focused item index counts scroll rows, grid rows and column. It is checked
			// against visibleCount before any lookup.
			if (GameState.visibleCount > GameState.scrollRow * 2 + GameState.gridRow * 2 + GameState.gridCol) {
				// Ranks up to 5 get an icon taken 15 px apart per rank. Higher ranks shift the
				// name left instead.
				if (GameState.rankOf[GameState.visibleList[GameState.scrollRow * 2 + GameState.gridRow * 2 + GameState.gridCol]] <= 5) {
					w.a(
						GameState.itemNames[GameState.visibleList[GameState.scrollRow * 2 + GameState.gridRow * 2 + GameState.gridCol]],
						(float) (ScreenMetrics.margin() + 6 + 21),
						(float) (ScreenMetrics.height() - 17 + 13 - 12));
					w.a(GameState.iconSheet, ScreenMetrics.margin() + 8, ScreenMetrics.height() - 4 - 14 + 1,
						GameState.rankOf[GameState.visibleList[GameState.scrollRow * 2 + GameState.gridRow * 2 + GameState.gridCol]] * 15 + 131, 70, 15, 15);
				}
				else
					w.a(
						GameState.itemNames[GameState.visibleList[GameState.scrollRow * 2 + GameState.gridRow * 2 + GameState.gridCol]],
						(float) (ScreenMetrics.margin() + 8 + 4),
						(float) (ScreenMetrics.height() - 17 + 13 - 12));
				if (GameState.levelOf(GameState.visibleList[GameState.scrollRow * 2 + GameState.gridRow * 2 + GameState.gridCol]) > 0)
					w.a(
						formatWithUnit("両", GameState.levelOf(GameState.visibleList[GameState.scrollRow * 2 + GameState.gridRow * 2 + GameState.gridCol])),
						ScreenMetrics.width() - ScreenMetrics.margin() - 8 - 4,
						ScreenMetrics.height() - 17 + 13 - 12, 4);
			}
			w.a(originX2, originY2);

			// scroll bar
			w.c(172, 177, 25);
			w.g(191.0F, 52.0F, 5.0F, 157.0F);
			w.c(121, 78, 0);
			w.g(191.0F, 52.0F, 4.0F, 157.0F);
			w.c(2, 4, 0);
			w.g(194.0F, 52.0F, 1.0F, 157.0F);
			w.c(36, 18, 0);
			w.g(191.0F, 53.0F, 3.0F, 1.0F);
			w.g(192.0F, 53.0F, 1.0F, 155.0F);
			w.g(191.0F, 207.0F, 3.0F, 1.0F);

			w.c(150, 71, 0);
			// Thumb height is 155/(maxScroll+1) and its top is scrollRow times that span, so the
			// +1 also keeps the divisor non-zero. With maxScroll 2 the thumb is 51 tall and sits
			// at y 53, 104 or 156. With maxScroll 0 it fills all 155.
			w.g(191.0F, GameState.scrollRow * 155 / (GameState.maxScroll + 1) + 53,
				3.0F, 155 / (GameState.maxScroll + 1));
			w.c(211, 86, 0);
			w.g(192.0F, GameState.scrollRow * 155 / (GameState.maxScroll + 1) + 53 + 1,
				1.0F, 155 / (GameState.maxScroll + 1) - 2);

			// child follows scrollRow, and cell frame ids are child*2+i. The cells above were
			// already drawn this call, so a new child first shows in their ids on the next call.
			if (GameState.gridRow == (cursorX - child * 2) / 2 || GameState.scrollRow != child) {
				child = GameState.scrollRow;
				cursorX = GameState.gridRow * 2 + child * 2 + GameState.gridCol;
			}
			Renderer.shared.drawFrameStyled(w,
				14,
				191,
				52,
				5, 157, 262144,
				kairo.android.h.h.a(new int[]{GameState.maxScroll + 3, 3, 131072}).b(2));
			// With pageStart 0 the cursor points at the category tab. Otherwise it points at the
			// focused cell.
			if (GameState.pageStart == 0)
				w.a(GameState.iconSheet,
					GameState.category * 45 + 92 + GameState.tick / 5 % 3,
					37.0F,
					66, 0, 16, 10);
			else
				w.a(GameState.iconSheet,
					GameState.gridCol * 65 + 108 + GameState.tick / 5 % 3,
					GameState.gridRow * 52 + 85,
					66, 0, 16, 10);
		}
		if (GameState.sceneId == 3) {
			// The page label is category+1 over 2.
			GameState.drawTitle(w, 220, 170, 11, kairo.android.util.h.b("めやす箱") + " " + (GameState.category + 1) + "/2");
			GameState.drawPanel(w, 17, 85, 219, 195);

			Renderer.shared.drawArrow(w, 24 - GameState.tick / 4 % 3,
				53,
				renderer.images.frames[0], 3, 16);
			Renderer.shared.drawArrow(w, GameState.tick / 4 % 3 + 214,
				53,
				renderer.images.frames[0], 1, 18);
			// Same resync as in the grid scene, but here each row is a single item.
			if (GameState.gridRow != cursorX - child || GameState.pageStart != child) {
				child = GameState.pageStart;
				cursorX = GameState.gridRow + child;
			}
			Renderer.shared.drawFrameStyled(w, 12, 220, 86, 3, 107,
				262144,
				kairo.android.h.h.a(new int[]{GameState.visibleCount, 6, 131072}).b(4));

			w.c(90, 50, 30);
			if (GameState.category == 0) {
				w.a(ab.a("11,-2,+1"), "研究できる建物", 28.0F, 70.0F);
				w.a(ab.a("11,-2,+1"),
					"費用", 212.0F, 70.0F, 4);
			}
			else {
				w.a(ab.a("11,-2,+1"), "必要ﾎﾟｲﾝﾄ", 28.0F, 70.0F);
				for (int i = 0; i < 4; i++) {
					w.a(GameState.gaugeSheet,
						i * 28 + 110,
						69.0F,
						i * 16, 17, 16, 15);
				}
			}
			if (GameState.messageTimer > 0) {
				// The timer drops once per draw call, so the message lasts as many frames as its
				// starting value.
				GameState.messageTimer--;

				w.c(255, 30, 30);
				w.a(0.0F, 196.0F, 240.0F, 15.0F);
				// message slides in while the timer runs down
				int y = (15 - (40 - GameState.messageTimer) * 5);
				if (y < 0) y = 0;
				if (GameState.progress[GameState.visibleList[GameState.pageStart + GameState.gridRow]] > 0) {
					w.c(30, 30, 255);
					w.a("現在研究を進めています", 120, 196 + 14 + y - 12, 2);
				}
				else if (GameState.errorCode < 4) {
					String message = fillTemplate("<0>ポイントが足りません", GameState.pointCosts[GameState.errorCode]);

					w.a(message, 112, 196 + 14 + y - 12, 2);
				}
				else if (GameState.errorCode == 4)
					w.a("研究資金が足りません", 112, 196 + 14 + y - 12, 2);
				else if (GameState.errorCode == 5)
					w.a("既に研究中です", 112, 196 + 14 + y - 12, 2);
				w.c();
				w.a(GameState.gaugeSheet, 192.0F, 186.0F, 0, 59, 15, 27);

			}
			else {
				if (GameState.category == 0) {

					if (GameState.pageStart + GameState.gridRow < GameState.visibleCount) {
						// index of the missing resource: 0-3 points, 4 funds
						int fixing = -1;
						if (GameState.points < GameState.costOf(GameState.visibleList[GameState.pageStart + GameState.gridRow], 4))
							fixing = 4;
						for (int i = 0; i < 4; i++) {
							if (GameState.pointHave[i] < GameState.costOf(GameState.visibleList[GameState.pageStart + GameState.gridRow], i))
								fixing = i;
						}
						if (GameState.progress[GameState.visibleList[GameState.pageStart + GameState.gridRow]] > 0) {
							w.c(30, 30, 255);
							w.a("現在研究を進めています", 120.0F, 198.0F, 2);
						}
						else if (fixing >= 0 && fixing <= 3) {
							w.c(255, 30, 30);
							w.a("研究ポイントが不足", 120.0F, 198.0F, 2);
						}
						else if (fixing == 4) {
							w.c(255, 30, 30);
							w.a("研究資金が足りません", 120.0F, 198.0F, 2);
						} else {
							w.c(30, 30, 30);
							w.a("決定で研究します", 120.0F, 198.0F, 2);
						}
					}
				}
				else {
					w.a(ab.a("11,-2,+1"), "所有ﾎﾟｲﾝﾄ", 28.0F, 198.0F);

					for (int i = 0; i < 4; i++) {
						GameState.drawCost(w,
							i * 28 + 128 - 2,
							199,
							GameState.pointHave[i],
							0, 1);
					}
				}
			}
			w.c(255, 177, 159);
			// The highlight bar sits 16 px per row, starting at y 93.
			w.g(24.0F, GameState.gridRow * 16 + 106 - 13, 189.0F, 14.0F);
			w.a(GameState.iconSheet, 213 - GameState.tick / 5 % 3, GameState.gridRow * 16 + 106 - 13 + 2, 66, 0, 16, 10);
			for (int i = 0; i < 6; i++) {
				// Rows beyond visibleCount are skipped, so a short last page leaves blank rows.
				if (GameState.pageStart + i < GameState.visibleCount) {
					Renderer.shared.drawFrameStyled(w, 11, 24, i * 16 + 106 - 13 - 1, 189, 16, child + i | 0x20000,
						kairo.android.h.h.a().a(20, 20, 0, 0));
					int fixing = -1;
					for (int k = 0; k < 4; k++)
						if (GameState.pointHave[k] < GameState.costOf(GameState.visibleList[GameState.pageStart + i], k))
							fixing = k;
					if (GameState.points < GameState.costOf(GameState.visibleList[GameState.pageStart + i], 4))
						fixing = 4;
					if (GameState.progress[GameState.visibleList[GameState.pageStart + i]] > 0) {
						w.c(30, 30, 255);
					}
					else if (fixing < 0) {
						w.c(30, 30, 30);
					} else {
						w.c(255, 30, 30);
					}
					w.a(ab.a("11,-2,+1"), GameState.itemNames[GameState.visibleList[GameState.pageStart + i]], 28.0F, i * 16 + 106 - 12);
					if (GameState.category == 0) {
						if (GameState.progress[GameState.visibleList[GameState.pageStart + i]] > 0) {
							w.c(30, 30, 255);
						}
						else
							w.c(30, 30, 30);
						w.a(ab.a("11,,+1"), fillTemplateNumber("Lv.<0>", GameState.levels[GameState.visibleList[GameState.pageStart + i]]), 120.0F, i * 16 + 106 - 12);
						if (GameState.progress[GameState.visibleList[GameState.pageStart + i]] > 0) {
							w.c(30, 30, 255);
							w.a(ab.a("11,,+1"), fillTemplateNumber("研究中 <0>%", GameState.progress[GameState.visibleList[GameState.pageStart + i]] * 100 / GameState.maxProgress), 210.0F, i * 16 + 106 - 12, 4);
						}
						else {
							w.c(30, 30, 30);
							w.a(ab.a("11,,+1"), formatWithUnit("両", GameState.costOf(GameState.visibleList[GameState.pageStart + i], 4)), 210.0F, i * 16 + 106 - 12, 4);
						}
					}
					else {
						// Point types with zero cost are left out of the row.
						for (int j = 0; j < 4; j++) {
							if (GameState.costOf(GameState.visibleList[GameState.pageStart + i], j) > 0) {
								// Affordable costs and costs still short are drawn in different
								// number styles.
								if (GameState.pointHave[j] >= GameState.costOf(GameState.visibleList[GameState.pageStart + i], j))
									GameState.drawCost(w,
										j * 28 + 128 - 2,
										i * 16 + 106 - 11,
										GameState.costOf(GameState.visibleList[GameState.pageStart + i], j),
										0, 1);
								else
									GameState.drawNumber(w, j * 28 + 128 - 2,
										i * 16 + 106 - 11,
										GameState.costOf(GameState.visibleList[GameState.pageStart + i], j),
										0, 1, 2);
							}
						}
					}
				}
			}
		}

		if (GameState.sceneId == 6) {
			String[] items = {"セーブ", "設定変更", "遊び方", "ハイスコア", "ｹﾞｰﾑ終了"};
			// Keeps the five-row list, 5*26+3 = 133 px tall, on screen. With a height of 240 the
			// start is clamped to 107.
			if (pageIndex + (items.length * 26 + 3) > ScreenMetrics.height())
				pageIndex = ScreenMetrics.height() - (items.length * 26 + 3) + 0;
			drawItemList(w, items, count, pageIndex, GameState.gridRow);
		}
	}
}
