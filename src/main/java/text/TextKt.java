/*
 * Static entry points for text helpers. Each method forwards its arguments unchanged and in order
 * to TextSearch, TextCompare, TextAppend, TextIndent, TextNumbers or TextBase, and returns that
 * result as is. No checking or defaulting happens here, so the mask and defaults arguments reach
 * the target exactly as the caller gave them.
 */
package text;

import java.io.IOException;

public final class TextKt extends TextBase {
    /**
     * lastIndexOfString, indexOfChar and contains follow the same pattern: ignoreCase, mask and
     * defaults go straight through to TextSearch.
     */
    public static int indexOfString(CharSequence text, String string, int startIndex, boolean ignoreCase, int mask, Object defaults) {
        return TextSearch.indexOfString(text, string, startIndex, ignoreCase, mask, defaults);
    }

    public static int lastIndexOfString(CharSequence text, String string, int startIndex, boolean ignoreCase, int mask, Object defaults) {
        return TextSearch.lastIndexOfString(text, string, startIndex, ignoreCase, mask, defaults);
    }

    /**
     * The replace helpers are split by target: the char, string and before/after forms go to
     * TextSearch, while replaceIgnoreCase goes to TextCompare.
     */
    public static String replaceChar(String text, char oldValue, String newValue, int mask, Object defaults) {
        return TextSearch.replaceChar(text, oldValue, newValue, mask, defaults);
    }

    public static String replaceString(String text, String oldValue, String newValue, int mask, Object defaults) {
        return TextSearch.replaceString(text, oldValue, newValue, mask, defaults);
    }

    public static String replaceBeforeChar(String text, char delimiter, String replacement, int mask, Object defaults) {
        return TextSearch.replaceBeforeChar(text, delimiter, replacement, mask, defaults);
    }

    public static String replaceAfterChar(String text, char delimiter, String replacement, int mask, Object defaults) {
        return TextSearch.replaceAfterChar(text, delimiter, replacement, mask, defaults);
    }

    public static String replaceAfterString(String text, String delimiter, String replacement, int mask, Object defaults) {
        return TextSearch.replaceAfterString(text, delimiter, replacement, mask, defaults);
    }

    /**
     * The IOException comes from the Appendable and propagates unchanged to the caller.
     */
    public static void appendElement(Appendable appendable, Object element, functions.UnaryFunction transform) throws IOException {
        TextAppend.appendElement(appendable, element, transform);
    }

    public static CharSequence trim(CharSequence text) {
        return TextSearch.trim(text);
    }

    public static char first(CharSequence text) {
        // Qualified with the superclass name because an unqualified first(text) here would resolve
        // to this method and recurse forever.
        return TextBase.first(text);
    }

    public static String stripIndent(String text) {
        return TextIndent.stripIndent(text);
    }

    /**
     * Returns a boxed Long so that null can stand for "no number", in line with the name.
     */
    public static Long toLongOrNull(String text) {
        return TextNumbers.toLongOrNull(text);
    }

    /**
     * startsWith and endsWith both go to TextCompare with the same ignoreCase, mask and defaults
     * order as the search helpers.
     */
    public static boolean startsWith(String text, String prefix, boolean ignoreCase, int mask, Object defaults) {
        return TextCompare.startsWith(text, prefix, ignoreCase, mask, defaults);
    }

    public static boolean isBlank(CharSequence text) {
        return TextCompare.isBlank(text);
    }

    public static String replaceIgnoreCase(String text, String oldValue, String newValue, boolean ignoreCase, int mask, Object defaults) {
        return TextCompare.replaceIgnoreCase(text, oldValue, newValue, ignoreCase, mask, defaults);
    }

    public static boolean endsWith(String text, String suffix, boolean ignoreCase, int mask, Object defaults) {
        return TextCompare.endsWith(text, suffix, ignoreCase, mask, defaults);
    }

    public static boolean contains(CharSequence text, CharSequence other, boolean ignoreCase, int mask, Object defaults) {
        return TextSearch.contains(text, other, ignoreCase, mask, defaults);
    }

    public static int indexOfChar(CharSequence text, char character, int startIndex, boolean ignoreCase, int mask, Object defaults) {
        return TextSearch.indexOfChar(text, character, startIndex, ignoreCase, mask, defaults);
    }
}
