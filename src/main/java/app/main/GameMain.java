package app.main;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

import app.game.GameState;
import app.game.HomeScreen;
import app.game.ScreenBase;
import app.game.ScreenManager;
import kairo.android.io.RecordStore;
import kairo.android.io.ResourceLoader;
import kairo.android.ui.Graphics;
import kairo.android.ui.IApplication;
import kairo.android.ui.Image;
import kairo.android.ui.ImageTable;
import kairo.android.ui.SoundPlayer;
import kairo.android.ui.Sprite;
import kairo.android.ui.UiManager;

/** The start, and the game's context: settings and save data, shared sprites, screen ids. */
public final class GameMain {
    private static GameMain instance;
    /** Record 0: the settings and the summaries of the save slots. */
    public final SaveData saveData = new SaveData();
    public final ImageSet images = new ImageSet();
    /** Options: [3] the scale mode (1 on). */
    public final Values options = new Values();
    /** Configuration: [13] the language (0 the primary one). */
    public final Values config = new Values();
    /** Unlocked features: [11] the speed option (set when an ending is confirmed). */
    public final Flags unlocks = new Flags();
    /** One-time tips shown: [4] roads, [5] placing a building. */
    public final Flags tutorial = new Flags();
    /** The image table the sprites are drawn from. */
    public static ImageTable imageTable;
    /** The model read by the last load, null when it failed. */
    public Object loadedData;
    /** The screen that a load or a new game changes to. */
    public int screenId = 2;
    public final HomeScreen homeScreen = new HomeScreen();
    private int stage;

    /** values: [2] BGM and [3] SE level 0..5, [6 + slot] save and [8 + slot] suspend record date
     *  (-1 empty), [10] last slot, [12] rotation; texts: [2 + slot]/[6 + slot] town names and
     *  [4 + slot]/[8 + slot] money of the save/suspend records. */
    public static final class SaveData {
        public final int[] values = new int[16];
        public final String[] texts = new String[10];
    }

    public static final class Values {
        public final int[] values = new int[16];
    }

    public static final class Flags {
        public final int[] flags = new int[16];
    }

    /** Shared sprites: frames[0] the page arrow, [1] and [2] cursors; draw() draws small icons. */
    public static final class ImageSet {
        private final Image icons = Image.load("icons.png");
        public final Sprite[] frames = {
                new Sprite(Image.load("arrow.png"), 16, 16, 1),
                new Sprite(Image.load("cursor.png"), 16, 10, 3),
                new Sprite(Image.load("cursor.png"), 16, 10, 3) };
        /** The frame drawn of the cursors. */
        public int frame;

        /** Draws icon index of icon set (a 16-pixel row of the icon sheet). */
        public void draw(Graphics g, int x, int y, int set, int index) {
            g.drawImage(icons, x, y, index * 16, set * 16, 16, 16);
        }
    }

