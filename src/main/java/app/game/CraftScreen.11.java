package app.game;

/**
 * Debug and settings screen driven by GameState.scene: scene 98 edits the settings pages and scene
 * 99 edits the three debug pages. All state lives in GameState; this class holds only the key
 * input.
 */
public final class CraftScreen extends ScreenBase {

    /**
     * Each row lists the choices for one settings entry. Rows 2 and 3 are zero-length arrays
     * rather than null, so code that reads a row's length sees 0 for them.
     */
    protected static final String[][] CRAFT_MENU = {{"描画優先", "速度優先"},
            {"高速", "普通"}, new String[0], new String[0], {"自動", "固定"}};

    private kairo.android.ui.KeyInput keyInput;

    /**
     * Runs one frame of menu input for scene 98 or 99 and leaves every other scene untouched.
     * Every path returns true. Scene 98 is tested before scene 99, so a switch from 99 to 98 made
     * below is first handled on the next call.
     */
    private boolean updateDebugMenu() {
        if (GameState.scene == 98)
        {
            // Page 0 has cursor rows 0 to 5. Key 131072 steps back and wraps from 0 to 4. Key
            // 524288 steps forward, and moving past 5 leaves the cursor at 5 and turns to
            // settingsPage 1.
            if (GameState.settingsPage == 0) {
                if (keyInput.isRepeated(131072)) {
                    GameState.cursor--;
                    if (GameState.cursor < 0)
                        GameState.cursor = 4;
                }
                if (keyInput.isRepeated(524288)) {
                    GameState.cursor++;
                    if (GameState.cursor > 5) {
                        GameState.cursor = 5;
                        GameState.settingsPage = 1;
                    }
                }
                if (GameState.cursor == 0) {
                    if (keyInput.isRepeated(262144)) {
                        GameState.soundTestIndex++;
                        // soundTestIndex cycles through 0 to 125 in both directions.
                        if (GameState.soundTestIndex >= 126)
                            GameState.soundTestIndex = 0;
                    }
                    if (keyInput.isRepeated(65536)) {
                        GameState.soundTestIndex--;
                        if (GameState.soundTestIndex < 0)
                            GameState.soundTestIndex = 125;
                    }
                }
                if (GameState.cursor == 1) {
                    if (keyInput.isRepeated(262144)) {
                        GameState.effectTestIndex++;
                        // effectTestIndex cycles through 0 to 63.
                        if (GameState.effectTestIndex >= 64)
                            GameState.effectTestIndex = 0;
                    }
                    if (keyInput.isRepeated(65536)) {
                        GameState.effectTestIndex--;
                        if (GameState.effectTestIndex < 0)
                            GameState.effectTestIndex = 63;
                    }
                }
                if (GameState.cursor == 2) {
                    if (keyInput.isRepeated(262144)) {
                        // stepSetting moves in steps of 3, so its values are 0, 3, 6, 9 and 12.
                        // Going up from 12 gives 0, and going down from 0 gives 12.
                        GameState.stepSetting += 3;
                        if (GameState.stepSetting > 12)
                            GameState.stepSetting = 0;
                    }
                    if (keyInput.isRepeated(65536)) {
                        GameState.stepSetting -= 3;
                        if (GameState.stepSetting < 0)
                            GameState.stepSetting = 12;
                    }
                }
                if (GameState.cursor == 3) {
                    if (keyInput.isRepeated(262144)) {
                        GameState.modeSetting++;
                        // modeSetting cycles through 0 to 3.
                        if (GameState.modeSetting >= 4)
                            GameState.modeSetting = 0;
                    }
                    if (keyInput.isRepeated(65536)) {
                        GameState.modeSetting--;
                        if (GameState.modeSetting < 0)
                            GameState.modeSetting = 3;
                    }
                }
                if (GameState.cursor == 4) {
                    // This is a two-state toggle, so either side key flips it between 0 and 1.
                    if ((keyInput.isRepeated(262144)) || (keyInput.isRepeated(65536))) {
                        GameState.firstToggle++;
                        if (GameState.firstToggle >= 2)
                            GameState.firstToggle = 0;
                    }
                }
                if (GameState.cursor == 5) {
                    if ((keyInput.isRepeated(262144)) || (keyInput.isRepeated(65536))) {
                        GameState.secondToggle++;
                        if (GameState.secondToggle >= 2)
                            GameState.secondToggle = 0;
                    }
                }
            } else if(GameState.settingsPage == 1) {
                if (keyInput.isRepeated(131072)) {
                    GameState.settingsPage=0;
                }
                if (keyInput.isRepeated(524288)) {
                    GameState.settingsPage=2;
                }
            } else if(GameState.settingsPage == 2) {
                if (keyInput.isRepeated(131072)) {
                    GameState.settingsPage=1;
                }
                if (keyInput.isRepeated(524288)) {
                    GameState.settingsPage=3;
                }
            } else if(GameState.settingsPage == 3) {
                if (keyInput.isRepeated(131072)) {
                    GameState.settingsPage=2;
                }
                if (keyInput.isRepeated(524288)) {
                    GameState.settingsPage=4;
                }
            } else if(GameState.settingsPage == 4) {
                if (keyInput.isRepeated(131072)) {
                    GameState.settingsPage=3;
                }
                if (keyInput.isRepeated(524288)) {
                    GameState.settingsPage=5;
                }
            } else if(GameState.settingsPage == 5) {
                if (keyInput.isRepeated(131072)) {
                    GameState.settingsPage=4;
                }
                if (keyInput.isRepeated(524288)) {
                    GameState.settingsPage=6;
                }
            } else if(GameState.settingsPage == 6) {
                if (keyInput.isRepeated(131072)) {
                    GameState.settingsPage=5;
                }
                if (keyInput.isRepeated(524288)) {
                    GameState.settingsPage=7;
                }
            } else if(GameState.settingsPage == 7) {
                if (keyInput.isRepeated(131072)) {
                    GameState.settingsPage=6;
                }
                if (keyInput.isRepeated(524288)) {
                }
            }

        }
        if (GameState.scene == 99)
        {
            // Each debug page has cursor rows 0 to 10. Stepping past either end moves to the
            // neighbouring page with the cursor at the far row. Going back from row 0 of page 0
            // stays on page 0 at row 10.
            if (GameState.debugPage == 0) {
                if (keyInput.isRepeated(131072)) {
                    GameState.cursor--;
                    if (GameState.cursor < 0) {
                        GameState.cursor = 10;
                        GameState.debugPage--;
                        if (GameState.debugPage < 0) {
                            GameState.cursor = 10;
                            GameState.debugPage = 0;
                        }
                    }
                }
                if (keyInput.isRepeated(524288)) {
                    GameState.cursor++;
                    if (GameState.cursor > 10) {
                        GameState.cursor = 0;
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
                if (GameState.cursor > 0 && GameState.cursor <= 3) {
                    int idx = GameState.cursor - 1;
                    if (keyInput.isRepeated(262144) || keyInput.isRepeated(65536)) {
                        GameState.debugOptions[idx]++;
                        if (GameState.debugOptions[idx] > 1)
                            GameState.debugOptions[idx] = 0;
                    }
                }

                if (GameState.cursor == 4) {
                    if (keyInput.isRepeated(262144)) {
                        // debugOptions[4] holds 0 to 3 and is passed to playSound(0, …) minus one,
                        // so 0 becomes -1.
                        GameState.debugOptions[GameState.cursor]++;
                        if (GameState.debugOptions[GameState.cursor] > 3)
                            GameState.debugOptions[GameState.cursor] = 0;
                    }
                    if (keyInput.isRepeated(65536)) {
                        GameState.debugOptions[GameState.cursor]--;
                        if (GameState.debugOptions[GameState.cursor] < 0)
                            GameState.debugOptions[GameState.cursor] = 3;
                    }
                }

                if (GameState.cursor == 5) {
                    if (keyInput.isRepeated(262144)) {
                        // debugOptions[5] holds 0 to 11 and is used the same way on channel 1.
                        GameState.debugOptions[GameState.cursor]++;
                        if (GameState.debugOptions[GameState.cursor] > 11)
                            GameState.debugOptions[GameState.cursor] = 0;
                    }
                    if (keyInput.isRepeated(65536)) {
                        GameState.debugOptions[GameState.cursor]--;
                        if (GameState.debugOptions[GameState.cursor] < 0)
                            GameState.debugOptions[GameState.cursor] = 11;
                    }
                }

                if (GameState.cursor == 6) {
                    if (keyInput.isRepeated(262144)) {
                        GameState.cheatIndex++;
                        if (GameState.cheatIndex > 8)
                            GameState.cheatIndex = 0;
                    }
                    if (keyInput.isRepeated(65536)) {
                        GameState.cheatIndex--;
                        if (GameState.cheatIndex < 0)
                            GameState.cheatIndex = 8;
                    }
                }

                if (GameState.cursor == 7) {
                    if (keyInput.isRepeated(262144)) {
                        GameState.eventTestIndex++;
                        if (GameState.eventTestIndex > 6)
                            GameState.eventTestIndex = 0;
                    }
                    if (keyInput.isRepeated(65536)) {
                        GameState.eventTestIndex--;
                        if (GameState.eventTestIndex < 0)
                            GameState.eventTestIndex = 6;
                    }
                }

                if (GameState.cursor == 8) {
                    if (keyInput.isRepeated(262144)) {
                        GameState.extraTestIndex++;
                        if (GameState.extraTestIndex > 4)
                            GameState.extraTestIndex = 0;
                    }
                    if (keyInput.isRepeated(65536)) {
                        GameState.extraTestIndex--;
                        if (GameState.extraTestIndex < 0)
                            GameState.extraTestIndex = 4;
                    }
                }

                if (keyInput.isTriggered(1048576)) {
                    if (GameState.cursor == 4) {
                        // The zero test must come after the soundStates setup. With option 0 the
                        // channel state always ends at 0, whatever it was before.
                        if (GameState.soundStates[0] == 0)
                            GameState.soundStates[0] = 3;
                        if (GameState.debugOptions[GameState.cursor] == 0)
                            GameState.soundStates[0] = 0;

                        // currentBgm receives the same value passed to playSound, including -1
                        // when the option is 0.
                        GameState.currentBgm = GameState.debugOptions[GameState.cursor] - 1;
                        GameState.playSound(0, GameState.debugOptions[GameState.cursor] - 1);
                    }
                    if (GameState.cursor == 5) {
                        if (GameState.soundStates[1] == 0)
                            GameState.soundStates[1] = 4;
                        if (GameState.debugOptions[GameState.cursor] == 0)
                            GameState.soundStates[1] = 0;
                        GameState.playSound(1, GameState.debugOptions[GameState.cursor] - 1);
                    }

                    if (GameState.cursor == 6) {
                        if (GameState.cheatIndex == 0) {
                            GameState.money += 5000;
                        } else if (GameState.cheatIndex == 1) {
                            // Every facility with a positive state is set to state 3. A
                            // non-negative level is raised by 99 minus its type level. For
                            // example, level 5 with type level 10 becomes 94. The result is cast
                            // to byte, so a total above 127 wraps around to a negative number.
                            for (int k = 0; k < GameState.facilityCount; k++) {
                                if (GameState.facilityStates[k] > 0) {
                                    GameState.facilityStates[k] = 3;
                                    if (GameState.facilityLevels[k] >= 0)
                                        GameState.facilityLevels[k] = (byte) (GameState.facilityLevels[k] + 99 - GameState.typeLevels[GameState.facilityTypes[k]]);
                                }
                            }
                        } else if (GameState.cheatIndex == 2) {
                            for (int k = 0; k < 4; k++) {
                                GameState.resources[k] += 100;
                            }
                        } else if (GameState.cheatIndex == 3) {
                            for (int k = 0; k < GameState.facilityCount; k++) {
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
                            for (int k = 0; k < GameState.memberCount; k++) {
                                GameState.memberStates[k] = 3;
                                GameState.memberLevels[k] += 1;
                            }
                        } else if (GameState.cheatIndex == 6) {
                            // The cap is applied after doubling: 9*100*100*10 = 900000. A score of
                            // 600000 doubles to 1200000 and is then cut to 900000.
                            GameState.score *= 2;
                            if (GameState.score >= 9*100*100*10) {
                                GameState.score = 9*100*100*10;
                            }
                        } else if (GameState.cheatIndex == 7) {
                            for (int k = 0; k < GameState.unlockCount; k++) {
                                // unlockFlags is indexed through unlockIds, so every id listed in
                                // unlockIds must be a valid index into unlockFlags.
                                GameState.unlockFlags[GameState.unlockIds[k]] = 1;
                            }
                        }
                    }
                    // Test messages 0 and 1 switch to scene 25 themselves, and test 3 switches to
                    // scene 0. This is why row 7 is excluded from the fallback return below.
                    if (GameState.cursor == 7) {
                        if (GameState.eventTestIndex == 0) {
                            GameState.playSound(1, 3);
                            GameState.messageStyle = 1;
                            GameState.showMessage("喜びイベントの表示テストなのです!!|ここは３行目のはず/２ページ目", 14, 3);
                            GameState.eventMood = 0;
                            GameState.startReaction(4, GameState.eventMood);
                            GameState.scene = 25;
                        } else if (GameState.eventTestIndex == 1) {
                            GameState.playSound(1, 4);
                            GameState.showMessage("悲しみイベントの表示テストです…/２ページ目", 14, 3);
                            GameState.eventMood = 1;
                            GameState.startReaction(4, GameState.eventMood);
                            GameState.scene = 25;
                        } else if (GameState.eventTestIndex == 2) {
                            GameState.startEvent(7, 0, 0);
                        } else if (GameState.eventTestIndex == 3) {
                            GameState.startEvent(11, 1, 0);
                            GameState.scene = 0;
                        }
                    }
                    if (GameState.cursor == 8) {
                        if (GameState.eventTestIndex == 0) {
                            GameState.startEvent(3, (GameState.random(20) + 1), 0);
                        }
                    }
                    // Rows 9 and 10 return early, so they never reach the fallback below.
                    if (GameState.cursor == 9) {
                        GameState.scene = 98;
                        GameState.cursor = 0;
                        return true;
                    }
                    if (GameState.cursor == 10) {
                        // This collects the indices of item kinds with positive stock into
                        // listItems. listItems needs room for itemKindCount entries. The scroll,
                        // cursor and top positions are reset before entering scene 97.
                        GameState.listCount=0;
                        for(int k=0;k<GameState.itemKindCount;k++){
                            if(GameState.itemStocks[k]>0){
                                GameState.listItems[GameState.listCount++]=k;
                            }
                        }
                        GameState.listScrollX=0; GameState.listScrollY=0;
                        GameState.listCursor=0;
                        GameState.listTop=0;
                        GameState.scene = 97;
                        return true;
                    }
                    // Any other confirmed row goes back to previousScene with menuResult -999.
                    // Rows 4 and 5 stay, so sounds can be auditioned one after another.
                    if (GameState.cursor != 4 && GameState.cursor != 5 && GameState.cursor != 7 && GameState.cursor != 9) {
                        GameState.scene = GameState.previousScene;
                        GameState.menuResult = -999;
                    }
                }
            } else if (GameState.debugPage == 1) {
                if (GameState.cursor == 1) {
                    // The recipe cursor wraps within 0 to recipeCount-1. With recipeCount 0 it
                    // ends at -1 in either direction.
                    int salaryMax = GameState.recipeCount;
                    if (keyInput.isRepeated(262144)) {
                        GameState.recipeCursor++;
                        if (GameState.recipeCursor > salaryMax - 1)
                            GameState.recipeCursor = 0;
                    }
                    if (keyInput.isRepeated(65536)) {
                        GameState.recipeCursor--;
                        if (GameState.recipeCursor < 0)
                            GameState.recipeCursor = salaryMax - 1;
                    }
                }
                if (keyInput.isRepeated(131072)) {
                    GameState.cursor--;
                    if (GameState.cursor < 0) {
                        GameState.cursor = 10;
                        GameState.debugPage--;
                        if (GameState.debugPage < 0) {
                            GameState.cursor = 10;
                            GameState.debugPage = 0;
                        }
                    }
                }
                if (keyInput.isRepeated(524288)) {
                    GameState.cursor++;
                    if (GameState.cursor > 10) {
                        GameState.cursor = 0;
                        GameState.debugPage++;
                        if (GameState.debugPage > 2) {
                            GameState.debugPage = 2;
                        }
                    }
                }
                if (keyInput.isTriggered(1048576)) {
                    if(GameState.cursor==0) {
                        // This sets pendingAction 99 and leaves to scene 0 at once.
                        GameState.pendingAction=99; GameState.scene=0;
                        return true;
                    }
                    if (GameState.cursor == 1) {
                        // Same as the item list, but over recipes with positive stock, leading to
                        // scene 96.
                        GameState.listCount=0;
                        for(int k=0;k<GameState.recipeCount;k++){
                            if(GameState.recipeStocks[k]>0){
                                GameState.listItems[GameState.listCount++]=k;
                            }
                        }
                        GameState.listScrollX=0; GameState.listScrollY=0;
                        GameState.listCursor=0;
                        GameState.listTop=0;
                        GameState.scene = 96;
                        return true;

                    }
                    if (GameState.cursor == 2) {
                        GameState.gameTime += 11;
                        GameState.refreshTime();
                    }
                    if (GameState.cursor == 3) {
                        GameState.gameTime += 528;
                        GameState.refreshTime();
                    }
                    if (GameState.cursor == 6) {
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
                                    // When k is below 10 the tile becomes 20, from 10 to 19 it
                                    // becomes 21, and otherwise it becomes 1. updateTile runs
                                    // after the tile is chosen.
                                    int k = GameState.random(100);
                                    if(k < 10)
                                        GameState.mapTiles[j][i] = 20;
                                    else if(k < 20)
                                        GameState.mapTiles[j][i] = 21;
                                    else
                                        GameState.mapTiles[j][i] = 1;
                                    GameState.updateTile(j,i);
                                }
                            }
                        }
                    }
                    if (GameState.cursor == 7) {
                        // dump each map layer as "width,height" followed by run-length "value,count" pairs
                        String s2 = "";
                        for(int m=0; m<3; m++) {
                            // Each layer is copied into g so that kind 3 can be rewritten for
                            // output without changing the map: kind becomes 0 and tile becomes 1.
                            int[][] g=new int[GameState.mapWidth][GameState.mapHeight];
                            for(int i=0;i<GameState.mapHeight;i++) for(int j=0;j<GameState.mapWidth;j++) {
                                if(m==0) {
                                    g[j][i] = GameState.mapKinds[j][i];
                                    if(GameState.mapKinds[j][i]==3) g[j][i]=0;
                                }
                                if(m==1) {
                                    g[j][i] = GameState.mapTiles[j][i];
                                    if(GameState.mapKinds[j][i]==3) g[j][i]=1;
                                }
                                if(m==2) {
                                    g[j][i] = GameState.mapObjects[j][i];
                                }
                            }
                            String s = "";
                            int i, j;
                            int sum = 0;
                            // v starts at 0 and sum at 0. A leading run of zeros is therefore
                            // counted normally, and a nonzero first cell emits no empty pair.
                            // Cells are scanned row by row, with x varying fastest. For example, a
                            // row 0,0,5 gives ",0,2,5,1".
                            int v = 0, v2;
                            for (i = 0; i < GameState.mapHeight; i++) {
                                for (j = 0; j < GameState.mapWidth; j++) {
                                    v2 = g[j][i];
                                    if (v == v2) {
                                        sum++;
                                    } else {
                                        if (sum > 0) {
                                            s += "," + v + "," + sum;
                                        }
                                        sum = 1;
                                        v = v2;
                                    }
                                }
                            }
                            // The last run is only written after the loop. A map of size 0 still
                            // yields ",0,0".
                            s += "," + v + "," + sum;
                            // Each layer is written as width,height, then its pairs, then "_",
                            // with the three layers in kind, tile, object order.
                            s2 = s2 + GameState.mapWidth + "," + GameState.mapHeight + s + "_";
                        }
                        GameState.debugPrint(s2);
                            // dump buildings: category 6 first, then category 1, then type 11, then the rest
                            int[] fin = new int[GameState.buildingCount];
                            // fin marks buildings that have already been printed, so each building
                            // appears once. The order is category 6, then category 1, then type
                            // 11, then everything left over. Only buildings with a positive state
                            // are printed.
                            for(int ii=0; ii<GameState.buildingCount; ii++) {
                                if(GameState.buildingStates[ii]>0 && GameState.facilityCategories[GameState.buildingFacilities[ii]]==6 && fin[ii]==0) {
                                    fin[ii]=1;
                                    GameState.debugPrint("SimKentiku("+GameState.facilityTypes[GameState.buildingFacilities[ii]]+","+(int) GameState.buildingX[ii]+","+(int) GameState.buildingY[ii]+",0,1,"+(int) GameState.styleIds[GameState.buildingStyles[ii]]+");//"+GameState.facilityNames[GameState.buildingFacilities[ii]]);
                                }
                            }
                            for(int ii=0; ii<GameState.buildingCount; ii++) {
                                if(GameState.buildingStates[ii]>0 && GameState.facilityCategories[GameState.buildingFacilities[ii]]==1 && fin[ii]==0) {
                                    fin[ii]=1;
                                    GameState.debugPrint("SimKentiku("+GameState.facilityTypes[GameState.buildingFacilities[ii]]+","+(int) GameState.buildingX[ii]+","+(int) GameState.buildingY[ii]+",0,1,"+(int) GameState.styleIds[GameState.buildingStyles[ii]]+");//"+GameState.facilityNames[GameState.buildingFacilities[ii]]);
                                }
                            }
                            for(int ii=0; ii<GameState.buildingCount; ii++) {
                                if(GameState.buildingStates[ii]>0 && GameState.facilityTypes[GameState.buildingFacilities[ii]]==11 && fin[ii]==0) {
                                    fin[ii]=1;
                                    GameState.debugPrint("SimKentiku("+GameState.facilityTypes[GameState.buildingFacilities[ii]]+","+(int) GameState.buildingX[ii]+","+(int) GameState.buildingY[ii]+",0,1,"+(int) GameState.styleIds[GameState.buildingStyles[ii]]+");//"+GameState.facilityNames[GameState.buildingFacilities[ii]]);
                                }
                            }
                            // This is the last pass, so it has no need to mark fin.
                            for(int ii=0; ii<GameState.buildingCount; ii++) {
                                if(GameState.buildingStates[ii]>0 && fin[ii]==0) {
                                    GameState.debugPrint("SimKentiku("+GameState.facilityTypes[GameState.buildingFacilities[ii]]+","+(int) GameState.buildingX[ii]+","+(int) GameState.buildingY[ii]+",0,1,"+(int) GameState.styleIds[GameState.buildingStyles[ii]]+");//"+GameState.facilityNames[GameState.buildingFacilities[ii]]);
                                }
                            }
                    }
                    // On page 1 only row 9 stays in the menu after a confirm. Rows 0 and 1 have
                    // already returned.
                    if (GameState.cursor != 9) {
                        GameState.scene = GameState.previousScene;
                        GameState.menuResult = -999;
                    }
                }
            } else if (GameState.debugPage == 2) {
                if (keyInput.isRepeated(131072)) {
                    GameState.cursor--;
                    if (GameState.cursor < 0) {
                        GameState.cursor = 10;
                        GameState.debugPage--;
                        if (GameState.debugPage < 0) {
                            GameState.cursor = 10;
                            GameState.debugPage = 0;
                        }
                    }
                }
                if (keyInput.isRepeated(524288)) {
                    GameState.cursor++;
                    if (GameState.cursor > 10) {
                        GameState.cursor = 0;
                        GameState.debugPage++;
                        if (GameState.debugPage > 2) {
                            GameState.debugPage = 2;
                        }
                    }
                }
                if (GameState.cursor == 0) {
                    if (keyInput.isRepeated(262144)) {
                        // The width changes in steps of 2 and is clamped to 22 to 32. The map
                        // arrays are indexed [x][y] with x up to mapWidth-1, so they need at least
                        // 32 columns.
                        GameState.mapWidth += 2;
                        if (GameState.mapWidth >= 32)
                            GameState.mapWidth = 32;
                    }
                    if (keyInput.isRepeated(65536)) {
                        GameState.mapWidth -= 2;
                        if (GameState.mapWidth <=22)
                            GameState.mapWidth = 22;
                    }
                    // Kind-0 tiles are regenerated after the resize, so newly exposed columns
                    // receive tiles. This happens when either side key fires, even if the clamp
                    // left the size unchanged.
                    if ((keyInput.isRepeated(262144)) || (keyInput.isRepeated(65536))) {
                        for (int i = 0; i < GameState.mapHeight; i++) {
                            for (int j = 0; j < GameState.mapWidth; j++) {
                                if (GameState.mapKinds[j][i] == 0) {
                                    int k = GameState.random(100);
                                    if(k < 10)
                                        GameState.mapTiles[j][i] = 20;
                                    else if(k < 20)
                                        GameState.mapTiles[j][i] = 21;
                                    else
                                        GameState.mapTiles[j][i] = 1;
                                }
                            }
                        }
                    }
                }
                if (GameState.cursor == 1) {
                    if (keyInput.isRepeated(262144)) {
                        // The height follows the same 22 to 32 range in steps of 2, so the arrays
                        // need at least 32 rows.
                        GameState.mapHeight += 2;
                        if (GameState.mapHeight >= 32)
                            GameState.mapHeight = 32;
                    }
                    if (keyInput.isRepeated(65536)) {
                        GameState.mapHeight -= 2;
                        if (GameState.mapHeight <=22)
                            GameState.mapHeight = 22;
                    }
                    if ((keyInput.isRepeated(262144)) || (keyInput.isRepeated(65536))) {
                        for (int i = 0; i < GameState.mapHeight; i++) {
                            for (int j = 0; j < GameState.mapWidth; j++) {
                                if (GameState.mapKinds[j][i] == 0) {
                                    int k = GameState.random(100);
                                    if(k < 10)
                                        GameState.mapTiles[j][i] = 20;
                                    else if(k < 20)
                                        GameState.mapTiles[j][i] = 21;
                                    else
                                        GameState.mapTiles[j][i] = 1;
                                }
                            }
                        }
                    }
                }
                if (keyInput.isTriggered(1048576)) {
                }
            }
            // Key 4194304 leaves any debug page for scene 0 with menuResult -999. This is checked
            // after the page handling in the same frame.
            if (keyInput.isTriggered(4194304)) {
                GameState.scene = 0;
                GameState.menuResult = -999;
            }
        }

        return true;
    }
}
