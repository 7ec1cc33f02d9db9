package app.coroutines;

/**
 * Declares no members of its own; all behaviour comes from ContinuationNode.
 */
public abstract class ContinuationBase extends ContinuationNode {
}
