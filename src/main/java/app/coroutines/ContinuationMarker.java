package app.coroutines;

import runtime.Function;

/**
 * Function type marker without an invoke method of its own.
 */
public interface ContinuationMarker extends Function {}
