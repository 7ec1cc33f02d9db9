package common;

/**
 * Called back when a piece of work is done, with an optional message.
 */
public interface Callback {
    void back(String s);
}
