/*
 * Sorts FavoriteItems by ascending launch count, with ties going to the newer lastAccess, and
 * nulls first. For example, counts 2 and 9 give 2 - 9 = -7, so 2 comes first.
 */
package favorites;

import java.util.Comparator;

public final class UsageComparator implements Comparator {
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
        } else if (a1.count == a2.count) {
            return Long.compare(a2.lastAccess, a1.lastAccess);
        }
        return a1.count - a2.count;
    }
}
