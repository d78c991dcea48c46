package app.coroutines;

import runtime.Function;

/**
 * Function taking two arguments.
 */
public interface SuspendTwoArgFunction extends Function {
    /**
     * Arguments are untyped; the handlers cast them to CoroutineScope and Continuation.
     */
    Object invoke(Object p1, Object p2);
}
