package app.game;

import kairo.android.touch.TouchOption;
import kairo.android.ui.Graphics;
import state.GameState;
import widget.Renderer;

// Drawing code for the research, job change, item use, tax income, ending, new game,
// yearly chart and guest book dialogs. The rest of the class lives in other files.
public final class CraftScreen extends ScreenBase {
	protected static final String[][] optionLabels2 = { { "描画優先", "速度優先" }, { "高速", "普通" }, {}, {}, { "自動", "固定" } };

	public int pageIndex = 0;
	private GameState renderer;
	private int counter;
	private int cursorX;
	public boolean needsRedraw;

	/**
	 * Draws whichever dialog Game.dialogId selects; each block checks its own id, so only one
	 * draws per call. Touch buttons are registered while drawing, so their hit areas follow the
	 * layout drawn in that same call.
	 */
	private void drawScreen(Graphics proxy) {
		proxy.resetState();
		if (Game.dialogId == 26) {
			Game.drawTitle(proxy, 214, 176, 11, "お店の研究");
			Game.drawPanel(proxy, 20, 66, 220, 212);
			Game.drawShopPreview(proxy, Game.previewId);
			proxy.setColor(30, 30, 30);
			proxy.drawStringAligned(format("<0>の研究をします", localize(Game.buildingNames[Game.selectedBuildingType])), 120.0F, 160.0F, 2);
			proxy.setColor(60, 100, 200);
			proxy.drawString("研究費用", 60.0F, 176.0F);
			proxy.setColor(30, 30, 30);
			proxy.drawStringAligned(formatMoney((long) Game.buildingParam(Game.selectedBuildingType, 4)), 180.0F, 176.0F, 4);
			proxy.setColor(255, 177, 159);
			// The highlight moves 60 px per option: selection 0 puts it at x=70 under the 0xF0000
			// button, and 1 at x=130 under 0xF0001.
			proxy.fillRect((Game.selection * 60) + 70, 191.0F, 40.0F, 14.0F);
			Renderer.addButton(proxy, 3, 70, 191, 40, 14, 983040);
			Renderer.addButton(proxy, 3, 130, 191, 40, 14, 983041);
			// The pointer sits at the right end of the highlighted option and moves one pixel back
			// and forth every 6 frames.
			proxy.drawImage(Game.uiImage, ((Game.selection * 60) + 108) - 1 + Game.frame / 6 % 2, 194.0F, 66, 0, 16, 10);
			proxy.setColor(30, 30, 30);
			proxy.drawStringAligned("はい", 90.0F, 192.0F, 2);
			proxy.drawStringAligned("いいえ", 150.0F, 192.0F, 2);
		}
		if (Game.dialogId == 27) {
			Game.drawTitle(proxy, 220, 170, 11, format("<0>さん", Game.personNames[Game.residentPerson[Game.currentResident]]));
			Game.drawPanel(proxy, 17, 85, 106, 195);
			Game.drawPanel(proxy, 112, 85, 223, 173);
			proxy.setColor(60, 100, 200);
			proxy.drawString("転職先", 26.0F, 70.0F);
			proxy.drawString("費用", 132.0F, 70.0F);
			byte job = Game.residentJob[Game.currentResident];
			if (Game.scroll + Game.cursor < Game.listCount) {
				// Guarded because scroll + cursor can point past the list end; the preview is then
				// skipped.
				Game.residentJob[Game.currentResident] = (byte) Game.listItems[Game.scroll + Game.cursor];
				proxy.setColor(30, 30, 30);
				proxy.drawStringAligned(Game.jobDescriptions[Game.listItems[Game.scroll + Game.cursor]], 120.0F, 198.0F, 2);
			}
			// Walk frames are offset by 6 here, so the preview uses a different row of the
			// character sheet than the list screens, which use offset 3.
			Game.drawCharacter(proxy, 196, 166, Game.residentLook[Game.currentResident], Game.residentVariant(Game.currentResident), Game.walkFrames[Game.frame / 6 % 4] + 6);
			Game.residentJob[Game.currentResident] = (byte) job;
			for (int i = 0; i < 4; i++) {
				proxy.setColor(60, 100, 200);
				proxy.drawImage(Game.iconImage, 120.0F, ((i * 18) + 108) - 10 - 4, i * 16, 0, 16, 16);
				proxy.setColor(30, 30, 30);
				Game.drawNumber(proxy, 168, ((i * 18) + 108) - 11, Game.personStat(Game.residentPerson[Game.currentResident], i), 0, 1);
			}
			if (Game.scroll + Game.cursor < Game.listCount) {
				proxy.setColor(30, 30, 30);
				proxy.drawStringAligned(formatMoney((long) Game.jobCosts[Game.listItems[Game.scroll + Game.cursor]]), 212.0F, 70.0F, 4);
				for (int i = 0; i < 4; i++) {
					proxy.setColor(60, 100, 200);
					proxy.drawImage(Game.iconImage, 120.0F, ((i * 18) + 108) - 10 - 4, i * 16, 0, 16, 16);
					proxy.setColor(30, 30, 30);
					Game.drawNumber(proxy, 168, ((i * 18) + 108) - 11, Game.personStat(Game.residentPerson[Game.currentResident], i), 0, 1);
					// For each stat, read the value under the current job, switch to the candidate
					// job, compare, then restore. Up (source x 46, colour 1), down (56, colour 2)
					// and unchanged (66) use separate arrow sprites.
					int before = Game.personStat(Game.residentPerson[Game.currentResident], i);
					byte jobSave = Game.residentJob[Game.currentResident];
					// Preview the stats the resident would have after the job change.
					Game.residentJob[Game.currentResident] = (byte) Game.listItems[Game.scroll + Game.cursor];
					if (before < Game.personStat(Game.residentPerson[Game.currentResident], i)) {
						proxy.drawImage(Game.uiImage, 172.0F, ((i * 18) + 108) - 11, 46, 10, 10, 10);
						Game.drawNumberColored(proxy, 212, ((i * 18) + 108) - 11, Game.personStat(Game.residentPerson[Game.currentResident], i), 0, 1, 1);
					} else if (before > Game.personStat(Game.residentPerson[Game.currentResident], i)) {
						proxy.drawImage(Game.uiImage, 172.0F, ((i * 18) + 108) - 11, 56, 10, 10, 10);
						Game.drawNumberColored(proxy, 212, ((i * 18) + 108) - 11, Game.personStat(Game.residentPerson[Game.currentResident], i), 0, 1, 2);
					} else {
						proxy.drawImage(Game.uiImage, 172.0F, ((i * 18) + 108) - 11, 66, 10, 10, 10);
						Game.drawNumber(proxy, 212, ((i * 18) + 108) - 11, Game.personStat(Game.residentPerson[Game.currentResident], i), 0, 1);
					}
					// Restored on every pass, so residentJob holds the real job again when the
					// loop ends.
					Game.residentJob[Game.currentResident] = (byte) jobSave;
				}
			}
			// cursorX follows the scroll offset, and counter holds the absolute index (scroll +
			// cursor). Both are refreshed whenever either one moves.
			if (Game.cursor != counter - cursorX || Game.scroll != cursorX) {
				cursorX = Game.scroll;
				counter = Game.cursor + cursorX;
			}
			proxy.setColor(30, 30, 30);
			for (int i = 0; i < 5; i++) {
				if (Game.scroll + i < Game.listCount) {
					if (Game.residentJob[Game.currentResident] == Game.listItems[i]) {
						proxy.setColor(168, 255, 168);
						proxy.fillRect(23.0F, ((i + 1) * 19) + 90 + -12 - 2 - 1, 76.0F, 18.0F);
					}
					proxy.setColor(255, 245, 255);
					proxy.fillRect(24.0F, ((i + 1) * 19) + 90 + -12 - 2, 74.0F, 16.0F);
					// The button id is the absolute list index OR'd into 0x20000, so list indices
					// must stay below 131072 or they would spill into the tag bits.
					Renderer.addButtonWithOption(proxy, 11, 24, ((i + 1) * 19) + 90 + -12 - 2, 74, 16, (cursorX + i) | 131072, TouchOption.withFlags(16).padding(20, 20, 0, 0));
					if (Game.cursor == i) {
						proxy.setColor(255, 177, 159);
						proxy.fillRect(24.0F, ((i + 1) * 19) + 90 + -12 - 2, 74.0F, 16.0F);
					}
					proxy.setColor(60, 100, 200);
					proxy.drawString(Game.jobNames[i], 26.0F, ((i + 1) * 19) + 90 + -12);
					// A level above 0 shows the level digit; level 0 shows the "初" mark instead.
					if (Game.jobLevels[Game.residentPerson[Game.currentResident]][Game.listItems[i]] > 0) {
						proxy.setColor(30, 30, 30);
						proxy.drawImage(Game.uiImage, 72.0F, (((i + 1) * 19) + 90 + -12 + 2), 77, 10, 13, 10);
						// Digit cell is x = level*10 + 131, y = (level/5)*12 + 20. For example,
						// level 3 gives (161, 20) and level 7 gives (201, 32).
						proxy.drawImage(Game.uiImage, 86.0F, (((i + 1) * 19) + 90 + -12 + 1), (Game.jobLevels[Game.residentPerson[Game.currentResident]][Game.listItems[i]] * 10) + 131, ((Game.jobLevels[Game.residentPerson[Game.currentResident]][Game.listItems[i]] / 5) * 12) + 20, 10, 12);
					} else {
						proxy.setColor(30, 30, 255);
						proxy.drawStringAligned("初", 90.0F, ((i + 1) * 19) + 90 + -12, 4);
					}
				}
			}
			// The row pointer is drawn at 96, 95 or 94 px, changing every 5 frames.
			proxy.drawImage(Game.uiImage, 96 - Game.frame / 5 % 3, ((Game.cursor + 1) * 19) + 90 + -14 + 3, 66, 0, 16, 10);
			if (Game.scroll + Game.cursor < Game.listCount) {
				// Centres a frame of width w = spriteWidth + spritePadding + 18 on x=170. It is
				// built from two halves of a 72-px strip. For w=40: half=20, marginX=150, the left
				// part copies 21 px from source x 0, and the right part copies 20 px from source x
				// 52 to x 170.
				int marginX = 170 - ((Game.spriteWidth[38] + (Game.spritePadding[38] + 18)) / 2);
				proxy.drawImage(Game.uiImage, marginX, 168.0F, 0, 23, ((Game.spriteWidth[38] + (Game.spritePadding[38] + 18)) / 2) + 1, 18);
				proxy.drawImage(Game.uiImage, marginX + (Game.spriteWidth[38] + (Game.spritePadding[38] + 18)) - ((Game.spriteWidth[38] + (Game.spritePadding[38] + 18)) / 2), 168.0F, 72 - ((Game.spriteWidth[38] + (Game.spritePadding[38] + 18)) / 2), 23, ((Game.spriteWidth[38] + (Game.spritePadding[38] + 18)) / 2), 18);
				proxy.drawImage(Game.spriteImage, (marginX + 9) + Game.spriteOffsetX[38], 172 + Game.spriteOffsetY[38], Game.spriteX[38], Game.spriteY[38], Game.spriteWidth[38], Game.spriteHeight[38]);
			}
		}

		if (Game.dialogId == 28) {
			// Stays 0 when neither a resident nor a building is targeted, so entry 0 is drawn in
			// that case.
			short itemId = 0;
			if (Game.targetResident >= 0) {
				itemId = Game.buildingType[Game.residentHome[Game.targetResident]];
				Game.drawTitle(proxy, 214, 176, 11, Game.personTitle(Game.residentPerson[Game.targetResident]));
			} else if (Game.targetBuilding >= 0) {
				itemId = Game.buildingType[Game.targetBuilding];
				Game.drawTitle(proxy, 214, 176, 11, localize(Game.buildingNames[Game.buildingType[Game.targetBuilding]]) + " " + Game.buildingLevel[Game.targetBuilding]);
			}
			Game.drawPanel(proxy, 20, 66, 220, 212);
			proxy.drawImage(Game.backgroundImages[0], 30.0F, 72.0F, 0, 0, 180, 80);
			proxy.drawImage(Game.panelImages[1], 77.0F, 74.0F, 60, 0, 25, 76);
			proxy.drawImage(Game.panelImages[1], 96.0F, 74.0F, 66, 0, 19, 76);
			proxy.drawImage(Game.panelImages[1], 115.0F, 74.0F, 66, 0, 19, 76);
			proxy.drawImage(Game.panelImages[1], 134.0F, 74.0F, 66, 0, 19, 76);
			proxy.drawImage(Game.panelImages[1], 138.0F, 74.0F, 66, 0, 25, 76);
			proxy.setClip(82.0F, 77.0F, 76.0F, 69.0F);
			int defAnim = 0;
			int atkAnim = 0;
			// The building position depends on its shape. Shape 1 draws at (105,121), shape 2 at
			// (75,121), shape 3 at (90,121), and any other shape at (90,116).
			if (Game.buildingShape[itemId] == 1) {
				defAnim = 15;
				atkAnim = 5;
			} else if (Game.buildingShape[itemId] == 2) {
				defAnim = -15;
				atkAnim = 5;
			} else if (Game.buildingShape[itemId] == 3) {
				defAnim = 0;
				atkAnim = 5;
			}
			defAnim += 90;
			atkAnim += 116;
			Game.drawBuilding(proxy, defAnim, atkAnim, itemId);
			if (Game.targetResident >= 0) {
				Game.drawCharacter(proxy, 134, 116, Game.residentLook[Game.targetResident], Game.residentVariant(Game.targetResident), Game.walkFrames[Game.frame / 6 % 4] + 3);
			}
			proxy.clearClip();
			proxy.setClip(30.0F, 72.0F, 180.0F, 80.0F);

			// Vertical positions of the falling item, one per animation frame.
			int[] shakeSeq = { 3, 6, 9, 12, 15, 18, 21, 24, 27, 30, 33, 36, 39, 42, 44, 46, 48, 50, 51, 52, 53 };
			// Game.timer must not be negative here. Values above the last index are clamped to 20,
			// the final resting height.
			int seqIndex = Game.timer;
			if (seqIndex >= shakeSeq.length - 1) {
				seqIndex = shakeSeq.length - 1;
			}

			// The item falls only while timer < 20, using heights 60 to 110 px. At 20 it is
			// replaced by the landing sound.
			if (Game.timer < 20) {
				// Item icons sit on a 14-column sheet of 16-px cells. For example, icon 30 is read
				// from (32, 32).
				proxy.drawImage(Game.itemImage, 113.0F, shakeSeq[seqIndex] + 57, Game.itemIcons[Game.selectedItem] % 14 * 16, Game.itemIcons[Game.selectedItem] / 14 * 16, 16, 16);
			}

			if (Game.timer == 20) {
				Game.playSound(1, 0);
			}

			// The effect runs for 28 ticks starting at timer 18 (frames 0–27), so it overlaps the
			// last two falling frames.
			if (Game.timer >= 18 && Game.timer - 18 < 28) {
				Game.drawEffect(proxy, 120, Game.timer - 18, 2);
			}
			proxy.clearClip();

			if (Game.season == 2) {
				Game.drawFigure(proxy, 33, 118, 7, 0, Game.frame);
				Game.drawFigure(proxy, 53, 117, 5, 0, Game.frame);
				Game.drawFigure(proxy, 190, 118, 0, 0, Game.frame);
				Game.drawFigure(proxy, 170, 117, 2, 0, Game.frame);
			} else if (Game.season == 3) {
				Game.drawFigure(proxy, 33, 118, 7, 2, Game.frame);
				Game.drawFigure(proxy, 53, 117, 5, 2, Game.frame);
				Game.drawFigure(proxy, 190, 118, 0, 2, Game.frame);
				Game.drawFigure(proxy, 170, 117, 2, 2, Game.frame);
			}

			// The "used" caption is shown while timer < 32, then cleared before the results appear
			// after 50.
			if (Game.timer - 18 < 14) {
				proxy.setColor(30, 30, 30);
				proxy.drawStringAligned(format("<0>を使用", localize(Game.itemNames[Game.selectedItem])), 120.0F, 176.0F, 2);
			}

			// linesCount counts result lines: money, each non-zero stat, and yield. The block is
			// raised 8 px per extra line, up to two: 1 line gives 188, 2 give 180, and 3 or more
			// give 172. Lines are 16 px apart.
			if (Game.timer > 50) {
				int textY = 0;
				int linesCount = 0;
				if (Game.moneyGain != 0) {
					linesCount = 1;
				}
				for (int i = 0; i < 4; i++) {
					if (Game.statGains[i] != 0) {
						linesCount++;
					}
				}
				if (Game.yieldGain != 0) {
					linesCount++;
				}

				// Running count of result lines already drawn. Each new line goes 16 px below the
				// previous one.
				int effectsApplied = 0;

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
					proxy.setColor(30, 30, 30);
					proxy.drawStringAligned("特に効果がありませんでした…", 120.0F, textY - 12, 2);
				}

				// The same moneyGain is worded as wallet money for a resident and as the maximum
				// goods price for a building.
				if (Game.targetResident >= 0) {
					if (Game.moneyGain != 0) {
						proxy.setColor(30, 30, 255);
						proxy.drawStringAligned(format("財布の中身が <0>アップ!!", formatMoney((long) Game.moneyGain)), 120.0F, textY + 0 - 12, 2);
						effectsApplied = 1;
					}
				} else if (Game.targetBuilding >= 0 && Game.moneyGain != 0) {
					proxy.setColor(30, 30, 255);
					proxy.drawStringAligned(format("最大商品価格が <0>アップ!!", formatMoney((long) Game.moneyGain)), 120.0F, textY + 0 - 12, 2);
					effectsApplied = 1;
				}

				for (int i = 0; i < 4; i++) {
					if (Game.statGains[i] != 0) {
						proxy.setColor(30, 30, 255);
						// The name and the gain are joined by a tab into one argument to fill <0>
						// and <1>.
						proxy.drawStringAligned(format("<0>が <1>アップしました!!", localize(Game.statNames[i]) + "\t" + Game.statGains[i]), 120.0F, textY + (effectsApplied * 16) - 12, 2);
						effectsApplied++;
					}
				}

				if (Game.yieldGain != 0) {
					proxy.setColor(30, 30, 255);
					proxy.drawStringAligned(format("石高が <0>アップしました!!", Game.yieldGain), 120.0F, textY + (effectsApplied * 16) - 12, 2);
				}

				if (Game.targetResident >= 0) {
					// The icon only appears for residents, 20 ticks after the results start, and
					// only if something changed.
					if (Game.timer > 70 && linesCount > 0) {
						Game.drawIcon(proxy, 142, 92, 12);
					}
				}

				// Set on every frame once the results show; the blinking marker below uses it to
				// show that input can continue.
				Game.proceedFlag = 1;
			}

			if (Game.proceedFlag == 1 && Game.frame / 8 % 2 == 0) {
				proxy.drawImage(Game.uiImage, 208.0F, 213.0F, 60, 0, 6, 3);
			}

			Renderer.flush();
		}

