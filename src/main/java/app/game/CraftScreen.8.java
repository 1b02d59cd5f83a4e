package app.game;
import kairo.android.ui.Font;
import kairo.android.ui.Graphics;

public final class CraftScreen extends ScreenBase {

    /**
     * This table is parallel to OPTION_IDS by index, and row i labels id i. Rows 2 and 3 are
     * empty, so those ids have no labels.
     */
    protected static final String[][] OPTION_LABELS = {{"描画優先", "速度優先"},
            {"高速", "普通"}, new String[0], new String[0], {"自動", "固定"}};
    protected static final int[] OPTION_IDS = {393216, 458752, 524288, 589824, 720896};
    public int pageIndex = 0;

    private static void drawDebugInfo(Graphics graphics) {
        Font screenMetrics = graphics.getFont();

        if (GameState.debugEnabled == 1) {
            // 上下の帯を含めた描画範囲
            graphics.setClip(0f, -24f, GameState.screenWidth, GameState.screenHeight + 24 + 24);
            graphics.setColor(255, 255, 255);
            graphics.fillRect(0f, -24f, GameState.screenWidth, 24f);
            // The lower band starts at y 240 whatever screenHeight is.
            graphics.fillRect(0f, 240f, GameState.screenWidth, 24f);

            if (GameState.displayFlags[2] == 0) {
                // 人の一覧
                if (GameState.debugOptions[0] == 1) {
                    graphics.setColor(255, 0, 0);
                    // Rows stack upward from the bottom at 14 px each. With screenHeight 240,
                    // person 0 is at y 228 and person 1 at y 214.
                    for (int j = 0; j < GameState.personCount; j++) {
                        graphics.drawString(j + " " + GameState.residentNames[GameState.personResidents[j]], 1f,
                                GameState.screenHeight - j * 14 - 12);
                        // The mode, stop, target and slot details appear only for people who have
                        // a path.
                        if (GameState.pathLengths[j] > 0) {
                            graphics.drawString((int) GameState.personModes[j] + " " + (int) GameState.stopCounters[j] + " "
                                    + GameState.personTargets[j] + " " + (int) GameState.slotLevels[GameState.personSlots[j]],
                                    80f, GameState.screenHeight - j * 14 - 12);
                        }
                    }
                }

                // 下のステータス行
                graphics.setColor(255, 255, 255);
                graphics.fillRect(0f, GameState.screenHeight, GameState.screenWidth, 24f);
                graphics.setColor(30, 30, 30);
                // In modeForm 0 the bottom band shows the selected person first, then the selected
                // facility, then the cursor tile.
                if (GameState.modeForm == 0) {
                    // 選択中の人
                    if (GameState.selectedObject >= 0 && GameState.objectTypes[GameState.selectedObject] == 0
                            && GameState.objectPersons[GameState.selectedObject] >= 0) {

                        short j = GameState.objectPersons[GameState.selectedObject];

                        graphics.drawString(GameState.residentNames[GameState.personResidents[j]] + (int) j
                                + " m" + (int) GameState.personModes[j]
                                + " t" + GameState.personTargets[j]
                                + " am" + (int) GameState.actionModes[j]
                                + " at" + (int) GameState.actionModes[j]
                                + " GoT" + (int) GameState.goalTargets[j]
                                + " RCl" + GameState.routeClasses[j], 1f, GameState.screenHeight + 12 - 12);

                        graphics.drawString("ｵｰﾗ" + (int) GameState.auraLevels[j]
                                        + " non" + (int) GameState.nonFlags[j]
                                        + " gt" + (int) GameState.goalTargets[j]
                                        + " b" + (int) GameState.behaviorFlags[j]
                                        + " mt" + (int) GameState.groupIds[j]
                                        + " hm" + (int) GameState.homeIds[j]
                                        + " stop" + (int) GameState.stopCounters[j]
                                        + " an" + (int) GameState.animationIds[j]
                                , 1f, GameState.screenHeight + 24 - 12);

                        // 同じグループの人
                        if (GameState.groupIds[j] >= 0) {
                            // Group members are listed upward from the bottom in 12 px rows, up to
                            // groupSizes for this group.
                            for (int k = 0; k < GameState.groupSizes[GameState.groupIds[j]]; k++) {
                                graphics.drawString(GameState.residentNames[GameState.personResidents[GameState.groupMembers[GameState.groupIds[j]][k]]]
                                        + " " + (int) GameState.personModes[GameState.groupMembers[GameState.groupIds[j]][k]]
                                        + " " + (int) GameState.groupIds[GameState.groupMembers[GameState.groupIds[j]][k]]
                                        + " " + (int) GameState.groupRoles[GameState.groupMembers[GameState.groupIds[j]][k]],
                                        1f, GameState.screenHeight - k * 12 - 12);
                            }
                        }

                        // 移動経路の表示
                        if (GameState.debugOptions[0] == 1 && GameState.pathLengths[j] > 0) {
                            for (int k = 0; k < GameState.pathLengths[j]; k++) {
                                graphics.setColor(255, 0, 0);
                                // Path points map to the screen isometrically, dividing left to
                                // right: with pathXs 1200 and pathYs 0 the point lands 60 px right
                                // of the scroll origin plus the 30 px offset (x 90 - scrollX) and
                                // 30 px down. A 3 by 3 marker is drawn there with its top-left
                                // corner on the point.
                                graphics.fillRect(-GameState.scrollX + GameState.pathXs[j][k] * 60 / 12 / 100 - GameState.pathYs[j][k] * 60 / 12 / 100 + 30, -GameState.scrollY + GameState.pathXs[j][k] * 30 / 12 / 100 + GameState.pathYs[j][k] * 30 / 12 / 100 + GameState.heightOffset(j), 3f, 3f);
                                graphics.setColor(255, 255, 255);
                                graphics.drawString("" + k, (float) (-GameState.scrollX + GameState.pathXs[j][k] * 60 / 12 / 100 - GameState.pathYs[j][k] * 60 / 12 / 100 + 30 - 1), (float) (-GameState.scrollY + GameState.pathXs[j][k] * 30 / 12 / 100 + GameState.pathYs[j][k] * 30 / 12 / 100 + GameState.heightOffset(j) - 12));
                                graphics.drawString("" + k, (float) (-GameState.scrollX + GameState.pathXs[j][k] * 60 / 12 / 100 - GameState.pathYs[j][k] * 60 / 12 / 100 + 30 + 1), (float) (-GameState.scrollY + GameState.pathXs[j][k] * 30 / 12 / 100 + GameState.pathYs[j][k] * 30 / 12 / 100 + GameState.heightOffset(j) - 12));
                                graphics.drawString("" + k, (float) (-GameState.scrollX + GameState.pathXs[j][k] * 60 / 12 / 100 - GameState.pathYs[j][k] * 60 / 12 / 100 + 30), (float) (-GameState.scrollY + GameState.pathXs[j][k] * 30 / 12 / 100 + GameState.pathYs[j][k] * 30 / 12 / 100 + GameState.heightOffset(j) - 1 - 12));
                                graphics.drawString("" + k, (float) (-GameState.scrollX + GameState.pathXs[j][k] * 60 / 12 / 100 - GameState.pathYs[j][k] * 60 / 12 / 100 + 30), (float) (-GameState.scrollY + GameState.pathXs[j][k] * 30 / 12 / 100 + GameState.pathYs[j][k] * 30 / 12 / 100 + GameState.heightOffset(j) + 1 - 12));
                                graphics.setColor(0, 0, 0);
                                graphics.drawString("" + k, (float) (-GameState.scrollX + GameState.pathXs[j][k] * 60 / 12 / 100 - GameState.pathYs[j][k] * 60 / 12 / 100 + 30), (float) (-GameState.scrollY + GameState.pathXs[j][k] * 30 / 12 / 100 + GameState.pathYs[j][k] * 30 / 12 / 100 + GameState.heightOffset(j) - 12));
                                if (k > 0) {
                                    graphics.setColor(0, 0, 255);
                                    graphics.drawLine(-GameState.scrollX + GameState.pathXs[j][k - 1] * 60 / 12 / 100 - GameState.pathYs[j][k - 1] * 60 / 12 / 100 + 30, -GameState.scrollY + GameState.pathXs[j][k - 1] * 30 / 12 / 100 + GameState.pathYs[j][k - 1] * 30 / 12 / 100 + GameState.heightOffset(j), -GameState.scrollX + GameState.pathXs[j][k] * 60 / 12 / 100 - GameState.pathYs[j][k] * 60 / 12 / 100 + 30, -GameState.scrollY + GameState.pathXs[j][k] * 30 / 12 / 100 + GameState.pathYs[j][k] * 30 / 12 / 100 + GameState.heightOffset(j));
                                }
                                graphics.setColor(0, 255, 0);
                                // The green line runs from the start point to the second-to-last
                                // path point, so it needs at least two points. Neither start point
                                // gets heightOffset.
                                graphics.drawLine(-GameState.scrollX + GameState.startXs[j] * 60 / 12 / 100 - GameState.startYs[j] * 60 / 12 / 100 + 30, -GameState.scrollY + GameState.startXs[j] * 30 / 12 / 100 + GameState.startYs[j] * 30 / 12 / 100, -GameState.scrollX + GameState.pathXs[j][GameState.pathLengths[j] - 2] * 60 / 12 / 100 - GameState.pathYs[j][GameState.pathLengths[j] - 2] * 60 / 12 / 100 + 30, -GameState.scrollY + GameState.pathXs[j][GameState.pathLengths[j] - 2] * 30 / 12 / 100 + GameState.pathYs[j][GameState.pathLengths[j] - 2] * 30 / 12 / 100 + GameState.heightOffset(j));
                                graphics.setColor(255, 0, 0);
                                // The red line runs from the start point to the current step.
                                // pathSteps[j] must stay below pathLengths[j].
                                graphics.drawLine(-GameState.scrollX + GameState.startXs[j] * 60 / 12 / 100 - GameState.startYs[j] * 60 / 12 / 100 + 30, -GameState.scrollY + GameState.startXs[j] * 30 / 12 / 100 + GameState.startYs[j] * 30 / 12 / 100, -GameState.scrollX + GameState.pathXs[j][GameState.pathSteps[j]] * 60 / 12 / 100 - GameState.pathYs[j][GameState.pathSteps[j]] * 60 / 12 / 100 + 30, -GameState.scrollY + GameState.pathXs[j][GameState.pathSteps[j]] * 30 / 12 / 100 + GameState.pathYs[j][GameState.pathSteps[j]] * 30 / 12 / 100 + GameState.heightOffset(j));
                            }
                            graphics.setColor(255, 255, 255);
                            // This box spans x 168 to 240 and sits 48 px above screenHeight. It
                            // holds the start point, the current step and the last path point at y
                            // offsets -48, -36 and -24, all anchored at the box's right edge.
                            graphics.fillRect(168f, GameState.screenHeight - 48, 72f, 48f);
                            graphics.setColor(55, 55, 55);
                            graphics.drawStringAnchored((int) GameState.startXs[j] + "," + (int) GameState.startYs[j], 240f, GameState.screenHeight + 12 - 48 - 12, 4);
                            graphics.drawStringAnchored(GameState.pathXs[j][GameState.pathSteps[j]] + "," + GameState.pathYs[j][GameState.pathSteps[j]], 240f, GameState.screenHeight + 12 - 36 - 12, 4);
                            graphics.drawStringAnchored(GameState.pathXs[j][GameState.pathLengths[j] - 1] + "," + GameState.pathYs[j][GameState.pathLengths[j] - 1], 240f, GameState.screenHeight + 12 - 24 - 12, 4);
                        }
                    }

                    // 選択中の施設
                    else if (GameState.selectedFacility >= 0) {
                        int k = GameState.selectedFacility;
                        graphics.drawString(
                                GameState.facilityTypeNames[GameState.facilityTypes[k]] + " " +
                                        k + " " +
                                        (int) GameState.facilityLevels[k] + " " +
                                        (int) GameState.facilityVisitors[k] + "/" + (int) GameState.facilityCapacities[k] + "人 " +
                                        "PMax" + (int) GameState.facilityPeopleMax[k] + " " +
                                        "ms" + (int) GameState.facilityMs[k],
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
                        int jCount = 0;
                        // This counts the entries of objectActive that equal 1.
                        for (int n = 0; n < GameState.objectActive.length; n++) {
                            if (GameState.objectActive[n] == 1)
                                jCount++;
                        }
                        graphics.drawStringAnchored("objec " + jCount + "/" + GameState.objectActive.length, 240f, GameState.screenHeight + 12 - 12, 4);
                    }
                }
                graphics.setColor(0, 0, 0);

                // 上のステータス行
                graphics.setColor(255, 255, 255);
                graphics.fillRect(0f, -24f, GameState.screenHeight, 24f);
                graphics.setColor(30, 30, 30);
                graphics.drawString("ModeForm:" + GameState.modeForm + " " + "FX:" + GameState.formX + " " + "FY" + GameState.formY + " " +
                        "SX:" + GameState.selectX + " " +
                        "SY:" + GameState.selectY + " " +
                        "P:" + GameState.formPage
                        , 1f, -24f);

                if (GameState.cursorTileX >= 2 && GameState.cursorTileY >= 2 && GameState.cursorTileX < GameState.mapWidth - 2 && GameState.cursorTileY < GameState.mapHeight - 2) {
                    graphics.setColor(30, 30, 30);
                    graphics.drawString("MapIndex:" + (int) GameState.mapIndices[GameState.cursorTileX][GameState.cursorTileY]
                            + " " + "Dat:" + (int) GameState.mapData[GameState.cursorTileX][GameState.cursorTileY] + " "
                            + "Taka:" + (int) GameState.mapHeights[GameState.cursorTileX][GameState.cursorTileY]
                            , 1f, -12f);

                    graphics.drawStringAnchored(GameState.cursorX + "," + GameState.cursorY + " " + GameState.cursorTileX + "," + GameState.cursorTileY, 239f, -12f, 4);
                }

                // 職業経験
                if (GameState.modeForm == 10) {
                    // The experience target reads jobExpTable at level - 1, so the level must be
                    // at least 1. At level 1 it reads entry 0, and nothing is shown from level 5
                    // upward.
                    if (GameState.residentJobLevels[GameState.personResidents[GameState.currentPerson]][GameState.personJobs[GameState.currentPerson]] < 5) {
                        graphics.setColor(30, 30, 30);
                        graphics.drawString("職業経験 " + (int) GameState.jobExperience[GameState.currentPerson] + "/" + (int) GameState.jobExpTable[GameState.personJobs[GameState.currentPerson]][GameState.residentJobLevels[GameState.personResidents[GameState.currentPerson]][GameState.personJobs[GameState.currentPerson]] - 1], 1f, GameState.screenHeight + 12 - 12);
                    }
                }

                // The same -12 row is used for the two points in modeForm 98.
                if (GameState.modeForm == 98) {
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
            graphics.fillRect(0f, 228f, screenMetrics.stringWidth(Runtime.getRuntime().freeMemory() / 1024L + "kb") + 1, 12f);
            graphics.setColor(50, 50, 50);
            graphics.drawString(Runtime.getRuntime().freeMemory() / 1024L + "kb", 1f, 228f);
        }

        // 旅行者の確認
        if (GameState.modeForm == 96) {

            // listIds is indexed by selectX, and the title shows selectX as 1-based.
            int jz = GameState.listIds[GameState.selectX];
            //枠
            GameState.drawTitledWindow(graphics, 220, 170, 11, "旅行者の確認 " + (GameState.selectX + 1) + "/" + GameState.listCount);
            GameState.drawFrame(graphics, 17, 85, 219, 195);
            // The arrows move 0 to 2 px outward in mirror image, with the phase changing every 6
            // frames. The left arrow is at 24 - p and the right at 208 + p, using uiImage regions
            // (0,89) and (8,89), each 8 by 12.
            graphics.drawImage(GameState.uiImage, 24 - GameState.frameCount / 6 % 3, 48f, 0, 89, 8, 12); // 左三角
            graphics.drawImage(GameState.uiImage, GameState.frameCount / 6 % 3 + 216 - 8, 48f, 8, 89, 8, 12); // 右三角
            graphics.setColor(30, 30, 30);
            graphics.drawStringAnchored(GameState.travellerGroupNames[jz], 120f, 70f, 2); // 名前

            for (int j = 0; j < GameState.travellerGroupSizes[jz]; j++) {
                GameState.drawPerson(graphics, j * 20 + 36, 114, GameState.residentFaces[GameState.travellerResidents[GameState.travellerGroupMembers[jz][j]]], GameState.residentBodies[GameState.travellerResidents[GameState.travellerGroupMembers[jz][j]]], GameState.walkFrames[GameState.frameCount / 6 % 4] + 3);
                graphics.setColor(30, 30, 30);
                graphics.drawString(GameState.residentNames[GameState.travellerResidents[GameState.travellerGroupMembers[jz][j]]], 130f, j * 18 + 108 - 12);
            }

            graphics.drawStringAnchored("決定で空いてる宿に宿泊", 120f, 198f, 2);
        }
        // 住民の確認
        if (GameState.modeForm == 97)
        {

            int jz = GameState.listIds[GameState.selectX];
            //枠
            GameState.drawTitledWindow(graphics, 220, 170, 11, "住民の確認 " + (GameState.selectX + 1) + "/" + GameState.listCount);
            GameState.drawFrame(graphics, 17, 85, 219, 195);
            graphics.drawImage(GameState.uiImage, 24 - GameState.frameCount / 6 % 3, 48f, 0, 89, 8, 12); // 左三角
            graphics.drawImage(GameState.uiImage, GameState.frameCount / 6 % 3 + 216 - 8, 48f, 8, 89, 8, 12); // 右三角
            graphics.setColor(30, 30, 30);
            graphics.drawStringAnchored(GameState.residentNames[jz], 120f, 70f, 2); // 名前

            GameState.drawPerson(graphics, 46, 114, GameState.residentFaces[jz], GameState.residentBodies[jz], GameState.walkFrames[GameState.frameCount / 6 % 4] + 3);
            graphics.setColor(224, 255, 224);
            graphics.fillRect(128f, 94f, 80f, 71f);
            graphics.setColor(30, 30, 30);
            graphics.drawString("顔 " + (int) GameState.residentFaces[jz], 90f, 96f);
            graphics.drawString("体 " + (int) GameState.residentBodies[jz], 90f, 114f);
            // Type 0 is shown as 住民 with its original job, and every other type as 旅客.
            if (GameState.residentTypes[jz] == 0) { //元住民

                graphics.drawString("住民", 90f, 132f);

                graphics.drawString("元の職業 " + GameState.jobNames[GameState.residentOriginalJobs[jz]], 28f, 150f); //元職業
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
                GameState.drawNumber(graphics, 202, j * 18 + 108 - 11, GameState.residentStat(jz, j), 0, 1);
            }

        }
        // 人の絵の確認
        if (GameState.modeForm == 98)
        {
            GameState.drawTitledWindow(graphics, 236, 232, 0, "ﾃﾞﾊﾞｯｸﾞ 人の絵の確認");
            GameState.drawFrame(graphics, 8, 28, 232, 228);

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
                // The highlight follows menuCursor in 14 px rows starting at y 134, the same
                // spacing as the value lines below.
                graphics.fillRect(178f, GameState.menuCursor * 14 + 134, 40f, 14f);
                // These arrows step every 5 frames rather than 6.
                graphics.drawImage(GameState.uiImage, 169 - GameState.frameCount / 5 % 3, GameState.menuCursor * 14 + 134, 0, 89, 8, 12); // 左三角
                graphics.drawImage(GameState.uiImage, GameState.frameCount / 5 % 3 + 220, GameState.menuCursor * 14 + 134, 8, 89, 8, 12); // 右三角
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
                    GameState.drawPattern(graphics, 16, j * 30 + 162, 7, j, GameState.frameCount);
                    GameState.drawPattern(graphics, 34, j * 30 + 162, 5, j, GameState.frameCount);
                    GameState.drawPattern(graphics, 52, j * 30 + 162, 3, j, GameState.frameCount);
                    GameState.drawPattern(graphics, 70, j * 30 + 162, 1, j, GameState.frameCount);
                    GameState.drawPattern(graphics, 88, j * 30 + 162, 0, j, GameState.frameCount);
                    GameState.drawPattern(graphics, 106, j * 30 + 162, 2, j, GameState.frameCount);
                    GameState.drawPattern(graphics, 124, j * 30 + 162, 4, j, GameState.frameCount);
                    GameState.drawPattern(graphics, 142, j * 30 + 162, 6, j, GameState.frameCount);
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
        if (GameState.modeForm == 99)
        {

            graphics.setColor(30, 30, 30);
            // A dark 240 by 240 fill hides the game behind the debug window.
            graphics.fillRect(0f, 0f, 240f, 240f);
            graphics.setColor(255, 255, 255);
            graphics.drawStringAnchored("ﾃﾞﾊﾞｯｸﾞｳｨﾝﾄﾞｳ " + (GameState.debugPage + 1), 120f, 12f, 2);

            // 選択中の行
            if (GameState.debugPage != 99) {
                graphics.setColor(65, 65, 145);
                // Highlight rows are 15 px tall from y 35, so cursor 0 covers 35 to 50, behind the
                // label at y 38.
                graphics.fillRect(10f, GameState.menuCursor * 15 + 35, 220f, 15f);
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

                // The trailing numbers are menuCursor rows, with y = 38 + 15 * row.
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
                if (GameState.eventIndex == 0)
                    graphics.drawString("喜びイベント表示", 38f, 143f);
                else if (GameState.eventIndex == 1)
                    graphics.drawString("悲しみイベント表示", 38f, 143f);
                else if (GameState.eventIndex == 2)
                    graphics.drawString("年貢がおさめられる", 38f, 143f);
                else if (GameState.eventIndex == 3)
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

}
