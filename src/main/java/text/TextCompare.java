package text;

import kotlin.text.StringsKt;

/**
 * Bit 1 << i of mask set means the i-th parameter after the text takes its default (ignoreCase:
 * false); defaults is an unused marker.
 */
final class TextCompare {
    static boolean startsWith(String text, String prefix, boolean ignoreCase, int mask, Object defaults) {
        // ignoreCase is the second parameter after the text, so its default bit is 2. Mask 2
        // always compares case-sensitively.
        return StringsKt.startsWith(text, prefix, (mask & 2) == 0 && ignoreCase);
    }

    static boolean isBlank(CharSequence text) {
        return StringsKt.isBlank(text);
    }

    static String replaceIgnoreCase(String text, String oldValue, String newValue, boolean ignoreCase, int mask, Object defaults) {
        // Here ignoreCase is the third parameter after the text, so its bit is 4.
        return StringsKt.replace(text, oldValue, newValue, (mask & 4) == 0 && ignoreCase);
    }

    static boolean endsWith(String text, String suffix, boolean ignoreCase, int mask, Object defaults) {
        return StringsKt.endsWith(text, suffix, (mask & 2) == 0 && ignoreCase);
    }
}