		if (Game.dialogId == 29) {
			Game.drawTitle(proxy, 220, 170, 11, "年貢収入");
			Game.drawPanel(proxy, 17, 85, 219, 195);
			if (Game.cursor != counter - cursorX || Game.scroll != cursorX) {
				cursorX = Game.scroll;
				counter = Game.cursor + cursorX;
			}

			Renderer.addButtonWithOption(proxy, 12, 220, 85, 3, 110, 262144, TouchOption.forList(new int[] { Game.listCount, 3, 131072 }).step(4));

			proxy.setColor(60, 100, 200);
			proxy.drawString("住宅の種類", 28.0F, 70.0F);

			// Despite its name, this counts matching residents, not money. It is shown as the "合計
			// <0>人" total, while the money total comes from Game.taxIncome.
			int totalTaxProfit = 0;

			for (int i = 0; i < 3; i++) {
				if (Game.scroll + i < Game.listCount) {
					int registeredCount = 0;
					int taxProfit = 0;

					for (int j = 0; j < Game.residentCount; j++) {
						// A resident counts only if alive, housed, living in a category-1
						// building, and living in the building type of this row.
						if (Game.residentAlive[j] > 0 && Game.residentHome[j] >= 0 && Game.buildingCategory[Game.buildingType[Game.residentHome[j]]] == 1 && Game.buildingType[Game.residentHome[j]] == Game.listItems[Game.scroll + i]) {
							// Truncated per resident before summing. For example, with rate 30,
							// income 150 gives 45 and income 7 gives 2.
							taxProfit += Game.residentIncome(j) * Game.buildingRates[Game.listItems[Game.scroll + i]][0] / 100;

							// Only the first six residents are drawn, 16 px apart. The clip keeps
							// each 17-px band from bleeding into the next row.
							if (registeredCount < 6) {
								// Each entry takes two 16-px lines, so entries start at y=106, 138
								// and 170.
								proxy.setClip(0.0F, ((i * 2) * 16) + 106 + -16 + 1, 240.0F, 17.0F);
								Game.drawCharacter(proxy, (registeredCount * 16) + 118, ((i * 2) * 16) + 106 + -15, Game.residentLook[j], Game.residentVariant(j), 3);
								proxy.clearClip();
							}

							registeredCount++;
							totalTaxProfit++;
						}
					}

					proxy.setColor(60, 100, 200);
					proxy.drawStringWithFont(font("11,-2,+1"), "▼" + localize(Game.buildingNames[Game.listItems[Game.scroll + i]]), 28.0F, ((i * 2) * 16) + 106 + -12);

					proxy.setColor(30, 30, 30);
					proxy.drawStringWithFontAligned(font("11,,+1"), format("石高の <0>%", Game.buildingRates[Game.listItems[Game.scroll + i]][0]), 110.0F, (((i * 2) + 1) * 16) + 106 + -12, 4);
					proxy.drawStringWithFontAligned(font("11,,+1"), "=", 158.0F, (((i * 2) + 1) * 16) + 106 + -12, 4);
					proxy.drawStringWithFontAligned(font("11,,+1"), format("<0>人", Game.groupSizes[Game.buildingGroup[Game.listItems[Game.scroll + i]]]), 140.0F, (((i * 2) + 1) * 16) + 106 + -12, 4);
					proxy.drawStringWithFontAligned(font("11,,+1"), formatMoney((long) taxProfit), 212.0F, (((i * 2) + 1) * 16) + 106 + -12, 4);
				}
			}

			proxy.setColor(30, 30, 30);
			proxy.drawStringAligned("収入額", 210.0F, 70.0F, 4);

			proxy.drawString(format("合計 <0>人", totalTaxProfit), 28.0F, 198.0F);
			proxy.drawStringAligned(formatMoney((long) Game.taxIncome), 212.0F, 198.0F, 4);
		}

