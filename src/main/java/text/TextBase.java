package text;

import kotlin.text.StringsKt;

public class TextBase {
    /**
     * Throws NoSuchElementException for an empty text.
     */
    public static char first(CharSequence text) {
        return StringsKt.first(text);
    }
}
