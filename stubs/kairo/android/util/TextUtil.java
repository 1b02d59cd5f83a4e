// Stand-in for the maker's engine (kairo.*), which cannot be had: text helpers.
package kairo.android.util;

import java.util.ArrayList;
import java.util.List;

public final class TextUtil {
    private TextUtil() {
    }

    /** Pads the text on the left to the length. */
    public static String pad(String text, int length, char c) {
        StringBuilder b = new StringBuilder();
        for (int i = text.length(); i < length; i++) {
            b.append(c);
        }
        return b.append(text).toString();
    }

    /** Splits at each separator; where keepEmpty is false, empty parts are left out. */
    public static String[] split(String text, String separator, boolean keepEmpty) {
        List<String> parts = new ArrayList<>();
        int start = 0;
        for (int i; (i = text.indexOf(separator, start)) >= 0; start = i + separator.length()) {
            parts.add(text.substring(start, i));
        }
        parts.add(text.substring(start));
        if (!keepEmpty) {
            parts.removeIf(String::isEmpty);
        }
        return parts.toArray(new String[0]);
    }
}