		if (Game.dialogId == 30) {
			Game.drawTitle(proxy, 220, 170, 11, "エンディング");
			Game.drawPanel(proxy, 17, 85, 219, 195);
			Renderer.addButtonWithOption(proxy, 12, 220, 67, 3, 130, 1048576, TouchOption.forList(new int[] { 1, 1, 0 }).step(2));

			// Rows are revealed by growing the clip height 3 px per tick. Growth stops at 135 px
			// (timer 45), which covers up to y=227; only then can the dialog proceed.
			int totalWidth = Game.timer * 3;
			if (totalWidth >= 135) {
				totalWidth = 135;
				Game.proceedFlag = 1;
			}

			if (Game.page == 0) {
				proxy.setColor(60, 100, 200);
				proxy.drawStringAligned("ｸﾘｱﾎﾟｲﾝﾄ計算 その1", 120.0F, 70.0F, 2);

				proxy.setClip(0.0F, 92.0F, 240.0F, totalWidth);

				proxy.setColor(60, 100, 200);

				proxy.drawString(localize("最終資金") + " " + formatMoney(Game.money), 28.0F, 94.0F);
				proxy.drawString("住民数", 28.0F, 126.0F);
				proxy.drawString("建物数", 28.0F, 142.0F);
				proxy.drawString("お店合計ﾚﾍﾞﾙ", 28.0F, 158.0F);
				proxy.drawString("横丁発見", 28.0F, 174.0F);
				proxy.drawString("小計", 28.0F, 198.0F);

				proxy.setColor(30, 30, 30);
				proxy.drawStringAligned("=", 146.0F, 110.0F, 4);
				proxy.drawStringAligned(format("<0>人", Game.scoreCounts[1]) + " =", 146.0F, 126.0F, 4);
				proxy.drawStringAligned(format("<0>種", Game.scoreCounts[2]) + " =", 146.0F, 142.0F, 4);
				proxy.drawStringAligned(Game.scoreCounts[3] + " =", 146.0F, 158.0F, 4);
				proxy.drawStringAligned(format("<0>種", Game.scoreCounts[4]) + " =", 146.0F, 174.0F, 4);

				proxy.drawStringAligned(" " + Game.formatNumber((long) Game.scorePoints[0]) + "P", 212.0F, 110.0F, 4);
				proxy.drawStringAligned(" " + Game.formatNumber((long) Game.scorePoints[1]) + "P", 212.0F, 126.0F, 4);
				proxy.drawStringAligned(" " + Game.formatNumber((long) Game.scorePoints[2]) + "P", 212.0F, 142.0F, 4);
				proxy.drawStringAligned(" " + Game.formatNumber((long) Game.scorePoints[3]) + "P", 212.0F, 158.0F, 4);
				proxy.drawStringAligned(" " + Game.formatNumber((long) Game.scorePoints[4]) + "P", 212.0F, 174.0F, 4);
				// The page 1 subtotal is summed here from scorePoints 0–4. The page 2 total comes
				// from Game.scoreTotal instead.
				proxy.drawStringAligned(Game.formatNumber((long) (Game.scorePoints[0] + Game.scorePoints[1] + Game.scorePoints[2] + Game.scorePoints[3] + Game.scorePoints[4])) + "P", 128.0F, 198.0F, 4);

				proxy.setColor(255, 177, 159);
				proxy.fillRect(166.0F, 197.0F, 46.0F, 14.0F);
				proxy.drawImage(Game.uiImage, 210 + Game.frame / 6 % 2, 199.0F, 66, 0, 16, 10);
				proxy.setColor(30, 30, 30);
				proxy.drawString("次へ >>", 168.0F, 198.0F);
			} else if (Game.page == 1) {
				proxy.setColor(60, 100, 200);
				proxy.drawStringAligned("ｸﾘｱﾎﾟｲﾝﾄ計算 その2", 120.0F, 70.0F, 2);

				proxy.setClip(0.0F, 92.0F, 240.0F, totalWidth);

				proxy.setColor(60, 100, 200);

				proxy.drawString("総石高", 28.0F, 94.0F);
				proxy.drawString("住民の財布", 28.0F, 126.0F);
				proxy.drawString("白馬の数", 28.0F, 142.0F);
				proxy.drawString("工芸品", 28.0F, 158.0F);
				proxy.drawString("訪れた旅行者", 28.0F, 174.0F);
				proxy.drawString("合計", 28.0F, 198.0F);

				proxy.setColor(30, 30, 30);
				// Score slots are listed in the order 5, 6, 9, 7, 8 so that each row matches its
				// label. Slot 9 belongs to the 白馬 row.
				proxy.drawStringAligned(format("<0>石", Game.formatNumber((long) Game.scoreCounts[5])) + " =", 146.0F, 110.0F, 4);
				proxy.drawStringAligned(formatMoney((long) Game.scoreCounts[6]) + " =", 146.0F, 126.0F, 4);
				proxy.drawStringAligned(format("<0>体", Game.formatNumber((long) Game.scoreCounts[9])) + " =", 146.0F, 142.0F, 4);
				proxy.drawStringAligned(format("<0>個", Game.scoreCounts[7]) + " =", 146.0F, 158.0F, 4);
				proxy.drawStringAligned(format("<0>組", Game.scoreCounts[8]) + " =", 146.0F, 174.0F, 4);

				proxy.drawStringAligned(" " + Game.formatNumber((long) Game.scorePoints[5]) + "P", 212.0F, 110.0F, 4);
				proxy.drawStringAligned(" " + Game.formatNumber((long) Game.scorePoints[6]) + "P", 212.0F, 126.0F, 4);
				proxy.drawStringAligned(" " + Game.formatNumber((long) Game.scorePoints[9]) + "P", 212.0F, 142.0F, 4);
				proxy.drawStringAligned(" " + Game.formatNumber((long) Game.scorePoints[7]) + "P", 212.0F, 158.0F, 4);
				proxy.drawStringAligned(" " + Game.formatNumber((long) Game.scorePoints[8]) + "P", 212.0F, 174.0F, 4);
				proxy.drawStringAligned(Game.formatNumber((long) Game.scoreTotal) + "P", 128.0F, 198.0F, 4);

				proxy.setColor(255, 177, 159);
				proxy.fillRect(136.0F, 197.0F, 76.0F, 14.0F);
				proxy.drawImage(Game.uiImage, 210 + Game.frame / 6 % 2, 199.0F, 66, 0, 16, 10);

				proxy.setColor(30, 30, 30);
				proxy.drawStringAligned("おつかれさま", 174.0F, 198.0F, 2);
			}

			proxy.clearClip();
			Renderer.flush();
		}

