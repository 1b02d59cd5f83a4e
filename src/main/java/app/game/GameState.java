package app.game;

import java.util.Random;

import app.main.GameMain;
import kairo.android.ui.Graphics;
import kairo.android.ui.Image;
import kairo.android.ui.ScreenMetrics;
import kairo.android.ui.SoundPlayer;
import kairo.android.ui.UiManager;

/** The one static game model. */
public final class GameState {
    private static final Random RANDOM = new Random();

    // --- title ---
    /** Title animation counter, +1 per update; from 500 the ship slides in. */
    public static int animTicks;
    /** Title idle counter: the menu hides from 200, the logo from 230. */
    public static int idleTicks;
    /** Ticks since the ship stopped: drops from 30, the catcher after 120. */
    public static int arrivalTicks;
    /** X of the ship, sliding in from the right. */
    public static int shipX = 240;
    /** Number of title walkers (fewer than the 15 walker types). */
    public static int walkerCount = 6;
    public static int[] walkerX = new int[walkerCount];
    public static int[] walkerY = new int[walkerCount];
    public static int[] walkerState = new int[walkerCount];
    public static int[] walkerTimer = new int[walkerCount];
    public static int[] walkerTargetX = new int[walkerCount];
    public static int[] walkerType = new int[walkerCount];
    public static int[] walkerFrame = new int[walkerCount];
    /** The title's scratch list (free walker types, walkers by y) and its length: not the menus' listItems, which the title's draw would overwrite under an open form. */
    public static int[] walkerList = new int[16];
    public static int walkerListCount;
    /** Falling drops, in tenths of a pixel; dropX > 0 marks a live drop. */
    public static int[] dropX = new int[8];
    public static int[] dropY = new int[8];
    public static int[] dropOffsetY = new int[8];
    public static int[] dropVelocityX = new int[8];
    public static int[] dropVelocityY = new int[8];
    /** 0 and 2 are caught, 1 resets the count. */
    public static int[] dropKind = new int[8];
    /** The catcher: x > 0 marks it live. */
    public static int[] catcherX = new int[1];
    public static int[] catcherY = new int[1];
    public static int[] catcherState = new int[1];
    public static int[] catcherTimer = new int[1];
    public static int[] catcherFrame = new int[1];
    public static int[] catcherBounce = new int[1];
    public static int[] catchCount = new int[1];
    public static int[] balloonTimer = new int[1];
    public static int[] balloonId = new int[1];
    /** Caption texts, localized on each title entry. */
    public static String titleCaption = "";
    public static String[] menuCaptions = { "", "" };
    /** Soft-key captions, indexed by the screens' soft-key slots. */
    public static String[] softKeyLabels = { "", "", "", "戻る", "", "", "", "", "", "", "", "終了" };
    /** Title sheets: [0] the background, [1] logo, menu, ship and drops. */
    public static Image[] titleImages;
    /** Effect sheets: [1] the sparkle. */
    public static Image[] effectImages = { Image.load("effect0.png"), Image.load("effect1.png") };
    /** UI sheet of the title's pointing cursor. */
    public static Image cursorImage = Image.load("cursor.png");

    // --- shared ---
    /** Global frame counter. */
    public static int frameCount;
    /** 4-step walk animation table. */
    public static int[] walkFrames = { 0, 1, 0, 2 };
    /** Shared index list and its length. */
    public static int[] listItems = new int[128];
    public static int listCount;
    /** The town-menu state variable; the title runs while it is 0. */
    public static int menuState;
    /** Shared cursor row. */
    public static int cursorRow;
    /** Shared cursor column. */
    public static int cursorCol;
    /** Shared scroll or tab offset of a list. */
    public static int scroll;
    /** Sub-mode of a state. */
    public static int page;
    /** Left/Right sub-tab of a list. */
    public static int tab;
    /** Side-menu entry 0..5. */
    public static int menuCursor;
    /** Restarted when a side-menu entry is chosen. */
    public static int optionTimer;
    /** Yes/no choice 0..1 of a message. */
    public static int choice;
    /** Choice cursor of the event message. */
    public static int eventChoice = -1;
    /** Help lines shown under the screen. */
    public static String helpTop = " ";
    public static String helpBottom = " ";
    /** 1 while a game is running. */
    public static int playState;
    public static int eventTimer;
    /** Step of the current dialog. */
    public static int phase;
    /** Small UI icon sheet. */
    public static Image uiSheet = Image.load("ui.png");
    /** Menu UI sheet. */
    public static Image menuImage = Image.load("menu.png");
    /** Open step 1..3 of the submenu lists. */
    public static int menuOpenStep;
    // --- sizes of the model's tables (final: not part of the saved model) ---
    /** Building types (typeNames, buildingCategory, ...); objectIndex keeps a type in a byte, so below 128. */
    public static final int MAX_BUILDING_TYPES = 128;
    /** Building ids (typeById, buildingIdCounts, ...): ids up to 135 are used (objectIndex[135], typeById[103], roads 120..129). */
    public static final int MAX_BUILDING_IDS = 144;
    /** Buildings on the map (buildingCount); bounds buildingType, buildingX/Y, tileIds values, members columns. */
    public static final int MAX_BUILDINGS = 256;
    /** Map width and height in tiles: mapWidth and mapHeight are kept within 22..32. */
    public static final int MAX_MAP = 32;
    /** Map objects, people and buildings (objectActive.length is the capacity shown by the debug line). */
    public static final int MAX_MAP_OBJECTS = 512;
    /** Resident slots (residentCount); the resident lists put them into listItems[128], plus room for visiting travellers. */
    public static final int MAX_RESIDENTS = 160;
    /** Person records (itemKindCount): residents, the first settler [0] and traveller members. */
    public static final int MAX_PERSONS = 256;
    /** Waypoints of a resident's path (pathLengths). */
    public static final int MAX_PATH = 64;
    /** Jobs 0..4 (jobs 0..3 always offered, 4 once all four are at level 5). */
    public static final int MAX_JOBS = 5;
    /** Levels 1..5 of buildings and jobs: the [level-1] columns. */
    public static final int MAX_LEVEL = 5;
    /** Craft kinds (itemTypeCount, craftList). */
    public static final int MAX_CRAFTS = 64;
    /** Affinity groups: the columns of craftAffinity. */
    public static final int MAX_AFFINITY_GROUPS = 16;
    /** Goods classifications (icons 131 + 15 * k; rankOf draws an icon up to 5). */
    public static final int MAX_GOODS_GROUPS = 8;
    /** Streets (横丁) and alley-catalog (横丁図鑑) entries. */
    public static final int MAX_STREETS = 64;
    /** Traveller groups (travelerCount); also bounds the parties present at once. */
    public static final int MAX_TRAVELLERS = 32;
    /** Members of a traveller party: rows of 18 px from y 108 leave room for 5. */
    public static final int MAX_PARTY = 6;
    /** Lines of one message (textLines 4 a page, messageLines 3 a page). */
    public static final int MAX_TEXT_LINES = 64;
    /** News lines of the かわら版 (6 a page). */
    public static final int MAX_NEWS = 64;
    /** Years of the yearly chart: cursor 0..14, bars at x 194 - 11 * i down to 38. */
    public static final int MAX_YEARS = 15;
    /** One-time flag and counter tables; the largest index used is 16 (counters[16]). */
    public static final int MAX_FLAGS = 32;
    /** Sprite-table entries (only entry 38 is used). */
    public static final int MAX_SPRITES = 40;
    /** City names (nothing sets cityIndex). */
    public static final int MAX_CITIES = 16;

    // --- time ---
    /** Frames of the town clock a week lasts (half with the speed option 高速); a divisor of 10000, its wrap */
    public static final int WEEK_FRAMES = 100;
    /** Research progress a week adds to the type in research (researchGoal makes 100 %) */
    public static final int RESEARCH_PER_WEEK = 10;
    /** The ending comes when this week begins: the end of 16年3月 */
    public static final int ENDING_WEEK = 15 * 48 + 12;
    /** Clear points of the ending rows in tenths per unit: [0] funds, [1] residents, [2] building types,
     *  [3] shop levels, [4] alleys found, [5] koku, [6] wallets, [7] crafts, [8] traveller groups, [9] white horses */
    public static final int[] SCORE_RATES = { 1, 3000, 5000, 1000, 20000, 100, 1, 10000, 5000, 10000 };

    /** What summer (season 1, 夏の間能力アップ) adds to every stat */
    public static final int SUMMER_BONUS = 10;
    /** Koku the town needs per resident for one more settler to move in */
    public static final int SETTLER_KOKU = 30;
    /** Wage (両) of a week of work per job level, plus 1 % per point of 忠誠 */
    public static final int WAGE = 20;
    /** Goal progress a traveller group makes a week at its goal's building */
    public static final int GUEST_PROGRESS = 25;
    /** Weeks a traveller group stays at the most */
    public static final int STAY_WEEKS = 12;
    /** Chance in % a week that a traveller group comes, per 1 + alleys + crafts owned */
    public static final int TRAVEL_RATE = 4;
    /** Road tiles a traveller goes from its inn */
    public static final int TRAVEL_DISTANCE = 20;
    /** Tiles around its first building that an alley takes in */
    public static final int ALLEY_RADIUS = 2;
    /** Residents, shops and alleys that town scales 2..5 need */
    public static final int[][] SCALE_STEPS = { { 8, 2, 0 }, { 15, 4, 0 }, { 25, 6, 1 }, { 40, 8, 2 } };

    // --- screen ---
    /** Logical screen width in px (240): width of the debug bands and their clip */
    public static int logicalWidth = 240;
    /** Screen width in px; half of it offsets the view limits */
    public static int screenWidth = 240;
    /** Logical screen height in px (240): where the bottom debug band starts */
    public static int screenHeight = 240;
    /** Width of the map touch area (type 17) when the screen has none; probably the screen width */
    public static int bgWidth = 240;
    /** Height (minus 23) of the map touch area (type 17) when the screen has none; probably the screen height */
    public static int bgHeight = 240;
    /** Mini-map zoom in percent (100 = 1:1); divides the viewport size, so never 0 */
    public static int scale = 100;

    // --- fixed labels shown by the code ---
    /** Names of the 4 research-point types (order as in the help text) */
    public static String[] materialNames = { "食品", "武力", "技術", "学問" };
    /** Names of the 4 person stats, rows 0..3 of the stat tables */
    public static String[] statNames = { "知恵", "忠誠", "魅力", "才能" };
    /** Names of the 4 stats in the craft-use result lines */
    public static String[] statLabels = { "知恵", "忠誠", "魅力", "才能" };
    /** Row labels 0..3 of the state-34 stat table (the 4 stats) */
    public static String[] labels = { "知恵", "忠誠", "魅力", "才能" };

    // --- images ---
    /** Background pictures; [2] is the high-score picture (0,0,180,80) */
    public static Image[] backdrops = { Image.load("backdrops0.png"), Image.load("backdrops1.png"), Image.load("backdrops2.png") };
    /** Background sheets: [0] scene background (180x80), [2] new-game banner (0,20,180,51) */
    public static Image[] backgroundImages = { Image.load("backgroundImages0.png"), Image.load("backgroundImages1.png"), Image.load("backgroundImages2.png") };
    /** Craft workshop sheets; [0]: workshop scene, tools, worker poses, hammer effects */
    public static Image[] craftImages = { Image.load("craftImages0.png") };
    /** Sprite sheets by number: [13] build-grid preview of effectType -13, [30] that of effectType -18 */
    public static Image[] miscImages = java.util.stream.IntStream.range(0, 31).mapToObj(i -> Image.load("miscImages" + i + ".png")).toArray(Image[]::new);
    /** Panel sheets; [1]: the strips framing the state-28 scene */
    public static Image[] panelImages = { Image.load("panelImages0.png"), Image.load("panelImages1.png") };
    /** Build-grid/requirement symbol sprites: [0] (60,58) for -2, [1] (60,0) for -3, [2] (0,0,60,45) */
    public static Image[] stoneImages = { Image.load("stoneImages0.png"), Image.load("stoneImages1.png"), Image.load("stoneImages2.png") };
    /** Sheet of the small mark (108,0,9,10) before a build-grid cell's remaining count */
    public static Image badgeSheet = Image.load("badgeSheet.png");
    /** Sheet of the かわら版 banner (0,154,187,28) */
    public static Image bannerSheet = Image.load("bannerSheet.png");
    /** Sheet of the build-grid preview of effectType -14 */
    public static Image extraImage = Image.load("extraImage.png");
    /** Small icon sheet: research icon, research-point icons (i*16,17), stat icons (i*16,0), advisor figure (0,59) */
    public static Image iconImage = Image.load("iconImage.png");
    /** Craft icon sheet: 14 columns of 16-px cells */
    public static Image itemImage = Image.load("itemImage.png");
    /** Material icon sheet; material m at (16*m,16), 16x16 */
    public static Image materialIcons = Image.load("materialIcons.png");
    /** Sheet of the build-grid preview of effectType -12 */
    public static Image natureImage = Image.load("natureImage.png");
    /** Side-menu background strip (0,0,37,235) */
    public static Image panelSheet = Image.load("panelSheet.png");
    /** Small sprites: price-up arrow (100,0,8,10) and stat gauge pips (92,11 / 92,31 / 100,21, 8x9) */
    public static Image smallSheet = Image.load("smallSheet.png");
    /** Sheet of the sprite table (entry 38 is drawn in the job change) */
    public static Image spriteImage = Image.load("spriteImage.png");
    /** Debug UI sheet: left (0,89) and right (8,89) triangles, 8x12 */
    public static Image uiImage = Image.load("uiImage.png");
    /** Window parts: side-menu rows, status/bottom bar, research box, points panel, state-1 tab bar */
    public static Image windowSheet = Image.load("windowSheet.png");
    /** Off-screen image caching the mini-map */
    public static Image mapImage = Image.create(ScreenMetrics.width(), ScreenMetrics.height());
    /** Drawing into mapImage. */
    public static Graphics mapGraphics;
    /** The town's backdrop, under the town and its menus. */
    public static Image backdrop = Image.load("backdrop.png");

