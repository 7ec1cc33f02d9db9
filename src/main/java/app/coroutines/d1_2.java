package app.coroutines;

/** Base of the continuation node types. */
public abstract class d1_2 {
}
