/*
 * Orders either FavoriteItems or AppInfos, depending on the mode fixed at construction.
 * FavoriteStore uses mode 0 for installed items.
 */
package favorites;

import com.p.launcher.AppInfo;

import java.util.Comparator;

public final class ItemComparator implements Comparator {
    public final int mode;

    public ItemComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        switch (mode) {
            // Null items come first. Otherwise higher count comes first, and ties go to the newer
            // lastAccess. For example, counts 7 and 3 give 3 - 7 = -4, so 7 is placed first.
            case 0: {
                FavoriteStore.FavoriteItem a1 = (FavoriteStore.FavoriteItem) o1;
                FavoriteStore.FavoriteItem a2 = (FavoriteStore.FavoriteItem) o2;
                if (a1 == null && a2 == null) {
                    return 0;
                } else if (a1 == null) {
                    return -1;
                } else if (a2 == null) {
                    return 1;
                } else if (a1.count == a2.count) {
                    return Long.compare(a2.lastAccess, a1.lastAccess);
                }
                return a2.count - a1.count;
            }
            // Any other mode puts the newer firstInstallTime first. If either item is null, it
            // returns -1.
            default: {
                AppInfo a1 = (AppInfo) o1;
                AppInfo a2 = (AppInfo) o2;
                if (a1 != null && a2 != null) {
                    return Long.compare(a2.firstInstallTime, a1.firstInstallTime);
                }
                return -1;
            }
        }
    }
}