    // --- town and money ---
    /** Name of the player's domain (藩), entered at new-game setup */
    public static String domainName = "";
    /** The domain's funds in ryo (両) */
    public static int money;
    /** The domain's total koku (総石高) */
    public static int totalKoku;
    /** Elapsed game time in weeks (4 a month, 48 a year) */
    public static int elapsedWeeks;
    /** Town size level reached (2..5 trigger the growth advice) */
    public static int townScale;
    /** Names of the town levels 1..5 */
    public static String[] percentLabels = new String[5];
    /** Index into cityNames for the state-13 title */
    public static int cityIndex;
    /** Names shown after 城下町 in the state-13 title */
    public static String[] cityNames = new String[MAX_CITIES];
    /** Research points held per type 0..3 (食品, 武力, 技術, 学問) */
    public static int[] resources = new int[4];
    /** Total tax (年貢) income of the year */
    public static int taxIncome;
    /** Total koku per year, [0] = the year last closed, 15 years shown as bars */
    public static int[] kokuHistory = new int[MAX_YEARS];
    /** Shop sales per year, [0] = the year last closed, drawn as the line of the yearly chart */
    public static int[] yearlySales = new int[MAX_YEARS];
    /** Income/expense table [row 0..6][0 income, 1 expense][0 year, 1 month, 2 week] */
    public static int[][][] ledger = new int[7][2][3];
    /** Koku the travellers' presents added (part of 基礎とお城) */
    public static int giftKoku;
    /** Koku breakdown: 基礎とお城, 住民の石高, お店や施設, 植物など, 工芸品 */
    public static int[] ranks = new int[5];
    /** [0] = national ranking position; above 100 (101 = none) shows '--位' */
    public static int[] ranking = { 101 };
    /** Current BGM id, played with playSound(0, rank) */
    public static int rank;
    /** BGM id queued during an event, played when a kind-0 event ends */
    public static int pendingRank;

    // --- camera, map view and map layers ---
    /** Map size in tiles along the first index (22..32) */
    public static int mapWidth;
    /** Map size in tiles along the second index (22..32) */
    public static int mapHeight;
    /** Current camera x */
    public static int cameraX;
    /** Current camera y */
    public static int cameraY;
    /** Camera x at the start of the move */
    public static int cameraFromX;
    /** Camera y at the start of the move */
    public static int cameraFromY;
    /** Camera target x of a move */
    public static int cameraToX;
    /** Camera target y of a move */
    public static int cameraToY;
    /** Camera mode: 2 follows a resident; 1, 2, 3 pause the town clock */
    public static int cameraMode;
    /** 1 = the camera is moving to cameraToX/Y */
    public static int cameraMoving;
    /** Camera move timer: 0 when following, 50 for a jump to a building */
    public static int cameraTimer;
    /** Map object the camera keeps following (-1 none) */
    public static int followTarget = -1;
    /** Unit (resident slot) of the party leader the camera follows */
    public static int trackedVisitor;
    /** Building the camera jumps to (a resident's home or a chosen building) */
    public static int focusBuilding;
    /** View (camera) left edge in map pixels */
    public static int viewX;
    /** View (camera) top edge in map pixels */
    public static int viewY;
    /** Touched point x in map pixels, marked with a cross on the mini-map */
    public static int targetViewX;
    /** Touched point y in map pixels */
    public static int targetViewY;
    /** Map-view mode, set 0 when leaving state 16 */
    public static int mapMode;
    /** 0 = the mini-map ground is not painted into mapImage yet */
    public static int mapBuilt;
    /** Town clock frames (mod 10000), run only in state 0 with the side menu closed */
    public static int townFrameCount;
    /** Walker animation frames (mod 10000), run only in state 0 with the side menu closed */
    public static int walkFrameCount;
    /** Tile kind [x][y]: 0, 1, 2 ground, 3 occupied by a building */
    public static int[][] mapKinds = new int[MAX_MAP][MAX_MAP];
    /** Ground tile layer [x][y] (1, 20, 21 on kind-0 cells) */
    public static int[][] mapTiles = new int[MAX_MAP][MAX_MAP];
    /** Object layer [x][y] */
    public static int[][] mapObjects = new int[MAX_MAP][MAX_MAP];
    /** Terrain height per tile [x][y] */
    public static int[][] tileHeight = new int[MAX_MAP][MAX_MAP];
    /** Building index on tile [x][y] where its kind is 3 */
    public static int[][] tileIds = new int[MAX_MAP][MAX_MAP];
    /** Map data layer [x][y], shown by the debug overlay */
    public static byte[][] mapData = new byte[MAX_MAP][MAX_MAP];
    /** Map index layer [x][y], shown by the debug overlay */
    public static byte[][] mapIndices = new byte[MAX_MAP][MAX_MAP];
    /** Map-object slots, 1 = in use; the length is the capacity */
    public static int[] objectActive = new int[MAX_MAP_OBJECTS];
    /** Kind of each map object; 0 = person */
    public static int[] objectTypes = new int[MAX_MAP_OBJECTS];
    /** Map object -> resident slot when it is a person (>= 0) */
    public static short[] objectPersons = new short[MAX_MAP_OBJECTS];
    /** Map object x by object index */
    public static int[] actorX = new int[MAX_MAP_OBJECTS];
    /** Map object y by object index */
    public static int[] actorY = new int[MAX_MAP_OBJECTS];
    /** Map object width by object index */
    public static int[] actorWidth = new int[MAX_MAP_OBJECTS];
    /** Map object height by object index */
    public static int[] actorHeight = new int[MAX_MAP_OBJECTS];
    /** Map object index of each resident slot */
    public static int[] charActor = new int[MAX_RESIDENTS];

    // --- building types (game data) ---
    /** Number of building types */
    public static int buildingTypeCount;
    /** Name per building type (build grid, research) */
    public static String[] buildingTypeNames = new String[MAX_BUILDING_TYPES];
    /** Building id of a building type */
    public static int[] buildingIds = new int[MAX_BUILDING_TYPES];
    /** Category of a building type: 1 house, 2 shop, 8 inn, 3..7 and 10 one-page types, ... */
    public static int[] buildingCategory = new int[MAX_BUILDING_TYPES];
    /** Build-menu tab 0..2 (環境/生活/施設) of a building type */
    public static int[] fieldOf = new int[MAX_BUILDING_TYPES];
    /** Goods classification (分類) of a building type: icon and groupNames entry */
    public static int[] buildingGroup = new int[MAX_BUILDING_TYPES];
    /** Group of a building type, index into groupSizes */
    public static int[] typeGroup = new int[MAX_BUILDING_TYPES];
    /** Affinity group of a building type (column of craftAffinity) */
    public static int[] affinityGroup = new int[MAX_BUILDING_TYPES];
    /** Base koku (基本石高) of a building type */
    public static int[] baseYield = new int[MAX_BUILDING_TYPES];
    /** [type][0] = base goods price of a shop type */
    public static int[][] basePrices = new int[MAX_BUILDING_TYPES][1];
    /** [type][0] = tax rate percent of a housing type */
    public static int[][] buildingRates = new int[MAX_BUILDING_TYPES][1];
    /** Monthly upkeep (両) of a building type */
    public static int[] monthlyUpkeep = new int[MAX_BUILDING_TYPES];
    /** [type][level-1] = cumulative users needed for the next level (the あと N人 of states 11 and 34) */
    public static int[][] levelThresholds = new int[MAX_BUILDING_TYPES][MAX_LEVEL];
    /** Build limit of a building type (negative = no limit shown) */
    public static int[] costLevel = new int[MAX_BUILDING_TYPES];
    /** Footprint shape of a building type: picture offset 1 right, 2 left, 3 down */
    public static int[] buildingShape = new int[MAX_BUILDING_TYPES];
    /** Preview kind of a building type: negatives pick a special sprite, others the building picture */
    public static int[] objectKinds = new int[MAX_BUILDING_TYPES];
    /** Source [0]=x, [1]=y of a building type's sheet-based preview sprite */
    public static int[][] objectSpriteOrigins = new int[MAX_BUILDING_TYPES][2];
    /** Width of a building type's sheet-based preview sprite */
    public static int[] objectWidths = new int[MAX_BUILDING_TYPES];
    /** Height of a building type's sheet-based preview sprite */
    public static int[] objectHeights = new int[MAX_BUILDING_TYPES];
    /** Horizontal anchor offset of a building type's picture */
    public static int[] offsetX = new int[MAX_BUILDING_TYPES];
    /** Vertical anchor offset of a building type's picture */
    public static int[] offsetY = new int[MAX_BUILDING_TYPES];
    /** Horizontal picture offset of a building type: 1 = +15, 2 = -15 */
    public static int[] objectOffsetTypes = new int[MAX_BUILDING_TYPES];
    /** Requirement category of a building type: 6 natural environment, 12 always met */
    public static int[] objectCategory = new int[MAX_BUILDING_TYPES];
    /** Requirement group of a building type: groups 0,2,3,4,5,7,8,10 need two of it */
    public static int[] objectGroup = new int[MAX_BUILDING_TYPES];
    /** Name of a building type under a requirement slot */
    public static String[] objectNames = new String[MAX_BUILDING_TYPES];
    /** Names of the goods classifications */
    public static String[] groupNames = new String[MAX_GOODS_GROUPS];
    /** Residents a house of the type holds (入居募集: settlers move in while it has room) */
    public static int[] residentCapacity = new int[MAX_BUILDING_TYPES];
    /** People count per building group, shown in the tax rows */
    public static int[] groupSizes = new int[MAX_BUILDING_TYPES];

    // --- building types (state) ---
    /** Level 1..5 of a building type (5 = max) */
    public static int[] buildingLevel = java.util.stream.IntStream.generate(() -> 1).limit(MAX_BUILDING_TYPES).toArray();
    /** Level of each building type that the last ending keeps for the next new game (record 0; 0 = none) */
    public static int[] keptLevels = new int[MAX_BUILDING_TYPES];
    /** Signed byte counter per building type, raised by cheat 1 */
    public static byte[] facilityLevels = new byte[MAX_BUILDING_TYPES];
    /** Running total of users of a building type, against levelThresholds */
    public static int[] visitorCount = new int[MAX_BUILDING_TYPES];
    /** Unlock/research state of a building type; >= 3 = built/available */
    public static int[] facilityStates = new int[MAX_BUILDING_TYPES];
    /** Status flag of a building type; >= 2 while none built blinks NEW */
    public static int[] flagOf = new int[MAX_BUILDING_TYPES];
    /** Research progress of a building type (> 0 = under research) */
    public static int[] researchProgress = new int[MAX_BUILDING_TYPES];
    /** Research progress that makes 100 %; a divisor, so never 0 */
    public static int researchGoal = 120;
    /** Number of existing buildings of a building type */
    public static int[] buildingCounts = new int[MAX_BUILDING_TYPES];
    /** Number of buildings of a type in the town (requirements need two) */
    public static int[] objectCount = new int[MAX_BUILDING_TYPES];
    /** Count held of a building type; < 99 may be a ranking reward */
    public static int[] typeStock = new int[MAX_BUILDING_TYPES];

    // --- building ids ---
    /** Building id -> building type */
    public static int[] typeById = new int[MAX_BUILDING_IDS];
    /** Building id -> building type (0 = none), as a byte */
    public static byte[] objectIndex = new byte[MAX_BUILDING_IDS];
    /** Number built per building id ([26] = the castle) */
    public static int[] buildingIdCounts = new int[MAX_BUILDING_IDS];
    /** Per building id value used by cheat 1 (probably the number built) */
    public static int[] typeLevels = new int[MAX_BUILDING_IDS];
    /** [id][j] = building index of the j-th building of that id */
    public static int[][] members = new int[MAX_BUILDING_IDS][MAX_BUILDINGS];

