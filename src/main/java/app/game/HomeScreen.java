package app.game;

import kairo.android.ui.Graphics;

/** The home screen: the town. */
public final class HomeScreen extends ScreenBase {
    public HomeScreen() {
        super(2);
    }

    @Override
    public void draw(Graphics g) {
        g.setColor(96, 140, 72);
        g.fillRect(0, 0, display.getScreenWidth(), display.getScreenHeight());
    }
}
