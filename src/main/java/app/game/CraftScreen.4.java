package app.game;

import common.Layout;
import kairo.android.ui.o;
import kairo.android.ui.p;
import kairo.android.util.n;

public final class CraftScreen extends ScreenBase {
    protected static final String[] optionLabels = {"画面", "\uff7d\uff8b\uff9f\uff70\uff84\uff9e", "BGM", "効果音", "画面回転"};
    /**
     * Holds one row for each entry of optionLabels. The BGM and sound-effect rows are empty.
     */
    protected static final String[][] optionLabels2 = {{"描画優先", "速度優先"}, {"高速", "普通"}, new String[0], new String[0], {"自動", "固定"}};
    protected boolean closing;
    private Layout layout;

    private void drawPage(p pageCanvas) {
        o uiInstance =
                pageCanvas.h();

        if (GameState.screen == 12) {
            boolean hasNavButtons = false;
            if (GameState.tab == 0) {
                hasNavButtons = true;
                GameState.drawTitle(pageCanvas, 220,170,
                    11, localize("住民一覧") + " " + (GameState.subTab + 1) + "/2"
                );
            } else
            if (GameState.tab == 1) {
                hasNavButtons = true;
                GameState.drawTitle(pageCanvas, 220,170,
                    11, localize("建物の種類") + " " + (GameState.subTab + 1) + "/2"
                );
            } else
            if (GameState.tab == 2) {
                GameState.drawTitle(pageCanvas, 220,170,
                    11, formatText("<0>一覧", localize(GameState.names[GameState.selectedId]))
                );
            } else
            if (GameState.tab == 3) {
                GameState.drawTitle(pageCanvas, 220,170,
                    11, "住民の石高トップ10"
                );
            } else
            if (GameState.tab == 4) {
                GameState.drawTitle(pageCanvas, 220,170,
                    11, "お店の石高トップ10"
                );
            }
            // ページ送りの矢印
            if (hasNavButtons == true) {
                // tick / 4 % 3 gives an offset of 0 to 2 pixels that steps every 4 ticks. The left
                // arrow moves left and the right arrow moves right.
                WidgetLayer.Renderer.drawArrow(pageCanvas,
                    24 - GameState.tick / 4 % 3,53,
                    layout.images.arrow[0],3,16
                );
                WidgetLayer.Renderer.drawArrow(pageCanvas,
                    GameState.tick / 4 % 3 + 214,53,
                    layout.images.arrow[0],1,18
                );
            }

            GameState.drawFrame(pageCanvas,17,85,
                219,195
            );
            if (GameState.tab == 0) {
                // Keeps cursorX equal to scroll and counter equal to the absolute index scroll +
                // selection. Whenever either one drifts, both are reloaded from GameState. Every
                // tab repeats this check before drawing its rows.
                if (GameState.selection != counter - cursorX ||
                    GameState.scroll != cursorX
                ) {
                    cursorX = GameState.scroll;
                    counter = GameState.selection + cursorX;
                }

                // Six rows fit in the list, so the .b(4) variant is used only when more than six
                // entries exist.
                if (GameState.itemCount > 6) {
                    WidgetLayer.Renderer.drawSprite(pageCanvas,
                        12,220,86,3,107,262144,
                        kairo.android.h.h.a(new int[]{
                            GameState.itemCount,6,131072
                        }).b(4)
                    );
                } else {
                    WidgetLayer.Renderer.drawSprite(pageCanvas,
                        12,220,86,3,107,262144,
                        kairo.android.h.h.a(new int[]{
                            GameState.itemCount,6,131072
                        })
                    );
                }

                if (GameState.subTab == 0) {

                    // 見出し
                    pageCanvas.c(60,100,200);
                    pageCanvas.a("合計", 28.0F, 70.0F);
                    pageCanvas.c(30,30,30);
                    pageCanvas.a(format("<0>人",
                        GameState.itemCount
                    ),82.0F,70.0F,4);

                    pageCanvas.c(60,100,200);
                    pageCanvas.a(font("11,+8,+1"),"財布",164 - (isStandardLayout() ? 0 : 6), 70.0F, 4);
                    pageCanvas.a("石高",212.0F, 70.0F, 4);

                    pageCanvas.a(GameState.uiSheet,
                        122 - (isStandardLayout() ? 0 : 6), 70.0F, 39,59,14,13
                    );

                    pageCanvas.c(60,100,200);
                    // The hint appears only when the highlighted row holds a real entry.
                    if (GameState.scroll + GameState.selection < GameState.itemCount) {
                        pageCanvas.a("決定で住宅に移動", 120.0F, 198.0F, 2);
                    }
                } else
                if (GameState.subTab == 1) {

                    // 見出し
                    pageCanvas.c(60,100,200);
                    pageCanvas.a("職業",48.0F,70.0F);
                    for (int i = 0; i < 4 ;i++ ) {
                        // jobNames is walked backwards while x moves left 28 pixels per step. So
                        // jobNames[3] lands at 212 and jobNames[0] at 128, and the amounts at 404
                        // use the same 3 - k order to stay under their headings.
                        pageCanvas.a(GameState.jobNames[3-i],212 - i * 28, 70.0F, 4);
                    }

                    pageCanvas.a(GameState.iconSheet,
                        79.0F, 71.0F,
                        77,10,16,10
                    );

                    if (GameState.scroll + GameState.selection < GameState.itemCount) {
                        // When counts[26] is zero, only the blue notice is shown in place of the
                        // confirm hint.
                        if (GameState.counts[26] == 0) {
                            pageCanvas.c(60,100,200);
                            pageCanvas.a("お城があると転職できます",
                                120.0F, 198.0F, 2
                            );
                        } else {
                            pageCanvas.c(30,30,30);
                            pageCanvas.a("決定で転職します",
                                120.0F, 198.0F, 2
                            );
                        }
                    }
                }
            } else
            if (GameState.tab == 1) {
                if (GameState.selection != counter - cursorX ||
                    GameState.scroll != cursorX
                ) {
                    cursorX = GameState.scroll;
                    counter = GameState.selection + cursorX;
                }

                if (GameState.itemCount > 6) {
                    WidgetLayer.Renderer.drawSprite(pageCanvas,
                        12,220,86,3,107,262144,
                        kairo.android.h.h.a(new int[]{
                            GameState.itemCount,6,131072
                        }).b(4)
                    );
                } else {
                    WidgetLayer.Renderer.drawSprite(pageCanvas,
                        12,220,86,3,107,262144,
                        kairo.android.h.h.a(new int[]{
                            GameState.itemCount,6,131072
                        })
                    );
                }

                // 見出し
                pageCanvas.c(60,100,200);
                pageCanvas.a("建物",28.0F, 70.0F);

                pageCanvas.a("合計",28.0F, 198.0F);

                pageCanvas.c(30,30,30);
                pageCanvas.a(font(",+6"),
                    format("<0>種類",GameState.itemCount),
                    58.0F, 198.0F
                );

                if (GameState.subTab == 0) {

                    // 見出し
                    pageCanvas.c(60,100,200);
                    pageCanvas.a("配置",146.0F,70.0F,4);
                    pageCanvas.a("利益/年",212.0F,70.0F,4);

                    // Adds the values of every member of every listed building type. The total can
                    // be negative, and then it is drawn in red.
                    int value = 0;
                    for (int i = 0; i < GameState.itemCount; i++) {
                        for (int j = 0; j < GameState.counts[GameState.typeIds[GameState.slotIds[i]]]; j++) {
                            value += GameState.values[
                                GameState.members[GameState.typeIds[GameState.slotIds[i]]][j]
                            ];
                        }
                    }

                    if (value < 0) {
                        pageCanvas.c(255,30,30);
                    } else {
                        pageCanvas.c(30,30,30);
                    }
                    pageCanvas.a(formatMoney("両",value),
                        208.0F,198.0F,4
                    );
                } else {
                    // 見出し
                    pageCanvas.c(60,100,200);
                    pageCanvas.a("維持費/月",212.0F,70.0F,4);

                    int monthly = 0;
                    for (int i = 0; i < GameState.itemCount; i++) {
                        // Each type's monthly cost is multiplied by how many of that type exist.
                        monthly += GameState.monthlyCost[GameState.slotIds[i]] * GameState.counts[GameState.typeIds[GameState.slotIds[i]]];
                    }

                    pageCanvas.c(30,30,30);
                    pageCanvas.a(formatMoney("両",monthly),
                        208.0F,198.0F,4
                    );
                }
            } else
            if (GameState.tab == 2) {
                if (GameState.selection != counter - cursorX ||
                    GameState.scroll != cursorX
                ) {
                    cursorX = GameState.scroll;
                    counter = GameState.selection + cursorX;
                }

                if (GameState.itemCount > 6) {
                    WidgetLayer.Renderer.drawSprite(pageCanvas,
                        12,220,86,3,107,262144,
                        kairo.android.h.h.a(new int[]{
                            GameState.itemCount,6,131072
                        }).b(4)
                    );
                } else {
                    WidgetLayer.Renderer.drawSprite(pageCanvas,
                        12,220,86,3,107,262144,
                        kairo.android.h.h.a(new int[]{
                            GameState.itemCount,6,131072
                        })
                    );
                }

                // 見出し
                pageCanvas.c(60,100,200);
                pageCanvas.a("名前",28.0F, 70.0F);
                pageCanvas.a("利益/年",212.0F,70.0F,4);
                pageCanvas.a("石高",146.0F,70.0F,4);

                if (GameState.scroll + GameState.selection < GameState.itemCount) {
                    pageCanvas.a("決定で建物に移動します",120.0F, 198.0F, 2);
                }
            } else
            if (GameState.tab == 3) {
                if (GameState.selection != counter - cursorX ||
                    GameState.scroll != cursorX
                ) {
                    cursorX = GameState.scroll;
                    counter = GameState.selection + cursorX;
                }

                if (GameState.itemCount > 6) {
                    WidgetLayer.Renderer.drawSprite(pageCanvas,
                        12,220,86,3,107,262144,
                        kairo.android.h.h.a(new int[]{
                            GameState.itemCount,6,131072
                        }).b(4)
                    );
                } else {
                    WidgetLayer.Renderer.drawSprite(pageCanvas,
                        12,220,86,3,107,262144,
                        kairo.android.h.h.a(new int[]{
                            GameState.itemCount,6,131072
                        })
                    );
                }

                // 見出し
                pageCanvas.c(60,100,200);
                pageCanvas.a("名前",52.0F,70.0F);
                pageCanvas.a("石高",212.0F,70.0F,4);

                if (GameState.scroll + GameState.selection < GameState.itemCount) {
                    pageCanvas.a("決定で住宅に移動します",120.0F, 198.0F, 2);
                }
            } else
            if (GameState.tab == 4) {
                pageCanvas.a(GameState.uiSheet,
                    28.0F,69.0F,
                    39,73,15,15
                );

                if (GameState.selection != counter - cursorX ||
                    GameState.scroll != cursorX
                ) {
                    cursorX = GameState.scroll;
                    counter = GameState.selection + cursorX;
                }

                if (GameState.itemCount > 6) {
                    WidgetLayer.Renderer.drawSprite(pageCanvas,
                        12,220,86,3,107,262144,
                        kairo.android.h.h.a(new int[]{
                            GameState.itemCount,6,131072
                        }).b(4)
                    );
                } else {
                    WidgetLayer.Renderer.drawSprite(pageCanvas,
                        12,220,86,3,107,262144,
                        kairo.android.h.h.a(new int[]{
                            GameState.itemCount,6,131072
                        })
                    );
                }

                // 見出し
                pageCanvas.c(60,100,200);
                pageCanvas.a("名前",52.0F, 70.0F);
                pageCanvas.a("石高",212.0F,70.0F,4);

                if (GameState.scroll + GameState.selection < GameState.itemCount) {
                    pageCanvas.a("決定でお店に移動します",120.0F, 198.0F, 2);
                }

            }
            // 選択レイヤーの描画
            pageCanvas.c(255,177,159);
            // The highlighted row's top is selection * 16 + 93. For example, selection 2 gives y
            // 125. The list rows, the blinking pointer and the touch ids all use the same 16-pixel
            // pitch.
            pageCanvas.g(24.0F,GameState.selection * 16 + 106 - 13, 189.0F,14.0F);

            pageCanvas.a(GameState.iconSheet,
                    213 - GameState.tick / 5 % 3,
                    GameState.selection * 16 + 106 - 13+2,
                    66,0,16,10
            );
            // 一覧表示
            for (int i = 0;i < 6;i++) {

                // Rows past itemCount are left blank, so a short list or an empty one draws no
                // entries.
                if (GameState.scroll + i < GameState.itemCount) {
                    // Because + binds tighter than |, the id is (cursorX + i) | 0x20000, which
                    // puts the row's absolute index in the low bits. 131072 is the same 0x20000
                    // base used in the scroll bar call above.
                    WidgetLayer.Renderer.drawSprite(pageCanvas,
                        11,24,i * 16 + 106 - 13,189,14,
                        cursorX + i | 0x20000,
                        kairo.android.h.h.a().a(20,20,0,0)
                    );

                    if (GameState.tab == 0) {
                        // This four-float call and the no-argument c() at 358 are paired around
                        // drawing the unit. The same pairing at 524 and 526 surrounds the long
                        // shop name.
                        pageCanvas.a(27.0F,
                            i * 16 + 94 - 13 + 12 - 4,
                            16.0F,
                            18.0F
                        );
                        byte kind = GameState.itemKinds[GameState.slotIds[GameState.scroll + i]];
                        int level = GameState.levelOf(GameState.slotIds[GameState.scroll + i]);
                        byte[] unitData = GameState.itemData;
                        int[] slots = GameState.slotIds;
                        int scrollTop = GameState.scroll;
                        GameState.drawUnit(pageCanvas,
                            27,
                            i * 16 + 89,
                            kind,
                            level,
                            3
                        );
                        pageCanvas.c();

                        if (GameState.subTab == 0) {
                            pageCanvas.c(30,30,30);
                            pageCanvas.a(
                                GameState.itemNames[GameState.itemTypes[GameState.slotIds[GameState.scroll + i]]],
                                48.0F,(float) (i * 16 + 106 - 12)
                            );
                            GameState.drawValue(pageCanvas,
                                164,i * 16 + 106 - 10,
                                GameState.itemLevels[GameState.slotIds[GameState.scroll + i]],
                                1,1
                            );
                            // A negative itemSlots entry shows "--" in place of a score.
                            if (GameState.itemSlots[GameState.slotIds[GameState.scroll + i]] >= 0) {
                                GameState.drawCount(pageCanvas,
                                    212,i * 16 + 106 - 10,
                                    GameState.scoreOf(GameState.slotIds[GameState.scroll + i]),0,1,3
                                );
                            } else {
                                pageCanvas.a("--",164.0F,i * 16 + 106 - 12,4);
                            }
                        } else
                        if (GameState.subTab == 1) {
                            pageCanvas.c(30,30,30);
                            pageCanvas.a(GameState.jobLabels[
                                GameState.itemSubtypes[GameState.slotIds[GameState.scroll + i]]
                            ],48.0F,(float) (i * 16 + 106 - 12));

                            // 資質のアイコン
                            pageCanvas.a(GameState.iconSheet,
                                83.0F,
                                i * 16 + 106 - 11,
                                GameState.itemStats[
                                    GameState.itemTypes[GameState.slotIds[GameState.scroll + i]]
                                ][
                                    GameState.itemSubtypes[GameState.slotIds[GameState.scroll + i]]
                                ] * 10+131,
                                GameState.itemStats[
                                    GameState.itemTypes[GameState.slotIds[GameState.scroll + i]]
                                ][
                                    GameState.itemSubtypes[GameState.slotIds[GameState.scroll + i]]
                                ] / 5 * 12+20,
                                10,
                                12
                            );

                            for (int k = 0; k < 4 ;k++ ) {
                                // Amounts of 80 or more go through drawCount, and smaller ones
                                // through drawValue.
                                if (GameState.amountOf(
                                    GameState.itemTypes[GameState.slotIds[GameState.scroll + i]],3-k
                                ) >= 80) {

                                    GameState.drawCount(pageCanvas,
                                        212 - k * 28 - 2,
                                        i * 16 + 106 - 11,
                                        GameState.amountOf(
                                            GameState.itemTypes[GameState.slotIds[GameState.scroll + i]],3-k
                                        ),0,1,1
                                    );
                                } else {
                                    GameState.drawValue(pageCanvas,
                                        212 - k * 28 - 2,
                                        i * 16 + 106 - 11,
                                        GameState.amountOf(
                                            GameState.itemTypes[GameState.slotIds[GameState.scroll + i]],3-k
                                        ),0,1
                                    );
                                }
                            }
                        } else
                        if (GameState.subTab == 2) {
                        }
                    } else
                    if (GameState.tab == 1) {
                        // 建物一覧表示
                        pageCanvas.c(30,30,30);

                        pageCanvas.a(GameState.names[GameState.slotIds[GameState.scroll + i]],28.0F,(float) (i * 16 + 106 - 12));
                        if (GameState.subTab == 0) {

                            int total = 0;
                            for (int j = 0; j < GameState.counts[GameState.typeIds[GameState.slotIds[GameState.scroll + i]]]; j++) {
                                total += GameState.values[
                                    GameState.members[GameState.typeIds[GameState.slotIds[GameState.scroll + i]]][j]
                                ];
                            }

                            if (total < 0) {
                                pageCanvas.c(255,30,30);
                            } else {
                                pageCanvas.c(30,30,30);
                            }
                            pageCanvas.a(formatMoney("両",total),
                                208.0F,i * 16 + 106 - 12,4
                            );
                            pageCanvas.c(30,30,30);
                            pageCanvas.a(
                                format("<0>個",
                                    GameState.itemCounts[GameState.typeIds[GameState.slotIds[GameState.scroll + i]]]
                                ),
                                146.0F,i * 16 + 106 - 12,4
                            );
                        } else {

                            if (GameState.kinds[GameState.slotIds[GameState.scroll + i]] == 2) {
                                pageCanvas.a(format("Lv.<0>",
                                                GameState.levels[GameState.slotIds[GameState.scroll + i]]
                                ),146.0F,i * 16 + 106 - 12,4
                                );
                            }

                            pageCanvas.a(formatMoney("両",GameState.monthlyCost[GameState.slotIds[GameState.scroll + i]] *
                            GameState.counts[
                                GameState.typeIds[GameState.slotIds[GameState.scroll + i]]
                            ]),
                                208.0F,i * 16 + 106 - 12,4
                            );
                        }
                    } else
                    if (GameState.tab == 2) {
                        pageCanvas.c(30,30,30);
                        pageCanvas.a(GameState.itemTitles[GameState.slotIds[GameState.scroll + i]],28.0F,(float) (i * 16 + 106 - 12));
                        GameState.drawCount(pageCanvas,
                            146,i * 16 + 106 - 10,
                            GameState.rateOf(GameState.slotIds[GameState.scroll + i]),
                            0,1,3
                        );
                        pageCanvas.a(formatNumber((long) GameState.values[GameState.slotIds[GameState.scroll + i]]),
                            208.0F,i * 16 + 106 - 12,4
                        );
                    } else
                    if (GameState.tab == 3) {
                        // 住民の石高一覧表示
                        pageCanvas.a(51.0F,
                            i * 16 + 94 - 13 + 12 - 4,
                            16.0F,
                            18.0F
                        );
                        byte kind = GameState.itemKinds[GameState.slotIds[GameState.scroll + i]];
                        int level = GameState.levelOf(GameState.slotIds[GameState.scroll + i]);
                        byte[] unitData = GameState.itemData;
                        int[] slots = GameState.slotIds;
                        int scrollTop = GameState.scroll;
                        GameState.drawUnit(pageCanvas,
                            51,
                            i * 16 + 89,
                            kind,
                            level,
                            3
                        );

                        pageCanvas.c();

                        pageCanvas.c(30,30,30);
                        // Ranks are 1-based and continue across scrolling. For example, scroll 4,
                        // row 0 reads 5位.
                        pageCanvas.a(format("<0>位",GameState.scroll + i + 1),28.0F,(float) (i * 16 + 106 - 12));
                        pageCanvas.a(GameState.itemNames[GameState.itemTypes[GameState.slotIds[GameState.scroll + i]]],72.0F,(float) (i * 16 + 106 - 12));
                        GameState.drawCount(pageCanvas,
                            208,
                            i * 16 + 106 - 10,
                            GameState.scoreOf(GameState.slotIds[GameState.scroll + i]),0,1,3
                        );
                    } else
                    // お店の石高一覧表示
                    if (GameState.tab == 4) {

                        pageCanvas.c(30,30,30);
                        pageCanvas.a(format("<0>位",GameState.scroll + i + 1),28.0F,(float) (i * 16 + 106 - 12));
                        pageCanvas.a(52.0F,0.0F,120.0F,240.0F);
                        pageCanvas.a(localize(GameState.names[GameState.kindIndex[GameState.slotIds[GameState.scroll + i]]])+ " " + GameState.itemTitles[GameState.slotIds[GameState.scroll + i]],52.0F,(float) (i * 16 + 106 - 12));
                        pageCanvas.c();
                        GameState.drawCount(pageCanvas,
                            208,
                            i * 16 + 106 - 10,
                            GameState.rateOf(GameState.slotIds[GameState.scroll + i]),0,1,3
                        );

                    }
                }
            }
        }

        if (GameState.screen == 13) {
            if (GameState.detailMode < 2) {
                GameState.drawTitle(pageCanvas, 220,170,
                    11,
                    localize("城下町") + " " + localize(GameState.cityNames[GameState.cityIndex])
                );
            } else
            if (GameState.detailMode == 2) {
                GameState.drawTitle(pageCanvas, 220,170,
                    11,
                    "石高の詳細"
                );
            }

            GameState.drawFrame(pageCanvas,17,85,
                219,195
            );
            if (GameState.detailMode == 0) {

                WidgetLayer.Renderer.drawSprite(pageCanvas,
                    12,220,86,3,107,1048576,
                    kairo.android.h.h.a(new int[]{
                        1,1,0
                    }).b(2)
                );

                pageCanvas.a(GameState.uiSheet,
                    23.0F,69.0F,
                    54,59,13,14
                );

                pageCanvas.c(60,100,200);
                pageCanvas.a(font("10,-4,+2"), GameState.totalStone, 44.0F, 70.0F);
                pageCanvas.a(GameState.iconSheet,
                    134.0F,72.0F,
                    77,10,13,10
                );

                pageCanvas.a(GameState.iconSheet,
                    152.0F,71.0F,
                    GameState.percentKind * 10+131,
                    GameState.percentKind / 5 * 12+20,10,12
                );

                pageCanvas.c(30,30,30);
                // percentLabels is indexed from percentKind - 1, so percentKind must be at least
                // 1.
                pageCanvas.a(
                    GameState.percentLabels
                    [GameState.percentKind-1],
                    191.0F,70.0F,2
                );

                if (GameState.scroll == 0) {

                    pageCanvas.c(224,255,224);
                    pageCanvas.g(97.0F,95.0F, 114.0F,53.0F);
                    pageCanvas.c(224,255,224);
                    pageCanvas.g(97.0F,151.0F, 114.0F,36.0F);

                    pageCanvas.c(255,177,159);
                    GameState.drawBar(pageCanvas,97,95,114,17, GameState.tick);
                    GameState.drawBar(pageCanvas,97,113,114,17, GameState.tick);
                    GameState.drawBar(pageCanvas,97,131,114,17, GameState.tick);

                    pageCanvas.c(255,177,159);
                    // The menu rows are 18 pixels apart, starting at 95, matching the three bars
                    // and the region ids 131072 to 131074.
                    pageCanvas.g(97.0F,GameState.selection * 18 + 95,114.0F,17.0F);

                    pageCanvas.a(GameState.iconSheet,
                        208 - GameState.tick / 5 % 3,
                        GameState.selection * 18 + 95 - 13 + 5+12,
                        66,0,16,10
                    );

                    WidgetLayer.Renderer.drawRegion(pageCanvas,
                        3,
                        97,95,
                        114,17,
                        131072
                    );
                    WidgetLayer.Renderer.drawRegion(pageCanvas,
                        3,
                        97,113,
                        114,17,
                        131073
                    );
                    WidgetLayer.Renderer.drawRegion(pageCanvas,
                        3,
                        97,131,
                        114,17,
                        131074
                    );

                    pageCanvas.c(60,100,200);
                    pageCanvas.a(font("10,-3,+2"),
                        "総石高",
                        102.0F,97.0F
                    );

                    pageCanvas.a(GameState.uiSheet,
                        99.0F,153.0F,
                        39,73,15,15
                    );

                    pageCanvas.a(GameState.uiSheet,
                        99.0F,172.0F,
                        54,73,15,15
                    );

                    pageCanvas.c(60,100,200);
                    pageCanvas.a(font("10,-3,+2"),
                        "住民TOP",
                        102.0F, 115.0F
                    );

                    pageCanvas.a(font("10,-3,+2"),
                        "お店TOP",
                        102.0F,133.0F
                    );

                    pageCanvas.a("お店",119.0F, 154.0F);
                    pageCanvas.a("横丁",193.0F, 154.0F,4);

                    pageCanvas.a("工芸品",119.0F, 173.0F);

                    pageCanvas.c(60,100,200);
                    if (GameState.selection == 0) {
                        pageCanvas.a(
                            "領内の合計石高の詳細を見ます", 120.0F, 198.0F,2
                        );
                    } else if (GameState.selection == 1) {
                        pageCanvas.a(
                            "住民の石高TOP10が見れます", 120.0F, 198.0F,2
                        );
                    } else if (GameState.selection == 2) {
                        pageCanvas.a(
                            "お店の石高TOP10が見れます", 120.0F, 198.0F,2
                        );
                    }

                    {
                        // 住民の最高石高
                        int statusBuf = 0;
                        // Only residents with stock, a valid slot, and a slot of kind 1 count. The
                        // best score starts at 0, so with no match 0 is shown.
                        for (int i = 0;i < GameState.iCount ; i++) {
                            if (GameState.iStock[i] > 0 && GameState.itemSlots[i] >= 0 && GameState.kinds[GameState.kindIndex[GameState.itemSlots[i]]] == 1
                                && statusBuf < GameState.scoreOf(i)) {
                                statusBuf = GameState.scoreOf(i);
                            }
                        }

                        GameState.drawCount(pageCanvas,
                            (isStandardLayout() ? 0 : 2) + 204,117,
                            statusBuf,0,1,3
                        );

                        // お店の最高石高
                        int townAmount = 0;
                        // Shops are goods whose kind is positive and not 1, 4 or 5.
                        for (int i = 0;i < GameState.goodsCount ; i++) {
                            if (GameState.goodsStock[i] > 0 && GameState.kinds[GameState.kindIndex[i]] > 0 &&
                                GameState.kinds[GameState.kindIndex[i]] != 1 &&
                                GameState.kinds[GameState.kindIndex[i]] != 4 &&
                                GameState.kinds[GameState.kindIndex[i]] != 5 &&
                                townAmount < GameState.goodsMax[i]) {
                                townAmount = GameState.goodsMax[i];
                            }
                        }

                        GameState.drawCount(pageCanvas,
                            (isStandardLayout() ? 0 : 2) + 204,135,
                            townAmount,0,1,3
                        );

                    }

                    pageCanvas.c(30,30,30);
                    {
                        int townAmount = 0;
                        for (int i = 0; i < GameState.fCount; i++) {
                            // Only facilities of kind 2 or 8 at level 3 or higher are counted.
                            if (GameState.fLevels[i] >= 3 && ((GameState.kinds[i] == 2) || (GameState.kinds[i] == 8))) {
                                townAmount++;
                            }
                        }
                        pageCanvas.a("" + townAmount,159.0F,154.0F,4);

                    }
                    {
                        int townAmount = 0;
                        for (int i = 0; i < GameState.lCount; i++) {
                            if (GameState.lStock[i] > 0) {
                                townAmount++;
                            }
                        }
                        pageCanvas.a("" + townAmount,208.0F,154.0F,4);

                    }

                    {
                        int townAmount = 0;
                        for (int i = 0; i < GameState.lKinds; i++) {
                            if (GameState.lLevels[i] >= 3) {
                                townAmount++;
                            }
                        }

                        pageCanvas.a(format("<0>種類",townAmount),208.0F,173.0F,4);

                    }

                    pageCanvas.c(30,30,30);

                    // 職業ごとの住民数
                    for (int i = 0;i < 5;i++) {
                        int jobving = 0;
                        for (int j = 0;j < GameState.iCount; j++) {
                            if (GameState.iStock[j] > 0 && GameState.itemSubtypes[j] == i && GameState.itemSlots[j] >= 0 && GameState.kinds[GameState.kindIndex[GameState.itemSlots[j]]] == 1) {
                                jobving++;
                            }
                        }

                        pageCanvas.c(255,245,255);
                        // The background strip for a job row is drawn even when its label is
                        // hidden.
                        pageCanvas.g(24.0F,(i + 1) * 19 + 90 + 0 - 12 - 2,68.0F,18.0F);


                        // The first four jobs are always listed. The fifth is listed only when at
                        // least one resident holds it.
                        if (i<=3 || (i==4 && jobving > 0)) {

                            pageCanvas.c(60,100,200);
                            pageCanvas.a(GameState.jobLabels[i],
                                28.0F,(float) ((i + 1) * 19 + 90 + 0 - 12)
                            );

                            pageCanvas.c(30,30,30);
                            pageCanvas.a(format("<0>人",jobving),
                                88.0F,(i + 1) * 19 + 90 + 0 - 12,4
                            );
                        }
                    }

                    GameState.drawCount(pageCanvas,
                        (isStandardLayout() ? 0 : 2) + 204,99,
                        GameState.rankValue,
                        0,1,3
                    );
                }
            }
            if (GameState.detailMode == 2) {
                // 見出し
                pageCanvas.c(60,100,200);
                pageCanvas.a("項目", 56.0F, 70.0F);

                pageCanvas.a("石高", 204.0F, 70.0F, 4);

                pageCanvas.a(
                    font("10,-8,+2"),
                    formatText("<0> 総石高",
                        GameState.totalStone
                    ),
                    32.0F, 198.0F
                );

                pageCanvas.a(
                    GameState.uiSheet,
                    32.0F,96.0F,
                    53,58,15,15
                );

                pageCanvas.a(32.0F,114.0F,15.0F,15.0F);
                GameState.drawNumber(pageCanvas,
                    32,114,
                    7,0,3
                );

                pageCanvas.c();
                pageCanvas.a(
                    GameState.uiSheet,
                    32.0F,132.0F,
                    39,73,15,15
                );
                pageCanvas.a(
                    GameState.iconSheet,
                    31.0F,149.0F,
                    64,54,16,16
                );
                pageCanvas.a(
                    GameState.uiSheet,
                    32.0F,168.0F,
                    54,73,15,15
                );

                pageCanvas.c(30,30,30);
                pageCanvas.a("基礎とお城", 56.0F, 97.0F);
                pageCanvas.a(
                    "住民の石高", 56.0F, 115.0F
                );
                pageCanvas.a(
                    "お店や施設", 56.0F, 133.0F
                );
                pageCanvas.a(
                    "植物など", 56.0F, 151.0F
                );
                pageCanvas.a(
                    "工芸品", 56.0F, 169.0F
                );

                for (int i = 0;i < 5;i++) {
                    GameState.drawCount(pageCanvas,
                        204,i * 18 + 109 - 10,
                        GameState.ranks[i],
                        0,1,3
                    );
                }

                GameState.drawCount(pageCanvas,
                    204,200,
                    GameState.rankValue,
                    0,1,3
                );
            }
        }
        if (GameState.screen == 14) {
            // 文字送り
            if (GameState.cursorPos < (GameState.textLines[GameState.lineIndex * 4 + 0] +
                GameState.textLines[GameState.lineIndex * 4 + 1] +
                GameState.textLines[GameState.lineIndex * 4 + 2] +
                GameState.textLines[GameState.lineIndex * 4 + 3]
            ).length()) {
                GameState.cursorPos += isStandardLayout() ? 3 : 5;
            }

            if (GameState.cursorPos > (GameState.textLines[GameState.lineIndex * 4 + 0] +
                GameState.textLines[GameState.lineIndex * 4 + 1] +
                GameState.textLines[GameState.lineIndex * 4 + 2] +
                GameState.textLines[GameState.lineIndex * 4 + 3]
            ).length()) {
                // Clamps the typewriter position to the page's total length, since the step of 3
                // or 5 can overshoot it. The substring calls below depend on this, because a split
                // length past the end of a line would throw StringIndexOutOfBoundsException.
                GameState.cursorPos = (GameState.textLines[GameState.lineIndex * 4 + 0] +
                    GameState.textLines[GameState.lineIndex * 4 + 1] +
                    GameState.textLines[GameState.lineIndex * 4 + 2] +
                    GameState.textLines[GameState.lineIndex * 4 + 3]
                ).length();
            }

            GameState.drawTitle(pageCanvas, 204,132, 0,
                "会話ウィンドウ");

            GameState.drawFrame(pageCanvas,25,81,
                214,158
            );

            // A number is drawn only when choiceX or choiceY is non-negative. When both are
            // negative, a choiceX of -2 shows one of two uiSheet pictures chosen by personFlag,
            // and any other value draws nothing.
            if (GameState.choiceX < 0 &&
                GameState.choiceY < 0
            ) {
                if (GameState.choiceX == -2) {
                    if (GameState.personFlag == 0) {
                        pageCanvas.a(GameState.uiSheet,
                            182.0F,156.0F,
                            0,59,15,27
                        );
                    } else {
                        pageCanvas.a(GameState.uiSheet,
                            178.0F,158.0F,
                            15,59,23,25
                        );
                    }
                }
            } else {
                GameState.drawNumber(pageCanvas,
                                182,151,
                                GameState.choiceX,GameState.choiceY,
                                6
                            );
            }

            pageCanvas.a(GameState.iconSheet,
                        170.0F,155.0F,
                        115,0,7,6
                    );

            // 各行に表示する文字数
            int[] lineLengths = new int[4];
            // Splits cursorPos across the four lines so each shows only its revealed prefix. For
            // example, with line lengths 10, 8, 0, 0 and cursorPos 13, the split is 10, 3, 0, 0.
            // Each part stays within its own line's length as long as cursorPos does not exceed
            // the total.
            if (GameState.textLines[GameState.lineIndex * 4 + 0].length() >= GameState.cursorPos) {
                lineLengths[0] = GameState.cursorPos;
            } else
            if (GameState.textLines[GameState.lineIndex * 4 + 0].length() +
                GameState.textLines[GameState.lineIndex * 4 + 1].length() >= GameState.cursorPos)
            {
                lineLengths[0] = GameState.textLines[GameState.lineIndex * 4 + 0].length();
                lineLengths[1] = GameState.cursorPos - GameState.textLines[GameState.lineIndex * 4 + 0].length();
            } else
            if (GameState.textLines[GameState.lineIndex * 4 + 0].length() +
                GameState.textLines[GameState.lineIndex * 4 + 1].length() +
                GameState.textLines[GameState.lineIndex * 4 + 2].length() >= GameState.cursorPos)
            {
                lineLengths[0] = GameState.textLines[GameState.lineIndex * 4 + 0].length();
                lineLengths[1] = GameState.textLines[GameState.lineIndex * 4 + 1].length();
                lineLengths[2] = GameState.cursorPos - GameState.textLines[GameState.lineIndex * 4 + 0].length() - GameState.textLines[GameState.lineIndex * 4 + 1].length();
            } else {
                lineLengths[0] = GameState.textLines[GameState.lineIndex * 4 + 0].length();
                lineLengths[1] = GameState.textLines[GameState.lineIndex * 4 + 1].length();
                lineLengths[2] = GameState.textLines[GameState.lineIndex * 4 + 2].length();
                lineLengths[3] = GameState.cursorPos - GameState.textLines[GameState.lineIndex * 4 + 0].length() - GameState.textLines[GameState.lineIndex * 4 + 1].length() - GameState.textLines[GameState.lineIndex * 4 + 2].length();
            }

            pageCanvas.c(90,50,30);
            for (int i = 0; i <= 3; i++) {
                pageCanvas.a(font(",-2"),GameState.textLines
                [GameState.lineIndex * 4 + i].substring(0, lineLengths[i]),
                36.0F,i * 16 + 102 - 12);
            }

            // カーソルよりあとに文字がない場合のみ
            if ((GameState.textLines[GameState.lineIndex * 4 + 0] +
                GameState.textLines[GameState.lineIndex * 4 + 1] +
                GameState.textLines[GameState.lineIndex * 4 + 2] +
                GameState.textLines[GameState.lineIndex * 4 + 3]
            ).length() <= GameState.cursorPos) {

                // テキストカーソル
                pageCanvas.a(GameState.iconSheet,
                    197.0F,152.0F,60,0,6,GameState.tick / 8 % 2 * 3
                );
            }

            pageCanvas.c(90,50,30);
            pageCanvas.a(GameState.portrait,
                104.0F,166.0F,2
            );

            WidgetLayer.Renderer.flush();
        }
        if (GameState.screen == 15) {
            GameState.drawTitle(pageCanvas, 200,110, 0,
                "メッセージ");

            GameState.drawFrame(pageCanvas,26,90,
                213,148
            );

            pageCanvas.c(30,30,30);
            if (GameState.dialogCode == 1) {
                pageCanvas.a("このデータは既に",120.0F, 105.0F, 2);
                pageCanvas.a("登録されています", 120.0F, 121.0F, 2);
            }

            if (GameState.dialogCode == 2) {
                pageCanvas.a("ランキングに登録を", 120.0F, 105.0F, 2);
                pageCanvas.a("先に行って下さい", 120.0F, 121.0F, 2);
            }

            if (GameState.dialogCode == 3) {
                pageCanvas.a("通信を許可し電波状況", 120.0F, 105.0F, 2);
                pageCanvas.a("を確認して下さい", 120.0F, 121.0F, 2);
            }

            if (GameState.dialogCode == 4) {
                pageCanvas.a("ロードできるデータ", 120.0F, 105.0F, 2);
                pageCanvas.a("がありません", 120.0F, 121.0F, 2);
            }

            if (GameState.dialogCode == 5) {
                pageCanvas.a("最新のかわら版が配られました", 120.0F, 113.0F, 2);
            }

            if (GameState.dialogCode == 50) {
                pageCanvas.a("ゲームセーブ中", 120.0F, 113.0F, 2);
            }

            if (GameState.dialogCode == 51) {
                pageCanvas.a("ゲームセーブ完了", 120.0F, 113.0F, 2);
            }


            if (GameState.dialogCode == 52) {
                pageCanvas.a("資金が足りません", 120.0F, 113.0F, 2);
            }

            if (GameState.dialogCode == 58) {
                pageCanvas.a("0Pは登録できません", 120.0F, 113.0F, 2);
            }

            if (GameState.dialogCode == 59) {
                pageCanvas.a("0両は登録できません", 120.0F, 113.0F, 2);
            }

            if (GameState.dialogCode == 100) {
                pageCanvas.a(
                    GameState.names[GameState.selectedId]
                    + "は" + GameState.counts[
                        GameState.typeIds[GameState.selectedId]
                    ] + "個あります"
                    , 120.0F, 105.0F, 2);
                pageCanvas.a("その他詳細は工事中", 120.0F, 123.0F, 2);
            }
            if (GameState.dialogCode == 150) {
                pageCanvas.a("ゲームを終了します", 120.0F, 114.0F, 2);

            }

            if (GameState.dialogCode == 151) {
                pageCanvas.a("ゲームを終了して", 120.0F, 105.0F, 2);
                pageCanvas.a("ミナトランドへ接続します", 120.0F, 123.0F, 2);
            }

            int shownCode = GameState.dialogCode;
            if (GameState.dialogCode == 153) {
                // saveTimes counts weeks from zero, with 4 weeks to a month and 48 to a year. For
                // example, 100 shows as year 100/48+1 = 3, month 100/4 - 2*12 + 1 = 2, week 100%4
                // + 1 = 1.
                pageCanvas.a(GameState.saveNames
                [GameState.selection] + " " + (GameState.saveTimes
                [GameState.selection] / 48 + 1) + "年 " + (GameState.saveTimes
                [GameState.selection] / 4 - GameState.saveTimes
                [GameState.selection] / 48 * 12 + 1) + "月 " + (GameState.saveTimes
                [GameState.selection] % 4 + 1) + "週", 120.0F, 105.0F, 2);
                pageCanvas.a("に上書き保存します", 120.0F, 123.0F, 2);
            }
            int buttonCode = GameState.dialogCode;
            if (GameState.dialogCode < 100 ||
                GameState.dialogCode < 150) {
                pageCanvas.c(255,177,159);
                pageCanvas.g(101.0F,155.0F,38.0F,14.0F);
                pageCanvas.c(0,0,0);
                // The 120 centre is the middle of the 38-wide highlight at 101.
                pageCanvas.a("了解", 120.0F, 156.0F, 2);

                WidgetLayer.Renderer.flush();
            } else {
                pageCanvas.c(255,177,159);
                // The highlight left edge is buttonX * 72 + 59, which is 59 for the first button
                // and 131 for the second. Each is 6 pixels left of its 38-wide region at 65 or
                // 137.
                pageCanvas.g(GameState.buttonX * 72 + 59,154.0F,50.0F,16.0F);


                // The ids 851968 and 851969 are 0xD0000 and 0xD0001, one per button.
                WidgetLayer.Renderer.drawRegion(pageCanvas,
                    3,
                    65,155,
                    38,14,
                    851968
                );
                WidgetLayer.Renderer.drawRegion(pageCanvas,
                    3,
                    137,155,
                    38,14,
                    851969
                );

                pageCanvas.c(0,0,0);
                if (isStandardLayout()) {
                    pageCanvas.a(" はい \u3000\u3000\u3000いいえ", 120.0F, 156.0F, 2);
                } else {
                    // 84 and 156 are the centres of the two 38-wide button regions (65 + 19 and
                    // 137 + 19).
                    pageCanvas.a("はい",84.0F,156.0F,2);
                    pageCanvas.a("いいえ",156.0F,156.0F,2);
                }
            }
        }

        int margin = ScreenInfo.sideMargin();
        int totalWidth = Layout.fitWidth(ScreenInfo.width(), margin * 2 + 240);
        // This is the legend's horizontal scale. It is exactly 1.0 when totalWidth equals margin *
        // 2 + 240.
        float scaleRatio = (totalWidth - margin * 2) / 240.0F;

        if (GameState.screen == 16) {

            pageCanvas.j();

            pageCanvas.k();

            pageCanvas.a(0,0);
            if (ScreenInfo.has(17)) {
                WidgetLayer.Renderer.drawSprite(pageCanvas,
                    17,
                    -1000,-1000,2000,2000,
                    0,kairo.android.h.h.b().b(40)
                );
            } else {
                WidgetLayer.Renderer.drawSprite(pageCanvas,
                    17,
                    0,0,GameState.bgWidth,GameState.bgHeight + 23,
                    0,kairo.android.h.h.b()
                );
            }

            GameState.mapGraphics = GameState.mapImage.c();

            // This is the left anchor of the isometric diamond: each column moves a tile 4 pixels
            // right and 2 down, and each row moves it 4 left and 2 down. For example, totalWidth
            // 240 with 40 rows and 40 columns gives 120 + 160 - 160 - 2 = 118.
            int startX = totalWidth / 2 + GameState.mapRows * 4 - (GameState.mapCols * 4 + GameState.mapRows * 4) / 2 - 2;
            int startY = ScreenInfo.height() / 2 - 60;

            // 下地がないとき
            if (GameState.mapBuilt == 0) {
                GameState.mapGraphics.c(6,150,255);
                GameState.mapGraphics.g(0.0F,22.0F,totalWidth,ScreenInfo.height() - 40 - 22);
                GameState.mapGraphics.c(161,211,238);
                GameState.mapGraphics.g(8.0F,30.0F,totalWidth - 16,ScreenInfo.height() - 30 - 48);
                GameState.mapGraphics.a(10.0F,32.0F,  totalWidth - 20, ScreenInfo.height() - 50);
                // The backdrop is painted as 2-pixel strips, (height - 82) / 2 of them. For
                // example, a height of 320 gives 119 strips. When the height is under 84 the loop
                // does not run, so the divisor is never zero inside it.
                for (int i = 0; i < (ScreenInfo.height() - 82)/ 2; i++) {
                    int[] startColor = {48,162,224};
                    int[] endColor = {197,231,250};
                    GameState.mapGraphics.c(
                        startColor[0] + (startColor[1] - startColor[0]) * i / ((ScreenInfo.height() - 82) / 2),
                        startColor[1] + (endColor[1] - startColor[1]) * i / ((ScreenInfo.height() - 82) / 2),
                        (endColor[2] - startColor[2]) * i / ((ScreenInfo.height() - 82) / 2) + startColor[2]
                    );
                    GameState.mapGraphics.g(10.0F,i * 2 + 32,  totalWidth - 20,2.0F);
                }

                GameState.mapGraphics.c();
                // マップの地面とデータ分をBGに展開
                for (int i = 0; i < GameState.mapRows; i++) {
                    for (int j = 0; j < GameState.mapCols; j++) {

                        // A 2-tile border on every side is never drawn.
                        if (j >= 2 && i >= 2 && j < GameState.mapCols - 2 && i < GameState.mapRows - 2) {

                            // Integer division turns height into a lift of 2 pixels per 20 units.
                            // For example, a height of 45 lifts the tile by 2 * 2 = 4 pixels.
                            int hei = GameState.heights[j][i] / 20 * 2;
                            if (GameState.tileKind[j][i] == 0) {
                                GameState.mapGraphics.a(GameState.uiSheet,
                                    startX - 4 + j * 4 - i * 4,
                                    j * 2 + startY + i * 2 - hei - 1,
                                    1,32,11,9
                                );
                            } else
                            if (GameState.tileKind[j][i] == 1) {
                                GameState.mapGraphics.a(GameState.uiSheet,
                                    startX - 4 + j * 4 - i * 4,
                                    j * 2 + startY + i * 2 - hei - 1,
                                    34,32,11,9
                                );
                            } else
                            if (GameState.tileKind[j][i] == 2) {
                                GameState.mapGraphics.a(GameState.uiSheet,
                                    startX - 4 + j * 4 - i * 4,
                                    j * 2 + startY + i * 2 - hei - 1,
                                    23,32,11,9
                                );
                            } else
                            if (GameState.tileKind[j][i] == 3) {
                                // For tileKind 3, the tile colour comes from the kind of the
                                // building that owns it, found through kindIndex[tileIds]. Kinds 5
                                // and 6 share one tile.
                                if (GameState.kinds[
                                    GameState.kindIndex[
                                        GameState.tileIds[j][i]
                                    ]
                                ] == 5) {
                                    GameState.mapGraphics.a(GameState.uiSheet,
                                        startX - 4 + j * 4 - i * 4,
                                        j * 2 + startY + i * 2 - hei - 1,
                                        12,32,11,9
                                    );

                                } else
                                if (GameState.kinds[
                                    GameState.kindIndex[
                                        GameState.tileIds[j][i]
                                    ]
                                ] == 1) {
                                    GameState.mapGraphics.a(GameState.uiSheet,
                                        startX - 4 + j * 4 - i * 4,
                                        j * 2 + startY + i * 2 - hei - 1,
                                        45,32,11,9
                                    );
                                } else
                                if (GameState.kinds[
                                    GameState.kindIndex[
                                        GameState.tileIds[j][i]
                                    ]
                                ] == 8) {
                                    GameState.mapGraphics.a(GameState.uiSheet,
                                        startX - 4 + j * 4 - i * 4,
                                        j * 2 + startY + i * 2 - hei - 1,
                                        56,32,11,9
                                    );
                                } else
                                if (GameState.kinds[
                                    GameState.kindIndex[
                                        GameState.tileIds[j][i]
                                    ]
                                ] == 6) {
                                    GameState.mapGraphics.a(GameState.uiSheet,
                                        startX - 4 + j * 4 - i * 4,
                                        j * 2 + startY + i * 2 - hei - 1,
                                        12,32,11,9
                                    );

                                } else {
                                    GameState.mapGraphics.a(GameState.uiSheet,
                                        startX - 4 + j * 4 - i * 4,
                                        j * 2 + startY + i * 2 - hei - 1,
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

            for (int i = 0; i < GameState.goodsCount; i++) {
                if (GameState.goodsStock[i] > 0 &&
                    GameState.kinds[
                        GameState.kindIndex[i]
                    ] == 4
                ) {
                    // The marker uses the same isometric formula as the ground tiles, shifted 1
                    // pixel left and 12 pixels up so it stands above its tile.
                    GameState.mapGraphics.a(
                        GameState.uiSheet,
                        startX - 4 + GameState.gridX[i] * 4 - GameState.gridY[i] * 4 - 1,
                        GameState.gridX[i] * 2 + startY + GameState.gridY[i] * 2 - GameState.heights
                        [GameState.gridX[i]][GameState.gridY[i]] / 20 * 2 - 1 - 12,
                        54,59,13,14
                    );
                }
            }

            // Only the part of mapImage from y 25 down is copied, to the same position on the
            // page.
            pageCanvas.a(GameState.mapImage,
                0.0F,25.0F,
                0,25,
                totalWidth,ScreenInfo.height() - 25
            );

            // 全体を囲む
            pageCanvas.c(142,204,165);
            pageCanvas.g(0.0F,ScreenInfo.height() - 40,totalWidth,40.0F);
            pageCanvas.c(59,169,77);
            pageCanvas.g(0.0F,ScreenInfo.height() - 39,totalWidth,37.0F);
            pageCanvas.c(112,80,52);
            pageCanvas.g(0.0F,ScreenInfo.height() - 1,totalWidth,1.0F);


            pageCanvas.c(184,218,111);
            pageCanvas.g(margin + 38,ScreenInfo.height() - 38,totalWidth - margin * 2 - 77,35.0F);
            pageCanvas.c(212,241,148);
            pageCanvas.g(margin + 39,ScreenInfo.height() - 37,totalWidth - margin * 2 - 79,33.0F);

            String drawTitle = formatText("<0> 領地",GameState.totalStone);
            pageCanvas.c(157,128,95);
            // The title is drawn twice, first 1 pixel lower in brown and then in near-white, which
            // gives it a drop shadow.
            pageCanvas.a(
                drawTitle,
                totalWidth / 2, startY - 24 + 1,2
            );
            pageCanvas.c(240,240,240);
            pageCanvas.a(
                drawTitle,
                totalWidth / 2, startY - 24,2
            );
            // Half of uiInstance.a(drawTitle) serves as the title's half-width here. It places one
            // emblem 6 pixels beyond each end of the centred text, and the left one is further
            // offset by its own 13-pixel width.
            pageCanvas.a(
                GameState.uiSheet,
                totalWidth / 2 - uiInstance.a(drawTitle) / 2 - 13 - 6, startY - 24 - 2,
                54,59,13,14
            );
            pageCanvas.a(
                GameState.uiSheet,
                totalWidth / 2 + uiInstance.a(drawTitle) / 2 + 6, startY - 24 - 2,
                54,59,13,14
            );

            for (int i = 0; i < 6; i++) {
                pageCanvas.c(0,0,0);
                // i % 3 picks the column at design x 47, 99 or 151, and i / 3 picks the row, 16
                // pixels apart. A 9×9 black square is drawn, and the 7×7 colour square at 1309
                // sits 1 pixel inside it.
                float startX1 = margin + (i % 3 * 52 + 47) * scaleRatio;
                // ScreenInfo.height() - 240 + 180 + 27 works out to height - 33 for the first row
                // and height - 17 for the second.
                pageCanvas.g((isStandardLayout() ? 0 : -4) + startX1,ScreenInfo.height() - 240 + 180 + 27 + i / 3 * 16,9.0F,9.0F);
                // 道,植物,お店,水路,住居,宿

                if (i == 0) {
                    pageCanvas.c(191,191,191);
                }
                if (i == 1) {
                    pageCanvas.c(255,255,0);
                }
                if (i == 2) {
                    pageCanvas.c(255,0,255);
                }
                if (i == 3) {
                    pageCanvas.c(36,219,0);
                }
                if (i == 4) {
                    pageCanvas.c(108,175,255);
                }
                if (i == 5) {
                    pageCanvas.c(240,98,20);
                }

                float startX2 = margin + (i % 3 * 52 + 47 + 1) * scaleRatio;
                pageCanvas.g((isStandardLayout() ? 0 : -4) + startX2,  ScreenInfo.height() - 240 + 180 + 27 + i / 3 * 16 + 1,7.0F,7.0F);
            }

            pageCanvas.c(5,103,255);

            // The label x values 60, 112 and 164 are each 13 past their swatch column, so every
            // label sits just right of its square. The rows line up with the swatch rows.
            pageCanvas.a(font("11,,+1"),"道",(isStandardLayout() ? 0 : -5) + (margin + 60.0F * scaleRatio),ScreenInfo.height() - 7 - 16 - 12);
            pageCanvas.a(font("11,,+1"),"植物",(isStandardLayout() ? 0 : -5) + (margin + 60.0F * scaleRatio),ScreenInfo.height() - 7 + 0 - 12);
            pageCanvas.a(font("11,,+1"),"お店",(isStandardLayout() ? 0 : -5) + (margin + 112.0F * scaleRatio),ScreenInfo.height() - 7 - 16 - 12);
            pageCanvas.a(font("11,,+1"),"水路",(isStandardLayout() ? 0 : -5) + (margin + 112.0F * scaleRatio),ScreenInfo.height() - 7 + 0 - 12);
            pageCanvas.a(font("11,,+1"),"住居",(isStandardLayout() ? 0 : -5) + (margin + 164.0F * scaleRatio),ScreenInfo.height() - 7 - 16 - 12);
            pageCanvas.a(font("11,,+1"),"宿",(isStandardLayout() ? 0 : -5) + (margin + 164.0F * scaleRatio),ScreenInfo.height() - 7 + 0 - 12);

            pageCanvas.c(113,124,255);

            if (closing) {
                pageCanvas.c(255,124,113);
            }
            // 表示範囲とタッチ位置
            pageCanvas.e(GameState.mouseX / 7 + startX,GameState.mouseY / 7 + startY,ScreenInfo.width() * 100 / GameState.scale / 7,ScreenInfo.height() * 100 / GameState.scale / 7);

            // These two zero-thickness rectangles form a 4-pixel cross at the touch point.
            pageCanvas.e(GameState.touchX / 7 + startX,GameState.touchY / 7 + startY - 2,0.0F,4.0F);
            pageCanvas.e(GameState.touchX / 7 + startX - 2,GameState.touchY / 7 + startY,4.0F,0.0F);

            // tick / 6 % 4 cycles through the four frames entries, changing every 6 ticks.
            GameState.drawNumber(pageCanvas,(int) (9.0F * scaleRatio + margin),ScreenInfo.height() - 34,7,0,GameState.frames[GameState.tick / 6 % 4] + 3);
            GameState.drawNumber(pageCanvas,(int) (216.0F * scaleRatio + margin),ScreenInfo.height() - 34,17,1,GameState.frames[GameState.tick / 6 % 4] + 6);

        }

        if (GameState.screen == 17) {
            drawItemList(pageCanvas
            , new String[]{"めやす箱"}, count, pageIndex, GameState.selection);
        }

        if (GameState.screen == 19) {
            drawItemList(pageCanvas
            , new String[]{"工芸品","旅客名簿", "横丁図鑑"
            }, count, pageIndex
            , GameState.selection
            );
        }

    }


    public int selectedIndex = -1;

    public int count = 0;
    public int pageIndex = 0;


    private int counter;
    private int cursorX;

    private String title;
    private String[] items;

    private int itemWidth;

    private int lineNo;
    public boolean needsRedraw;

}