    // --- buildings on the map ---
    /** Number of building slots in use */
    public static int buildingCount;
    /** Building slot exists (> 0) */
    public static int[] buildingActive = new int[MAX_BUILDINGS];
    /** Building state; 0 = finished */
    public static int[] buildingState = new int[MAX_BUILDINGS];
    /** Building type of a building */
    public static short[] buildingType = new short[MAX_BUILDINGS];
    /** Display name of a building (renamable) */
    public static String[] buildingNames = new String[MAX_BUILDINGS];
    /** Tile x of a building */
    public static int[] buildingX = new int[MAX_BUILDINGS];
    /** Tile y of a building */
    public static int[] buildingY = new int[MAX_BUILDINGS];
    /** Style index of a building into styleIds */
    public static int[] buildingStyles = new int[MAX_BUILDINGS];
    /** Style id of a building style */
    public static byte[] styleIds = new byte[MAX_BUILDINGS];
    /** Koku of a building (shop ranking) */
    public static int[] buildingScore = new int[MAX_BUILDINGS];
    /** Annual profit (年間利益) of a building in ryo */
    public static int[] annualProfit = new int[MAX_BUILDINGS];
    /** Yearly users (年間利用) of a building */
    public static int[] annualVisitors = new int[MAX_BUILDINGS];
    /** Number of units staying in a building (inn) */
    public static int[] buildingGuests = new int[MAX_BUILDINGS];
    /** Level of a building; the craft-use title shows its type's buildingLevel */
    public static int[] instanceLevel = new int[MAX_BUILDINGS];
    /** Level of a building; the debug line shows its type's buildingLevel */
    public static byte[] instanceLevels = new byte[MAX_BUILDINGS];
    /** Capacity of a building (debug line) */
    public static byte[] facilityCapacities = new byte[MAX_BUILDINGS];
    /** Current occupants of a building (debug line) */
    public static byte[] facilityVisitors = new byte[MAX_BUILDINGS];
    /** Maximum people of a building (debug line 'PMax') */
    public static byte[] facilityPeopleMax = new byte[MAX_BUILDINGS];
    /** Per-building value shown as 'ms' in the debug line */
    public static byte[] facilityMs = new byte[MAX_BUILDINGS];
    /** Goods-price step of a building, raised by a craft */
    public static int[] priceLevel = new int[MAX_BUILDINGS];
    /** Extra koku added to a building by crafts */
    public static int[] yieldBonus = new int[MAX_BUILDINGS];
    /** [building][catalog entry] > 0 when the building belongs to an alley of the entry */
    public static int[][] buildingStreets = new int[MAX_BUILDINGS][MAX_STREETS];
    /** Building shown in state 11 */
    public static int selBuilding;
    /** Building type whose buildings list page 2 shows */
    public static int selType;
    /** Building type chosen for building info (34) or research confirmation (26) */
    public static int selectedBuilding;
    /** Building selected on the map (-1 none) */
    public static int pickedBuilding = -1;
    /** Building indices of free inns (scratch list) */
    public static int[] freeInns = new int[MAX_BUILDINGS];
    /** Number of entries in freeInns */
    public static int freeInnCount;

    // --- streets (横丁) and the alley catalog ---
    /** Number of street columns of buildingStreets: the catalog's entries */
    public static int streetTotal;
    /** Streets of the selected building (scratch list) */
    public static int[] streetList = new int[MAX_STREETS];
    /** Number of entries in streetList */
    public static int streetCount;
    /** Name of an alley-catalog (横丁図鑑) entry */
    public static String[] catalogNames = new String[MAX_STREETS];
    /** [entry][0] koku %, [1] goods price % of an alley-catalog entry */
    public static int[][] buildingBonuses = new int[MAX_STREETS][2];
    /** [entry][0..3] building ids required by an alley-catalog entry */
    public static int[][] buildingRequirements = new int[MAX_STREETS][4];
    /** Number of alley-catalog (横丁図鑑) entries */
    public static int encyclopediaCount;
    /** Alley-catalog entry discovered (1) */
    public static int[] encyclopediaUnlocked = new int[MAX_STREETS];
    /** Number of street (横丁) slots: the catalog's entries */
    public static int lCount;
    /** Street slot exists (> 0): the town has an alley of the catalog entry */
    public static int[] lStock = new int[MAX_STREETS];
    /** Number of entries in unlockIds: the catalog's entries */
    public static int unlockCount;
    /** Entry k -> the catalog entry whose found flag the cheat 横丁図鑑を全開 sets */
    public static int[] unlockIds = new int[MAX_STREETS];

    // --- residents ---
    /** Number of resident slots in use */
    public static int residentCount;
    /** Resident slot active (> 0) */
    public static int[] residentActive = new int[MAX_RESIDENTS];
    /** Person record of a resident */
    public static int[] residentPerson = new int[MAX_RESIDENTS];
    /** Home building of a resident (< 0 none) */
    public static int[] residentHome = new int[MAX_RESIDENTS];
    /** Current job 0..4 of a resident */
    public static byte[] residentJob = new byte[MAX_RESIDENTS];
    /** Work of a resident: 1 + its job where a workplace of it is in its reach, 0 no job (listed first) */
    public static int[] personJob = new int[MAX_RESIDENTS];
    /** Sprite look of a resident */
    public static byte[] residentLook = new byte[MAX_RESIDENTS];
    /** Money in a resident's wallet (財布) */
    public static int[] residentWealth = new int[MAX_RESIDENTS];
    /** [resident][1..3] owns horse, white horse, car (> 0) */
    public static int[][] residentVehicles = new int[MAX_RESIDENTS][4];
    /** Party of a resident staying at an inn */
    public static int[] residentGuest = new int[MAX_RESIDENTS];
    /** Party of a resident (-1 none) */
    public static int[] visitorGroup = java.util.stream.IntStream.generate(() -> -1).limit(MAX_RESIDENTS).toArray();
    /** Building a unit stays in (-1 none) */
    public static int[] visitorInn = java.util.stream.IntStream.generate(() -> -1).limit(MAX_RESIDENTS).toArray();
    /** Job experience of a resident */
    public static short[] jobExperience = new short[MAX_RESIDENTS];
    /** Resident shown in state 10 (-1 none) */
    public static int selectedResident = -1;
    /** Resident the craft is used on (-1 none) */
    public static int targetResident = -1;
    /** Building the craft is used on (-1 none) */
    public static int targetBuilding = -1;

    // --- persons ---
    /** Number of person records */
    public static int itemKindCount;
    /** Person record active (> 0) */
    public static int[] itemStocks = new int[MAX_PERSONS];
    /** Name of a person; [0] = the first settler */
    public static String[] personNames = new String[MAX_PERSONS];
    /** Sex of a person (0 男性, 1 女性); [0] = the first settler */
    public static int[] personSex = new int[MAX_PERSONS];
    /** Sprite variant of a person */
    public static int[] personVariant = new int[MAX_PERSONS];
    /** Face/look id of a person; [0] = the first settler */
    public static byte[] residentFaces = new byte[MAX_PERSONS];
    /** Kind of a person record: 0 town resident, else traveller */
    public static byte[] residentTypes = new byte[MAX_PERSONS];
    /** Original job of a person record */
    public static byte[] residentOriginalJobs = new byte[MAX_PERSONS];
    /** [person][job] level 0..5 (0 = never worked the job) */
    public static int[][] jobLevels = new int[MAX_PERSONS][MAX_JOBS];
    /** Byte table read next to the resident sprites (use unknown) */
    public static byte[] itemData = new byte[MAX_PERSONS];
    /** First-settler name by sex */
    public static String[] lordNames = { "", "" };
    /** Face ids choosable per sex (rows of their own length) */
    public static int[][] faceTables = new int[2][4];
    /** Name of a settler who may move in (data/settlers.tsv) */
    public static String[] settlerNames = new String[MAX_PERSONS];
    /** Face of a settler */
    public static int[] settlerFaces = new int[MAX_PERSONS];
    /** Sex of a settler (0 男性, 1 女性) */
    public static int[] settlerSex = new int[MAX_PERSONS];
    /** Job of a settler */
    public static int[] settlerJobs = new int[MAX_PERSONS];
    /** [settler][0..3] stats of a settler (知恵, 忠誠, 魅力, 才能) */
    public static int[][] settlerStats = new int[MAX_PERSONS][4];
    /** Number of settlers in the table */
    public static int settlerCount;
    /** Face choice of the first settler at setup */
    public static int faceIndex;
    /** Per body id 0..63: 0 男, 1 女, 2 特殊 */
    public static byte[] bodyGenders = new byte[64];
    /** Per body id 0..63: 0 住民, 1 特殊 */
    public static byte[] bodyKinds = new byte[64];

    // --- jobs ---
    /** Number of jobs (0..4) */
    public static int jobCount = MAX_JOBS;
    /** Job names 0..4 */
    public static String[] jobNames = new String[MAX_JOBS];
    /** Description of a job */
    public static String[] jobDescriptions = new String[MAX_JOBS];
    /** Cost of changing to a job */
    public static int[] jobCost = new int[MAX_JOBS];
    /** Tier 1..4 of a job: 3 and 4 need prior experience */
    public static int[] jobTier = new int[MAX_JOBS];
    /** [job][level-1] = experience needed for the next level */
    public static int[][] jobExpTable = new int[MAX_JOBS][MAX_LEVEL];
    /** [job][0..3] what a job adds to its resident's stats (知恵, 忠誠, 魅力, 才能) */
    public static int[][] jobStats = new int[MAX_JOBS][4];
    /** Job picked in the job list (27) */
    public static int selectedJob;

    // --- travellers and parties ---
    /** Number of traveller groups */
    public static int travelerCount;
    /** Name of a traveller group */
    public static String[] travelerNames = new String[MAX_TRAVELLERS];
    /** [group][0..2] goal texts; [2] = the item presented to the castle */
    public static String[][] travelerGoals = new String[MAX_TRAVELLERS][3];
    /** [group][0] greeting, [1] alternative greeting of a traveller group */
    public static String[][] tourTexts = new String[MAX_TRAVELLERS][2];
    /** Koku granted when a traveller group achieves its goal */
    public static int[] travelerRewards = new int[MAX_TRAVELLERS];
    /** Members in a traveller group */
    public static int[] guestPartySize = new int[MAX_TRAVELLERS];
    /** [group][i] member indices of a traveller group (person via memberPerson) */
    public static int[][] tourMembers = new int[MAX_TRAVELLERS][MAX_PARTY];
    /** Person record of a traveller member index */
    public static int[] memberPerson = new int[MAX_TRAVELLERS * MAX_PARTY];
    /** Traveller group present (> 0, >= 2 listed) */
    public static int[] travelerStatus = new int[MAX_TRAVELLERS];
    /** Visit count of a traveller group */
    public static int[] guestVisits = new int[MAX_TRAVELLERS];
    /** Wallet money of a traveller group */
    public static int[] guestMoney = new int[MAX_TRAVELLERS];
    /** Goal progress of a traveller group */
    public static int[] guestProgress = new int[MAX_TRAVELLERS];
    /** Goal amount of a traveller group (a divisor) */
    public static int[] guestGoal = new int[MAX_TRAVELLERS];
    /** Building id a traveller group's goal takes it to (its goal text) */
    public static int[] guestTarget = new int[MAX_TRAVELLERS];
    /** Weeks a traveller group has stayed */
    public static int[] guestWeeks = new int[MAX_TRAVELLERS];
    /** Party active (> 0) */
    public static int[] groupActive = new int[MAX_TRAVELLERS];
    /** Traveller group of a party */
    public static int[] groupItem = new int[MAX_TRAVELLERS];
    /** Traveller group of a party (index into guestNames) */
    public static int[] guestNameIndex = new int[MAX_TRAVELLERS];
    /** [party][k] resident slots of a party; [0] = the leader */
    public static int[][] groupMembers = new int[MAX_TRAVELLERS][MAX_PARTY];
    /** Number of members of a party */
    public static int[] groupMemberCounts = new int[MAX_TRAVELLERS];
    /** Role of a resident within its party */
    public static byte[] groupRoles = new byte[MAX_RESIDENTS];
    /** Traveller group concerned by the finished message */
    public static int travelerIndex;
    /** Traveller group of the current tour event */
    public static int tourIndex;
    /** Traveller group chosen in 33/96 */
    public static int selectedItem;