		if (Game.dialogId == 31) {
			// Page 0 is map selection, and page 1 is the settler setup, where the title hint
			// follows the cursor row.
			if (Game.page == 0) {
				Game.drawTitle(proxy, 214, 182, 11, "はじめから");
			}
			if (Game.page == 1) {
				if (Game.cursor == 0) {
					Game.drawTitle(proxy, 214, 182, 11, "上下で移動 決定で名前変更");
				} else if (Game.cursor == 1) {
					Game.drawTitle(proxy, 214, 182, 11, "決定で名前を変更");
				} else if (Game.cursor == 2) {
					Game.drawTitle(proxy, 214, 182, 11, "左右ボタンで性別を変更");
				} else if (Game.cursor == 3) {
					Game.drawTitle(proxy, 214, 182, 11, "左右ボタンで 顔 を変更");
				} else if (Game.cursor == 4) {
					Game.drawTitle(proxy, 214, 182, 11, "決定でゲーム開始");
				}
			}

			Game.drawPanel(proxy, 20, 63, 220, 202);
			proxy.setColor(188, 157, 70);
			proxy.fillRect(30.0F, 83.0F, 180.0F, 53.0F);
			proxy.drawImage(Game.backgroundImages[2], 30.0F, 84.0F, 0, 20, 180, 51);

			if (Game.page == 0) {
				proxy.setClip(31.0F, 85.0F, 178.0F, 49.0F);

				// Each cursor position from 0 to 2 shows its own preview scene. mapDescriptions
				// must have an entry for every position used.
				if (Game.cursor == 0) {
					Game.drawFigure(proxy, 156, 100, 5, 2, 0);
					Game.drawFigure(proxy, 180, 100, 0, 2, 0);
					Game.drawCharacter(proxy, 40, 102, 53, 51, 3);
					Game.drawCharacter(proxy, 54, 102, 29, 51, 302);
					Game.drawCharacter(proxy, 100, 102, 11, 0, 300);
				} else if (Game.cursor == 1) {
					Game.drawCharacter(proxy, 40, 103, 39, 0, 190);
					Game.drawFigure(proxy, 116, 101, 1, 2, 0);
					Game.drawCharacter(proxy, 182, 102, 53, 51, 6);
					Game.drawCharacter(proxy, 146, 102, 0, 0, 303);
					Game.drawCharacter(proxy, 80, 102, 11, 0, 127);
				} else if (Game.cursor == 2) {
					Game.drawCharacter(proxy, 36, 102, 102, 0, 3);
					Game.drawFigure(proxy, 63, 99, 0, 2, 0);
					Game.drawCharacter(proxy, 90, 104, 80, 0, 276);
					Game.drawCharacter(proxy, 150, 104, 116, 0, 301);
					Game.drawCharacter(proxy, 168, 102, 106, 29, 6);
					Game.drawCharacter(proxy, 186, 102, 112, 33, 6);
					Game.drawCharacter(proxy, 204, 102, 53, 51, 6);
				}

				proxy.clearClip();

				proxy.setColor(60, 100, 200);
				proxy.drawString("マップ選択", 44.0F, 68.0F);
				proxy.drawStringAligned("ｸﾘｱﾎﾟｲﾝﾄ", 208.0F, 68.0F, 4);

				proxy.setColor(255, 177, 159);
				// The highlight moves 18 px per cursor step, starting at y=144 for row 0.
				proxy.fillRect(30.0F, ((Game.cursor * 18) + 161) - 13 - 4, 180.0F, 14.0F);
				proxy.drawImage(Game.uiImage, 209 - Game.frame / 5 % 3, (((Game.cursor * 18) + 161) - 13) + 2 - 4, 66, 0, 16, 10);

				proxy.setColor(30, 30, 30);
				proxy.drawString("1." + localize(Game.mapNames[0]), 32.0F, 145.0F);

				if (Game.mapScores[0] == 0) {
					proxy.setColor(255, 30, 30);
					proxy.drawStringAligned("未ｸﾘｱ ", 208.0F, 145.0F, 4);
				} else {
					// The rank icon is read from x = 129 - rank*15. For example, rank 0 uses 129
					// and rank 2 uses 99.
					proxy.drawImage(Game.iconImage, 122.0F, 143.0F, 129 - Game.mapRanks[0] * 15, 77, 15, 15);
					proxy.setColor(30, 30, 30);
					proxy.drawStringAligned(Game.formatNumber((long) Game.mapScores[0]) + "P", 208.0F, 145.0F, 4);
				}

				// Only the first map row gets a touch button here.
				Renderer.addButtonWithOption(proxy, 11, 30, 144, 180, 14, 131072, TouchOption.withFlags(16).padding(20, 20, 1, 1));

				proxy.setColor(60, 100, 200);
				proxy.drawStringAligned("このLite版では一番上の", 120.0F, 165.0F, 2);
				proxy.drawStringAligned(format("｢<0>｣をお楽しみ頂けます", localize(Game.mapNames[Game.listItems[Game.scroll + 0]])), 120.0F, 181.0F, 2);

				proxy.setColor(60, 100, 200);
				proxy.drawStringAligned(Game.mapDescriptions[Game.cursor], 120.0F, 205.0F, 2);
			} else if (Game.page == 1) {
				proxy.setColor(60, 100, 200);
				proxy.drawStringWithFont(font("11,-27,+1"), "藩の名前", 56.0F, 68.0F);
				proxy.drawStringWithFont(font("11,-15,+1"), "第一移住者", 44.0F, 141.0F);
				proxy.drawStringWithFont(font("11,-27,+1"), "性別変更", 56.0F, 162.0F);
				proxy.drawStringWithFont(font("11,-27,+1"), "顔を変更", 56.0F, 183.0F);

				Game.drawIcon(proxy, 120, 83, 16);
				Game.drawCharacter(proxy, 112, 104, Game.id[0], Game.personSex[0], Game.walkFrames[Game.frame / 6 % 4] + 3);

				proxy.setColor(255, 177, 159);
				if (Game.cursor == 0) {
					proxy.fillRect(110.0F, 67.0F, 100.0F, 14.0F);
					proxy.drawImage(Game.uiImage, 209 - Game.frame / 5 % 3, 69.0F, 66, 0, 16, 10);
				} else if (Game.cursor == 1) {
					proxy.fillRect(110.0F, 139.0F, 100.0F, 14.0F);
					proxy.drawImage(Game.uiImage, 209 - Game.frame / 5 % 3, 141.0F, 66, 0, 16, 10);
				} else if (Game.cursor == 2) {
					proxy.fillRect(130.0F, 160.0F, 60.0F, 14.0F);
					proxy.drawImage(Game.uiImage, 209 - Game.frame / 5 % 3, 162.0F, 66, 0, 16, 10);
				} else if (Game.cursor == 3) {
					proxy.fillRect(130.0F, 181.0F, 60.0F, 14.0F);
					proxy.drawImage(Game.uiImage, 209 - Game.frame / 5 % 3, 183.0F, 66, 0, 16, 10);
				} else if (Game.cursor == 4) {
					proxy.fillRect(70.0F, 205.0F, 100.0F, 14.0F);
					proxy.drawImage(Game.uiImage, 169 - Game.frame / 5 % 3, 207.0F, 66, 0, 16, 10);
				}

				proxy.setColor(255, 177, 159);
				Game.drawBlinkFrame(proxy, 110, 67, 100, 14, Game.frame);
				Game.drawBlinkFrame(proxy, 110, 139, 100, 14, Game.frame);
				// Buttons 0x20000 to 0x20004 correspond to cursor rows 0–4. The side arrows reuse
				// their row's id and add a key code; the left arrow moves leftward and the right
				// arrow rightward.
				Renderer.addButton(proxy, 3, 110, 64, 100, 14, 131072);
				Renderer.addButton(proxy, 3, 110, 139, 100, 14, 131073);
				Renderer.addButton(proxy, 3, 130, 160, 60, 14, 131074);
				Renderer.addButtonWithOption(proxy, 24, 121 - Game.frame / 6 % 3, 163, 0, 8, 131074, TouchOption.create().key(65552).padding(45, 25, 15, 15));
				Renderer.addButtonWithOption(proxy, 23, Game.frame / 6 % 3 + 193, 163, 0, 8, 131074, TouchOption.create().key(65554).padding(25, 45, 15, 15));
				Renderer.addButton(proxy, 3, 130, 181, 60, 14, 131075);
				Renderer.addButtonWithOption(proxy, 24, 121 - Game.frame / 6 % 3, 184, 0, 8, 131075, TouchOption.create().key(65552).padding(45, 25, 15, 15));
				Renderer.addButtonWithOption(proxy, 23, Game.frame / 6 % 3 + 193, 184, 0, 8, 131075, TouchOption.create().key(65554).padding(25, 45, 15, 15));

				proxy.setColor(30, 30, 30);
				proxy.drawStringAligned(Game.domainName, 160.0F, 68.0F, 2);
				// The settler name is chosen by the settler's sex, and the face number is shown
				// starting from 1.
				proxy.drawStringAligned(Game.settlerNames[Game.personSex[0]], 160.0F, 140.0F, 2);
				if (Game.personSex[0] == 0) {
					proxy.drawStringAligned("男性", 160.0F, 161.0F, 2);
				} else {
					proxy.drawStringAligned("女性", 160.0F, 161.0F, 2);
				}
				proxy.drawStringAligned(format("その <0>", Game.faceIndex + 1), 160.0F, 182.0F, 2);
				proxy.setColor(30, 30, 30);
				proxy.drawStringAligned("ゲームを開始する", 120.0F, 206.0F, 2);
				Renderer.addButtonWithOption(proxy, 2, 70, 205, 100, 14, 131076, TouchOption.create());
			}
		}

