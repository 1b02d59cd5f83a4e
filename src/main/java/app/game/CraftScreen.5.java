package app.game;

import kairo.android.input.TouchOption;
import kairo.android.ui.Font;
import kairo.android.ui.Graphics;
import res.Images;
import state.GameState;
import widget.Renderer;

public final class CraftScreen extends ScreenBase{

	// Constants
	protected static final String[] optionLabels = {"\u753b\u9762", "\uff7d\uff8b\uff9f\uff70\uff84\uff9e", "BGM", "\u52b9\u679c\u97f3", "\u753b\u9762\u56de\u8ee2"};
	protected static final String[][] optionLabels2 = {{"\u63cf\u753b\u512a\u5148", "\u901f\u5ea6\u512a\u5148"}, {"\u9ad8\u901f", "\u666e\u901a"}, {}, {}, {"\u81ea\u52d5", "\u56fa\u5b9a"}};
	
	public int pageIndex = 0;
	public boolean needsRedraw;
	private int counter;
	private int cursorX;
	private GameState renderer;


	/**
	 * Draws whichever of screens 20 to 25 Game.screen selects. Several branches also change game
	 * state while drawing (craftStep, waitingInput, balloonTime, sparkleTimer, messageTimer,
	 * craftSmashed), so animation timing depends on how often this method runs.
	 */
	private void drawScreen2(Graphics g) {
		Font font = g.getFont();
		// Craft level-up challenge
		if(Game.screen == 20)
		{
			Game.drawTitle(g, 214,176, 11,format("<0>\u3055\u3093",Game.personNames[Game.workerPersonIds[Game.selectedWorker]]));
			Game.drawPanel(g, 20, 66, 220, 212);
			g.drawImage(Game.craftImages[0], 30, 72, 0,0,180,80);
			g.drawImage(Game.craftImages[0], 110, 132, 205,77,25,15);
			Game.drawWorker(g, 142,109, Game.workerLooks[Game.selectedWorker], Game.workerDirection(Game.selectedWorker),6);
			// The icon sheet holds 14 icons per 16 px row. For example, id 30 maps to source x 32
			// and y 32.
			g.drawImage(Game.itemIcons, 115, 122, Game.craftIconIds[Game.selectedCraft]%14*16, Game.craftIconIds[Game.selectedCraft]/14*16, 16,16);
			if(Game.craftStep == 0)
			{
				g.setColor(30,30,30);
				g.drawString(format("<0>\u306eLv\uff71\uff6f\uff8c\uff9f", format(Game.craftNames[Game.selectedCraft])), 120, 160, 2);
				g.setColor(60,100,200);
				g.drawString("\u8cbb\u7528", 60, 176);
				g.setColor(30,30,30);
				g.drawString(formatNumber((long) Game.craftCost), 180, 176,4);
				g.setColor(255,177,159);
				// The highlight x is page*72+52: 52 for page 0 and 124 for page 1, matching the
				// two touch areas added below.
				g.fillRect(Game.page*72+54-2, 191, 64, 14);
				g.drawImage(Game.uiImage, Game.page*72+113+Game.frame/6%2, 194, 66,0, 16,10);
				Renderer.addArea(g, 3, 52, 191,64,14, 65536*15);
				Renderer.addArea(g, 3, 124, 191,64,14, 65536*15+1);
			g.setColor(30,30,30);
			g.drawString("\u6311\u6226\u3059\u308b", 120-36, 192, 2);
			g.drawString("\u3084\u3081\u308b", 120+42, 192, 2);
			}
			else if(Game.craftStep == 1)
			{
				// Each stat is halved with truncation, so an odd stat loses its remainder (41
				// gives 20).
				int skLv = Game.workerStat(Game.workerPersonIds[Game.selectedWorker], 0)*50/100;
				int luck = Game.workerStat(Game.workerPersonIds[Game.selectedWorker], 3)*50/100;
				int rate = skLv + luck;
			
				// Below 10 units of material the rate is forced to 0; the displayed value then
				// clamps up to 20.
				if(Game.materialUsed < 10)
					Game.successRate = 0;
				else
				{				
					int temp = 100;
					if(Game.craftPoints[Game.selectedCraft] >= 2000) temp = 20;
					else if(Game.craftPoints[Game.selectedCraft] >= 1500) temp = 40;
					else if(Game.craftPoints[Game.selectedCraft] >= 1000) temp = 60;
					else if(Game.craftPoints[Game.selectedCraft] >= 500) temp = 80;
					
					// Integer division runs left to right, so rate*(materialUsed-10) is divided by
					// 15 before the tier factor is applied. For example, stats 40 and 60 give rate
					// 20+30=50. With 25 material, 50*15/15=50. With 1200 craft points the tier is
					// 60, so 60*50/100=30, plus 20, minus level 2*6, gives 38. The stored value is
					// not clamped and can go below zero.
					Game.successRate = temp*(rate*(Game.materialUsed-10)/15)/100 + 20 - Game.craftLevels[Game.selectedCraft]*6;
				}
			
				Game.drawBalloon(g, 150, 87, 58);
		
				
				// Only the displayed number is clamped to 20..80; Game.successRate keeps the raw
				// value.
				int rateClamped = Game.successRate;
				if(rateClamped < 20) rateClamped = 20;
				else if(rateClamped > 80) rateClamped = 80;
				
				// The last drawNumber argument picks a separate style when the display sits at
				// either clamp bound.
				if(rateClamped >= 80)
					Game.drawNumber(g, 169, 91, rateClamped, 0,1,1);
				else if(rateClamped <= 20)
					Game.drawNumber(g, 169, 91, rateClamped, 0,1,2);
				else
					Game.drawNumber(g, 169, 91, rateClamped, 0,1,0);			

				g.setColor(60,100,200);
				g.drawString(Game.materialNames[Game.selectedMaterial], 72, 155,2);
				g.drawString("\u6d88\u8cbb", 120, 155,2);
				g.drawString("\u6240\u6709", 168, 155,2);
				g.setColor(255,177,159);
				g.fillRect(104, 169, 32, 14);
				g.drawImage(Game.materialIcons, 64,168, 16*Game.selectedMaterial,16, 16,16);
				Game.drawNumber(g, 122, 172, Game.materialUsed, 0,-1,3);
				Game.drawNumber(g, 170, 172, Game.materialStock[Game.selectedMaterial], 0,-1,3);
				
				
				Renderer.addArea(g, 24, 94-Game.frame/6%3, 172,0,8,128*1024+1, TouchOption.create().flags(65552).margins(75,25,15,15));
				
				Renderer.addArea(g, 23, 140+Game.frame/6%3, 172,0,8,128*1024+1, TouchOption.create().flags(65554).margins(25,75,15,15));
				g.setColor(255,177,159);
				Game.drawButton(g, 70,195, 100,14, Game.frame);
				g.drawImage(Game.uiImage, 167+Game.frame/6%2, 197, 66,0, 16,10);
				g.setColor(30,30,30);
				g.drawString("\u6c7a\u5b9a\u3067\u958b\u59cb\u3057\u307e\u3059", 120, 196, 2);

				Renderer.addArea(g, 2, 70, 194, 100,14, 131072, TouchOption.create(16).mode(2));
			}
			else if(Game.craftStep == 2)
			{
				// Step 2 timeline by timer: 0..60 shows the progress bar, 61..80 shows nothing,
				// 81..115 shows the result, 116..130 shows nothing, and above 130 this draw
				// advances craftStep to 3.
				if(Game.timer <= 60)
				{
					g.setColor(30,30,30);
					g.drawString("\u6311\u6226\u4e2d", 120, 170, 2);
					int progress = Game.timer;
					if(progress >= 50) progress = 50;
					g.drawImage(Game.uiImage, 94, 186, 178,54,52,8);
					// The bar fills over timer 0..50, then stays full (52 px) until 60. For
					// example, timer 25 gives 25*52/50 = 26 px.
					g.drawImage(Game.uiImage, 94, 186, 178,62,progress*52/50,8);		
				}
				else if(Game.timer > 80)
				{	
					if(Game.timer <= 115)
					{
						if(Game.craftResult == 0)
						{
							g.setColor(255,30,30);
							g.drawString("\u5931\u6557\u2026", 120, 176, 2);
						}
						else if(Game.craftResult == 1)
						{
							// The effect plays only on the draw where timer is exactly 81, not on
							// every result frame.
							if(Game.timer == 81)
								Game.playEffect(1, 0);
							g.setColor(30,30,255);
							g.drawString("\u5927\u6210\u529f!!", 120, 176, 2);
						}
					}
					else if(Game.timer > 130)
						Game.craftStep = 3;
				}
				Renderer.addScreenArea();
			}
			else if(Game.craftStep == 3)
			{
				Game.waitingInput = 1;
				g.setColor(30,30,30);
				if(Game.craftResult == 0)
				{
					// failRoll picks one of five lines by range: at most 1, at most 30, at most
					// 60, at most 95, and anything higher.
					if(Game.failRoll <= 1)
						g.drawString("\u300c\u3042\u3068\u4e8c\u6b69\u3067\u3057\u305f\u2026\u300d", 120, 176, 2);
					else if(Game.failRoll <= 30)
						g.drawString("\u300c\u3042\u3068\u4e00\u6b69\u3067\u3057\u305f\u2026!!\u300d", 120, 176, 2);
					else if(Game.failRoll <= 60)
						g.drawString("\u300c\u307e\u305f\u6311\u6226\u3057\u305f\u3044\u3067\u3059\u2026\u300d", 120, 176, 2);
					else if(Game.failRoll <= 95)
						g.drawString("\u300c\u6b21\u306f\u9811\u5f35\u308a\u307e\u3059\u2026!!\u300d", 120, 176, 2);
					else
						g.drawString("\u300c\u3082\u3046\u3061\u3087\u3044\u3067\u3057\u305f\u2026\u300d", 120, 176, 2);
				}
				else
				{
					Game.drawBalloon(g, 150, 87, 12);
					
					if(Game.craftLevels[Game.selectedCraft] == 1)
					{
						g.drawString("\u5de5\u82b8\u54c1\u304c\u5b8c\u6210\u3057\u307e\u3057\u305f!!", 120, 168, 2);
						g.setColor(30,30,255);
						g.drawString(format("<0>\u3000\u77f3\u9ad8 <1>", format(Game.craftNames[Game.selectedCraft])+ "\t"+Game.craftStoneValue(Game.selectedCraft)), 120, 184, 2);
					}
					else
					{
						g.drawString(format("<0>\u304cLv\uff71\uff6f\uff8c\uff9f!!", format(Game.craftNames[Game.selectedCraft])), 120, 168, 2);
						g.setColor(30,30,255);
						g.drawString("\u6b8b\u308a\uff8a\uff9f\uff9c\uff70\u304c\u30003\u56de\u5897\u3048\u307e\u3057\u305f", 120, 184, 2);
					}
				}
				Renderer.addScreenArea();
			}
			
			// The prompt marker blinks, visible while frame/8 is even (8 frames on, 8 off).
			if(Game.waitingInput == 1 && Game.frame/8%2 == 0)
				g.drawImage(Game.uiImage, 208, 213, 60, 0, 6,3);

		}
		
		// Building catalog
		if(Game.screen == 21){
			Game.drawTitle(g, 220, 170, 11, format("\u6a2a\u4e01\u56f3\u9451")+" "+(Game.page+1)+"/"+Game.catalogCount);

			Renderer.addImageArea(g, 24-Game.frame/4%3, 53, Images.arrows[0], 3,16);
			Renderer.addImageArea(g, 214+Game.frame/4%3, 53, Images.arrows[0], 1,18);
			Game.drawPanel(g, 17, 85, 219, 195);
			Renderer.addArea(g, 12, 220, 86,3, 107, 16* 65536, TouchOption.create(new int[] {1,1,0}).mode(2));
			
			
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
					if(Game.objectIndex[Game.buildingRequirements[Game.catalogOrder[Game.page]][i]] > 0)
					{
						if(Game.objectCategory[Game.objectIndex[Game.buildingRequirements[Game.catalogOrder[Game.page]][i]]] == 6)
							met[i] = true;
						else if(Game.objectGroup[Game.objectIndex[Game.buildingRequirements[Game.catalogOrder[Game.page]][i]]] == 0 || Game.objectGroup[Game.objectIndex[Game.buildingRequirements[Game.catalogOrder[Game.page]][i]]] == 2 || Game.objectGroup[Game.objectIndex[Game.buildingRequirements[Game.catalogOrder[Game.page]][i]]] == 3
						|| Game.objectGroup[Game.objectIndex[Game.buildingRequirements[Game.catalogOrder[Game.page]][i]]] == 4 || Game.objectGroup[Game.objectIndex[Game.buildingRequirements[Game.catalogOrder[Game.page]][i]]] == 5 || Game.objectGroup[Game.objectIndex[Game.buildingRequirements[Game.catalogOrder[Game.page]][i]]] == 7
						|| Game.objectGroup[Game.objectIndex[Game.buildingRequirements[Game.catalogOrder[Game.page]][i]]] == 8 || Game.objectGroup[Game.objectIndex[Game.buildingRequirements[Game.catalogOrder[Game.page]][i]]] == 10)
						{
							// 2つ以上あれば
							if(Game.objectCount[Game.objectIndex[Game.buildingRequirements[Game.catalogOrder[Game.page]][i]]] >= 2)
								 met[i] = true;
						}
						else if(Game.objectCategory[Game.objectIndex[Game.buildingRequirements[Game.catalogOrder[Game.page]][i]]] == 12)
							met[i] = true;
					}
				}
				// Buildable means slots 0 and 1 are met and at least one of slots 2 and 3 is met.
				if(met[0] == true && met[1] == true && (met[2] == true || met[3] == true))
					canBuild = true;
			}
			
