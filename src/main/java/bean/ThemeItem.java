package bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One theme of the store: an online theme from the catalog, a downloaded one or an installed
 * theme package. Passed between the store screens as the "theme_data" extra.
 */
public class ThemeItem implements Serializable {
    /**
     * Every field must stay Serializable for the theme_data extra, hence ArrayList rather than
     * List for the lists.
     */
    public String name;
    public String packageName;
    public String themePath;
    public String previewUrl;
    public String previewPath;
    public String iconUrl;
    public String categoryName;
    public String zipUrl;
    public int themeId;
    public int likeNum;
    public int installedLikeNum;
    public int position;
    public int badgeType;
    public double zipSize;
    public long time;
    public boolean isPrime;
    public boolean isOnline;
    public boolean isApplied;
    public boolean isLike;
    public boolean customPreview;
    public ArrayList<String> previewUrls = new ArrayList<>();
    public ArrayList<String> categoryNames = new ArrayList<>();
    public ArrayList<String> tagCategories = new ArrayList<>();

    /** Drops the strings and empties the lists once the item is no longer shown. */
    public void release() {
        // Numbers and flags are kept; the lists are emptied, not nulled, so reading them after
        // release finds them empty.
        name = null;
        packageName = null;
        themePath = null;
        previewUrl = null;
        previewPath = null;
        iconUrl = null;
        categoryName = null;
        zipUrl = null;
        previewUrls.clear();
        categoryNames.clear();
        tagCategories.clear();
    }
}