    // --- crafts ---
    /** Number of craft kinds */
    public static int itemTypeCount;
    /** Name of a craft */
    public static String[] craftNames = new String[MAX_CRAFTS];
    /** Icon cell of a craft in itemImage */
    public static int[] craftIconIds = new int[MAX_CRAFTS];
    /** Type of a craft; 2 = art piece */
    public static int[] craftTypes = new int[MAX_CRAFTS];
    /** Research-point type a craft consumes */
    public static int[] craftMaterial = new int[MAX_CRAFTS];
    /** Parameters of a craft; [8] = price cap (両) */
    public static int[][] craftParams = new int[MAX_CRAFTS][9];
    /** [craft][affinity group] affinity (x5 = percent of the craft's koku) */
    public static int[][] craftAffinity = new int[MAX_CRAFTS][MAX_AFFINITY_GROUPS];
    /** Status of a craft: >= 2 known, 3 owned */
    public static int[] craftStatus = new int[MAX_CRAFTS];
    /** Level 0..5 of a craft */
    public static int[] craftLevel = new int[MAX_CRAFTS];
    /** Research points spent on a craft's attempts (lower the success tier) */
    public static int[] craftPoints = new int[MAX_CRAFTS];
    /** Remaining uses of a craft */
    public static int[] craftPower = new int[MAX_CRAFTS];
    /** Crafts listed in state 22 (scratch list) */
    public static int[] craftList = new int[MAX_CRAFTS];
    /** Number of entries in craftList */
    public static int craftCount;
    /** Craft being made, levelled or used */
    public static int selectedCraft;
    /** Research-point type used in the level-up attempt */
    public static int materialIndex;
    /** Amount of research points to spend on the attempt */
    public static int useAmount;
    /** Fee of a craft attempt: its cost (craftCost) */
    public static int artCost;
    /** Raw success rate of the attempt */
    public static int successBase;
    /** Random roll 0..99 picking the failure quote */
    public static int resultRoll;
    /** Outcome of the attempt: 0 failure, 1 success */
    public static int resultSuccess;
    /** Animation tick of the current craft dialog */
    public static int timer;
    /** Remaining draws of the worker's balloon */
    public static int balloonTime;
    /** Balloon id above the worker */
    public static int balloonType;
    /** Failure sparkle counter (0 = off) */
    public static int sparkleTimer;
    /** 1 = the worker is drawn smashed (failure) */
    public static int craftSmashed;
    /** Gain per stat 0..3 from using the craft */
    public static int[] statGains = new int[4];
    /** Koku gained by using the craft */
    public static int yieldGain;
    /** Money gained by using the craft (wallet or goods price) */
    public static int priceGain;
    /** Season; 2 and 3 draw the spectators of the craft-use result */
    public static int season;

    // --- build menu, research and placement ---
    /** Open-animation steps 0..3: [0] side menu, [1] state-1 grid */
    public static int[] openAnim = new int[2];
    /** Last scroll row of the state-1 grid */
    public static int lastPage;
    /** State-3 warning: 0..3 that point type short, 4 no funds, 5 already researching */
    public static int warnResource;
    /** State-3 warning timer (40 down to 0) */
    public static int warnTimer;
    /** 1 = placement mode started */
    public static int placing;
    /** Building id being placed (26 castle, 120..129 roads) */
    public static int placingId;
    /** Placement state: -1 build menu open, 0 placing */
    public static int placeState;
    /** Placement sub-step */
    public static int placeStep;
    /** Pieces placed in the current placement */
    public static int placeCount;
    /** Placement option flags */
    public static int placeFlags;
    /** Shop preview picture in the research dialog */
    public static int previewId;

    // --- side menu and dialogs ---
    /** 1 = the side menu is open */
    public static int menuOpen;
    /** Open animation of the panel being opened */
    public static int menuAnim;
    /** Side-menu/list open-animation step */
    public static int menuPhase;
    /** 1 = the state-15 message has been answered */
    public static int menuDone;
    /** Alert mark per side-menu entry 0..5 */
    public static int[] menuAlerts = new int[6];
    /** Last cursor row per side-menu entry 0..5 */
    public static int[] savedCursor = new int[6];
    /** Tab of the resident list when it was last left with Cancel, where it reopens */
    public static int lastTab;
    /** Number of info pages of the selected building */
    public static int tabCount;
    /** Page of the statistics, reset when the map opens */
    public static int statsPage;
    /** Index in the state-19 popup */
    public static int subMenuIndex;
    /** Sub-page: state 30 ending page 0/1, state 31 map choice 0 / settler setup 1 */
    public static int subMode;
    /** Sub-page of the craft list */
    public static int subPage;
    /** List position (reset on a tab change) */
    public static int listCursor;
    /** Grid row (reset on a tab change) */
    public static int gridRow;
    /** Grid column (reset on a tab change) */
    public static int gridCol;
    /** Help page 0..24 (24 = about) */
    public static int helpPage;
    /** Message id of state 15 (50 saving, 51 saved, 150 quit, 153 overwrite, ...) */
    public static int dialogCode;
    /** Dialog state (0 = closed) */
    public static int dialogState;
    /** Dialog timer */
    public static int dialogTimer;
    /** 1 = the open dialog may be closed with Select */
    public static int dialogCloseable;
    /** Speaker sprite look in the conversation window (negative = none, -2 = special picture) */
    public static int choiceX;
    /** Speaker sprite variant in the conversation window */
    public static int choiceY;
    /** Special picture when choiceX == -2: 0 or 1 */
    public static int personFlag;
    /** Text under the message lines (probably the speaker name) */
    public static String portrait = "";
    /** State to return to from the job list and state 15 */
    public static int returnState;
    /** State to return to from the artisan picker */
    public static int savedMenuState;
    /** State to return to from the debug menu */
    public static int previousScene;
    /** Fade timer, reset when state 15 opens */
    public static int fadeTimer;
    /** 1 = quitting the game was chosen */
    public static int exitRequested;
    /** Highlighted row of the settings (-1 none) */
    public static int highlightIndex = -1;
    /** Text entry open: 1 domain name, 2 building name, 3 settler name, 0 none */
    public static int inputMode;
    /** 2 while the building-name dialog is open */
    public static int nameInputMode;
    /** 1 = the result is shown and Select may continue */
    public static int inputReady;
    /** Last touch/key id (-1 none) */
    public static int lastInput = -1;
    /** Last touch (-1 none) */
    public static int lastTouch = -1;
    /** Sentinel -999 set on every Back to state 0 (never read) */
    public static int focusTarget = -999;
    /** Flags copied into lastFlags after each form-9 draw */
    public static int flags;
    /** Copy of flags after the last form-9 draw */
    public static int lastFlags;
    /** Town-menu state of the last drawn frame */
    public static int lastScreenId;
    /** Name of each save slot */
    public static String[] saveNames = { "", "" };
    /** In-game time of each save slot in weeks */
    public static int[] saveTimes = new int[2];
    /** One-time tip flags (1 = shown): [2], [7], [9] */
    public static int[] tipFlags = new int[MAX_FLAGS];
    /** One-time tip flags (1 = shown): [1] build menu, [3] castle placement */
    public static int[] tipShown = new int[MAX_FLAGS];
    /** One-time tutorial flags: [8] first traveller */
    public static int[] tutorialFlags = new int[MAX_FLAGS];
    /** Popup flags: [5] */
    public static int[] popupFlags = new int[MAX_FLAGS];
    /** Progress counters/flags: [10] crafts unlocked, [13] craft attempts, [14] failure explained, [16] failures in a row */
    public static int[] counters = new int[MAX_FLAGS];

    // --- messages and events ---
    /** Message lines, 4 a page ("" past the end) */
    public static String[] textLines = java.util.Collections.nCopies(MAX_TEXT_LINES, "").toArray(new String[0]);
    /** Number of message lines */
    public static int textLineCount;
    /** Current page of the message */
    public static int textPage;
    /** Typewriter position in the current page */
    public static int textShown;
    /** Speaker of the message (-1 none) */
    public static int textSpeaker = -1;
    /** Event run after the last message page */
    public static int textEvent;
    /** State restored after the message */
    public static int textReturnState;
    /** Event message lines, 3 a page ("" past the end) */
    public static String[] messageLines = java.util.Collections.nCopies(MAX_TEXT_LINES, "").toArray(new String[0]);
    /** Number of event message lines */
    public static int messageLineCount;
    /** Event message alignment: 0 block centred, else lines centred */
    public static int messageAlign;
    /** Event message style */
    public static int messageStyle;
    /** Reveal counter of the event message */
    public static int textProgress;
    /** Output lines of wrapText */
    public static String[] wrappedLines = { "", "", "", "" };
    /** Title of the event dialog ("" = イベント) */
    public static String eventTitle = "";
    /** Event text, cleared when the event ends */
    public static String eventText = "";
    /** Current page of the event message */
    public static int eventPage;
    /** Follow-up when the event text ends: 0 return, 1 move-in, 2 growth advice, 3 tour greeting */
    public static int eventKind;
    /** Follow-up after かわら版 closes: 0 none, 1 summer boost */
    public static int eventType;
    /** Event mode */
    public static int eventMode;
    /** Event type */
    public static int currentEventType;
    /** Picture of the event dialog */
    public static int eventPicture;
    /** State to return to after a kind-0 event */
    public static int eventReturnState;
    /** Reward cue played on rewardPage */
    public static int eventReward;
    /** Event page on which the reward cue plays */
    public static int rewardPage;
    /** Icon of the event banner (-1 none) */
    public static int eventIcon;
    /** Banner style */
    public static int eventStyle;
    /** Follow-up action of the banner */
    public static int eventFollowUp;
    /** Event state */
    public static int eventState;
    /** Event step */
    public static int eventStep;
    /** Event scratch value */
    public static int eventActor;
    /** Event scratch value */
    public static int eventItem;
    /** Event scratch value */
    public static int eventStage;
    /** Event scratch value */
    public static int eventSubject;
    /** Event scratch value */
    public static int eventTick;
    /** Event scratch value */
    public static int eventWait;
    /** Payout paid, once, when the message (14), the event (25) or the かわら版 (35) that follows it closes */
    public static int pendingAmount;
    /** Ledger category of pendingAmount */
    public static int pendingCategory;
    /** Research points added when the message ends */
    public static int pendingPoints;
    /** Research-point type of pendingPoints */
    public static int pendingPointsKind;
    /** Number of entries in rewardList */
    public static int rewardCount;
    /** Candidate building types of the ranking reward (scratch list) */
    public static int[] rewardList = new int[8];
    /** Commission rate, set to 8 after a tour greeting */
    public static int commissionRate;
    /** Advisor appearance flag, 1 from town scale 3 */
    public static int styleFlag;
    /** Cue id of playEffect(4, .) */
    public static int effectId;
    /** Headline of the current かわら版 */
    public static String itemAmount = "";
    /** News lines of the かわら版, 6 a page */
    public static String[] itemNames = new String[MAX_NEWS];
    /** Number of news lines */
    public static int entryCount;
    /** News page shown */
    public static int itemPage;
    /** 1 once the かわら版 has been handed out: the next news line starts a new one */
    public static int newsRead;
    /** Events waiting for the town to be idle: [k] = startEvent's type and values */
    public static int[][] events = new int[16][3];
    /** Number of events waiting */
    public static int eventCount;
    /** -1 while the screen of the event that runEvent opened is up; in a suspend record the state it was in, which
     *  runEvent opens again on resume */
    public static int eventScreen;

    // --- ending, high scores and map choice ---
    /** 1 once this game has reached its ending (it comes once a game) */
    public static int cleared;
    /** Total clear points of the ending */
    public static int clearPoints;
    /** Ending raw counts by slot 0..9 (the rows of SCORE_RATES) */
    public static int[] scoreCounts = new int[10];
    /** Clear points by slot 0..9 */
    public static int[] scorePoints = new int[10];
    /** High-score view page */
    public static int scoreView;
    /** The 2 high-score records (0 = none) */
    public static long[] highScores = new long[2];
    /** Name stored with each high-score record */
    public static String[] highScoreNames = { "", "" };
    /** Flag per high-score record */
    public static int[] highScoreFlags = new int[2];
    /** Selected map 0..2 */
    public static int mapIndex;
    /** Name of each map */
    public static String[] mapNames = new String[3];
    /** Description of each map */
    public static String[] mapDescriptions = new String[3];
    /** Best clear points per map (0 = not cleared) */
    public static int[] mapBestScores = new int[3];
    /** Trophy rank per map */
    public static int[] mapTrophies = new int[3];

