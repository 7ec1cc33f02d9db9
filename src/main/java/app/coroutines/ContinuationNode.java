package app.coroutines;

/** Base of the continuation node types. */
public abstract class ContinuationNode {
}
