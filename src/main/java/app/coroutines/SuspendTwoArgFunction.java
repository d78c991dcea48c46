/*
 * Fixes the two-argument function type to Object parameters and an Object result, as the linking
 * coroutine lambdas implement it.
 */
package app.coroutines;

import kotlin.jvm.functions.Function2;

/**
 * Function taking two arguments.
 */
public interface SuspendTwoArgFunction extends Function2<Object, Object, Object> {
    Object invoke(Object p1, Object p2);
}