    // --- debug ---
    /** 1 = debug bands and overlays are drawn */
    public static int debugEnabled;
    /** Debug/modal mode: 99 offset mode, 9 modal mode */
    public static int debugMode;
    /** Debug x offset */
    public static int debugX;
    /** Debug y offset */
    public static int debugY;
    /** Page 0..2 of the debug window */
    public static int debugPage;
    /** Row cursor of the debug screens */
    public static int debugCursor;
    /** Debug options: [0..2] ON/OFF rows, [4] BGM test 0..3, [5] SE test 0..11 */
    public static int[] debugOptions = new int[6];
    /** Display flags: [2] == 0 shows the debug person list */
    public static int[] displayFlags = new int[3];
    /** Current BGM number (-1 none) */
    public static int currentBgm;
    /** Sound channel states: [0] BGM, [1] SE */
    public static int[] soundStates = new int[2];
    /** Cheat chosen on debug row 6 (0..8) */
    public static int cheatIndex;
    /** Test event chosen on debug row 7 (0..6) */
    public static int eventTestIndex;
    /** Disaster test chosen on debug row 8 (0..4) */
    public static int disasterIndex;
    /** Debug action requested (99 = person pattern list) */
    public static int pendingAction;
    /** Traveller group chosen on debug page 1 row 1 */
    public static int recipeCursor;
    /** Page 0..7 of the person-picture viewer */
    public static int viewerPage;
    /** Face id 0..125 under test in the viewer */
    public static int viewerFace;
    /** Body id 0..63 under test in the viewer */
    public static int viewerBody;
    /** Facing 0..3 in the viewer */
    public static int viewerDirection;
    /** Aura 0, 3, 6, 9, 12 in the viewer */
    public static int viewerAura;
    /** Viewer numbers toggle 0/1 */
    public static int viewerNumbers;
    /** Viewer alpha toggle 0/1 */
    public static int viewerAlpha;
    /** Selected map object (-1 none) */
    public static int selectedObject = -1;
    /** Map cursor x (finer than tiles) */
    public static int cursorX;
    /** Map cursor y (finer than tiles) */
    public static int cursorY;
    /** Map cursor tile column */
    public static int cursorTileX;
    /** Map cursor tile row */
    public static int cursorTileY;
    /** x of the first debug point */
    public static int pointX1;
    /** y of the first debug point */
    public static int pointY1;
    /** x of the second debug point */
    public static int pointX2;
    /** y of the second debug point */
    public static int pointY2;
    /** Last draw duration (debug) */
    public static int drawTime;
    /** Last update duration (debug) */
    public static int actionTime;
    /** Behaviour mode of a resident (debug) */
    public static byte[] personModes = new byte[MAX_RESIDENTS];
    /** Stop/wait counter of a resident (debug) */
    public static byte[] stopCounters = new byte[MAX_RESIDENTS];
    /** Movement target of a resident (debug) */
    public static int[] personTargets = new int[MAX_RESIDENTS];
    /** Slot of a resident into slotLevels (debug) */
    public static int[] personSlots = new int[MAX_RESIDENTS];
    /** Level per slot (debug) */
    public static byte[] slotLevels = new byte[MAX_RESIDENTS];
    /** Action mode of a resident (debug) */
    public static byte[] actionModes = new byte[MAX_RESIDENTS];
    /** Goal target of a resident (debug) */
    public static byte[] goalTargets = new byte[MAX_RESIDENTS];
    /** Route class of a resident (debug) */
    public static int[] routeClasses = new int[MAX_RESIDENTS];
    /** Flag of a resident shown as 'non' (debug) */
    public static byte[] nonFlags = new byte[MAX_RESIDENTS];
    /** Behaviour value of a resident (debug) */
    public static byte[] behaviorFlags = new byte[MAX_RESIDENTS];
    /** Home id of a resident (debug) */
    public static byte[] homeIds = new byte[MAX_RESIDENTS];
    /** Animation id of a resident (debug) */
    public static byte[] animationIds = new byte[MAX_RESIDENTS];
    /** Aura level of a resident (debug) */
    public static byte[] auraLevels = new byte[MAX_RESIDENTS];
    /** Number of waypoints on a resident's path (> 0 = has one) */
    public static int[] pathLengths = new int[MAX_RESIDENTS];
    /** Waypoint a resident is heading to */
    public static int[] pathSteps = new int[MAX_RESIDENTS];
    /** [resident][k] waypoint x in map units (1200 a tile) */
    public static int[][] pathXs = new int[MAX_RESIDENTS][MAX_PATH];
    /** [resident][k] waypoint y in map units (1200 a tile) */
    public static int[][] pathYs = new int[MAX_RESIDENTS][MAX_PATH];
    /** Path start x of a resident in map units */
    public static short[] startXs = new short[MAX_RESIDENTS];
    /** Path start y of a resident in map units */
    public static short[] startYs = new short[MAX_RESIDENTS];

    // --- sprite table ---
    /** Source x per sprite-table entry */
    public static int[] spriteX = new int[MAX_SPRITES];
    /** Source y per sprite-table entry */
    public static int[] spriteY = new int[MAX_SPRITES];
    /** Width per sprite-table entry */
    public static int[] spriteWidth = new int[MAX_SPRITES];
    /** Height per sprite-table entry */
    public static int[] spriteHeight = new int[MAX_SPRITES];
    /** Draw x offset per sprite-table entry */
    public static int[] spriteOffsetX = new int[MAX_SPRITES];
    /** Draw y offset per sprite-table entry */
    public static int[] spriteOffsetY = new int[MAX_SPRITES];
    /** Extra frame width per sprite-table entry */
    public static int[] spritePadding = new int[MAX_SPRITES];
    private static final Image people = Image.load("people.png");
    private static final Image balloons = Image.load("balloons.png");

    private GameState() {
    }

    /** Random int 0..n-1. */
    public static int random(int n) {
        return RANDOM.nextInt(n);
    }

    /** The selection cursor shows on the screen that takes the input. */
    public static boolean isCursorShown(ScreenBase screen) {
        return GameMain.checkAccess(screen);
    }

    /** Soft key 3 is Cancel. */
    public static boolean isPressed(int softKey) {
        return softKey == 3 && UiManager.getInstance().isTriggered(1 << 22);
    }

    /** A person: 16x24 frames (frame 0..8) in a row per look, a sheet block per variant. */
    public static void drawCharacter(Graphics g, int x, int y, int look, int variant, int frame) {
        g.drawImage(people, x, y - 8, frame * 16, (variant * 16 + look % 16) * 24, 16, 24);
    }

    /** A speech balloon: 16-pixel cells, 16 to a row. */
    public static void drawBalloon(Graphics g, int x, int y, int id) {
        g.drawImage(balloons, x - 8, y - 8, id % 16 * 16, id / 16 * 16, 16, 16);
    }

    /** A w x h window centred on the 240 x 240 layout, the title centred in its head. */
    public static void drawTitle(Graphics g, int w, int h, int style, String title) {
        int x = 120 - w / 2, y = 120 - h / 2;
        drawPanel(g, x, y, x + w, y + h);
        g.setColor(style == 0 ? Graphics.rgb(60, 100, 200) : Graphics.rgb(150, 90, 40));
        g.fillRect(x + 3, y + 3, w - 6, 16);
        g.setColor(255, 255, 255);
        g.drawString(title, 120, y + 5, 2);
    }

    /** A framed panel from (x1, y1) to (x2, y2). */
    public static void drawPanel(Graphics g, int x1, int y1, int x2, int y2) {
        g.setColor(255, 250, 235);
        g.fillRect(x1, y1, x2 - x1, y2 - y1);
        g.setColor(110, 80, 40);
        g.drawRect(x1, y1, x2 - x1, y2 - y1);
        g.drawRect(x1 + 1, y1 + 1, x2 - x1 - 2, y2 - y1 - 2);
    }

    /** A number with thousands separators. */
    public static String formatNumber(long value) {
        return String.format("%,d", value);
    }

    /** After a load: the transient data of the menus. */
    public static void resetData() {
        menuOpenStep = 0;
        listCount = eventScreen > 0 ? listCount : 0; // the list of an event's screen that resumes stays
    }

    /** After a load: the screen's state. */
    public static void resetScreen() {
        helpTop = " ";
        helpBottom = " ";
    }

    public static void setPhase(int p) {
        phase = p;
    }

    /** Plays sound id on the channel (-1 stops it). */
    public static void playSound(int channel, int id) {
        SoundPlayer.getInstance().play(channel, id);
    }

    /** Before a new game: the cursor's position and the list of the maps to choose from, from the first. */
    public static void resetPosition(int row, int scrollTop) {
        cursorRow = row;
        scroll = scrollTop;
        for (listCount = 0; listCount < mapNames.length; listCount++) {
            listItems[listCount] = listCount;
        }
    }

    // --- the model's rules ---
    /** Build price (両) of a building type */
    public static int[] buildPrices = new int[MAX_BUILDING_TYPES];
    /** [type][0..3] research points and [4] money needed to research a building type */
    public static int[][] researchCosts = new int[MAX_BUILDING_TYPES][5];
    /** [type][0..3] stat values a building type gives (知恵, 忠誠, 魅力, 才能) */
    public static int[][] typeStats = new int[MAX_BUILDING_TYPES][4];
    /** [person][0..3] stats of a person (知恵, 忠誠, 魅力, 才能) */
    public static int[][] personStats = new int[MAX_PERSONS][4];
    /** Feature locks by id (1 = locked; 11 the side and system menus) */
    public static int[] locks = new int[16];
    /** Cursor and page saved by pushState, by state */
    private static final java.util.Map<Integer, int[]> savedStates = new java.util.HashMap<>();

    /** Whether feature id is locked. */
    public static boolean isLocked(int id) {
        return locks[id] == 1;
    }

    /** Remembers the cursor and page of state s, for restoreState(s) on the way back. */
    public static void pushState(int s) {
        savedStates.put(s, new int[] { cursorRow, cursorCol, scroll, page, tab });
    }

    /** Puts back the cursor and page that pushState(s) kept. */
    public static void restoreState(int s) {
        int[] v = savedStates.get(s);
        if (v != null) {
            cursorRow = v[0];
            cursorCol = v[1];
            scroll = v[2];
            page = v[3];
            tab = v[4];
        }
    }

    /** Splits a text into lines: '|' breaks a line, '/' a page of perPage lines; long lines wrap at width. */
    private static int paginate(String text, String[] lines, int perPage, int width) {
        java.util.Arrays.fill(lines, "");
        int n = 0;
        for (String pageText : text.split("/")) {
            int start = n;
            for (String line : pageText.split("\\|", -1)) {
                do {
                    int cut = Math.min(width, line.length());
                    if (n < lines.length) {
                        lines[n++] = line.substring(0, cut);
                    }
                    line = line.substring(cut);
                } while (!line.isEmpty());
            }
            if (n < lines.length && n > start) {
                n += (perPage - (n - start) % perPage) % perPage;
            }
        }
        return Math.min(n, lines.length);
    }

    /** Opens the conversation window (state 14) with the advisor; '|' breaks a line, '/' a page. */
    public static void showMessage(String text, int returnState) {
        textLineCount = paginate(text, textLines, 4, 14);
        textPage = 0;
        textShown = 0;
        textReturnState = returnState;
        choiceX = -2;
        choiceY = -1;
        personFlag = styleFlag;
        portrait = "";
        menuState = 14;
    }

    /** Opens the conversation window with a person speaking (look and variant of its sprite). */
    public static void speak(String text, int returnState, int unused, int style, int align, int face, int look, int variant) {
        showMessage(text, returnState);
        choiceX = look;
        choiceY = variant;
    }

    /** Wraps a text at width into the first lines of wrappedLines. */
    public static void wrapText(String text, int width, int lines) {
        String[] out = new String[lines];
        paginate(text.replace("/", "|"), out, 1, width);
        for (int i = 0; i < lines; i++) {
            wrappedLines[i] = out[i];
        }
    }

    /** Puts the text of the event window (state 25) in place: 3 lines a page. */
    public static void showEvent(String text, int style, int align) {
        messageLineCount = paginate(text, messageLines, 3, 15);
        messageStyle = style;
        messageAlign = align;
        eventPage = 0;
        textProgress = 0;
        eventText = text;
    }

    /** Queues a game event, opened by the home screen when the town is idle (runEvent): 1 resident a moved in,
     *  2 traveller group a arrived, 3 earthquake (strength a), 5 building b granted, 6 traveller group a reached its
     *  goal, 7 the year's tax, 8 town scale up, 11 ending, 12 the year's ranking, 13 the かわら版. */
    public static void startEvent(int type, int a, int b) {
        if (eventCount < events.length) {
            events[eventCount++] = new int[] { type, a, b };
        }
    }

