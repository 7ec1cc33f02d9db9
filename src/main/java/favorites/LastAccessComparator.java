/*
 * Sorts FavoriteItems by newest lastAccess first, with null items placed ahead of all others.
 * FavoriteStore shares one instance for listing installed items by recency.
 */
package favorites;

import java.util.Comparator;

public final class LastAccessComparator implements Comparator {
    @Override
    public final int compare(Object o1, Object o2) {
        FavoriteStore.FavoriteItem a1 = (FavoriteStore.FavoriteItem) o1;
        FavoriteStore.FavoriteItem a2 = (FavoriteStore.FavoriteItem) o2;
        if (a1 == null && a2 == null) {
            return 0;
        } else if (a1 == null) {
            return -1;
        } else if (a2 == null) {
            return 1;
        }
        return Long.compare(a2.lastAccess, a1.lastAccess);
    }
}