		if (Game.dialogId == 32) {
			String yearText = format("<0> 年間推移", Game.domainName);
			Game.drawTitle(proxy, 220, 170, 11, yearText);

			Game.drawPanel(proxy, 17, 85, 219, 195);
			Renderer.addArrow(proxy, 20 - Game.frame / 4 % 3, 53, renderer.images.sprites[0], 3, 16);
			Renderer.addArrow(proxy, Game.frame / 4 % 3 + 220, 53, renderer.images.sprites[0], 1, 18);

			proxy.setColor(60, 100, 200);
			// The header value is drawn only when the selected year has a positive yield.
			if (Game.yearlyYield[Game.selection] > 0) {
				Game.drawNumberColored(proxy, 204, 72, Game.yearlyYield[Game.selection], 0, 1, 3);
			}

			// Largest values, used to scale the bars and the line to 80 pixels.
			int minomeinoyaku = 1;
			int urinoyaku = 1;
			for (int i = 0; i < Game.yearlyYield.length; i++) {
				urinoyaku = urinoyaku < Game.yearlyYield[i] ? Game.yearlyYield[i] : urinoyaku;
				minomeinoyaku = minomeinoyaku < Game.yearlySales[i] ? Game.yearlySales[i] : minomeinoyaku;
			}

			proxy.setColor(159, 189, 255);
			proxy.fillRect(38.0F, 100.0F, 163.0F, 1.0F);
			proxy.fillRect(38.0F, 140.0F, 163.0F, 1.0F);
			proxy.fillRect(38.0F, 180.0F, 163.0F, 1.0F);

			proxy.setColor(220, 235, 255);
			proxy.fillRect(38.0F, 120.0F, 163.0F, 1.0F);
			proxy.fillRect(38.0F, 160.0F, 163.0F, 1.0F);

			for (int i = 0; i < Game.yearlyYield.length; i++) {
				// Year i is drawn at x = 194 - i*11, so year 0 is at the right and older years go
				// left. Its button id is 0xF0000 | i.
				Renderer.addButtonWithOption(proxy, 25, 194 - i * 11, 100, 7, 80, 0xf0000 | i, TouchOption.create().padding(2, 2, 15, 35));
				proxy.setColor(30, 255, 30);

				// Bar height is value*80 / max. For example, yield 250 with a max of 500 gives 40
				// px, so the bar top is at y=140.
				int minomeinoyaku2 = (Game.yearlyYield[i] * 80) / urinoyaku;
				proxy.drawImage(Game.uiImage, 194 - i * 11, 180 - minomeinoyaku2, 123, 10, 7, minomeinoyaku2);

				// Years with no sales get no dot.
				if (Game.yearlySales[i] > 0) {
					int urinoyaku2 = (Game.yearlySales[i] * 80) / minomeinoyaku;
					proxy.setColor(30, 30, 255);
					proxy.fillRect(194 - i * 11 + 2, 179 - urinoyaku2, 3.0F, 3.0F);
					proxy.setColor(255, 255, 255);
					proxy.fillRect(194 - i * 11 + 2 + 1, (179 - urinoyaku2) + 1, 1.0F, 1.0F);
				}
			}

			for (int i = 0; i < Game.yearlyYield.length; i++) {
				proxy.setColor(30, 64, 255);
				// A segment from year i to year i+1 is drawn only when year i+1 has sales, so the
				// line stops at the first year with none.
				if (i < Game.yearlyYield.length - 1 && Game.yearlySales[i + 1] != 0) {
					proxy.drawLine((194 - (i + 0) * 11 + 2) + 1, (179 - (Game.yearlySales[i + 0] * 80) / minomeinoyaku) + 1, (194 - (i + 1) * 11 + 2) + 1, (179 - (Game.yearlySales[i + 1] * 80) / minomeinoyaku) + 1);
				}
			}

			proxy.drawImage(Game.uiImage, 195 - (Game.selection + 0) * 11, 84 - Game.frame / 4 % 3, 131, 0, 10, 16);
			proxy.drawImage(Game.uiImage, (194 - (Game.selection + 0) * 11) - 1, Game.frame / 5 % 3 + 183, 82, 4, 8, 4);

			proxy.drawImage(Game.iconImage, 32.0F, 68.0F, 53, 58, 15, 15);
			proxy.setColor(30, 30, 30);
			proxy.fillRect(51.0F, 72.0F, 9.0F, 9.0F);
			proxy.drawImage(Game.uiImage, 52.0F, 73.0F, 123, 10, 7, 7);
			proxy.setColor(60, 100, 200);

			if (Game.selection == 0) {
				proxy.drawString("現在の総石高", 68.0F, 70.0F);
			} else if (Game.selection == 1) {
				proxy.drawString("去年の総石高", 68.0F, 70.0F);
			} else {
				proxy.drawString(format("<0>年前の総石高", Game.selection + 1), 68.0F, 70.0F);
			}

			proxy.setColor(30, 30, 255);
			proxy.fillRect(52.0F, 204.0F, 3.0F, 3.0F);
			proxy.setColor(30, 30, 255);
			proxy.fillRect(60.0F, 204.0F, 3.0F, 3.0F);
			proxy.setColor(30, 30, 255);
			proxy.fillRect(53.0F, 205.0F, 7.0F, 1.0F);

			proxy.drawString("店売上(折れ線)", 68.0F, 198.0F);
			proxy.setColor(30, 30, 30);
			if (Game.yearlySales[Game.selection] == 0) {
				// With no sales, a dash is shown with the currency sign for the current language.
				if (isJapanese()) {
					proxy.drawStringAligned("--両", 208.0F, 198.0F, 4);
				} else {
					proxy.drawStringAligned("--G", 208.0F, 198.0F, 4);
				}
			} else {
				proxy.drawStringAligned(formatMoney((long) Game.yearlySales[Game.selection]), 208.0F, 198.0F, 4);
			}

			Game.drawFigure(proxy, 24, 178, 1, 2, 0);
		}

