package functions;

import kotlin.jvm.functions.Function1;

/**
 * A one-argument function, as Kotlin's function type: text.TextKt hands it on to kotlin-stdlib.
 */
public interface UnaryFunction<T, R> extends Function1<T, R> {
}
