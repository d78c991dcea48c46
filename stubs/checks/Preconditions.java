package checks;

import kotlin.UninitializedPropertyAccessException;

/** Stand-in for the Kotlin runtime's null checks that the compiled classes call. */
public final class Preconditions {
    private Preconditions() {
    }

    /**
     * Unlike Kotlin's Intrinsics, the message names only the parameter, with no calling class or
     * method, and the stack trace is not trimmed.
     */
    public static void checkNotNullParameter(String name, Object value) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: parameter " + name);
        }
    }

    public static void checkNotNullExpressionValue(String expression, Object value) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }

    public static void checkNotNull(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }

    public static boolean areEqual(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    public static void throwUninitializedPropertyAccessException(String name) {
        throw new UninitializedPropertyAccessException("lateinit property " + name + " has not been initialized");
    }
}