		if (Game.dialogId == 33) {
			int jobId = Game.listItems[Game.selection];
			String jobs = localize("旅客名簿") + " " + (Game.selection + 1) + "/" + Game.listCount;
			Game.drawTitle(proxy, 220, 170, 11, jobs);

			Game.drawPanel(proxy, 17, 85, 223, 195);
			Renderer.addArrow(proxy, 24 - Game.frame / 4 % 3, 53, renderer.images.sprites[0], 3, 16);
			Renderer.addArrow(proxy, Game.frame / 4 % 3 + 214, 53, renderer.images.sprites[0], 1, 18);
			proxy.setColor(30, 30, 30);
			proxy.drawStringAligned(format("訪問  <0>回", Game.guestVisits[jobId]), 210.0F, 70.0F, 4);

			proxy.setColor(215, 187, 156);
			proxy.fillRect(29.0F, 94.0F, 87.0F, 55.0F);
			proxy.setClip(30.0F, 95.0F, 85.0F, 53.0F);
			proxy.drawImage(Game.backgroundImages[0], 30.0F, 95.0F, 34, 20, 85, 53);
			int shitabaramihabasa = 22;

			// Members stand 22 px apart, or 19 px for parties of four or more. They are placed
			// leftward from x=84, so four members land at 84, 65, 46 and 27 inside the 85-px
			// scene.
			if (Game.guestPartySize[jobId] >= 4) {
				shitabaramihabasa = 19;
			}
			for (int i = 0; i < Game.guestPartySize[jobId]; i++) {
				// Each member's walk cycle is offset by 5 frames so the party does not step in
				// unison.
				Game.drawCharacter(proxy, 84 - i * shitabaramihabasa, 114, Game.id[Game.memberPerson[Game.guestMembers[jobId][i]]], Game.personVariant[Game.memberPerson[Game.guestMembers[jobId][i]]], Game.walkFrames[((Game.frame + i * 5) / 6) % 4] + 3);
			}
			proxy.clearClip();
			// Resident leading a party that is currently visiting as this guest, or -1.
			int vezisakai = -1;
			for (int i = 0; i < Game.residentCount; i++) {
				// Looks for a live resident who is the first member of an active party visiting as
				// this guest. If several match, the last one found is kept.
				if (Game.residentAlive[i] > 0 && Game.residentParty[i] >= 0 && Game.partyActive[Game.residentParty[i]] > 0 && Game.partyMembers[Game.residentParty[i]][0] == i && Game.partyGuest[Game.residentParty[i]] == jobId) {
					vezisakai = i;
				}
			}

			proxy.setColor(60, 100, 200);
			proxy.drawStringWithFont(font("11,-10,+1"), "財布", 134.0F, 112.0F);
			proxy.drawStringWithFont(font("11,-10,+1"), "達成", 134.0F, 128.0F);

			// An unvisited guest has their name and leader hidden, but money and progress are
			// still drawn.
			if (Game.guestVisits[jobId] == 0) {
				proxy.setColor(100, 100, 100);
				proxy.drawString("？？？？？？？", 30.0F, 70.0F);

				proxy.setColor(100, 100, 100);
				proxy.drawStringAligned("？？？？", 172.0F, 96.0F, 2);
			} else {
				proxy.setColor(30, 30, 30);
				proxy.drawString(Game.guestNames[jobId], 30.0F, 70.0F);

				proxy.setColor(30, 30, 30);
				proxy.drawStringAligned(Game.personNames[Game.memberPerson[Game.guestMembers[jobId][0]]], 172.0F, 96.0F, 2);
			}

			proxy.setColor(30, 30, 30);
			proxy.drawStringWithFontAligned(font("11,,+1"), formatMoney((long) Game.guestMoney[jobId]), 210.0F, 112.0F, 4);

			proxy.drawImage(Game.uiImage, 134.0F, 143.0F, 0, 42, 76, 6);
			if (Game.guestProgress[jobId] == 0) {
				proxy.drawStringWithFontAligned(font("11,,+1"), "--%", 210.0F, 128.0F, 4);

			} else {
				// For a non-zero progress, guestGoal must not be 0. The bar is 76 px wide at 100%.
				// For example, progress 30 of 60 gives a 38-px bar and 50%.
				int barWidth = Game.guestProgress[jobId] * 76 / Game.guestGoal[jobId];
				proxy.drawImage(Game.uiImage, 134.0F, 143.0F, 0, 48, barWidth, 6);
				if (barWidth >= Game.guestProgress[jobId] * 100 / Game.guestGoal[jobId]) {
					proxy.setColor(30, 30, 255);
				} else {
					proxy.setColor(30, 30, 30);
				}
				proxy.drawStringWithFontAligned(font("11,,+1"), (Game.guestProgress[jobId] * 100 / Game.guestGoal[jobId]) + "%", 210.0F, 128.0F, 4);
			}
			// A 1-px cap at x=210 closes the bar's right end (134 + 76).
			proxy.drawImage(Game.uiImage, 210.0F, 143.0F, 0, 42, 1, 6);

			// The guest's first text is wrapped, and only the first two resulting lines are drawn.
			Game.wrapText(Game.guestTexts[jobId][0], 15, 2);
			proxy.drawString(Game.textLines[0], 30.0F, 159.0F);
			proxy.drawString(Game.textLines[1], 30.0F, 175.0F);
			// Jumping to the traveller is offered only when a visiting leader was found above.
			if (vezisakai >= 0) {
				Game.drawIcon(proxy, 92, 92, 59);
				proxy.setColor(30, 30, 255);
				proxy.drawStringAligned("決定で旅行者に移動します", 120.0F, 198.0F, 2);
				Renderer.addOption(TouchOption.withFlags(2));
			} else {
				proxy.setColor(60, 100, 200);
				proxy.drawStringAligned("他の藩を旅行中です", 120.0F, 198.0F, 2);
			}
		}
	}
}
