package app.coroutines;

import kotlin.Function;

/**
 * Function type marker without an invoke method of its own.
 */
public interface ContinuationMarker extends Function {}