			g.setColor(0x33,0x1A,0x59);
			
			if(isBuildMode())
			{
				// The "cannot build" text appears only when none of this building exist and the
				// requirements fail; an existing building always shows the other text.
				if(Game.buildingCounts[Game.buildingTypes[Game.catalogOrder[Game.page]]] <= 0 && !canBuild)
				{
					g.drawString(Game.buildingNames[Game.catalogOrder[Game.page]]+" \u73fe\u5728\u5efa\u8a2d\u4e0d\u53ef",120, 70, 2);
					g.setColor(0xCD, 0x1A, 0x27);
					// The full string is centred at 120, so its suffix is centred at 120 plus half
					// the name width. Redrawing only the suffix there recolours it in place.
					g.drawString(" \u73fe\u5728\u5efa\u8a2d\u4e0d\u53ef",120+font.stringWidth(Game.buildingNames[Game.catalogOrder[Game.page]])/2, 70, 2);
					
				}
				else
				{
					g.drawString(Game.buildingNames[Game.catalogOrder[Game.page]]+" \u5efa\u8a2d\u53ef\u80fd",120, 70, 2);
					g.setColor(0x00, 0x24, 0xAA);
					g.drawString(" \u5efa\u8a2d\u53ef\u80fd",120+font.stringWidth(Game.buildingNames[Game.catalogOrder[Game.page]])/2, 70, 2);
				}
			}
			else
			{
				if(Game.buildingCounts[Game.buildingTypes[Game.catalogOrder[Game.page]]] <= 0 && !canBuild)
				{
					g.drawString(style("11,-2,+1"), Game.buildingNames[Game.catalogOrder[Game.page]], 42, 70);
					g.setColor(0xCD, 0x1A, 0x27);
					g.drawString(style("10,,+2"), "\u73fe\u5728\u5efa\u8a2d\u4e0d\u53ef", 218, 70, 4);
				}
				else
				{
					g.drawString(style("11,-2,+1"), Game.buildingNames[Game.catalogOrder[Game.page]], 42, 70);
					g.setColor(0x00, 0x24, 0xAA);
					g.drawString(style("10,,+2"), "\u5efa\u8a2d\u53ef\u80fd", 218, 70, 4);
				}
			}

