/*
 * Tests TextKt's Java-facing text helpers. It checks that mask bits replace the given startIndex
 * or ignoreCase with Kotlin's defaults, that the replaceBefore and replaceAfter helpers return the
 * text unchanged when the delimiter is missing, and that the other helpers give Kotlin's results,
 * including an exception for first on empty text.
 */
package text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.NoSuchElementException;

import org.junit.Test;

public class TextKtTest {
    @Test
    public void searchesTakeTheirDefaultsFromTheMask() {
        // Bit 2 resets startIndex to 0 and bit 4 resets ignoreCase to false. Mask 0 searches from
        // 1 ignoring case and finds A at 3, mask 2 starts at 0 and finds a, and mask 4 looks for a
        // lowercase a after index 0 and finds none.
        assertEquals(3, TextKt.indexOfString("abcABC", "a", 1, true, 0, null));
        assertEquals(0, TextKt.indexOfString("abcABC", "a", 1, true, 2, null));
        assertEquals(-1, TextKt.indexOfString("abcABC", "a", 1, true, 4, null));
        // Backwards, mask 0 starts at 2 and finds a at 0; mask 6 starts at the last index, 5,
        // case-sensitively and finds A at 3; mask 4 looks for an uppercase A at or before 2 and
        // finds none.
        assertEquals(0, TextKt.lastIndexOfString("abcABC", "A", 2, true, 0, null));
        assertEquals(3, TextKt.lastIndexOfString("abcABC", "A", 2, true, 6, null));
        assertEquals(-1, TextKt.lastIndexOfString("abcABC", "A", 2, true, 4, null));
        assertEquals(3, TextKt.indexOfChar("abcABC", 'a', 1, true, 0, null));
        assertEquals(0, TextKt.indexOfChar("abcABC", 'a', 1, true, 2, null));
        assertEquals(-1, TextKt.indexOfChar("abcABC", 'a', 1, true, 4, null));
        // For startsWith, endsWith and contains, ignoreCase is the only defaulted parameter, so
        // bit 2 resets it and the match that differs only in case fails.
        assertTrue(TextKt.startsWith("Abc", "a", true, 0, null));
        assertFalse(TextKt.startsWith("Abc", "a", true, 2, null));
        assertTrue(TextKt.endsWith("abC", "c", true, 0, null));
        assertFalse(TextKt.endsWith("abC", "c", true, 2, null));
        assertTrue(TextKt.contains("ABC", "b", true, 0, null));
        assertFalse(TextKt.contains("ABC", "b", true, 2, null));
        assertEquals("bbb", TextKt.replaceIgnoreCase("aAa", "a", "b", true, 0, null));
        // Bit 4 resets ignoreCase, so only the lowercase a's are replaced.
        assertEquals("bAb", TextKt.replaceIgnoreCase("aAa", "a", "b", true, 4, null));
    }

    @Test
    public void replaceHelpersKeepTheTextWithoutTheDelimiter() {
        assertEquals("a::b::c", TextKt.replaceChar("a.b.c", '.', "::", 0, null));
        assertEquals("bAb", TextKt.replaceString("aAa", "a", "b", 0, null));
        // Only the part before or after the first delimiter is swapped, and the delimiter itself
        // stays.
        assertEquals("k=value", TextKt.replaceBeforeChar("key=value", '=', "k", 0, null));
        assertEquals("key=v", TextKt.replaceAfterChar("key=value", '=', "v", 0, null));
        assertEquals("a::c", TextKt.replaceAfterString("a::b", "::", "c", 0, null));
        assertEquals("novalue", TextKt.replaceBeforeChar("novalue", '=', "k", 0, null));
        assertEquals("novalue", TextKt.replaceAfterChar("novalue", '=', "v", 0, null));
        assertEquals("a-b", TextKt.replaceAfterString("a-b", "::", "c", 0, null));
    }

    @Test
    public void theRestHandsOnToKotlin() throws IOException {
        assertEquals("x", TextKt.trim("  x \t").toString());
        assertEquals('a', TextKt.first("abc"));
        assertThrows(NoSuchElementException.class, () -> TextKt.first(""));
        // Blank first and last lines go and the common four-space indent is removed, so b keeps
        // its two extra spaces.
        assertEquals("a\n  b", TextKt.stripIndent("\n    a\n      b\n"));
        assertEquals(Long.valueOf(12), TextKt.toLongOrNull("12"));
        assertNull(TextKt.toLongOrNull("1x"));
        assertTrue(TextKt.isBlank(" \t"));
        assertFalse(TextKt.isBlank(" a"));
        StringBuilder out = new StringBuilder();
        // A Character goes in as its char, a String as it is and an Integer by toString; with a
        // transform, its result is appended instead.
        TextKt.appendElement(out, 'c', null);
        TextKt.appendElement(out, "s", null);
        TextKt.appendElement(out, 5, null);
        TextKt.appendElement(out, 7, element -> "<" + element + ">");
        assertEquals("cs5<7>", out.toString());
    }
}
