package app.game;

import java.io.IOException;

import app.main.GameMain;
import kairo.android.ui.Graphics;
import kairo.android.ui.ScreenMetrics;
import kairo.android.ui.SoundPlayer;
import kairo.android.ui.TextStyle;
import kairo.android.ui.UiManager;
import kairo.android.util.LocaleUtil;
import kairo.android.widget.TouchEvent;

/** Base of all screens: the title, the home screen and the forms shown over them. */
public abstract class ScreenBase {
    /** The screen's size and turn. */
    protected final ScreenMetrics display = ScreenMetrics.getInstance();
    private final int type;

    protected ScreenBase(int type) {
        this.type = type;
    }

    /** 1 the title, 2 the home screen, 4 a form. */
    public int getType() {
        return type;
    }

    public boolean onEnter() throws IOException {
        return true;
    }

    public boolean update() throws IOException, InterruptedException {
        return true;
    }

    public void draw(Graphics g) {
    }

    public boolean dispose() {
        return true;
    }

    public boolean checkReady() {
        return true;
    }

    /** A screen that keeps the focus takes every touch: the widgets of the screens under it go. */
    public boolean keepsFocus() {
        return false;
    }

    /** A screen with a background lets the screen under it show through. */
    public boolean hasBackground() {
        return false;
    }

    /** Returns true where the touch is not handled, so that the widget's value is written. */
    public boolean onTouch(TouchEvent event) {
        return true;
    }

    /** The touch value of a widget id (id & 0xffff0000 picks the field); the options: 0x60000 screen,
     *  0x70000 speed, 0x80000 BGM and 0x90000 SE level, 0xB0000 rotation (-1 automatic). */
    public int readSetting(int id, int offset) {
        GameMain game = GameMain.getInstance();
        switch (id & 0xffff0000) {
            case 0x10000:
                return -1;
            case 0x60000:
                return game.options.values[3];
            case 0x70000:
                return game.options.values[1];
            case 0x80000:
                return game.saveData.values[2];
            case 0x90000:
                return game.saveData.values[3];
            case 0xB0000:
                return game.saveData.values[12];
            default:
                return 0;
        }
    }

    public void writeSetting(int id, int value) {
        GameMain game = GameMain.getInstance();
        switch (id & 0xffff0000) {
            case 0x10000:
                UiManager.getInstance().pressKey(1 << value);
                break;
            case 0x60000:
                game.options.values[3] = value;
                UiManager.getInstance().setScaleMode(value == 1);
                break;
            case 0x70000:
                game.options.values[1] = value;
                break;
            case 0x80000:
            case 0x90000:
                game.saveData.values[id == 0x80000 ? 2 : 3] = value;
                SoundPlayer.getInstance().setVolume(id == 0x80000 ? 0 : 1, value);
                break;
            case 0xB0000:
                game.saveData.values[12] = value;
                break;
            default:
        }
    }

    /** Shows a form over this screen; this screen's update sees its result when it has closed. */
    public boolean openForm(ScreenBase form) {
        ScreenManager.getInstance().show(form);
        return true;
    }

    /** Takes this screen off the stack. */
    public boolean close() {
        ScreenManager.getInstance().remove(this);
        return false;
    }

    /** The two help lines (soft-key captions) under the screen. */
    public void setHelp(String top, String bottom) {
        UiManager.getInstance().setCaption(localize(top), localize(bottom));
    }

    /** The touch id that chooses the value of the option at the address. */
    public int settingAction(int address, int value) {
        return address | value;
    }

    public TextStyle font(String spec) {
        return TextStyle.parse(spec);
    }

    public boolean isArrowVisible() {
        return true;
    }

    public String localize(String s) {
        return LocaleUtil.translate(s);
    }

    public boolean isJapanese() {
        return LocaleUtil.isPrimaryLanguage();
    }

    /** Fills <0>, <1>, ... of the template from the tab-separated arguments. */
    public String format(String template, String args) {
        String s = localize(template);
        String[] parts = args.split("\t", -1);
        for (int i = 0; i < parts.length; i++) {
            s = s.replace("<" + i + ">", parts[i]);
        }
        return s;
    }

    public String format(String template, int value) {
        return format(template, String.valueOf(value));
    }

    public String formatMoney(long amount) {
        return formatMoney("両", amount);
    }

    public String formatMoney(String unit, long amount) {
        return GameState.formatNumber(amount) + localize(unit);
    }
}
