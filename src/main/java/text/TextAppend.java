package text;

import kotlin.text.StringsKt;

final class TextAppend {
    /**
     * Appends transform's result when a transform is given, else a CharSequence as it is, a
     * Character as a char and anything else by toString.
     */
    @SuppressWarnings("unchecked")
    static void appendElement(Appendable appendable, Object element, functions.UnaryFunction transform) {
        // The raw UnaryFunction goes to Kotlin as a Function1, which is the reason for the
        // unchecked suppression.
        StringsKt.appendElement(appendable, element, transform);
    }
}