    /** Opens the first queued event: sets the state that shows it (25, 29 the tax, 30 the ending, 14 the ranking's
     *  message, 15 the news' notice), or on resume the state of the event's screen that the suspend kept; false
     *  when none waits. */
    public static boolean runEvent() {
        if (eventScreen > 0) {
            menuState = eventScreen;
            eventScreen = -1;
            return true;
        }
        if (eventCount == 0) {
            return false;
        }
        int type = events[0][0], a = events[0][1], b = events[0][2];
        System.arraycopy(events, 1, events, 0, --eventCount);
        eventScreen = -1;
        eventReturnState = 0;
        eventIcon = -1;
        if (type == 1) {
            selectedResident = a;
            eventKind = 1;
            showEvent("新しい住民が|入居しました!!|" + jobNames[residentJob[a]] + " " + personNames[residentPerson[a]] + "さん", 14, 3);
        } else if (type == 2) {
            travelerIndex = tourIndex = a;
            showMessage("旅人の宿に予約が入りました!!", 0);
            textEvent = tutorialFlags[8] == 0 ? 8 : 7;
            eventKind = 3;
            return true;
        } else if (type == 6) {
            travelerIndex = a;
            int p = memberPerson[tourMembers[a][0]];
            speak("おかげさまで旅の目的を果たせました。", 0, 1, 14, 4, portraitOf(p), residentFaces[p], personVariant[p]);
            textEvent = 1;
            return true;
        } else if (type == 3) {
            int loss = Math.min(money, a * 50);
            addMoney(-loss, 6);
            showEvent("地震が発生しました!!|被害は " + formatNumber(loss) + "両でした", 14, 3);
        } else if (type == 5) {
            grantBuilding(buildingIds[b]);
            showEvent("『" + buildingTypeNames[b] + "』を|建てられるようになりました!!", 14, 3);
        } else if (type == 7) {
            taxIncome = 0;
            java.util.Arrays.fill(groupSizes, 0);
            for (int r = 0; r < residentCount; r++) {
                if (residentActive[r] > 0 && residentHome[r] >= 0 && buildingCategory[buildingType[residentHome[r]]] == 1) {
                    taxIncome += residentIncome(r) * buildingRates[buildingType[residentHome[r]]][0] / 100;
                    groupSizes[typeGroup[buildingType[residentHome[r]]]]++;
                }
            }
            listCount = 0;
            for (int t = 0; t < buildingTypeCount; t++) {
                if (buildingCategory[t] == 1 && buildingCounts[t] > 0) {
                    listItems[listCount++] = t;
                }
            }
            scroll = cursorRow = cursorCol = 0;
            menuState = 29;
            return true;
        } else if (type == 8) {
            townScale++;
            eventKind = 2;
            showEvent("町の規模が大きくなりました!!|" + percentLabels[Math.min(townScale, 5) - 1], 14, 3);
        } else if (type == 11) {
            cleared = a;
            collectStats();
            java.util.Arrays.fill(scoreCounts, 0);
            scoreCounts[0] = money;
            for (int r = 0; r < residentCount; r++) {
                if (residentActive[r] > 0 && visitorInn[r] < 0) {
                    scoreCounts[1]++;
                    scoreCounts[6] += residentWealth[r];
                    scoreCounts[9] += residentVehicles[r][2] > 0 ? 1 : 0;
                }
            }
            for (int t = 0; t < buildingTypeCount; t++) {
                scoreCounts[2] += buildingCounts[t] > 0 ? 1 : 0;
                scoreCounts[3] += buildingCategory[t] == 2 ? buildingCounts[t] * buildingLevel[t] : 0;
            }
            for (int e = 0; e < encyclopediaCount; e++) {
                scoreCounts[4] += encyclopediaUnlocked[e];
            }
            scoreCounts[5] = totalKoku;
            for (int c = 0; c < itemTypeCount; c++) {
                scoreCounts[7] += craftStatus[c] == 3 ? 1 : 0;
            }
            for (int g = 0; g < travelerCount; g++) {
                scoreCounts[8] += guestVisits[g];
            }
            clearPoints = 0;
            for (int k = 0; k < 10; k++) {
                scorePoints[k] = (int) ((long) scoreCounts[k] * SCORE_RATES[k] / 10);
                clearPoints += scorePoints[k];
            }
            subMode = timer = inputReady = 0;
            menuState = 30;
            return true;
        } else if (type == 12) {
            showMessage("今年も全国ランキングの発表がありました。/さて、わたし達の藩は何位でしょうか…", 0);
            textEvent = 5;
            return true;
        } else if (type == 13) {
            if (newsRead == 1) {
                entryCount = 0;
            }
            newsRead = 1;
            itemAmount = dateText();
            eventType = season == 1 ? 1 : 0;
            itemPage = 0;
            dialogCode = 5;
            returnState = 35;
            menuState = 15;
            return true;
        }
        menuState = 25;
        return true;
    }

    /** The date of elapsedWeeks: N年M月W週 (48 weeks a year, 4 a month). */
    public static String dateText() {
        return (elapsedWeeks / 48 + 1) + "年" + (elapsedWeeks % 48 / 4 + 1) + "月" + (elapsedWeeks % 4 + 1) + "週";
    }

    /** One week of the town's time: the ledger's week column starts again (and the month's, the year's at the
     *  year's close), each month every building pays its upkeep, the research goes on; at the end of month 3 the
     *  year closes (the tax, the yearly chart, the ranking, at the end of 16年3月 the ending), and each season
     *  starts with the かわら版. */
    public static void passWeek() {
        elapsedWeeks++;
        refreshTime();
        boolean yearEnd = elapsedWeeks % 48 == 12;
        for (int[][] row : ledger) {
            for (int[] side : row) {
                java.util.Arrays.fill(side, yearEnd ? 0 : elapsedWeeks % 4 == 0 ? 1 : 2, 3, 0);
            }
        }
        if (elapsedWeeks % 4 == 0) {
            for (int b = 0; b < buildingCount; b++) {
                if (buildingActive[b] > 0) {
                    addMoney(-monthlyUpkeep[buildingType[b]], fieldOf[buildingType[b]]);
                }
            }
        }
        for (int t = 0; t < buildingTypeCount; t++) {
            if (researchProgress[t] > 0 && (researchProgress[t] += RESEARCH_PER_WEEK) >= researchGoal) {
                researchProgress[t] = 0;
                addNews(0, 0, "『" + buildingTypeNames[t] + "』の研究が完了");
                startEvent(5, 1, t);
            }
        }
        weeklyLife();
        if (yearEnd) {
            System.arraycopy(kokuHistory, 0, kokuHistory, 1, MAX_YEARS - 1);
            System.arraycopy(yearlySales, 0, yearlySales, 1, MAX_YEARS - 1);
            kokuHistory[0] = totalKoku;
            yearlySales[0] = 0;
            for (int b = 0; b < buildingCount; b++) {
                yearlySales[0] += annualProfit[b];
                annualProfit[b] = annualVisitors[b] = 0;
            }
            startEvent(7, 0, 0);
            startEvent(12, 0, 0);
            if (cleared == 0 && elapsedWeeks >= ENDING_WEEK) {
                startEvent(11, 1, 0);
            }
        }
        if (elapsedWeeks % 12 == 0) {
            startEvent(13, 0, 0);
        }
    }

    /** The town's week (help 4-6, 11, 12, 16, 18, 21): residents shop or work, a settler moves in, alleys form,
     *  travellers come, stay and leave, the koku is counted and the town's scale grows. */
    public static void weeklyLife() {
        for (int r = 0; r < residentCount; r++) {
            if (residentActive[r] > 0 && visitorInn[r] < 0 && residentHome[r] >= 0) {
                liveWeek(r);
            }
        }
        settle();
        formAlleys();
        travel();
        collectStats();
        int[] town = new int[3];
        for (int r = 0; r < residentCount; r++) {
            town[0] += residentActive[r] > 0 && visitorInn[r] < 0 ? 1 : 0;
        }
        for (int b = 0; b < buildingCount; b++) {
            town[1] += buildingActive[b] > 0 && buildingCategory[buildingType[b]] == 2 ? 1 : 0;
        }
        town[2] = alleys();
        if (townScale < 5 && town[0] >= SCALE_STEPS[townScale - 1][0] && town[1] >= SCALE_STEPS[townScale - 1][1]
                && town[2] >= SCALE_STEPS[townScale - 1][2]) {
            startEvent(8, 0, 0);
        }
    }

    /** Resident r's week: with the money for a shop that a road joins to its home it shops there, else it works at
     *  a workplace of its job in its reach (farmer a field, artisan and merchant a wholesaler, samurai the castle,
     *  else a field; the castle pays any job) and earns by its job level and 忠誠. */
    private static void liveWeek(int r) {
        int p = residentPerson[r], job = residentJob[r], reach = 0, shop = -1, work = -1;
        for (int mode = 0; mode < 4; mode++) {
            reach = Math.max(reach, moveDistance(r, mode));
        }
        int[] roads = roadDistances(buildingX[residentHome[r]], buildingY[residentHome[r]], reach);
        for (int b = 0; b < buildingCount; b++) {
            int category = buildingCategory[buildingType[b]];
            if (roads[b] < 0) {
                continue;
            }
            if (category == 2 && buildingValue(0, b) <= residentWealth[r] && (shop < 0 || random(2) == 0)) {
                shop = b;
            }
            if ((category == 9 || category == 6 && job != 1 && job != 2 || category == 7 && (job == 1 || job == 2))
                    && (work < 0 || category == 9 && job >= 3)) {
                work = b;
            }
        }
        personJob[r] = work < 0 ? 0 : job + 1;
        if (shop >= 0) {
            residentWealth[r] -= visit(shop, residentStat(p, 3));
        } else if (work >= 0) {
            residentWealth[r] += WAGE * jobLevels[p][job] * (100 + residentStat(p, 1)) / 100;
            jobExperience[r] += 1 + residentStat(p, 0) / 30;
            if (jobLevels[p][job] < MAX_LEVEL && jobExperience[r] >= jobExpTable[job][jobLevels[p][job] - 1]) {
                jobExperience[r] = 0;
                jobLevels[p][job]++;
                addNews(0, 0, personNames[p] + "さんの" + jobNames[job] + "Lvが" + jobLevels[p][job] + "に");
            }
            boolean found = job == 1 && buildingCategory[buildingType[work]] == 7 && random(100) < residentStat(p, 3) / 4;
            for (int c = 0; found && c < itemTypeCount; c++) {
                if (craftStatus[c] == 0) {
                    craftStatus[c] = 2;
                    addNews(0, 0, "『" + craftNames[c] + "』の設計図を発見");
                    break;
                }
            }
        }
    }

    /** A visit to shop b: its price goes into the shop and the town's ledger, a user more raises its type's level
     *  at the thresholds, and a visitor of the talent finds its research points (help 12). Returns the price. */
    private static int visit(int b, int talent) {
        int t = buildingType[b], price = buildingValue(0, b);
        annualProfit[b] += price;
        annualVisitors[b]++;
        addMoney(price, fieldOf[t]);
        for (visitorCount[t]++; buildingLevel[t] < MAX_LEVEL && visitorCount[t] >= levelThresholds[t][buildingLevel[t] - 1]; ) {
            addNews(0, 0, "『" + buildingTypeNames[t] + "』がLv" + ++buildingLevel[t] + "に");
        }
        for (int k = 0; k < 4; k++) {
            if (researchRate(0, b, k) > 0 && random(100) < talent) {
                resources[k] += researchRate(0, b, k);
            }
        }
        return price;
    }

    /** The road check (help 4): per building, the road tiles walked from tile (x, y) to a road beside it; -1 where
     *  no road within limit joins it. */
    public static int[] roadDistances(int x, int y, int limit) {
        int[] reach = new int[buildingCount];
        java.util.Arrays.fill(reach, -1);
        int[][] walked = new int[mapWidth][mapHeight];
        java.util.ArrayDeque<int[]> queue = new java.util.ArrayDeque<>();
        queue.add(new int[] { x, y, 0 });
        walked[x][y] = 1;
        while (!queue.isEmpty()) {
            int[] at = queue.poll();
            for (int i = 0; i < 4; i++) {
                int nx = at[0] + (i - 1) % 2, ny = at[1] + (i - 2) % 2;
                if (nx < 0 || ny < 0 || nx >= mapWidth || ny >= mapHeight || mapKinds[nx][ny] != 3 || walked[nx][ny] > 0) {
                    continue;
                }
                int b = tileIds[nx][ny], id = buildingIds[buildingType[b]];
                if (id >= 120 && id < 130) {
                    if (at[2] < limit) {
                        walked[nx][ny] = 1;
                        queue.add(new int[] { nx, ny, at[2] + 1 });
                    }
                } else if (at[2] > 0 && reach[b] < 0) {
                    reach[b] = at[2];
                }
            }
        }
        return reach;
    }

    /** A resident slot (a free one, else a new one) for person p at home: its unit, with empty wallet and vehicles. */
    private static int newUnit(int p, int home) {
        int r = 0;
        while (r < residentCount && residentActive[r] > 0) {
            r++;
        }
        residentCount = Math.max(residentCount, r + 1);
        residentActive[r] = 1;
        residentPerson[r] = p;
        residentLook[r] = residentFaces[p];
        residentHome[r] = home;
        residentWealth[r] = jobExperience[r] = 0;
        residentVehicles[r] = new int[4];
        visitorGroup[r] = visitorInn[r] = -1;
        placeActors();
        return r;
    }

