/*
 * Parses a Long through Kotlin; null when the text isn't one.
 */
package text;

import kotlin.text.StringsKt;

final class TextNumbers {
    static Long toLongOrNull(String text) {
        return StringsKt.toLongOrNull(text);
    }
}
