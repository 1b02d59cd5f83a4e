package app.dialog;

import kairo.android.ui.IApplication;
import kairo.android.ui.UiManager;

/** The name-entry dialog: blocks until the player has entered a name or cancelled. */
public final class NameInput {
    private final String title;
    private final String text;
    private final int maxLength;

    public NameInput(String title, String text, int maxLength) {
        this.title = title;
        this.text = text;
        this.maxLength = maxLength;
    }

    /** The entered name, cut to the length limit, or null when cancelled or left empty. */
    public String show(UiManager input) {
        String name = IApplication.getInstance().prompt(title, text);
        input.reset();
        if (name == null || name.isBlank()) {
            return null;
        }
        return name.length() > maxLength ? name.substring(0, maxLength) : name;
    }
}
