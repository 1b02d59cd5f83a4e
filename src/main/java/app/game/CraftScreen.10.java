package app.game;

import app.dialog.NameInput;
import app.main.GameMain;
import kairo.android.ui.GameCanvas;
import kairo.android.util.TextUtil;

/**
 * Screen class whose handleInput2 reads keys from the GameCanvas and drives the menu modes stored
 * in GameState.
 */
public final class CraftScreen extends BaseScreen {
   private GameCanvas input;
   private ScreenManager screen;
   private GameMain renderer;
   public long startTime;
   public boolean needsRedraw;
   public int fontSize;
   private int counter;
   protected static final String[] optionLabels = new String[]{"画面", "ｽﾋﾟｰﾄﾞ", "BGM", "効果音", "画面回転"};
   /**
    * Each row lists the choices for the label at the same index in optionLabels; the two empty
    * rows have no named choices.
    */
   protected static final String[][] optionLabels2 = new String[][]{{"描画優先", "速度優先"}, {"高速", "普通"}, new String[0], new String[0], {"自動", "固定"}};
   public int lastValue;
   public int formType;
   private CraftScreen confirmForm;

   // Handles key input for the menu modes 29 to 35, 91, 96 and 97.
   private boolean handleInput2() {
      if (GameState.menuMode == 29) {
         if (this.input.isKeyDown(131072) && --GameState.listScroll < 0) {
            GameState.listScroll = 0;
         }

         if (this.input.isKeyDown(524288)) {
            ++GameState.listScroll;
            // The scroll never exceeds listCount - 3. The check below runs afterwards, so a list
            // of 2 entries (limit -1) still ends at 0.
            if (GameState.listScroll > GameState.listCount - 3) {
               GameState.listScroll = GameState.listCount - 3;
            }

            if (GameState.listScroll < 0) {
               GameState.listScroll = 0;
            }
         }

         if (this.input.isKeyPressed(4194304)) {
            // The income is credited before the report text is built.
            GameState.addMoney((long)GameState.taxIncome, 5);
            String message = "合計 <0>の年貢収入になりました!!/";
            message = format(message, formatMoney((long)GameState.taxIncome));
            // The week count is divided into 48-week periods and counted from 1, so weeks 0 to 95
            // (period 1 or 2) show only the total.
            if (GameState.elapsedWeeks / 48 + 1 <= 2) {
               message = message + format("また初年度の藩内の総石高は|<0>石に達しました。|なかなか順調ですね。/来期も増加できるよう頑張っていきましょう!!", GameState.formatNumber((long)GameState.totalKoku));
            } else if (GameState.kokuHistory[0] - GameState.kokuHistory[1] > 0) {
               // Both values are passed as one tab-separated string, one for <0> and one for <1>.
               message = message + format("藩内の総石高は|去年から <0>石増えて、|<1>石に達しました。/来期ももっと増やせるよう頑張っていきましょう!!", GameState.formatNumber((long)(GameState.kokuHistory[0] - GameState.kokuHistory[1])) + "\t" + GameState.formatNumber((long)GameState.totalKoku));
            } else if (GameState.kokuHistory[0] - GameState.kokuHistory[1] < 0) {
               message = message + format("藩内の総石高は|去年から <0>石減り、|<1>石になってしまいました…/来期こそは石高増をめざして頑張っていきましょう!!", GameState.formatNumber((long)(-(GameState.kokuHistory[0] - GameState.kokuHistory[1]))) + "\t" + GameState.formatNumber((long)GameState.totalKoku));
            } else {
               message = message + format("なお藩内の総石高は去年と変わらず<0>石でした。/来期こそは石高増をめざして頑張っていきましょう!!", GameState.formatNumber((long)GameState.totalKoku));
            }

            GameState.showMessage(message, 32);
         }
      } else if (GameState.menuMode == 30) {
         if (this.input.isKeyPressed(1048576)) {
            // Each press advances only after messageClosed is 1. The flag is cleared so the next
            // step waits for the next closed message.
            if (GameState.subMode == 0 && GameState.messageClosed == 1) {
               GameState.messageClosed = 0;
               GameState.animTimer = 0;
               GameState.subMode = 1;
            } else if (GameState.subMode == 1 && GameState.messageClosed == 1) {
               GameState.messageClosed = 0;
               GameState.animTimer = 0;
               GameState.subMode = 0;
               GameState.cleared = 1;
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

               String message = "";
               if (newHighScore == true) {
                  message = message + TextUtil.localize("おめでとうございます!!|クリアポイントのハイスコアが更新されました。");
               } else {
                  message = message + TextUtil.localize("残念ながら今回のゲームではクリアポイントのハイスコア更新はありませんでした。");
               }

               if (trophyUpgraded == false) {
                  message = message + TextUtil.localize("/そしてクリアポイントに対して江戸の将軍からのトロフィーは…変化がありませんでした。");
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

                  message = message + format("/そしてクリアポイントに対して江戸の将軍から<0>を頂きました!!おめでとうございます。/このトロフィーはタイトル画面「はじめから」のマップ選択画面に飾られることになります。", TextUtil.localize(trophyName));
               }

               message = message + TextUtil.localize("/さて、この後ハイスコアの最高資産は更新されませんが、ゲームはずっと遊べます!!/次回ニューゲームではお店や施設のレベルが他マップにも引き継がれてハイスコアの更新がしやすくなってますよ。/ではこの後も町の発展をめざして、よろしくお願いします!!");
               GameState.showMessage(message, 0);
            }
         }
      } else if (GameState.menuMode == 31) {
         if (GameState.subMode == 0) {
            if (this.input.isKeyDown(131072) && --GameState.cursor < 0) {
               GameState.cursor = 2;
            }

            if (this.input.isKeyDown(524288) && ++GameState.cursor > 2) {
               GameState.cursor = 0;
            }

            // The cursor always returns to the first entry.
            GameState.cursor = 0;
            if (this.input.isKeyDown(131072) || this.input.isKeyDown(524288)) {
               if (GameState.cursor == 0) {
                  GameState.setMode(0, 0);
               } else if (GameState.cursor == 1) {
                  GameState.setMode(0, 2);
               } else if (GameState.cursor == 2) {
                  GameState.setMode(0, 7);
               }
            }

            if (this.input.isKeyPressed(4194304)) {
               GameState.menuMode = 0;
               GameState.cursor = 0;
            }

            // Only cursor 0 is accepted here, so mapIndex becomes 0. Going back restores the
            // cursor from mapIndex.
            if (this.input.isKeyPressed(1048576) && GameState.cursor == 0) {
               GameState.mapIndex = GameState.cursor;
               GameState.subMode = 1;
               GameState.cursor = 0;
            }
         } else if (GameState.subMode == 1) {
            // The lord type toggles between 0 and 1. The face index resets because each type has
            // its own face table length.
            if (GameState.cursor == 2 && (this.input.isKeyDown(262144) || this.input.isKeyDown(65536))) {
               ++GameState.lordTypes[0];
               GameState.lordTypes[0] %= 2;
               GameState.faceIndex = 0;
            }

            if (GameState.cursor == 3) {
               if (this.input.isKeyDown(262144)) {
                  ++GameState.faceIndex;
                  // The face index wraps within the current type's table in both directions.
                  if (GameState.faceIndex >= GameState.faceTables[GameState.lordTypes[0]].length) {
                     GameState.faceIndex = 0;
                  }
               }

               if (this.input.isKeyDown(65536)) {
                  --GameState.faceIndex;
                  if (GameState.faceIndex < 0) {
                     GameState.faceIndex = GameState.faceTables[GameState.lordTypes[0]].length - 1;
                  }
               }
            }

            // Refreshed on every pass so id[0] always matches the current type and face.
            GameState.id[0] = (byte)GameState.faceTables[GameState.lordTypes[0]][GameState.faceIndex];
            // The cursor wraps over entries 0 to 4.
            if (this.input.isKeyDown(131072) && --GameState.cursor < 0) {
               GameState.cursor = 4;
            }

            if (this.input.isKeyDown(524288) && ++GameState.cursor > 4) {
               GameState.cursor = 0;
            }

            if (this.input.isKeyPressed(4194304)) {
               GameState.subMode = 0;
               GameState.cursor = GameState.mapIndex;
            }

            if (this.input.isKeyDown(1048576)) {
               String name;
               if (GameState.cursor == 0) {
                  // inputMode is held for the dialog's duration and cleared after. A null result
                  // keeps the old name. The maximum lengths are 14 and 12.
                  GameState.inputMode = 1;
                  name = (new NameInput("藩の名前", GameState.domainName, 14)).show(this.input);
                  GameState.lastInput = -1;
                  this.screen.redraw();
                  GameState.inputMode = 0;
                  if (name != null) {
                     GameState.domainName = name;
                  }
               } else if (GameState.cursor == 1) {
                  GameState.inputMode = 3;
                  name = (new NameInput("名前", GameState.lordNames[GameState.lordTypes[0]], 12)).show(this.input);
                  GameState.lastInput = -1;
                  this.screen.redraw();
                  GameState.inputMode = 0;
                  if (name != null) {
                     GameState.lordNames[GameState.lordTypes[0]] = name;
                  }
               } else if (GameState.cursor == 4) {
                  GameMain.imageTable = ImageTable.defaultTable;
                  // The chosen lord name is copied into person slot 0 before the new game starts.
                  GameState.personNames[0] = GameState.lordNames[GameState.lordTypes[0]];
                  GameState.startNewGame();
                  this.renderer.loadData("");
                  this.renderer.config.values[13] = TextUtil.isDefaultMode() ? 0 : 1;
                  // Screens larger than 409920 pixels force option 3 to 0. For example, 800x600 =
                  // 480000 is forced, while 640x640 = 409600 is not.
                  if (ScreenInfo.getWidth() * ScreenInfo.getHeight() > 409920) {
                     this.renderer.options.values[3] = 0;
                  }

                  // Scale mode is enabled only when option 3 is 1.
                  this.input.setScaleMode(this.renderer.options.values[3] == 1);
                  this.screen.changeScreen(this.renderer.screenId);
               }
            }
         }
      } else if (GameState.menuMode == 32) {
         // The selection wraps over 15 entries, 0 to 14.
         if (this.input.isKeyDown(262144) && --GameState.selection < 0) {
            GameState.selection = 14;
         }

         if (this.input.isKeyDown(65536) && ++GameState.selection > 14) {
            GameState.selection = 0;
         }

         if (this.input.isKeyPressed(4194304)) {
            GameState.menuMode = 0;
         }
      } else if (GameState.menuMode == 33) {
         // The selection wraps through listCount entries. Each change restarts animTimer.
         if (this.input.isKeyDown(262144)) {
            ++GameState.selection;
            if (GameState.selection > GameState.listCount - 1) {
               GameState.selection = 0;
            }

            GameState.animTimer = 0;
         }

         if (this.input.isKeyDown(65536)) {
            --GameState.selection;
            if (GameState.selection < 0) {
               GameState.selection = GameState.listCount - 1;
            }

            GameState.animTimer = 0;
         }

         if (this.input.isKeyPressed(1048576)) {
            GameState.selectedItem = GameState.listItems[GameState.selection];
            int target = -1;

            // The last match wins: the highest visitor index that leads its group (member 0) with
            // the selected item. With no match nothing changes and the menu stays open.
            for (int i = 0; i < GameState.visitorCount; ++i) {
               if (GameState.visitorActive[i] > 0 && GameState.visitorGroup[i] >= 0 && GameState.groupActive[GameState.visitorGroup[i]] > 0 && GameState.groupMembers[GameState.visitorGroup[i]][0] == i && GameState.groupItem[GameState.visitorGroup[i]] == GameState.selectedItem) {
                  target = i;
               }
            }

            if (target >= 0) {
               GameState.trackedVisitor = target;
               GameState.trackMode = 1;
               GameState.trackStartX = GameState.cameraX;
               GameState.trackStartY = GameState.cameraY;
               // The target is the object's center. The halves use integer division and round
               // down.
               GameState.trackTargetX = GameState.objectX[GameState.visitorObject[GameState.trackedVisitor]] * 1 + GameState.objectWidth[GameState.visitorObject[GameState.trackedVisitor]] / 2;
               GameState.trackTargetY = GameState.objectY[GameState.visitorObject[GameState.trackedVisitor]] * 1 + GameState.objectHeight[GameState.visitorObject[GameState.trackedVisitor]] / 2;
               GameState.trackObject = GameState.visitorObject[GameState.trackedVisitor];
               GameState.cameraState = 2;
               GameState.cameraTimer = 0;
               GameState.menuMode = 0;
               GameState.showNotice(0, 0, format("<0>さんを追跡開始", GameState.personNames[GameState.visitorPerson[GameState.trackedVisitor]]));
               GameState.updateTracking();
            }
         }
      } else if (GameState.menuMode == 34) {
         if (this.input.isKeyDown(131072) && --GameState.listScroll < 0) {
            GameState.listScroll = 0;
         }

         if (this.input.isKeyDown(524288) && ++GameState.listScroll > GameState.listLength - 1) {
            GameState.listScroll = GameState.listLength - 1;
         }

         if (this.input.isKeyPressed(4194304)) {
            GameState.menuMode = 1;
            GameState.openMenu(1);
         }
      } else if (GameState.menuMode == 35) {
         // Only the confirm key can set pageWrapped. The other key wraps to page 0 silently. Pages
         // hold 6 entries, so 13 entries give pages 0 to 2.
         boolean pageWrapped = false;
         if (this.input.isKeyDown(262144)) {
            ++GameState.page;
            if (GameState.page > (GameState.entryCount - 1) / 6) {
               GameState.page = 0;
               pageWrapped = false;
            }
         } else if (this.input.isKeyPressed(1048576)) {
            ++GameState.page;
            if (GameState.page > (GameState.entryCount - 1) / 6) {
               GameState.page = 0;
               pageWrapped = true;
            }
         }

         if (this.input.isKeyDown(65536)) {
            --GameState.page;
            if (GameState.page < 0) {
               GameState.page = (GameState.entryCount - 1) / 6;
            }
         }

         // Wrapping past the last page with confirm closes the screen like the back key.
         if (this.input.isKeyPressed(4194304) || pageWrapped == true) {
            // Only eventType 1 has a follow-up mode. With no event the menu closes.
            if (GameState.eventType > 0) {
               if (GameState.eventType == 1) {
                  GameState.startEffect(1, 3);
                  GameState.showPopup(TextUtil.localize("夏の間能力アップ"), 14, 3);
                  GameState.modeValue = 0;
                  GameState.setMode(4, GameState.modeValue);
                  GameState.menuMode = 25;
               }
            } else {
               GameState.menuMode = 0;
            }

            GameState.eventState = 0;
            GameState.eventType = 0;
            // The reward is paid once, then cleared with the rest of the event state.
            if (GameState.rewardAmount != 0) {
               GameState.addMoney((long)GameState.rewardAmount, GameState.rewardType);
            }

            GameState.rewardAmount = 0;
            GameState.rewardType = 0;
            GameState.page = 0;
            GameState.eventMarker = -999;
         }
      } else if (GameState.menuMode == 91) {
         if (this.input.isKeyDown(65536) || this.input.isKeyDown(262144)) {
            // The selection toggles between 0 and 1. When exactly one of the two high score slots
            // is set, the view resets to 0.
            GameState.selection = ++GameState.selection % 2;
            if (GameState.highScores[0] > 0L && GameState.highScores[1] == 0L || GameState.highScores[0] == 0L && GameState.highScores[1] > 0L) {
               GameState.scoreView = 0;
            }
         }

         if (this.input.isKeyPressed(4194304)) {
            GameState.menuMode = 0;
            // Back returns to menu 0 with the cursor on entry 1.
            GameState.cursor = 1;
         }
      } else if (GameState.menuMode == 96) {
         if (this.input.isKeyDown(262144)) {
            ++GameState.selection;
            if (GameState.selection > GameState.listCount - 1) {
               GameState.selection = 0;
            }

            GameState.animTimer = 0;
         }

         if (this.input.isKeyDown(65536)) {
            --GameState.selection;
            if (GameState.selection < 0) {
               GameState.selection = GameState.listCount - 1;
            }

            GameState.animTimer = 0;
         }

         if (this.input.isKeyPressed(1048576)) {
            GameState.selectedItem = GameState.listItems[GameState.selection];

            // Guest counts are rebuilt from scratch each time. Visitors with an inn index below 0
            // are not counted.
            for (int i = 0; i < GameState.buildingCount; ++i) {
               GameState.buildingGuests[i] = 0;
            }

            for (int i = 0; i < GameState.visitorCount; ++i) {
               if (GameState.visitorActive[i] > 0 && GameState.visitorInn[i] >= 0) {
                  ++GameState.buildingGuests[GameState.visitorInn[i]];
               }
            }

            GameState.freeInnCount = 0;

            for (int i = 0; i < GameState.buildingCount; ++i) {
               // A free inn is active, in state 0, of category 8 and has no guests. The list is
               // refilled from index 0.
               if (GameState.buildingActive[i] > 0 && GameState.buildingState[i] == 0 && GameState.categoryOfType[GameState.buildingType[i]] == 8 && GameState.buildingGuests[i] == 0) {
                  GameState.freeInns[GameState.freeInnCount++] = i;
               }
            }

            if (GameState.freeInnCount > 0) {
               // One free inn is picked at random. A negative result shows a failure notice.
               int result = GameState.checkIn(GameState.selectedItem, GameState.freeInns[GameState.random(GameState.freeInnCount)]);
               if (result < 0) {
                  GameState.showNotice(0, 0, "宿泊処理に失敗しました");
               }
            } else {
               GameState.showNotice(0, 0, "空いてる宿がありません");
            }

            // The menu closes whatever the outcome.
            GameState.menuMode = 0;
         }
      } else if (GameState.menuMode == 97) {
         if (this.input.isKeyDown(262144)) {
            ++GameState.selection;
            if (GameState.selection > GameState.listCount - 1) {
               GameState.selection = 0;
            }

            GameState.animTimer = 0;
         }

         if (this.input.isKeyDown(65536)) {
            --GameState.selection;
            if (GameState.selection < 0) {
               GameState.selection = GameState.listCount - 1;
            }

            GameState.animTimer = 0;
         }
      }

      // The method always returns true.
      return true;
   }
}
