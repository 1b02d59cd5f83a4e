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
import kairo.android.ui.Graphics;
import kairo.android.ui.IApplication;
import kairo.android.ui.Image;
import kairo.android.ui.Sprite;
import kairo.android.ui.UiManager;

/** The start, and the game's context: settings and save data, shared sprites, screen ids. */
public final class GameMain {
    private static GameMain instance;
    /** Record 0: the settings and the summaries of the save slots. */
    public final SaveData saveData = new SaveData();
    public final ImageSet images = new ImageSet();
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
        } catch (IOException e) {
            // a fresh install: every slot empty, sound at level 3
            java.util.Arrays.fill(saveData.values, 6, 10, -1);
            saveData.values[2] = 3;
            saveData.values[3] = 3;
            java.util.Arrays.fill(saveData.texts, "");
        }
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

    /** Writes record 0. */
    public void save() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        for (int v : saveData.values) {
            out.writeInt(v);
        }
        for (String t : saveData.texts) {
            out.writeUTF(t);
        }
        RecordStore.write(0, bytes.toByteArray());
    }

    /** Reads record (suspended ? 3 : 1) + slot into the game model; a missing or unreadable record throws. */
    @SuppressWarnings("unchecked")
    public void load(int slot, boolean suspended) throws IOException {
        byte[] data = RecordStore.read((suspended ? 3 : 1) + slot);
        Map<String, Object> model;
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data))) {
            model = (Map<String, Object>) in.readObject();
        } catch (ClassNotFoundException | ClassCastException e) {
            throw new IOException("record " + slot + " unreadable", e);
        }
        try {
            for (Field f : modelFields()) {
                if (model.containsKey(f.getName())) {
                    f.set(null, model.get(f.getName()));
                }
            }
        } catch (IllegalAccessException | IllegalArgumentException e) {
            throw new IOException("record " + slot + " unreadable", e);
        }
        loadedData = model;
    }

    /** Writes the game model to record (suspended ? 3 : 1) + slot. */
    public void saveGame(int slot, boolean suspended) throws IOException {
        Map<String, Object> model = new HashMap<>();
        try {
            for (Field f : modelFields()) {
                model.put(f.getName(), f.get(null));
            }
        } catch (IllegalAccessException e) {
            throw new IOException(e);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(model);
        }
        RecordStore.write((suspended ? 3 : 1) + slot, bytes.toByteArray());
    }

    /** The model's data: GameState's static fields of numbers, texts and their arrays. */
    private static java.util.List<Field> modelFields() {
        java.util.List<Field> fields = new java.util.ArrayList<>();
        for (Field f : GameState.class.getFields()) {
            Class<?> t = f.getType();
            while (t.isArray()) {
                t = t.getComponentType();
            }
            int m = f.getModifiers();
            if (Modifier.isStatic(m) && !Modifier.isFinal(m) && (t.isPrimitive() || t == String.class)) {
                fields.add(f);
            }
        }
        return fields;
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
        System.exit(0);
    }
}
