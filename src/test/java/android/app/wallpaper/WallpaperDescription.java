package android.app.wallpaper;

/**
 * Test-only stand-in for an Android 16 (API 36) class. Robolectric 4.18.1's ShadowWallpaperManager
 * names it in a method signature, and the pinned SDK 35 android-all lacks it, so without it
 * WallpaperManager can't even be initialised in a test. Nothing calls it on SDK 35.
 */
public final class WallpaperDescription {
}