			g.setColor(0x33,0x1A,0x59);
			
			for(int i=0;i<3;i++)
			{
				g.clearClip();
				
				// the third slot alternates with an "or" label when a fourth requirement exists
				boolean canBuildSimply = false;
				if(i==2)
				{
					// A nonzero objectIndex for slot 3 means a fourth requirement exists, which
					// makes slot 2 alternate.
					if(Game.objectIndex[Game.buildingRequirements[Game.catalogOrder[Game.page]][3]] != 0)
					{
						// With a fourth requirement, slot 2 shows the label in place of an item
						// while timer is in [15,20) or [35,40).
						if((Game.timer >= 15 && Game.timer < 20) || (Game.timer >= 25+10 && Game.timer < 20+20))
						{
							g.drawString("\u307e\u305f\u306f",46+60*i-font.stringWidth("\u307e\u305f\u306f")/2,111+2);
							canBuildSimply = true;
						}
					}
				}
				if(canBuildSimply == false)
				{
					int x = 24+64*i;
					int y = 111;
					// Each slot is clipped to 63x65 starting at x 24, 88 or 152, so wide sprites
					// cannot bleed into the next slot.
					g.setClip(x,y,63, 64+1);
					
					byte index = Game.objectIndex[Game.buildingRequirements[Game.catalogOrder[Game.page]][i]];
					
					// From timer 20 on, slot 2 shows the fourth requirement instead of the third.
					// Slot 2 therefore shows the third item before 15, the label for 15..19, the
					// fourth item for 20..34, the label for 35..39, and the fourth item from 40.
					if(i == 2 && Game.timer >= 15+5 && Game.objectIndex[Game.buildingRequirements[Game.catalogOrder[Game.page]][3]] != 0)
					{
						index = Game.objectIndex[Game.buildingRequirements[Game.catalogOrder[Game.page]][3]];
					}
					
					// アイテム描画
					if(index >= 0)
					{
						// Negative kinds other than the listed exceptions use the special sprite
						// branches; every other kind goes through drawObject.
						if(Game.objectKinds[index] < 0 && Game.objectKinds[index] != -5 && Game.objectKinds[index] != -6 && Game.objectKinds[index] != -8 && Game.objectKinds[index] != -9 && Game.objectKinds[index] != -15)
						{
							if(Game.objectKinds[index] == -3)
								g.drawImage(Game.stoneImages[1],x,140,60,0,60,29);
							else if(Game.objectKinds[index] == -4)
								g.drawImage(Game.stoneImages[2],x,124,0,0,60,45);
							else if(Game.objectKinds[index] == -9)
								g.drawImage(Game.natureImage,x, 140,60,121,60,29);
							else if(Game.objectCategory[index] == 6)
							{
								// Category 6 cycles four pictures every 30 timer ticks over a
								// 120-tick period.
								if(Game.timer%(30*4) >= 0*30 && Game.timer%(30*4) < 1*30)
								{
									g.drawImage(Game.natureImage,x,169-Game.objectHeights[index], Game.objectSpriteOrigins[index][0], Game.objectSpriteOrigins[index][1], Game.objectWidths[index], Game.objectHeights[index]);
								}
								if(Game.timer%(30*4) >= 1*30 && Game.timer%(30*4) < 2*30)
								{
									Game.drawObject(g, x,140, Game.objectIndex[82]);
								}
								if(Game.timer%(30*4) >= 2*30 && Game.timer%(30*4) < 3*30)
								{
									Game.drawObject(g, x,140, Game.objectIndex[135]);
								}
								if(Game.timer%(30*4) >= 3*30 && Game.timer%(30*4) < 4*30)
								{
									Game.drawObject(g, x,140, Game.objectIndex[23]);
								}
							}
							else if(Game.objectKinds[index] == -12)
								g.drawImage(Game.natureImage, x, 169-Game.objectHeights[index], Game.objectSpriteOrigins[index][0], Game.objectSpriteOrigins[index][1], Game.objectWidths[index], Game.objectHeights[index]);
							else if(Game.objectKinds[index] == -13)
								g.drawImage(Game.miscImages[13], x, 169-Game.objectHeights[index], Game.objectSpriteOrigins[index][0], Game.objectSpriteOrigins[index][1], Game.objectWidths[index], Game.objectHeights[index]);
							else if(Game.objectKinds[index] == -14)
								g.drawImage(Game.extraImage, x, 169-Game.objectHeights[index], Game.objectSpriteOrigins[index][0], Game.objectSpriteOrigins[index][1], Game.objectWidths[index], Game.objectHeights[index]);
						}
						else
						{
							// Offset type 1 shifts the object 15 px right, type 2 shifts it 15 px
							// left, and any other type leaves it unshifted.
							int addx = 0;
							if(Game.objectOffsetTypes[index] == 1)
								addx = 15;
							else if(Game.objectOffsetTypes[index] == 2)
								addx = -15;
							Game.drawObject(g,addx+x,140,index);
						}
						
						// The clip is cleared before drawing the label, because the label at y 94
						// lies above the slot's clip rectangle.
						g.clearClip();
						g.setColor(60,100,200);
						// 斜面の場合
						if(Game.objectKinds[index] == -4)
							g.drawString(style("9,,+3"), "\u659c\u9762", x+30-font.stringWidth("\u659c\u9762")/2, 94);
						else if(Game.objectCategory[index] == 6)
							g.drawString(style("9,,+3"), "\u81ea\u7136\u74b0\u5883", x+30-font.stringWidth("\u81ea\u7136\u74b0\u5883")/2, 94);
						else
							g.drawString(style("9,,+3"), Game.objectNames[index], x+30, 94,2);
					}
				}
			}
			
