/*
 * Removes blank edge lines and common indent via Kotlin's trimIndent.
 */
package text;

import kotlin.text.StringsKt;

final class TextIndent {
    static String stripIndent(String text) {
        return StringsKt.trimIndent(text);
    }
}
