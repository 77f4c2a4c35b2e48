/*
 * Java-callable forms of Kotlin's text search, replace and trim, each passing its call on to
 * StringsKt. Where a parameter has a Kotlin default, its mask bit swaps the given value for that
 * default.
 */
package text;

import kotlin.text.StringsKt;

/**
 * Bit 1 << i of mask set means the i-th parameter after the text takes its default; defaults is
 * an unused marker.
 */
final class TextSearch {
    static int indexOfString(CharSequence text, String string, int startIndex, boolean ignoreCase, int mask, Object defaults) {
        // Bit 2 resets startIndex to 0 and bit 4 resets ignoreCase to false; for "abcABC", "a", 1,
        // true, mask 0 finds 3 and mask 2 finds 0.
        return StringsKt.indexOf(text, string, (mask & 2) != 0 ? 0 : startIndex, (mask & 4) == 0 && ignoreCase);
    }

    static int lastIndexOfString(CharSequence text, String string, int startIndex, boolean ignoreCase, int mask, Object defaults) {
        // The backward default start is the last index, text.length() - 1, so mask 6 on "abcABC"
        // starts at 5 and matches case-sensitively.
        return StringsKt.lastIndexOf(text, string, (mask & 2) != 0 ? text.length() - 1 : startIndex, (mask & 4) == 0 && ignoreCase);
    }

    static String replaceChar(String text, char oldValue, String newValue, int mask, Object defaults) {
        // Always case-sensitive, whatever the mask.
        return StringsKt.replace(text, String.valueOf(oldValue), newValue, false);
    }

    static String replaceString(String text, String oldValue, String newValue, int mask, Object defaults) {
        return StringsKt.replace(text, oldValue, newValue, false);
    }

    static String replaceBeforeChar(String text, char delimiter, String replacement, int mask, Object defaults) {
        // The last argument is what Kotlin returns when the delimiter is missing, so text without
        // it comes back unchanged.
        return StringsKt.replaceBefore(text, delimiter, replacement, text);
    }

    static String replaceAfterChar(String text, char delimiter, String replacement, int mask, Object defaults) {
        return StringsKt.replaceAfter(text, delimiter, replacement, text);
    }

    static String replaceAfterString(String text, String delimiter, String replacement, int mask, Object defaults) {
        return StringsKt.replaceAfter(text, delimiter, replacement, text);
    }

    static CharSequence trim(CharSequence text) {
        return StringsKt.trim(text);
    }

    static boolean contains(CharSequence text, CharSequence other, boolean ignoreCase, int mask, Object defaults) {
        // ignoreCase is the only parameter after the text with a default here, so its bit is 2.
        return StringsKt.contains(text, other, (mask & 2) == 0 && ignoreCase);
    }

    static int indexOfChar(CharSequence text, char character, int startIndex, boolean ignoreCase, int mask, Object defaults) {
        return StringsKt.indexOf(text, character, (mask & 2) != 0 ? 0 : startIndex, (mask & 4) == 0 && ignoreCase);
    }
}