    /** A settler from data/settlers.tsv moves into an 入居募集 with room while the town's koku draws one more
     *  (SETTLER_KOKU a resident, help 6); the move-in event (25) pays the domain and tells the news. */
    private static void settle() {
        int[] housed = new int[buildingCount];
        int residents = 0;
        for (int r = 0; r < residentCount; r++) {
            if (residentActive[r] > 0 && visitorInn[r] < 0 && residentHome[r] >= 0) {
                housed[residentHome[r]]++;
                residents++;
            }
        }
        for (int b = 0; b < buildingCount && totalKoku >= residents * SETTLER_KOKU && itemKindCount < MAX_PERSONS
                && residentCount < MAX_RESIDENTS; b++) {
            int t = buildingType[b];
            if (buildingActive[b] > 0 && buildingIds[t] == 47 && housed[b] < residentCapacity[t]) {
                int s = random(settlerCount), p = itemKindCount++;
                itemStocks[p] = 1;
                personNames[p] = settlerNames[s];
                residentFaces[p] = (byte) settlerFaces[s];
                personSex[p] = personVariant[p] = settlerSex[s];
                personStats[p] = settlerStats[s].clone();
                residentOriginalJobs[p] = (byte) settlerJobs[s];
                jobLevels[p][settlerJobs[s]] = 1;
                int r = newUnit(p, b);
                residentJob[r] = (byte) settlerJobs[s];
                startEvent(1, r, 0);
                return;
            }
        }
    }

    /** Alleys (help 21): around a building of an entry's first requirement, within ALLEY_RADIUS tiles, the entry's
     *  requirements (two of each, one of a natural one; an empty slot, id 0, is not met; the first, the second, and the third or the
     *  fourth) form its alley: the buildings there join it, and the catalog finds it. */
    private static void formAlleys() {
        streetTotal = lCount = encyclopediaCount;
        for (int e = 0; e < encyclopediaCount; e++) {
            lStock[e] = 0;
            for (int b = 0; b < buildingCount; b++) {
                buildingStreets[b][e] = 0;
            }
            for (int b = 0; b < buildingCount; b++) {
                if (buildingActive[b] == 0 || buildingIds[buildingType[b]] != buildingRequirements[e][0]) {
                    continue;
                }
                int[] near = new int[MAX_BUILDING_IDS];
                for (int o = 0; o < buildingCount; o++) {
                    if (buildingActive[o] > 0 && Math.abs(buildingX[o] - buildingX[b]) <= ALLEY_RADIUS
                            && Math.abs(buildingY[o] - buildingY[b]) <= ALLEY_RADIUS) {
                        near[buildingIds[buildingType[o]]]++;
                    }
                }
                boolean[] met = new boolean[4];
                for (int i = 0; i < 4; i++) {
                    int id = buildingRequirements[e][i];
                    met[i] = id != 0 && near[id] >= (objectCategory[typeById[id]] == 6 ? 1 : 2);
                }
                if (met[0] && met[1] && (met[2] || met[3])) {
                    lStock[e] = 1;
                    for (int o = 0; o < buildingCount; o++) {
                        if (Math.abs(buildingX[o] - buildingX[b]) <= ALLEY_RADIUS && Math.abs(buildingY[o] - buildingY[b]) <= ALLEY_RADIUS) {
                            buildingStreets[o][e] = 1;
                        }
                    }
                    if (encyclopediaUnlocked[e] == 0) {
                        encyclopediaUnlocked[e] = 1;
                        addNews(0, 0, "『" + catalogNames[e] + "』が誕生しました");
                    }
                }
            }
        }
    }

    /** Travellers (help 18): a group comes more often with more alleys and crafts and stays at a free inn; each
     *  week that a road from the inn reaches its goal's building its goal moves on (a shop there is paid from its
     *  wallet); at the goal it presents its gift (event 6) and leaves, or it leaves after STAY_WEEKS; an inn left
     *  this week takes no new group before the next. */
    private static void travel() {
        int chance = 1 + alleys();
        freeInnCount = 0;
        for (int b = 0; b < buildingCount; b++) {
            if (buildingActive[b] > 0 && buildingState[b] == 0 && buildingCategory[buildingType[b]] == 8 && buildingGuests[b] == 0) {
                freeInns[freeInnCount++] = b;
            }
        }
        for (int t = 0; t < travelerCount; t++) {
            if (groupActive[t] == 0) {
                continue;
            }
            int inn = visitorInn[groupMembers[t][0]];
            int[] roads = roadDistances(buildingX[inn], buildingY[inn], TRAVEL_DISTANCE);
            for (int b = 0; b < buildingCount; b++) {
                if (roads[b] >= 0 && buildingIds[buildingType[b]] == guestTarget[t]
                        && (buildingCategory[buildingType[b]] != 2 || guestMoney[t] >= buildingValue(0, b))) {
                    guestMoney[t] -= buildingCategory[buildingType[b]] == 2 ? visit(b, 0) : 0;
                    guestProgress[t] = Math.min(guestGoal[t], guestProgress[t] + GUEST_PROGRESS);
                    break;
                }
            }
            if (guestProgress[t] >= guestGoal[t]) {
                giftKoku += travelerRewards[t];
                startEvent(6, t, 0);
                leave(t);
            } else if (++guestWeeks[t] >= STAY_WEEKS) {
                leave(t);
            }
        }
        for (int c = 0; c < itemTypeCount; c++) {
            chance += craftStatus[c] >= 3 ? 1 : 0;
        }
        int t = random(Math.max(1, travelerCount));
        if (freeInnCount > 0 && random(100) < chance * TRAVEL_RATE && groupActive[t] == 0
                && checkIn(t, freeInns[random(freeInnCount)]) >= 0) {
            startEvent(2, t, 0);
        }
    }

    /** The alleys the town has: the catalog entries with one. */
    private static int alleys() {
        int n = 0;
        for (int e = 0; e < lCount; e++) {
            n += lStock[e] > 0 ? 1 : 0;
        }
        return n;
    }

    /** Traveller group t leaves its inn: its units go. */
    private static void leave(int t) {
        for (int k = 0; k < groupMemberCounts[t]; k++) {
            int r = groupMembers[t][k];
            buildingGuests[visitorInn[r]]--;
            residentActive[r] = 0;
            visitorInn[r] = visitorGroup[r] = residentHome[r] = -1;
        }
        groupActive[t] = 0;
        travelerStatus[t] = 2;
        addNews(0, 0, travelerNames[t] + "ご一行が旅立ちました");
    }

    /** Gives one building of id to the player: it becomes available and one more may be placed. */
    public static void grantBuilding(int id) {
        int t = typeById[id];
        typeStock[t]++;
        if (facilityStates[t] < 3) {
            facilityStates[t] = 3;
        }
    }

    /** Adds a line to the news (かわら版); the oldest line goes when it is full. */
    public static void addNews(int kind, int icon, String text) {
        if (newsRead == 1) {
            entryCount = newsRead = 0;
        }
        if (entryCount == MAX_NEWS) {
            System.arraycopy(itemNames, 1, itemNames, 0, MAX_NEWS - 1);
            entryCount--;
        }
        itemNames[entryCount++] = text;
    }

    /** Adds a signed amount to the funds and books it in ledger row category (this year, month, week). */
    public static void addMoney(long amount, int category) {
        money += amount;
        for (int p = 0; p < 3; p++) {
            ledger[category][amount < 0 ? 1 : 0][p] += Math.abs(amount);
        }
    }

    /** Plays a jingle or effect id on the channel. */
    public static void playMusic(int channel, int id) {
        playSound(channel, id);
    }

    /** Writes a line to the debug log (standard output). */
    public static void log(String text) {
        System.out.println(text);
    }

    public static void debugPrint(String text) {
        log(text);
    }

    public static void record(String text) {
        log(text);
    }

    /** Research cost of a building type: k 0..3 research points, 4 money. */
    public static int costOf(int type, int k) {
        return researchCosts[type][k];
    }

    /** Build price (両) of a building type. */
    public static int buildPrice(int type) {
        return buildPrices[type];
    }

    /** Goods price of a shop: kind 1 by building type, 0 by building (raised by its crafts and its alleys). */
    public static int buildingValue(int kind, int id) {
        int type = kind == 1 ? id : buildingType[id];
        int price = basePrices[type][0] * (9 + buildingLevel[type]) / 10;
        return kind == 1 ? price : (price + priceLevel[id] * 10) * (100 + alleyBonus(id, 1)) / 100;
    }

    /** Stat value of row 0..3: kind 1 by building type, 0 by building. */
    public static int statValue(int kind, int id, int row) {
        return typeStats[kind == 1 ? id : buildingType[id]][row];
    }

    /** Research points of stat row 0..3 a shop gives per level. */
    public static int researchRate(int kind, int id, int row) {
        int type = kind == 1 ? id : buildingType[id];
        return typeStats[type][row] > 0 ? buildingLevel[type] : 0;
    }

    /** Gauges shown for a stat value: one per 10 points, at most 5 (negative for a loss). */
    public static int starRating(int value) {
        return Math.max(-5, Math.min(5, value / 10));
    }

    /** Koku of a building: its type's base with its alleys' bonus, plus what crafts added. */
    public static int buildingYield(int b) {
        return baseYield[buildingType[b]] * (100 + alleyBonus(b, 0)) / 100 + yieldBonus[b];
    }

    /** The bonus % (k 0 koku, 1 goods price) the alleys that building b belongs to give. */
    public static int alleyBonus(int b, int k) {
        int bonus = 0;
        for (int e = 0; e < encyclopediaCount; e++) {
            bonus += buildingStreets[b][e] > 0 ? buildingBonuses[e][k] : 0;
        }
        return bonus;
    }

    /** Koku of a resident: its job level and its stats. */
    public static int residentYield(int r) {
        int p = residentPerson[r];
        return jobLevels[p][residentJob[r]] * 2 + (personStats[p][0] + personStats[p][3]) / 10;
    }

    /** Income of a resident: its koku and its home's. */
    public static int residentIncome(int r) {
        return (residentYield(r) + (residentHome[r] >= 0 ? buildingYield(residentHome[r]) : 0)) * 10;
    }

    /** Stat i of person p: its own, with its job's bonus where it is a resident, and the summer's (かわら版). */
    public static int residentStat(int p, int i) {
        int stat = personStats[p][i] + (season == 1 ? SUMMER_BONUS : 0);
        for (int r = 0; r < residentCount; r++) {
            if (residentActive[r] > 0 && residentPerson[r] == p) {
                return stat + jobStats[residentJob[r]][i];
            }
        }
        return stat;
    }

    /** Sprite variant of resident r. */
    public static int residentVariant(int r) {
        return personVariant[residentPerson[r]];
    }

    /** Portrait of person p: its face. */
    public static int portraitOf(int p) {
        return residentFaces[p];
    }

    /** Title of a person: its job and name. */
    public static String personTitle(int p) {
        for (int r = 0; r < residentCount; r++) {
            if (residentPerson[r] == p) {
                return jobNames[residentJob[r]] + " " + personNames[p];
            }
        }
        return personNames[p];
    }

    /** Tiles a resident may go by mode: 0 on foot, 1 horse, 2 white horse, 3 car (999 = no limit). */
    public static int moveDistance(int r, int mode) {
        if (mode == 0) {
            return 10 + jobLevels[residentPerson[r]][residentJob[r]] * 2;
        }
        return residentVehicles[r][mode] > 0 ? (mode == 3 ? 999 : 20 * mode) : 0;
    }

    /** Elevation of resident r's tile, in pixels. */
    public static int heightOffset(int r) {
        int home = residentHome[r];
        return home >= 0 ? -tileHeight[buildingX[home]][buildingY[home]] * 4 : 0;
    }

    /** Koku of a craft: its parameter [0] per level. */
    public static int craftYield(int c) {
        return craftParams[c][0] * Math.max(1, craftLevel[c]);
    }

    /** Fee for using a craft. */
    public static int craftCost(int c) {
        return craftParams[c][1];
    }

    /** Recomputes the season from the weeks (12 a season, 48 a year). */
    public static void refreshTime() {
        season = elapsedWeeks % 48 / 12;
    }

    /** Rebuilds the build-menu list of the current tab: the available types of that tab. */
    public static void refreshList() {
        listCount = 0;
        for (int i = 0; i < buildingTypeCount; i++) {
            if (facilityStates[i] >= 3 && fieldOf[i] == tab) {
                listItems[listCount++] = i;
            }
        }
        lastPage = listCount > 6 ? (listCount - 6) / 2 + (listCount - 6) % 2 : 0;
    }

    /** Counts the buildings and totals the koku shown by 城下町, and the rank that follows it. */
    public static void collectStats() {
        java.util.Arrays.fill(buildingCounts, 0);
        java.util.Arrays.fill(ranks, 0);
        ranks[0] = 100 + giftKoku;
        for (int b = 0; b < buildingCount; b++) {
            if (buildingActive[b] > 0) {
                int t = buildingType[b];
                buildingCounts[t]++;
                buildingScore[b] = buildingYield(b);
                ranks[buildingCategory[t] == 0 ? 3 : 2] += buildingYield(b);
            }
        }
        for (int r = 0; r < residentCount; r++) {
            if (residentActive[r] > 0 && visitorInn[r] < 0) {
                ranks[1] += residentYield(r);
            }
        }
        for (int c = 0; c < itemTypeCount; c++) {
            if (craftStatus[c] >= 3) {
                ranks[4] += craftYield(c);
            }
        }
        totalKoku = ranks[0] + ranks[1] + ranks[2] + ranks[3] + ranks[4];
        updateRanking();
    }

