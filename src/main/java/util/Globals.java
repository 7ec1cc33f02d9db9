package util;

import java.io.File;

/**
 * Values shared across the app: the theme download folder, file checks on preview files, and the
 * particle wallpaper's tint.
 */
public final class Globals {
    /** Folder that downloaded themes go to, ending in "/"; set by the store host. */
    public static String themeFolder;

    /** Whether the file exists; false for a null path. */
    public static boolean fileExists(String path) {
        // Also true when a directory exists at that path.
        return path != null && new File(path).exists();
    }

    /** Deletes the file, if there is one. */
    public static void deleteFile(String path) {
        if (path != null) {
            // The result is not checked, so callers can't tell whether a file was removed.
            new File(path).delete();
        }
    }

    /** Background tint of the particle wallpaper as RGB; -1 means untinted. */
    public static int particleTint = -1;
}