    private GameMain() {
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(RecordStore.read(0)));
            for (int i = 0; i < saveData.values.length; i++) {
                saveData.values[i] = in.readInt();
            }
            for (int i = 0; i < saveData.texts.length; i++) {
                saveData.texts[i] = in.readUTF();
            }
            for (int[] table : settingTables()) {
                for (int i = 0; i < table.length; i++) {
                    table[i] = in.readInt();
                }
            }
            readModel(in, true);
        } catch (IOException e) {
            // a fresh install: every slot empty, sound at level 3
            java.util.Arrays.fill(saveData.values, 6, 10, -1);
            saveData.values[2] = 3;
            saveData.values[3] = 3;
            java.util.Arrays.fill(saveData.texts, "");
        }
        SoundPlayer.getInstance().setVolume(0, saveData.values[2]);
        SoundPlayer.getInstance().setVolume(1, saveData.values[3]);
        loadData("");
    }

    public static synchronized GameMain getInstance() {
        if (instance == null) {
            instance = new GameMain();
        }
        return instance;
    }

    /** Whether the screen is the one that takes the input now. */
    public static boolean checkAccess(ScreenBase screen) {
        return ScreenManager.getInstance().activeScreen() == screen;
    }

    /** Writes record 0: the save data, the settings and the records kept from game to game. */
    public void save() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        for (int v : saveData.values) {
            out.writeInt(v);
        }
        for (String t : saveData.texts) {
            out.writeUTF(t);
        }
        for (int[] table : settingTables()) {
            for (int v : table) {
                out.writeInt(v);
            }
        }
        try (ObjectOutputStream records = new ObjectOutputStream(out)) {
            records.writeObject(model(true));
        }
        RecordStore.write(0, bytes.toByteArray());
    }

    /** The settings kept in record 0 after the save data. */
    private int[][] settingTables() {
        return new int[][] { options.values, config.values, unlocks.flags, tutorial.flags };
    }

    /** Writes the settings (record 0). */
    public void saveSettings() throws IOException {
        save();
    }

    /** {left, right} of choice column j of a settings row whose choices share left..right. */
    public int[] columnBounds(int left, int right, int j) {
        int w = (right - left) / 2;
        return new int[] { left + j * w, left + (j + 1) * w };
    }

    /** Asks for the town layer under the menus to be drawn: the loop draws the whole stack every frame. */
    public void draw(Image layer) {
        ScreenManager.getInstance().refresh();
    }

    /** Reads record (suspended ? 3 : 1) + slot into the game model; a missing or unreadable record throws. */
    public void load(int slot, boolean suspended) throws IOException {
        loadedData = readModel(new ByteArrayInputStream(RecordStore.read((suspended ? 3 : 1) + slot)), false);
    }

    /** Writes the game model to record (suspended ? 3 : 1) + slot. */
    public void saveGame(int slot, boolean suspended) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(model(false));
        }
        RecordStore.write((suspended ? 3 : 1) + slot, bytes.toByteArray());
    }

    /** The model's fields (records: those kept in record 0, else a game's) by name. */
    private static Map<String, Object> model(boolean records) throws IOException {
        Map<String, Object> model = new HashMap<>();
        try {
            for (Field f : modelFields(records)) {
                model.put(f.getName(), f.get(null));
            }
        } catch (IllegalAccessException e) {
            throw new IOException(e);
        }
        return model;
    }

    /** Sets the model's fields (records: those kept in record 0, else a game's) from a map that model() wrote. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> readModel(java.io.InputStream in, boolean records) throws IOException {
        try {
            Map<String, Object> model = (Map<String, Object>) new ObjectInputStream(in).readObject();
            for (Field f : modelFields(records)) {
                if (model.containsKey(f.getName())) {
                    f.set(null, model.get(f.getName()));
                }
            }
            return model;
        } catch (ClassNotFoundException | ClassCastException | IllegalAccessException | IllegalArgumentException e) {
            throw new IOException("record unreadable", e);
        }
    }

    /** GameState's records that record 0 keeps from game to game, not a slot: the clear-point high score and its
     *  holder, each map's best score and trophy, and the levels that the ending keeps for the next new game. */
    private static final java.util.List<String> RECORDS = java.util.List.of("highScores", "highScoreNames",
            "highScoreFlags", "mapBestScores", "mapTrophies", "keptLevels");

    /** The model's data: GameState's static fields of numbers, texts and their arrays, either the records or a
     *  game's. */
    private static java.util.List<Field> modelFields(boolean records) {
        java.util.List<Field> fields = new java.util.ArrayList<>();
        for (Field f : GameState.class.getFields()) {
            Class<?> t = f.getType();
            while (t.isArray()) {
                t = t.getComponentType();
            }
            int m = f.getModifiers();
            if (Modifier.isStatic(m) && !Modifier.isFinal(m) && (t.isPrimitive() || t == String.class)
                    && RECORDS.contains(f.getName()) == records) {
                fields.add(f);
            }
        }
        return fields;
    }

    /** The rows of a data table (tab-separated, a header line first) in the resources. */
    public static java.util.List<String[]> readRows(String name) {
        java.util.List<String[]> rows = new java.util.ArrayList<>();
        try (java.io.BufferedReader in = new java.io.BufferedReader(new java.io.InputStreamReader(
                ResourceLoader.open(name), java.nio.charset.StandardCharsets.UTF_8))) {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                if (!line.isEmpty()) {
                    rows.add(line.split("\t", -1));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("data table " + name, e);
        }
        return rows;
    }

    /** Reads a data table into the model: a column "name" fills GameState.name[row], "name.k" fills name[row][k]. */
    public static int readTable(String name) {
        java.util.List<String[]> rows = readRows(name);
        String[] head = rows.get(0);
        try {
            for (int c = 0; c < head.length; c++) {
                String[] key = head[c].split("\\.");
                Object array = GameState.class.getField(key[0]).get(null);
                boolean isText = array.getClass().getName().endsWith("String;");
                for (int r = 1; r < rows.size(); r++) {
                    String v = rows.get(r)[c];
                    if (v.isEmpty() && !(isText && r - 1 < java.lang.reflect.Array.getLength(array))) {
                        continue; // an empty number keeps its default; an empty text of a row there reads as ""
                    }
                    Object target = key.length > 1 ? java.lang.reflect.Array.get(array, r - 1) : array;
                    int i = key.length > 1 ? Integer.parseInt(key[1]) : r - 1;
                    if (v.isEmpty() && java.lang.reflect.Array.get(target, i) != null) {
                        continue; // ... unless a text is already there
                    }
                    Class<?> t = target.getClass().getComponentType();
                    java.lang.reflect.Array.set(target, i, t == String.class ? v : t == byte.class ? Byte.valueOf(v)
                            : t == short.class ? (Object) Short.valueOf(v) : Integer.valueOf(v));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("data table " + name, e);
        }
        return rows.size() - 1;
    }

    /** Reads the game's data tables (data/*.tsv, suffix before the ending) into the model. */
    public void loadData(String suffix) {
        GameState.buildingTypeCount = readTable("data/buildings" + suffix + ".tsv");
        GameState.jobCount = readTable("data/jobs" + suffix + ".tsv");
        GameState.itemTypeCount = readTable("data/crafts" + suffix + ".tsv");
        GameState.travelerCount = readTable("data/travellers" + suffix + ".tsv");
        GameState.unlockCount = GameState.encyclopediaCount = readTable("data/catalog" + suffix + ".tsv");
        readTable("data/names" + suffix + ".tsv");
        GameState.itemKindCount = readTable("data/persons" + suffix + ".tsv");
        GameState.settlerCount = readTable("data/settlers" + suffix + ".tsv");
        for (int t = 0; t < GameState.buildingTypeCount; t++) {
            GameState.typeById[GameState.buildingIds[t]] = t;
            GameState.objectIndex[GameState.buildingIds[t]] = (byte) t;
        }
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    /** One frame: the keys, the top screen's update, and the stack's draw. */
    public static void frame(Graphics g) {
        UiManager.getInstance().beginFrame();
        ScreenManager.getInstance().update();
        g.reset();
        ScreenManager.getInstance().draw(g);
    }

    public static void main(String[] args) throws InterruptedException {
        IApplication app = IApplication.open("城下町");
        getInstance();
        ScreenManager.getInstance().changeScreen(1);
        Graphics g = app.createGraphics();
        while (!app.isFinished()) {
            long start = System.currentTimeMillis();
            frame(g);
            app.present();
            Thread.sleep(Math.max(1, 33 - (System.currentTimeMillis() - start)));
        }
        if (app.isClosed() && ScreenManager.getInstance().screenAt(0) instanceof HomeScreen) {
            suspend();
        }
        System.exit(0);
    }

    /** The window closed in the town: the slot's suspend record, with the state of an event's screen that is up,
     *  which the resumed game opens again. */
    public static void suspend() {
        GameState.eventScreen = GameState.eventScreen < 0 ? GameState.menuState : 0;
        GameState.save(1);
    }
}