			g.setColor(30,30,255);
			if(Game.buildingBonuses[Game.catalogOrder[Game.page]][0] > 0)
			{
				g.drawString(style(",+14"), format("\u77f3\u9ad8 <0>%\uff71\uff6f\uff8c\uff9f", Game.buildingBonuses[Game.catalogOrder[Game.page]][0]), 26, 174);
			}
			if(Game.buildingBonuses[Game.catalogOrder[Game.page]][1] > 0)
			{
				g.drawString(style(",-14"), format("\u5546\u54c1\u4fa1\u683c <0>%\uff71\uff6f\uff8c\uff9f", Game.buildingBonuses[Game.catalogOrder[Game.page]][1]), 210, 174, 4);
			} 
			
			if(Game.buildingCounts[Game.buildingTypes[Game.catalogOrder[Game.page]]] > 0)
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
		if(Game.screen == 22)
		{
			if(Game.craftMode == 0)
				Game.drawTitle(g, 220, 170, 11, format("\u5de5\u82b8\u54c1\u306e\u5236\u4f5c")+" "+(Game.page+1)+"/2");
			else if(Game.craftMode == 1)
				Game.drawTitle(g, 220, 170, 11, "\u5de5\u82b8\u54c1\u3092\u4f7f\u3046");
			Game.drawPanel(g, 17, 85, 219, 195);
			// cursorX caches scrollTop and counter caches cursorRow+scrollTop. Both are refreshed
			// when either input changes. This must run before the row touch areas below, which use
			// cursorX.
			if(Game.cursorRow != counter - cursorX || Game.scrollTop != cursorX){
				cursorX = Game.scrollTop;
				counter = Game.cursorRow+cursorX;
			}
			
			Renderer.addArea(g, 12,220, 86,3, 107, 4* 65536, TouchOption.create(new int[] {Game.craftListSize,6,4*32768}).mode(4));
			g.setColor(60,100,200);
			g.drawString("\u54c1\u7269", 48, 70);
			g.drawImage(Game.uiImage, 131, 71, 77,10,16,10);
			
			if(Game.craftMode == 0)
			{
				Renderer.addImageArea(g, 24-Game.frame/4%3, 53, Images.arrows[0], 3,16);
				Renderer.addImageArea(g, 214+Game.frame/4%3, 53, Images.arrows[0], 1,18);
				
				g.setColor(60,100,200);
				if(Game.page == 0)
					g.drawString("\u6750\u6599", 204, 70,4);
				else if(Game.page == 1)
					g.drawString("\u77f3\u9ad8\u4fa1\u5024", 210, 70,4);
				// A cursor row past the end of the list shows no footer text.
				if(Game.scrollTop+Game.cursorRow < Game.craftListSize)
				{
					if(Game.craftLevels[Game.craftList[Game.scrollTop+Game.cursorRow]] == 5){
						g.setColor(60,100,200);
						g.drawString("\u6700\u9ad8\uff9a\uff8d\uff9e\uff99\u307e\u3067\u78e8\u304b\u308c\u3066\u3044\u307e\u3059", 120, 198, 2);
					}
					else if(Game.craftLevels[Game.craftList[Game.scrollTop+Game.cursorRow]] > 0)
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
			else if(Game.craftMode == 1)
			{
				g.setColor(60,100,200);
				g.drawString("\u6b8b\u308a\uff8a\uff9f\uff9c\uff70", 210, 70, 4);
				if(Game.scrollTop+Game.cursorRow < Game.craftListSize)
				{
					g.setColor(30,30,30);
					g.drawString(format("\u4f7f\u7528\u6599\u304c <0>\u304b\u304b\u308a\u307e\u3059",formatNumber((long) Game.craftUseFee(Game.craftList[Game.scrollTop+Game.cursorRow]))), 120, 198, 2);
				
				}
			}
			
			
			
			g.setColor(0xFF, 0xB1, 0x9F);
			// The row highlight top is 93+cursorRow*16: 93 for row 0 and 173 for row 5.
			g.fillRect(24, 106+(Game.cursorRow*16)-13, 189, 14);
			
			g.drawImage(Game.uiImage, 209-Game.frame/5%3+4, 106+(Game.cursorRow*16)-13+2, 66,0, 16,10);
			
			// アイテムリスト
			for(int i=0;i<6;i++)
			{
				if(Game.scrollTop+i < Game.craftListSize)
				{
					// 32*1024*4 is 131072 (bit 17), which is OR'd onto the row index cursorX+i.
					Renderer.addArea(g, 11, 24,106+(i*16)-13, 189, 14, (cursorX+i) | 32*1024 * 4, TouchOption.create(16).margins(20,20,0,0));
										
					g.drawImage(Game.itemIcons, 28, 106+(i*16)-14, Game.craftIconIds[Game.craftList[Game.scrollTop+i]]%14*16, Game.craftIconIds[Game.craftList[Game.scrollTop+i]]/14*16, 16,16);					
					g.setColor(30,30,30);
					g.drawString(Game.craftNames[Game.craftList[Game.scrollTop+i]], 48, 106+(i*16)-12);
					
					if(Game.craftMode == 0)
					{
						if(Game.page == 0)
						{
							g.drawImage(Game.materialIcons, 159,106+(i*16)-15, 16*Game.craftMaterials[Game.craftList[Game.scrollTop+i]], 16, 16,16);
							g.setColor(30,30,30);
							g.drawString(""+Game.materialNames[Game.craftMaterials[Game.craftList[Game.scrollTop+i]]], 204, 106+(i*16)-12, 4);
						}
						else if(Game.page == 1)
						{
							if(Game.craftTypes[Game.craftList[Game.scrollTop+i]] == 2)
							{
								g.setColor(30,30,30);
								g.drawString("\uff1f\uff1f", 210, 106+(i*16)-12, 4);
							}
							else
								Game.drawNumber(g, 208, 106+(i*16)-10, Game.craftStoneValue(Game.craftList[Game.scrollTop+i]), 0,1,3);
						}
						if(Game.craftTypes[Game.craftList[Game.scrollTop+i]] == 2)
							g.drawImage(Game.uiImage, 128, 106+(i*16)-12, (0+23*((Game.frame/15)%2)), 10, 23,12);
						else
							g.drawImage(Game.uiImage, 135, 106+(i*16)-12, 131+Game.craftLevels[Game.craftList[Game.scrollTop+i]]*10,20+(Game.craftLevels[Game.craftList[Game.scrollTop+i]]/5)*12, 10,12);
						
					}
					else if(Game.craftMode == 1)
					{
						g.drawString(format("<0>\u56de",Game.craftUsesLeft[Game.craftList[Game.scrollTop+i]]), 210, 106+(i*16)-12, 4);
						if(Game.craftTypes[Game.craftList[Game.scrollTop+i]] == 2)
							g.drawImage(Game.uiImage, 128, 106+(i*16)-12, (0+23*((Game.frame/15)%2)), 10, 23,12);
						else
							g.drawImage(Game.uiImage, 135, 106+(i*16)-12, 131+Game.craftLevels[Game.craftList[Game.scrollTop+i]]*10,20+(Game.craftLevels[Game.craftList[Game.scrollTop+i]]/5)*12, 10,12);
					}
				}
			}
		}
		
		// Income and expenses
		if(Game.screen == 23)
		{
			if(Game.page == 0)
				Game.drawTitle(g, 218, 180, 11, " "+format("\u53ce\u652f\u60c5\u5831(\u672c\u5e74\u5ea6)")+" "+(Game.page+1)+"/3");
			else if(Game.page == 1)
				Game.drawTitle(g, 218, 180, 11, " "+format("\u53ce\u652f\u60c5\u5831(\u6708\u9593)")+" "+(Game.page+1)+"/3");
			else if(Game.page == 2)
				Game.drawTitle(g, 218, 180, 11, " "+format("\u53ce\u652f\u60c5\u5831(\u9031\u9593)")+" "+(Game.page+1)+"/3");

			Renderer.addImageArea(g, 24-Game.frame/4%3, 48, Images.arrows[0], 3,16);
			Renderer.addImageArea(g, 214+Game.frame/4%3, 48, Images.arrows[0], 1,18);
			Game.drawPanel(g, 18, 79, 222, 201);
			
			g.setColor(90,50,30);
			g.drawString(style("11,,+1"), "\u53ce\u5165", 112, 64);
			g.drawString(style("11,-10,+1"), "\u652f\u51fa", 175, 64);
			
			g.drawString("\u5408\u8a08", 52, 203);
			
			// Only seven rows are listed. Column 0 is drawn blue at x 148 and column 1 red at x
			// 211, each for the current page.
			for(int i=0;i<7;i++)
			{
				// 区切り線
				g.setColor(248,234,218);
				g.fillRect(26,90+(i*15)+11,185, 1);
				
				g.setColor(30,30,230);
				g.drawString(formatNumber((long)Game.ledger[i][0][Game.page]), 148, 101+(i*15)-12, 4);
				
				g.setColor(230,30,30);
				g.drawString(formatNumber((long)Game.ledger[i][1][Game.page]), 211, 101+(i*15)-12, 4);
				
			}
			
			g.setColor(90,50,30);
			g.drawString(style("11,,+1"), "\u74b0\u5883 ", 28, 89);
			g.drawString(style("11,,+1"), "\u751f\u6d3b ", 28, 104);
			g.drawString(style("11,,+1"), "\u65bd\u8a2d ", 28, 119);
			g.drawString(style("11,,+1"), "\u5efa\u7bc9 ", 28, 134);
			g.drawString(style("11,,+1"), "\u5de5\u82b8 ", 28, 149);
			g.drawString(style("11,,+1"), "\u5e74\u8ca2 ", 28, 164);
			g.drawString(style("11,,+1"), "\u305d\u306e\u4ed6 ", 28, 179);
			
			int tot = 0;
			// The totals sum every row of ledger, not just the seven listed.
			for(int i=0;i<Game.ledger.length;i++)
				tot += Game.ledger[i][0][Game.page];
			g.setColor(30,30,230);
			g.drawString(formatNumber((long)tot), 148, 203, 4);
			
			tot = 0;
			for(int i=0;i<Game.ledger.length;i++)
				tot += Game.ledger[i][1][Game.page];
			g.setColor(230,30,30);
			g.drawString(formatNumber((long)tot), 211, 203, 4);
			
			
		}		
		
		// Crafting animation
		if(Game.screen == 24)
		{
			Game.drawTitle(g, 214, 176, 11, "\u5de5\u82b8\u54c1\u306e\u5236\u4f5c");
			Game.drawPanel(g, 20, 66, 220, 212);
			g.drawImage(Game.craftImages[0], 30, 72, 0,0,180,80);
			g.drawImage(Game.craftImages[0], 110, 132, 205,77,25,15);
			int pose = 0;
			int workerX = 142;
			int effectType = 0;
			int effectX = 60;
			int effectY = 120;
			int toolType = 1;
			int toolX = 122;
			int showItem = 0;
			int itemY = 131;
			if(Game.craftStep == 0)
			{
				g.setColor(30,30,30);
				g.drawString(format("<0>\u306e\u5236\u4f5c\u306b\u6311\u6226", format(Game.craftNames[Game.selectedCraft])), 120, 160, 2);
				g.setColor(60,100,200);
				g.drawString("\u6311\u6226\u8cbb\u7528", 48, 176);
				g.setColor(30,30,30);
				g.drawString(formatNumber((long) Game.craftCost), 192, 176, 4);
				g.setColor(255,177,159);
				g.fillRect(88, 191, 64, 14);
				g.drawImage(Game.uiImage, 149+Game.frame/6%2, 194, 66,0, 16,10);
				Renderer.addArea(g, 3, 88, 191, 64, 14, 131072);
				g.setColor(30,30,30);
				g.drawString("\u6311\u6226\u3059\u308b", 120, 192, 2);
			}
			else if(Game.craftStep == 1)
			{
				// Step 1 poses change every 5 timer ticks up to 70. After that, pose 0 is held
				// while the tool, item and sparkle run on the later timer values.
				int time = Game.timer;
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
						Game.balloonType = 36;
						Game.balloonTime = 15;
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
						Game.balloonType = 37;
						Game.balloonTime = 25;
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
					if(Game.craftResult == 1)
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
							Game.sparkleTimer = 1;
						if(time >= 148)
						{
							showItem = 0;
							toolType = 0;
						}
					}
				}
				
				// The bar fills over ticks 0..70. For example, tick 35 gives 35*52/70 = 26 px.
				int progress = Game.timer >= 70 ? 70 : Game.timer;
				if(Game.timer <= 80)
				{
					g.setColor(30,30,30);
					g.drawString("\u5236\u4f5c\u4e2d", 120, 170, 2);
					g.drawImage(Game.uiImage, 94, 186, 178,54,52,8);
					g.drawImage(Game.uiImage, 94, 186, 178,62,progress*52/70,8);
				}
				else if(Game.timer > 80)
				{
					if(Game.timer <= 110)
					{
						g.setColor(30,30,30);
						g.drawString("\u5236\u4f5c\u5b8c\u4e86\u2026", 120, 176, 2);
					}
					else if(Game.craftResult == 1)
					{
						if(Game.timer >= 153)
						{
							g.setColor(30,30,255);
							g.drawString(format("<0>\u3092\u624b\u306b\u5165\u308c\u307e\u3057\u305f", format(Game.craftNames[Game.selectedCraft])), 120, 176, 2);
							Game.waitingInput = 1;
						}
						if(Game.timer >= 195)
						{
							Game.balloonType = 12;
							Game.balloonTime = 50;
						}
					}
					else
					{
						if(Game.timer >= 175)
						{
							Game.waitingInput = 1;
							g.setColor(255,30,30);
							g.drawString("\u60dc\u3057\u304f\u3082\u5931\u6557\u3057\u307e\u3057\u305f\u2026", 120, 176, 2);
						}
						if(Game.timer == 195)
						{
							Game.balloonType = 39;
							Game.balloonTime = 50;
						}
					}
				}
				Renderer.addScreenArea();
			}
			
			// Spectator variant: 2 while input is not yet awaited, 0 after success, and 1 after
			// failure.
			if(Game.waitingInput == 0)
			{
				Game.drawSpectator(g, 33, 118, 7, 2, Game.frame);
				Game.drawSpectator(g, 53, 117, 5, 2, Game.frame);
				Game.drawSpectator(g, 190, 118, 0, 2, Game.frame);
				Game.drawSpectator(g, 170, 117, 2, 2, Game.frame);
			}
			else if(Game.craftResult == 1)
			{
				Game.drawSpectator(g, 33, 118, 7, 0, Game.frame);
				Game.drawSpectator(g, 53, 117, 5, 0, Game.frame);
				Game.drawSpectator(g, 190, 118, 0, 0, Game.frame);
				Game.drawSpectator(g, 170, 117, 2, 0, Game.frame);
			}
			else
			{
				Game.drawSpectator(g, 33, 118, 7, 1, Game.frame);
				Game.drawSpectator(g, 53, 117, 5, 1, Game.frame);
				Game.drawSpectator(g, 190, 118, 0, 1, Game.frame);
				Game.drawSpectator(g, 170, 117, 2, 1, Game.frame);
			}
			
			if(Game.waitingInput == 1 && Game.frame/8%2 == 0)
				g.drawImage(Game.uiImage, 208, 213, 60, 0, 6,3);
			
			if(toolType == 1)
				g.drawImage(Game.craftImages[0], toolX-12+2, 119, 205,93,20,20);
			else if(toolType == 2)
				g.drawImage(Game.craftImages[0], toolX-8, 123, 189,121,17,16);
			else if(toolType == 3)
				g.drawImage(Game.craftImages[0], toolX-12, 119, 209,117,25,20);
			
			if(showItem == 1)
				g.drawImage(Game.itemIcons, 115, itemY-10-2+4, Game.craftIconIds[Game.selectedCraft]%14*16, Game.craftIconIds[Game.selectedCraft]/14*16, 16,16);
			
			if(effectType == 1)
				g.drawImage(Game.craftImages[0], effectX-20, effectY-20, 68,120,41,41);
			else if(effectType == 2)
				g.drawImage(Game.craftImages[0], effectX-13, effectY-13, 110,120,27,27);
			else if(effectType == 3)
				g.drawImage(Game.craftImages[0], effectX-14, effectY-15, 138,120,28,31);
			
			// craftSmashed is set by sparkle frame 2 later in this same method, so pose 8 first
			// appears on the following draw.
			if(Game.craftSmashed == 1)
				pose = 8;
			
			if(pose == 0)
				Game.drawWorker(g, workerX, 109, Game.workerLooks[Game.selectedWorker], 20, 6);
			else if(pose == 1)
			{
				g.drawImage(Game.craftImages[0], workerX-8, 110, 0,86,24,28);
				Game.drawWorker(g, workerX, 109, Game.workerLooks[Game.selectedWorker], Game.workerDirection(Game.selectedWorker), 22);
			}
			else if(pose == 2)
			{
				Game.drawWorker(g, workerX+1, 109, Game.workerLooks[Game.selectedWorker], Game.workerDirection(Game.selectedWorker), 22);
				g.drawImage(Game.craftImages[0], workerX+1, 104, 24,80,15,34);
			}
			else if(pose == 3)
			{
				g.drawImage(Game.craftImages[0], workerX-14, 124, 39,100,29,14);
				Game.drawWorker(g, workerX-2, 111, Game.workerLooks[Game.selectedWorker], Game.workerDirection(Game.selectedWorker), 22);
			}
			else if(pose == 4)
				Game.drawWorker(g, workerX, 109, Game.workerLooks[Game.selectedWorker], 20, 3);
			else if(pose == 5)
			{
				g.drawImage(Game.craftImages[0], workerX, 110, 0,120,24,28);
				Game.drawWorker(g, workerX, 109, Game.workerLooks[Game.selectedWorker], Game.workerDirection(Game.selectedWorker), 21);
			}
			else if(pose == 6)
			{
				Game.drawWorker(g, workerX-1, 109, Game.workerLooks[Game.selectedWorker], Game.workerDirection(Game.selectedWorker), 21);
				g.drawImage(Game.craftImages[0], workerX+1-1, 104, 24,114,15,34);
			}
			else if(pose == 7)
			{
				g.drawImage(Game.craftImages[0], workerX-1+2, 124, 39,134,29,14);
				Game.drawWorker(g, workerX+2, 111, Game.workerLooks[Game.selectedWorker], Game.workerDirection(Game.selectedWorker), 21);
			}
			else if(pose == 8)
				g.drawImage(Game.craftImages[0], workerX-1+2, 106, 170,122,18,32);
			
			if(Game.balloonTime > 0)
			{
				// balloonTime counts down once per draw, not per game tick.
				Game.balloonTime--;
				Game.drawBalloon(g, workerX+8, 87, Game.balloonType);
			}
			
			if(Game.sparkleTimer > 0)
			{
				// The pre-increment makes the first value 2, which gives frame 0. Values 3..5 give
				// frame 1, 6..8 give frame 2 (which sets craftSmashed), 9..11 give frame 3, and
				// 12..14 give frame 4. At 19 the timer resets to 0, so frame 5 is never drawn.
				int sparkleFrame = ++Game.sparkleTimer/3%6;
				if(sparkleFrame == 1)
					g.drawImage(Game.craftImages[0], 111, itemY+6-10, 68,81,23,21);
				if(sparkleFrame == 2)
				{
					g.drawImage(Game.craftImages[0], 99, itemY+6-19, 91,81,47,38);
					Game.craftSmashed = 1;
				}
				if(sparkleFrame == 3)
					g.drawImage(Game.craftImages[0], 105, itemY+6-19, 138,81,35,37);
				if(sparkleFrame == 4)
					g.drawImage(Game.craftImages[0], 107, itemY+6-19, 174,81,30,37);
				if(Game.sparkleTimer > 18)
					Game.sparkleTimer = 0;
			}
		}
		
