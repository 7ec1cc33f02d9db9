package app.coroutines;

import app.coroutines.d1_2;

/**
 * Declares no members of its own; all behaviour comes from d1_2.
 */
public abstract class ContinuationBase extends d1_2 {
}
