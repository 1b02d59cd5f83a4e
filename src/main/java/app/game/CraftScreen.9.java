package app.game;

import kairo.android.ui.KeyInput;
import kairo.android.util.TextUtil;

/**
 * 工芸品・芸術品の制作、研究開始、転職などのメニュー入力処理
 */
public final class CraftScreen extends ScreenBase {
	
	public long startTime;
	protected static final String[][] optionLabels2={
			{"描画優先","速度優先"},
			{"高速","普通"},
			{},
			{},
			{"自動","固定"}
	};
	protected static final int[] optionValues={0x60000,0x70000,0x80000,0x90000,0xB0000};
	private KeyInput input;
	
	/**
	 * Handles input for whichever of menu states 19 to 28 is current, and always returns true.
	 */
	private boolean updateState(){

		
		// Up and down wrap over three entries. Confirm clears subMenuIndex before branching.
		if(GameState.menuState==19){
			//工芸品・旅人情報・図鑑の選択
			if(input.isRepeated(0x00020000)){
				GameState.rowCursor--;
				if(GameState.rowCursor<0) GameState.rowCursor=2; //3択
			}
			if(input.isRepeated(0x00080000)){
				GameState.rowCursor++;
				if(GameState.rowCursor>2) GameState.rowCursor=0;
			}
			if(input.isTriggered(0x00400000)||input.isRepeated(0x00010000)){
				GameState.menuState=0;
				GameState.focusTimer=0;
				GameState.focusTarget=-999;
			}
			if(input.isTriggered(0x00100000)||input.isTriggered(0x00040000)){
				GameState.subMenuIndex=0;
				if(GameState.rowCursor==0){
					GameState.subMenuIndex=0;
					//職人がいない時は処理しない
					if(GameState.counters[10]==0){ 
						GameState.showMessage("職人がいないため工芸品は取り扱えません…早く職人がやってくる町になると良いですね!!",0);
					}else{
						GameState.pushState(GameState.menuState);
						GameState.cursor=0;
						GameState.rowCursor=0;
						GameState.phase=0;
						GameState.scrollOffset=0;
						GameState.craftMode=0;
						//制作可能な工芸品の一覧を作成
						GameState.craftCandidateCount=0;
						for(int _i=0;_i<GameState.craftItemCount;_i++){
							// Only items with status 2 or higher are offered. The list is rebuilt
							// every time this screen is entered.
							if(GameState.craftStatus[_i]>=2) GameState.craftCandidates[GameState.craftCandidateCount++]=_i;
						}
						GameState.menuState=22;
					}
				}else if(GameState.rowCursor==1){
					GameState.listCount=0;
					for(int _i=0;_i<GameState.travelerCount;_i++){
						if(GameState.travelerStatus[_i]>=2) GameState.listItems[GameState.listCount++]=_i;
					}
					GameState.phase=0;
					GameState.scrollOffset=0;
					GameState.cursor=0;
					GameState.rowCursor=0;
					GameState.popupValue=0;
					GameState.showPopup(4, GameState.popupValue);
					GameState.menuState=33;
					//チュートリアル
					if(GameState.tutorialFlags[7]==0){
						GameState.tutorialFlags[7]=1;
						String sMes="";
						sMes+=TextUtil.format("この画面では全国の旅行組合から入手した旅人の情報が見れます。");
						if(GameState.facilityCounts[41]==0){
							sMes+=applyTemplate("/まだ<0>には「旅人の宿」がありませんが、いつの日か大勢の旅行者が訪れると良いですね。",GameState.townName);
						}
						GameState.showMessage(sMes,GameState.menuState);
					}
				}else if(GameState.rowCursor==2){
					//図鑑の選択画面へ
					GameState.listCount=0;
					for(int _i=0;_i<GameState.encyclopediaCount;_i++){
						if(GameState.encyclopediaUnlocked[_i]==1){
							GameState.listItems[GameState.listCount++]=_i;
						}
					}
					// An empty list stays on the main menu instead of opening state 21.
					if(GameState.listCount==0){
						GameState.showMessage("見れる図鑑がありません…",0);
					}else{
						GameState.pageIndex=0;
						GameState.cursor=0;
						GameState.rowCursor=0;
						GameState.phase=0;
						GameState.scrollOffset=0;
						GameState.menuState=21;
					}
				}
			}
		}else if(GameState.menuState==20){
			//工芸品の制作
			if(GameState.phase==0){ //選択中
				if(input.isRepeated(0x00040000)||input.isRepeated(0x00010000)){
					GameState.cursor++;
					GameState.cursor=GameState.cursor%2;
				}
				if(input.isTriggered(0x00100000)){
					if(GameState.cursor==0){
						// The amount defaults to 20, capped at what is held: with 12 points it
						// starts at 12.
						GameState.useAmount=20;
						//材料が足りない時は所持分まで
						if(GameState.useAmount>GameState.materialPoints[GameState.materialIndex]) GameState.useAmount=GameState.materialPoints[GameState.materialIndex];
						GameState.phase=1;
					}else{
						//キャンセル
						GameState.menuState=0;
					}
				}
			}else if(GameState.phase==1){ //使用する材料の量を選択
				if(input.isRepeated(0x00040000)){
					GameState.useAmount++;
					if(GameState.useAmount>GameState.materialPoints[GameState.materialIndex]) GameState.useAmount=GameState.materialPoints[GameState.materialIndex];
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
					GameState.enterState(10);
				}
				if(input.isTriggered(0x00100000)){
					GameState.counters[13]++; //工芸品作成回数
					// Materials are spent before the roll, so a failed attempt still uses them up.
					GameState.materialPoints[GameState.materialIndex]-=GameState.useAmount;
					int nRyu=0;
					// A base of 20 or less gets a nominal rate of 1, but it is forced to fail
					// below. From 21 to 79 the rate is base+20. From 80 up it is capped at 90.
					if(GameState.successBase<=20) nRyu=1;
					else{
						if(GameState.successBase>=80) nRyu=90; //上限90%
						else nRyu=(GameState.successBase+20); // +20%補正
					}
					//-----成功判定
					int nKekka=GameState.random(100);
					GameState.log("判定用　実際の成功率="+nRyu+"% >判定用数値ﾗﾝﾀﾞﾑ"+nKekka);
					// Success needs the roll strictly below the rate. With successBase 50 the rate
					// is 70, so rolls 0 to 69 succeed. The overrides that follow run in order, and
					// each one replaces the result before it.
					GameState.resultSuccess=(nRyu>nKekka)?1:0;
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
						if(GameState.counters[16]>0 && nRyu>=87){
							GameState.resultSuccess=1;
							GameState.log("補正で成功");
						}
					}
					if(GameState.resultSuccess==1){
						//制作完了
						GameState.craftStatus[GameState.selectedCraft]=3;

						//工芸品Lvアップ
						int nBefSr=GameState.craftYield(GameState.selectedCraft);
						GameState.craftLevel[GameState.selectedCraft]++;
						if(GameState.craftLevel[GameState.selectedCraft]>=5) GameState.craftLevel[GameState.selectedCraft]=5;
						GameState.craftPower[GameState.selectedCraft]+=3;
						int nCount=0;
						for(int _i=0;_i<GameState.craftItemCount;_i++){
							if(GameState.craftStatus[_i]>=3) nCount++;
						}
						// Level 1 after the increment means this was the item's first completion.
						// The message then reports how many items now have status 3 or higher.
						if(GameState.craftLevel[GameState.selectedCraft]==1) GameState.addNews(0,0,applyTemplate("工芸品が完成!! 合計 <0>個",nCount));
						else GameState.addNews(0,0,applyTemplate("<0>の石高が <1> ｱｯﾌﾟ!!",
								TextUtil.format(GameState.craftNames[GameState.selectedCraft])+"\t"+(GameState.craftYield(GameState.selectedCraft)-nBefSr) ));
						GameState.counters[16]=0;
					}else{
						//連続失敗数
						GameState.counters[16]++;
					}
					//結果表示へ
					GameState.pageIndex=0;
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
								GameState.showMessage(TextUtil.format( "惜しくも失敗しました…|"
										+"しかし「今後の研究のために」と問屋が現金で買い取ってくれました!!/"
										+"また少し時間をおいて能力と研究ポイントを高めてから再挑戦しましょう!!" ),GameState.menuState);
							}
							//失敗したものは問屋が買い取る
							long nSellPrice=GameState.useAmount*5;
							GameState.addMoney(nSellPrice,4);
							GameState.addNews(0,0,
									applyTemplate("問屋に <0>で売却されました",
											formatMoney(nSellPrice)) );
						}
					}
				}
			}
		}else if(GameState.menuState==21){
			if(input.isRepeated(0x00040000)){
				GameState.cursor++;
				if(GameState.cursor>(GameState.listCount-1)) GameState.cursor=0;
			}
			if(input.isRepeated(0x00010000)){
				GameState.cursor--;
				if(GameState.cursor<0) GameState.cursor=GameState.listCount-1;
			}
		}else if(GameState.menuState==22){
			//工芸品制作画面
			if(GameState.craftMode==0){
				if(input.isRepeated(0x00040000)||input.isRepeated(0x00010000)){
					GameState.cursor++;
					GameState.cursor=GameState.cursor%2;
				}
			}
			if(input.isRepeated(0x00020000)){
				GameState.rowCursor--;
				if(GameState.rowCursor<0){
					GameState.rowCursor=0;
					GameState.scrollOffset--;
					if(GameState.scrollOffset<0){
						GameState.rowCursor=5;
						// Six rows are visible (0 to 5). Wrapping up from the top lands on the
						// last candidate: with 10 candidates the offset is 4 and the row is 5,
						// which selects index 9. With fewer than 6 candidates the offset clamps to
						// 0.
						GameState.scrollOffset=(GameState.craftCandidateCount-5)-1;
						if(GameState.scrollOffset<0) GameState.scrollOffset=0;
					}
				}
			}
			if(input.isRepeated(0x00080000)){
				GameState.rowCursor++;
				if(GameState.rowCursor>5){
					GameState.rowCursor=5;
					GameState.scrollOffset++;
					// Scrolling past the last full window wraps back to the first row of the list.
					if(GameState.scrollOffset>(GameState.craftCandidateCount-5)-1){
						GameState.rowCursor=0;
						GameState.scrollOffset=0;
					}
				}
			}
			
			if(input.isTriggered(0x00400000)){
				// While using an item, cancel goes back to the resident screen (10) or building
				// screen (11), whichever target is set. The resident target is checked first.
				if(GameState.craftMode==1){
					if(GameState.targetResident>=0){
						//人に使用
						GameState.menuState=10;
						GameState.enterState(10);
					}else if(GameState.targetBuilding>=0){
						//建物に使用
						GameState.menuState=11;
						GameState.enterState(11);
					}
				}else{
					GameState.menuState=0;
				}
			}
			if(input.isTriggered(0x00100000)){
				// Rows past the end of a short list select nothing.
				if((GameState.scrollOffset + GameState.rowCursor) < GameState.craftCandidateCount ){
					GameState.selectedCraft=GameState.craftCandidates[GameState.scrollOffset+GameState.rowCursor];
					if(GameState.craftMode==0){
						//制作処理
						if(GameState.craftLevel[GameState.selectedCraft]>=5){
							GameState.showMessage(applyTemplate("<0>は最高レベルに達しています。",TextUtil.format(GameState.craftNames[GameState.selectedCraft])) ,GameState.menuState);
						}else{
							//制作できる職人を集める
							GameState.listCount=0;
							for(int _i=0;_i<GameState.residentCount;_i++){
								// A resident counts as an artisan only when active, housed, living
								// in a building whose type category is 1, and holding job 1.
								if(GameState.residentActive[_i]>0
										&& GameState.residentHome[_i]>=0
										&& GameState.typeCategory[GameState.buildingType[GameState.residentHome[_i]]]==1
										&& GameState.residentJob[_i]==1
								){
									GameState.listItems[GameState.listCount++]=_i;
								}
							}
							//職人が一人もいないと制作できない
							if(GameState.listCount==0)  GameState.showMessage("工芸品は職人でないと作れませんが城下町にいないようですね…誰かを職人に転職させてみましょう。",GameState.menuState);
							else if(GameState.materialPoints[GameState.craftMaterial[GameState.selectedCraft]]==0){
								//材料のポイントが足りない
								GameState.showMessage(applyTemplate("材料の「<0>」ポイントがありません…",
										TextUtil.format(GameState.materialNames[GameState.craftMaterial[GameState.selectedCraft]])) , GameState.menuState );
							}else{
								GameState.pushState(GameState.menuState);
								//カーソル初期化
								GameState.cursor=0;
								GameState.rowCursor=0;
								GameState.pageIndex=0;
								GameState.subPage=0;
								GameState.phase=0;
								GameState.scrollOffset=0;
								
								GameState.savedMenuState=GameState.menuState;
								// craftMode 1 makes the next confirm on this screen run the use
								// branch instead of crafting. It also changes what cancel returns
								// to.
								GameState.craftMode=1;
								GameState.menuState=10;
							}
						}
					}else if(GameState.craftMode==1){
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
							GameState.addMoney((long)-GameState.craftCost(GameState.selectedCraft),4);
							//カーソル初期化
							GameState.cursor=0;
							GameState.rowCursor=0;
							GameState.phase=0;
							GameState.scrollOffset=0;
							GameState.craftMode=0;
							GameState.pageIndex=0;
							GameState.popupValue=0;
							GameState.showPopup(4, GameState.popupValue);
							//結果表示情報初期化
							GameState.priceGain=0;
							for(int _i=0;_i<4;_i++) GameState.statGains[_i]=0;
							GameState.yieldGain=0;
							if(GameState.targetResident>=0){
									//------人に使用-------
									GameState.log(GameState.craftNames[GameState.selectedCraft]+"を人に使用");
									int nHojou=GameState.craftParams[GameState.selectedCraft][8]*4;
									GameState.log("価格ｱｯﾌﾟ基準 今の住民"+GameState.residentWealth[GameState.targetResident]+"両 工芸品の上限" + nHojou);
									// The cap is craftParams[..][8]*4. The tier comes from the
									// remaining gap, but the added amount is not clipped to that
									// gap. A gap of 5 still adds 10 plus random(6), which leaves
									// wealth above the cap; after that, further uses add nothing.
									if(GameState.residentWealth[GameState.targetResident]<nHojou){
										//上限までの差で上昇量を決める
										int nLimit=(nHojou-GameState.residentWealth[GameState.targetResident]);
										GameState.log("価格ｱｯﾌﾟ計算 今の住民"+GameState.residentWealth[GameState.targetResident]+"両 工芸品の上限" + nHojou+"両 上限まであと"+nLimit);
										int nResAddNum=0;
										if(nLimit>=60){
											nResAddNum+=25+GameState.random(15);
										}else if(nLimit>=30){
											nResAddNum+=15+GameState.random(10);
										}else if(nLimit>0){
											nResAddNum+=(10+GameState.random(6));
										}
										int nOld=GameState.residentWealth[GameState.targetResident];
										GameState.residentWealth[GameState.targetResident]+=nResAddNum;
										// The gain is measured as the actual change, not as
										// nResAddNum.
										GameState.priceGain=GameState.residentWealth[GameState.targetResident]-nOld;
									}
									//石高
									int nSrSData=GameState.craftYield(GameState.selectedCraft)/2;
									if(GameState.buildingYield(GameState.residentHome[GameState.targetResident])<nSrSData){
										//上限までの差で上昇量を決める
										int nLimit=(nSrSData-GameState.buildingYield(GameState.residentHome[GameState.targetResident]));
										GameState.log("石高ｱｯﾌﾟ計算 今の建物"+GameState.buildingYield(GameState.residentHome[GameState.targetResident])+" 工芸品の上限" + (nSrSData)+" 上限まであと"+nLimit);
										int nSrAddNum=0;
										if(nLimit>=100){
											nSrAddNum+=25+GameState.random(15);
										}else if(nLimit>=50){
											nSrAddNum+=20+GameState.random(10);
										}else if(nLimit>=20){
											nSrAddNum+=(10+GameState.random(6));
										}else if(nLimit>0){
											nSrAddNum+=GameState.random(8);
										}
										int nOld=GameState.buildingYield(GameState.residentHome[GameState.targetResident]);
										GameState.yieldBonus[GameState.residentHome[GameState.targetResident]]+=nSrAddNum;
										// yieldBonus is the stored value, but the gain is read
										// back through buildingYield. The figure shown is
										// therefore whatever buildingYield reports after the
										// change.
										GameState.yieldGain=GameState.buildingYield(GameState.residentHome[GameState.targetResident])-nOld;
									}
							}else if(GameState.targetBuilding>=0){
									//------建物に使用-------
								int nResAddNum=0;
								GameState.log(GameState.craftNames[GameState.selectedCraft]+"を建物に使用");
								//価格は1段階上げるだけ
								if(GameState.buildingValue(0,GameState.targetBuilding)<GameState.craftParams[GameState.selectedCraft][8]){
									GameState.log("価格ｱｯﾌﾟ計算 今の建物" + GameState.buildingValue(0,GameState.targetBuilding)+"両 工芸品の上限"+GameState.craftParams[GameState.selectedCraft][8]+"両");
									int nOld=GameState.buildingValue(0,GameState.targetBuilding);
									GameState.priceLevel[GameState.targetBuilding]++;
									GameState.priceGain=GameState.buildingValue(0,GameState.targetBuilding)-nOld;
								}
							
								//石高(相性あり)
								int nSrSData=GameState.craftYield(GameState.selectedCraft)*(GameState.craftAffinity[GameState.selectedCraft][GameState.affinityGroup[GameState.buildingType[GameState.targetBuilding]]]*5)/100;
								GameState.log("相性パーセントUP "+GameState.craftAffinity[GameState.selectedCraft][GameState.affinityGroup[GameState.buildingType[GameState.targetBuilding]]]*5+" "+GameState.buildingYield(GameState.targetBuilding)+" "+nSrSData);
								if(GameState.buildingYield(GameState.targetBuilding)<nSrSData){
									//上限までの差で上昇量を決める
									int nLimit=(nSrSData-GameState.buildingYield(GameState.targetBuilding));
									GameState.log("石高ｱｯﾌﾟ計算 今の建物"+GameState.buildingYield(GameState.targetBuilding)+" 工芸品の上限" + (nSrSData)+" 上限まであと"+nLimit);
									if(nLimit>=500){
										nResAddNum+=GameState.craftAffinity[GameState.selectedCraft][GameState.affinityGroup[GameState.buildingType[GameState.targetBuilding]]]*3+GameState.random(15);
									}else if(nLimit>=300){
										nResAddNum+=GameState.craftAffinity[GameState.selectedCraft][GameState.affinityGroup[GameState.buildingType[GameState.targetBuilding]]]*2+GameState.random(15);
									}else if(nLimit>=100){
										nResAddNum+=GameState.craftAffinity[GameState.selectedCraft][GameState.affinityGroup[GameState.buildingType[GameState.targetBuilding]]]*2+GameState.random(10);
									}else if(nLimit>=50){
										nResAddNum+=GameState.craftAffinity[GameState.selectedCraft][GameState.affinityGroup[GameState.buildingType[GameState.targetBuilding]]]*1+GameState.random(8);
									}else if(nLimit>0){ //相性分加算
										nResAddNum+=GameState.craftAffinity[GameState.selectedCraft][GameState.affinityGroup[GameState.buildingType[GameState.targetBuilding]]]*1;
									}
									int nOld=GameState.buildingYield(GameState.targetBuilding);
									GameState.yieldBonus[GameState.targetBuilding]+=nResAddNum;
									GameState.yieldGain=GameState.buildingYield(GameState.targetBuilding)-nOld;
									GameState.log("ｱｯﾌﾟした数値 "+GameState.yieldGain);
								}
							}
							
							
							//何か上がった時だけパワーを消費する
							boolean bKekkaUP=false;
							if(GameState.priceGain!=0) bKekkaUP=true;
							for(int _i=0;_i<4;_i++) if(GameState.statGains[_i]!=0) bKekkaUP=true;
							if(GameState.yieldGain!=0) bKekkaUP=true;
							// Money was already deducted above, so it is spent even when nothing
							// rose. Only power is spared, which the one-time message in state 28
							// relies on.
							if(bKekkaUP) GameState.craftPower[GameState.selectedCraft]--;
							//結果表示へ
							GameState.menuState=28;
						}
					}
				}
			}
		}
		else if(GameState.menuState==23){
			if(input.isRepeated(0x00040000)){
				GameState.cursor++;
				if(GameState.cursor>2) GameState.cursor=0;
			}
			if(input.isRepeated(0x00010000)){ 
				GameState.cursor--;
				if(GameState.cursor<0) GameState.cursor=2;
			}
			if(input.isTriggered(0x00400000)){ 
				GameState.menuState=0;
			}
		}else if(GameState.menuState==24){
			//制作判定
			if(GameState.phase==0){
				if(input.isTriggered(0x00400000)){
					GameState.menuState=10;
					GameState.enterState(10);
				}
				if(input.isTriggered(0x00100000)){
					//資金を消費し、成功確率２/３
					if(GameState.money<GameState.artCost){
						GameState.showMessage("資金が足りません…",GameState.menuState);
					}else{
						// The art cost is paid before the roll and is not refunded on failure.
						GameState.addMoney((long)-GameState.artCost, 4);
						//------------判定------------
						GameState.resultSuccess=0;
						int nGetSei=GameState.random(3); //(0-2)
						if(nGetSei<=1) GameState.resultSuccess=1;
						if(GameState.resultSuccess==1){
							GameState.craftStatus[GameState.selectedCraft]=3;
							GameState.addNews(0,0,applyTemplate("『<0>』が完成しました",
									TextUtil.format(GameState.craftNames[GameState.selectedCraft])) );
						
						}
						//初期化
						GameState.drawSpeed=0;
						GameState.pageIndex=0;
						GameState.phase=1;
					}
				}
			}else if(GameState.phase==1){
				if(input.isTriggered(0x00100000)){
					if(GameState.inputReady==1){
						GameState.inputReady=0;
						GameState.menuState=0;
						if(GameState.resultSuccess==1 && GameState.craftStatus[GameState.selectedCraft]==2){
							GameState.craftStatus[GameState.selectedCraft]=3;
							GameState.updateRank(1,3);
							
							GameState.showBanner(
									applyTemplate("<0>の|制作に成功しました", TextUtil.format(GameState.craftNames[GameState.selectedCraft])),
									14,
									3
									);
							GameState.eventStep=-1;
							GameState.popupValue=0;
							
							GameState.showPopup(4, GameState.popupValue);
							GameState.menuState=25;
						}
					}
				}
			}
		}else if(GameState.menuState==25){
			//イベント表示のページ送りと終了処理
			if(input.isRepeated(0x00040000) || input.isRepeated(0x00010000)){ 
				// A page holds up to 3 lines: eventLength 7 gives pages 0 to 2. The choice toggles
				// only on the last page, and only when eventChoice is not -1.
				if(GameState.eventPage>=(GameState.eventLength-1)/3 && GameState.eventChoice>=0){
					GameState.eventChoice++;
					GameState.eventChoice=GameState.eventChoice%2;
				}
			}
			if(input.isTriggered(0x00100000)){
				// Input is ignored until textProgress reaches 17.
				if(GameState.textProgress>=17){
					//ページ送り or 終了
					if(GameState.eventPage<((GameState.eventLength-1)/3)){
						GameState.textProgress=0;
						GameState.eventPage++;
						//報酬のページなら表示
						if(GameState.rewardPage==GameState.eventPage){
							GameState.popupValue=GameState.eventReward;
							GameState.showPopup(4, GameState.popupValue);
						}
					}else{
						//変数クリア
						GameState.eventTick=0;
						GameState.eventActor=0;
						GameState.eventSubject=0;
						GameState.eventStep=0;
						GameState.rewardPage=0;
						GameState.eventPage=0;
						GameState.eventStage=0;
						// The pending payout is paid once here and then cleared, so ending an
						// event cannot pay it twice.
						if(GameState.pendingAmount!=0) GameState.addMoney((long)GameState.pendingAmount,GameState.pendingCategory);
						GameState.pendingAmount=0;
						GameState.eventItem=0;
						GameState.eventText="";
						GameState.eventWait=0;
						if(GameState.eventKind==0){
							GameState.menuState=GameState.returnState; //復帰先
							GameState.returnState=0;
							// The pending rank is applied only for kind 0 events, after the return
							// state is restored.
							if(GameState.pendingRank>0){
								GameState.rank=GameState.pendingRank;
								GameState.pendingRank=0;
								GameState.updateRank(0,GameState.rank);
							}
							GameState.eventKind=0;
						}else if(GameState.eventKind==1){
							//入居時は石高の4倍を収入にする
							int nSrS=GameState.buildingYield(GameState.residentHome[GameState.selectedResident])*4;
							GameState.addMoney( (long)nSrS , 0 );
							GameState.addNews(0,0,applyTemplate("<0> <1>さん入居 +<2>", 
									TextUtil.format(GameState.jobNames[GameState.residentJob[GameState.selectedResident]])
									+"\t"+GameState.charNames[GameState.residentChar[GameState.selectedResident]]
									+"\t"+formatMoney((long)nSrS)
							));
							GameState.menuState=0;
							//チュートリアル
							if(GameState.tutorialFlags[2]==0){
								GameState.tutorialFlags[2]=1;
								String sMes="";
								sMes+=("おめでとうございます!!|初めての入居者がわたし達の藩にやってきました。"
										+"/入居した場所の石高の４倍の現金が藩の収入として手に入りました。"
										+"/さらに毎年３月には石高や職業に応じた年貢も納めてくれます。"
										+"/今後もどんどん住民が増えると良いですね!!");
								GameState.showMessage(sMes, 0);
							}
						}else if(GameState.eventKind==2){
							GameState.updateRank(0,-1);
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
									GameState.tourTexts[GameState.tourIndex][1].length()>0?TextUtil.format(GameState.tourTexts[GameState.tourIndex][1]):
									applyTemplate("はじめまして、わたしは旅行ツアーの代表を務める<0>と申します。"
													+"/私達の旅の目的としては、<1>/しばらく<2>にお邪魔させて頂きますのでよろしくお願いします。",
										TextUtil.format(GameState.charNames[GameState.memberChar[GameState.tourMembers[GameState.tourIndex][0]]])
										+"\t"+TextUtil.format(GameState.tourTexts[GameState.tourIndex][0])
										+"\t"+GameState.townName
										),
									0,
									1,
									14,4,
									GameState.portraitOf(GameState.memberChar[GameState.tourMembers[GameState.tourIndex][0]]) ,
									GameState.charLook[GameState.memberChar[GameState.tourMembers[GameState.tourIndex][0]]],
									GameState.charPose[GameState.memberChar[GameState.tourMembers[GameState.tourIndex][0]]]);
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
				GameState.cursor++;
				GameState.cursor=GameState.cursor%2;
			}
			if(input.isTriggered(0x00400000)){
				GameState.menuState=3;
				GameState.enterState(3);
			}
			if(input.isTriggered(0x00100000)){
				if(GameState.cursor==0){
					
					//-------------経費の引き落とし-------------
					GameState.researchState[GameState.selectedResearch]=1; //研究中に変更
					for(int _i=0;_i<4;_i++){
						GameState.materialPoints[_i]-=GameState.researchCost(GameState.selectedResearch,_i);
					}
					long lCost=GameState.researchCost(GameState.selectedResearch,4); //資金
					GameState.addMoney(-lCost, 6);
					GameState.addNews(0,0,
							applyTemplate("『<0>』の研究を開始",
									TextUtil.format(GameState.researchNames[GameState.selectedResearch])));
					GameState.menuState=0;
				}else if(GameState.cursor==1){ //キャンセル
					GameState.menuState=3;
					GameState.enterState(3);
				}	
			}
			
		}else if(GameState.menuState==27){
			//転職先の選択
			if(input.isRepeated(0x00020000)){
				
				GameState.rowCursor--;
				if(GameState.rowCursor<0){
					GameState.rowCursor=0;
					GameState.scrollOffset--;
					if(GameState.scrollOffset<0){
						GameState.rowCursor=4;
						// Five rows are visible (0 to 4). This is the same wrap scheme as the
						// craft list, with 4 in place of 5.
						GameState.scrollOffset=GameState.listCount-4-1;
						if(GameState.scrollOffset<0) GameState.scrollOffset=0;
					}
				}
			}
			if(input.isRepeated(0x00080000)){
				GameState.rowCursor++;
				if(GameState.rowCursor>4){
					GameState.rowCursor=4;
					GameState.scrollOffset++;
					if(GameState.scrollOffset>(GameState.listCount-4)-1){
						GameState.rowCursor=0;
						GameState.scrollOffset=0;
					}
				}
			}
			if(input.isTriggered(0x00400000)){
				// The assignment sets menuState before enterState receives the same value.
				GameState.enterState(GameState.menuState=GameState.prevMenuState);
			}
			if(input.isTriggered(0x00100000)){
				if((GameState.scrollOffset + GameState.rowCursor) < GameState.listCount ){
					GameState.selectedJob=GameState.listItems[GameState.scrollOffset+GameState.rowCursor];
					//-------------------------------------------------------------------------
					//経験値の合計
					//-------------------------------------------------------------------------
					int nInTotal=0;
					// Total experience is summed across all jobs for the resident's character. It
					// feeds the tier 3 (12) and tier 4 (16) thresholds.
					for(int _i=0;_i<GameState.jobCount;_i++){
						nInTotal+=GameState.jobExperience[(int)GameState.residentChar[GameState.selectedResident]][_i]; 
					}
					boolean bChoiceRizan=false;
					//-------------------------------------------
					//2以下は制限なし
					//-------------------------------------------
					if(GameState.jobTier[GameState.selectedJob]<=2) bChoiceRizan=false;
					//-------------------------------------------
					//3は 経験[3]が0 かつ 合計12未満なら不可
					//-------------------------------------------
					else if(GameState.jobTier[GameState.selectedJob]==3){
						if(GameState.jobExperience[(int)GameState.residentChar[GameState.selectedResident]][3]==0
								&& nInTotal<12) bChoiceRizan=true;
					}
					//-------------------------------------------
					//4は 経験[4]が0 かつ 合計16未満なら不可
					//-------------------------------------------
					else if(GameState.jobTier[GameState.selectedJob]==4){
						if(GameState.jobExperience[(int)GameState.residentChar[GameState.selectedResident]][4]==0
														&& nInTotal<16) bChoiceRizan=true;
					}
					
					// Job checks run in a fixed order: same job first, then the experience gate,
					// then money. A refused change costs nothing.
					if(GameState.residentJob[GameState.selectedResident]==GameState.selectedJob){
						//既に就いている
						GameState.showMessage(applyTemplate("<0>さんは|現在<1>に就いています。",
								GameState.charNames[GameState.residentChar[GameState.selectedResident]]+"\t"+TextUtil.format(GameState.jobNames[GameState.selectedJob])) ,GameState.menuState);
					}else if(bChoiceRizan==true){
						GameState.showMessage(applyTemplate("<0>へ転職するには、他の職業である程度経験を積んでいないといけないようです。",
								TextUtil.format(GameState.jobNames[GameState.selectedJob])) , GameState.menuState);
					}else{
						
						if(GameState.money<GameState.jobCost[GameState.selectedJob]){
							GameState.showMessage("資金が足りません…" , GameState.menuState);
						}else{
							GameState.addMoney((long)-GameState.jobCost[GameState.selectedJob],6);
							GameState.residentJob[GameState.selectedResident]=(byte)GameState.selectedJob;
							GameState.jobMonths[GameState.selectedResident]=0;
				
							//初めての職業なら経験を1にする
							if(GameState.jobExperience[(int)GameState.residentChar[(int)GameState.selectedResident]][GameState.residentJob[GameState.selectedResident]]==0)
								GameState.jobExperience[(int)GameState.residentChar[(int)GameState.selectedResident]][GameState.residentJob[GameState.selectedResident]]=1;
							int nKekka=GameState.random(100);
							String sRes="";
							// Rolls of 70 and up get no opening line, only the closing sentence.
							if(nKekka<30) sRes=applyTemplate("ありがとうございます。|<0>に転職しました!!/", TextUtil.format(GameState.jobNames[GameState.selectedJob]));
							else if(nKekka<70) sRes=applyTemplate("実はここだけの話ですが、|前から<0>に憧れてたんですよ!!/", TextUtil.format(GameState.jobNames[GameState.selectedJob]));
							if(GameState.jobExperience[(int)GameState.residentChar[GameState.selectedResident]][GameState.residentJob[GameState.selectedResident]]==5){ //変更後を参照
								sRes+=TextUtil.format("既にこの道を極めてますが、新しい発見が出来るよう頑張っていきます。");
							}else{
								sRes+=TextUtil.format("今後はこの道を極めていけるよう頑張っていきます。");
							}
							GameState.speak(sRes, 0, 1, 14,4,
									GameState.portraitOf(GameState.residentChar[GameState.selectedResident]) ,
									GameState.residentLook[GameState.selectedResident] ,
									GameState.residentPose(GameState.selectedResident));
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
					GameState.enterState(22);
					int nCount=0;
					// This counts the same gains that decided power use, so a zero count means
					// power was not spent.
					if(GameState.priceGain!=0) nCount++;
					for(int _i=0;_i<4;_i++) if(GameState.statGains[_i]!=0) nCount++;
					if(GameState.yieldGain!=0) nCount++;
					//効果が無かった時の説明(初回のみ)
					if(GameState.tutorialFlags[9]==0 && nCount==0){
						GameState.tutorialFlags[9]=1;
						GameState.showMessage("工芸品が効かなかったようですね…残りパワーは消耗してないのでご安心下さい。"
							+"/他の建物や住民に使うと効果が発揮されるかもしれません!!",GameState.menuState);
					}
				}
			}
		}
		return true;
	}
	
}