		// Event message
		if(Game.screen == 25)
		{
			String title = Game.eventTitle;
			Game.drawTitle(g, 214, 176, 11, title.equals("") ? "\u30a4\u30d9\u30f3\u30c8" : title);
			Game.drawPanel(g, 20, 66, 220, 212);
			Game.drawEventPicture(g, Game.eventPicture);
			int mode = Game.eventMode;
			// When the message spans at most two pages and a choice is pending, each draw adds 49,
			// so the reveal completes almost at once.
			if((Game.messageLineCount-1)/3 <= 1 && Game.choiceCursor >= 0)
				Game.messageTimer += 49;
			int type = Game.eventType;
			// The clip height grows 2 px per draw and is fixed at 60 once it reaches 55. For
			// example, timer 10 gives 22 px.
			int height = ++Game.messageTimer*2;
			g.setClip(20, 158, 200, height >= 55 ? 60 : height);
			int offsetY = 0;
			// When the second and third lines are empty, the text moves down 16; when only the
			// third is empty, it moves down 8. This keeps short pages vertically centred.
			if(Game.messagePage < (Game.messageLineCount-1)/3 || Game.choiceCursor < 0)
			{
				if(Game.messageLines[Game.messagePage*3+1] == "" && Game.messageLines[Game.messagePage*3+2] == "")
					offsetY = 16;
				else if(Game.messageLines[Game.messagePage*3+2] == "")
					offsetY = 8;
			}
			if(Game.messageAlign == 0)
			{
				// Lines are left-aligned to a shared x so that the widest line is centred at 120.
				int maxWidth = 0;
				for(int i=0;i<3;i++)
				{
					if(maxWidth < font.stringWidth(Game.messageLines[Game.messagePage*3+i]))
						maxWidth = font.stringWidth(Game.messageLines[Game.messagePage*3+i]);
				}
				for(int i=0;i<3;i++)
				{
					g.setColor(220,240,255);
					// The light copy is drawn 1 px lower first, so the dark text sits on top of it
					// as a shadow.
					g.drawString(Game.messageLines[Game.messagePage*3+i], (float)(120-maxWidth/2), (float)((i+4)*16+108+offsetY+1-12));
					g.setColor(30,70,170);
					g.drawString(Game.messageLines[Game.messagePage*3+i], (float)(120-maxWidth/2), (float)((i+4)*16+108+offsetY-12));
				}
			}
			else
			{
				for(int i=0;i<3;i++)
				{
					g.setColor(220,240,255);
					g.drawString(Game.messageLines[Game.messagePage*3+i], 120, (i+4)*16+108+offsetY+1-12, 2);
					g.setColor(30,70,170);
					g.drawString(Game.messageLines[Game.messagePage*3+i], 120, (i+4)*16+108+offsetY-12, 2);
				}
			}
			if(Game.messagePage >= (Game.messageLineCount-1)/3 && Game.choiceCursor >= 0)
			{
				g.setColor(255,177,159);
				// The choice highlight x is 70 for cursor 0 and 130 for cursor 1, matching the two
				// touch areas.
				g.fillRect(Game.choiceCursor*60+70, 191, 40, 14);
				Renderer.addArea(g, 3, 70, 191, 40, 14, 917504);
				Renderer.addArea(g, 3, 130, 191, 40, 14, 917505);
				g.drawImage(Game.uiImage, Game.choiceCursor*60+108-1+Game.frame/6%2, 194, 66,0, 16,10);
				g.setColor(30,30,30);
				g.drawString("\u306f\u3044", 90, 192, 2);
				g.drawString("\u3044\u3044\u3048", 150, 192, 2);
			}
			else
			{
				// The continue marker appears only after 17 reveal draws and blinks every 8
				// frames.
				if(Game.messageTimer >= 17 && Game.frame/8%2 == 0)
					g.drawImage(Game.uiImage, 208, 213, 60, 0, 6,3);
				Renderer.addScreenArea();
			}
			// The clip is cleared so the message clip does not affect anything drawn afterward.
			g.clearClip();
		}

	}

}
