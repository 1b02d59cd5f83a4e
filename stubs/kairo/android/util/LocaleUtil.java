// Stand-in for the maker's engine (kairo.*), which cannot be had: the language is Japanese.
package kairo.android.util;

public final class LocaleUtil {
    private LocaleUtil() {
    }

    /** The texts are written in the primary language, so they are returned as they are. */
    public static String translate(String text) {
        return text;
    }

    public static boolean isPrimaryLanguage() {
        return true;
    }
}