    /** Ranks the town among the others by its koku (1 = top, 101 = out of the top 100). */
    public static void updateRanking() {
        ranking[0] = Math.max(1, 101 - totalKoku / 50);
    }

    /** Starts placing the building id: the tile cursor goes to the middle of the view. */
    public static void beginPlacement() {
        int[] tile = tileAt(cameraX, cameraY);
        cursorTileX = Math.max(0, Math.min(mapWidth - 1, tile[0]));
        cursorTileY = Math.max(0, Math.min(mapHeight - 1, tile[1]));
    }

    /** Builds a building id on tile (x, y); false where the tile is taken, the price is not there or the type's
     *  limit (costLevel) is reached. */
    public static boolean build(int id, int x, int y, boolean pay) {
        int t = typeById[id];
        if (mapKinds[x][y] == 3 || buildingCount == MAX_BUILDINGS || pay && money < buildPrices[t]
                || costLevel[t] >= 0 && buildingIdCounts[id] >= costLevel[t]) {
            return false;
        }
        int b = buildingCount++;
        buildingActive[b] = 1;
        buildingState[b] = 0;
        buildingType[b] = (short) t;
        buildingNames[b] = buildingTypeNames[t];
        buildingX[b] = x;
        buildingY[b] = y;
        mapKinds[x][y] = 3;
        tileIds[x][y] = b;
        members[id][buildingIdCounts[id]] = b;
        buildingIdCounts[id]++;
        buildingCounts[t]++;
        objectCount[t]++;
        if (pay) {
            addMoney(-buildPrices[t], 3);
            addNews(0, 0, "『" + buildingTypeNames[t] + "』を建てました");
        }
        return true;
    }

    /** Lodges traveller group t at inn b: its members come to stay there as units; -1 when the group has no members or no room. */
    public static int checkIn(int t, int b) {
        if (guestPartySize[t] == 0 || residentCount + guestPartySize[t] > MAX_RESIDENTS) {
            return -1;
        }
        for (int k = 0; k < guestPartySize[t]; k++) {
            int r = newUnit(memberPerson[tourMembers[t][k]], b);
            visitorGroup[r] = residentGuest[r] = t;
            visitorInn[r] = b;
            groupMembers[t][k] = r;
        }
        groupActive[t] = 1;
        groupItem[t] = guestNameIndex[t] = t;
        groupMemberCounts[t] = guestPartySize[t];
        guestProgress[t] = guestWeeks[t] = 0;
        buildingGuests[b] += guestPartySize[t];
        travelerStatus[t] = 3;
        guestVisits[t]++;
        travelerIndex = t;
        addNews(0, 0, travelerNames[t] + "ご一行が宿泊");
        return b;
    }

    /** Runs the confirmed command of message 153: saves into slot row. */
    public static void runCommand(int row) {
        TitleForm.saveSlot = row;
        save(0);
    }

    /** Saves the game (kind 0 the save record, 1 the suspend record) of the current slot, with its summary in record 0. */
    public static void save(int kind) {
        GameMain game = GameMain.getInstance();
        int slot = TitleForm.saveSlot;
        try {
            game.saveGame(slot, kind != 0);
            game.saveData.values[(kind != 0 ? 8 : 6) + slot] = (elapsedWeeks / 48 + 1) * 10000 + (elapsedWeeks % 48 / 4 + 1) * 100 + elapsedWeeks % 4 + 1;
            game.saveData.texts[(kind != 0 ? 6 : 2) + slot] = domainName;
            game.saveData.texts[(kind != 0 ? 8 : 4) + slot] = String.valueOf(money);
            game.saveData.values[10] = slot;
            game.save();
        } catch (java.io.IOException e) {
            log("save failed: " + e);
        }
    }

    /** The ending's records: the levels kept for the next new game, written to record 0 with the high scores. */
    public static void keepRecords() {
        System.arraycopy(buildingLevel, 0, keptLevels, 0, MAX_BUILDING_TYPES);
        try {
            GameMain.getInstance().save();
        } catch (java.io.IOException e) {
            log("save failed: " + e);
        }
    }

    /** Starts a new game on map mapIndex for the settler set up in state 31. */
    public static void startNewGame() {
        money = 5000;
        totalKoku = 0;
        elapsedWeeks = 12; // 1年4月1週: a game starts with the tax year
        townScale = 1;
        java.util.Arrays.fill(resources, 20);
        mapWidth = 24;
        mapHeight = 24;
        for (int[] row : mapKinds) {
            java.util.Arrays.fill(row, 0);
        }
        buildingCount = 0;
        residentCount = 0;
        entryCount = newsRead = eventCount = cleared = taxIncome = 0;
        java.util.Arrays.fill(kokuHistory, 0);
        java.util.Arrays.fill(yearlySales, 0);
        ledger = new int[7][2][3];
        java.util.Arrays.fill(buildingIdCounts, 0);
        java.util.Arrays.fill(buildingCounts, 0);
        java.util.Arrays.fill(objectCount, 0);
        for (int t = 0; t < MAX_BUILDING_TYPES; t++) {
            buildingLevel[t] = Math.max(1, keptLevels[t]);
        }
        cameraX = 30;
        cameraY = mapWidth * 15 + 15;
        menuState = 0;
        menuOpen = 0;
        java.util.List<String[]> start = GameMain.readRows("data/start.tsv");
        for (String[] row : start.subList(1, start.size())) {
            build(Integer.parseInt(row[0]), Integer.parseInt(row[1]), Integer.parseInt(row[2]), false);
        }
        java.util.Arrays.fill(visitorInn, -1);
        java.util.Arrays.fill(visitorGroup, -1);
        residentCount = GameMain.readTable("data/residents.tsv");
        for (int r = 0; r < residentCount; r++) {
            residentLook[r] = residentFaces[residentPerson[r]];
            jobLevels[residentPerson[r]][residentJob[r]] = 1;
            if (residentJob[r] == 1) {
                counters[10] = 1;
            }
        }
        placeActors();
        refreshTime();
        collectStats();
        addNews(0, 0, domainName + "の城下町づくりが始まりました");
    }

    // --- drawing (the art is blank: figures the code needs legible are drawn as shapes and text) ---
    private static final Image buildings = Image.load("buildings.png");
    private static final Image effects = Image.load("effects.png");

    /** A number at (x, y): right-aligned when align is 1; sign 2 shows a '+'; colour 2 is red. Returns its width. */
    public static int drawNumber(Graphics g, int x, int y, int value, int sign, int align, int colour) {
        String text = (sign == 2 && value >= 0 ? "+" : "") + formatNumber(value);
        int w = g.getFont().stringWidth(text);
        g.setColor(colour == 2 ? Graphics.rgb(220, 30, 30) : Graphics.rgb(30, 30, 30));
        g.drawString(text, align == 1 ? x - w : x, y);
        return w;
    }

    /** A number right-aligned at (x, y); style 1 draws it larger. */
    public static void drawValue(Graphics g, int x, int y, int value, int style, int align) {
        drawNumber(g, x, y, value, 0, 1, style == 1 ? 3 : 1);
    }

    /** A person sprite at (x, y). */
    public static void drawPerson(Graphics g, int x, int y, int look, int variant, int frame) {
        drawCharacter(g, x, y, look, variant, frame);
    }

    /** The picture of building type t, its base at (x, y): a block in the colour of its category. */
    public static void drawBuilding(Graphics g, int x, int y, int t) {
        g.setColor(Graphics.rgb(120 + buildingCategory[t] * 12, 90, 60));
        g.fillRect(x - 12, y - 20, 24, 20);
        g.drawImage(buildings, x - 30, y - 45, t % 8 * 60, t / 8 * 45, 60, 45);
    }

    /** A blinking button bar (x, y, w, h) at animation tick. */
    public static void drawBlinkFrame(Graphics g, int x, int y, int w, int h, int tick) {
        g.setColor(tick / 8 % 2 == 0 ? Graphics.rgb(255, 200, 80) : Graphics.rgb(255, 230, 150));
        g.drawRect(x, y, w, h);
    }

    /** A decorative star at (x, y): index picks the star, variant 2 greys it, frame turns it. */
    public static void drawMascot(Graphics g, int x, int y, int index, int variant, int frame) {
        g.setColor(variant == 2 ? Graphics.rgb(160, 160, 160) : Graphics.rgb(255, 210, 40));
        int r = 3 + (frame / 4 + index) % 3;
        g.fillRect(x - r, y - r, r * 2, r * 2);
    }

    /** The event or shop picture id in the upper panel of the message dialog. */
    public static void drawShopPreview(Graphics g, int id) {
        g.drawImage(backgroundImages[0], 30, 72, 0, 0, 180, 80);
    }

    /** The info box of the craft being attempted at (x, y). */
    public static void drawCraftInfo(Graphics g, int x, int y, int width) {
        drawPanel(g, x, y, x + width + 60, y + 20);
        g.setColor(30, 30, 30);
        g.drawString(craftNames[selectedCraft], x + 4, y + 4);
    }

    /** Frame of an effect of the given type at (x, 100). */
    public static void drawEffect(Graphics g, int x, int frame, int type) {
        if (frame >= 0 && frame < 28) {
            g.drawImage(effects, x - 24, 76, frame * 48, type * 48, 48, 48);
        }
    }

    /** The tab strip of the person-picture viewer, page highlighted. */
    public static void drawViewerTabs(Graphics g, int page) {
        for (int i = 0; i < 8; i++) {
            g.setColor(i == page ? Graphics.rgb(255, 200, 80) : Graphics.rgb(200, 200, 200));
            g.fillRect(12 + i * 27, 30, 25, 12);
            g.setColor(30, 30, 30);
            g.drawString(String.valueOf(i + 1), 24 + i * 27, 30, 2);
        }
    }

    /** Sprite pattern part of the person built from face and body at (x, y). */
    public static void drawPersonPart(Graphics g, int x, int y, int face, int body, int part, int flag) {
        g.drawImage(people, x, y, part % 24 * 16, (body * 2 + flag) * 24, 16, 24);
    }

    /** Recomputes tile (x, y) after its ground changed: a bare tile has no height. */
    public static void updateTile(int x, int y) {
        if (mapKinds[x][y] == 0) {
            tileHeight[x][y] = 0;
        }
    }

    /** The fence around tile (x, y): the kinds of the tiles left, up, right and down (-1 off the map). */
    public static int[] searchFence(int x, int y) {
        int[] out = new int[4];
        int[][] d = { { -1, 0 }, { 0, -1 }, { 1, 0 }, { 0, 1 } };
        for (int i = 0; i < 4; i++) {
            int tx = x + d[i][0], ty = y + d[i][1];
            out[i] = tx < 0 || ty < 0 || tx >= mapWidth || ty >= mapHeight ? -1 : mapKinds[tx][ty];
        }
        return out;
    }

    /** Map pixel x of the centre of tile (x, y). */
    public static int tileX(int x, int y) {
        return (x - y) * 30 + 30;
    }

    /** Map pixel y of the centre of tile (x, y). */
    public static int tileY(int x, int y) {
        return (x + y) * 15 + 15;
    }

    /** The tile {x, y} under map pixel (mx, my). */
    public static int[] tileAt(int mx, int my) {
        return new int[] { Math.floorDiv(my * 2 + mx - 30, 60), Math.floorDiv(my * 2 - mx + 30, 60) };
    }

    /** Puts each unit's map object (charActor) where the town draws it: by its home, 6 x 8 pixels, at its own spot
     *  there by its place among the home's units (three a row). */
    public static void placeActors() {
        int[] placed = new int[buildingCount];
        for (int r = 0; r < residentCount; r++) {
            int home = residentHome[r];
            if (residentActive[r] > 0 && home >= 0) {
                int place = placed[home]++;
                charActor[r] = r;
                actorX[r] = tileX(buildingX[home], buildingY[home]) + place % 3 * 8 - 11;
                actorY[r] = tileY(buildingX[home], buildingY[home]) + 2 - place / 3 * 10;
                actorWidth[r] = 6;
                actorHeight[r] = 8;
            }
        }
    }

    /** The touched point that the camera last went to. */
    private static int shownTargetX, shownTargetY;

    /** The view follows the camera, its centre the camera's point; a newly touched point on the map takes the camera there. */
    public static void updateView() {
        if (targetViewX != shownTargetX || targetViewY != shownTargetY) {
            cameraX = shownTargetX = targetViewX;
            cameraY = shownTargetY = targetViewY;
        }
        viewX = cameraX - screenWidth / 2;
        viewY = cameraY - screenHeight / 2;
    }

    /** Applies the camera at once: a followed person's object puts the camera on it. */
    public static void refreshView() {
        if (cameraMoving == 1) {
            cameraX = cameraToX;
            cameraY = cameraToY;
            cameraMoving = 0;
        }
        updateView();
    }
}
