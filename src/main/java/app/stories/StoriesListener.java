/*
 * Callback contract for carousel clicks, story open and close, and visibility changes.
 */
package app.stories;

/**
 * Callbacks for stories events.
 */
public interface StoriesListener {

    void onCarouselClick(String carouselId);

    void onStoryClosed();

    void onStoryOpened();

    void onVisibilityChanged(boolean isVisible);
}
