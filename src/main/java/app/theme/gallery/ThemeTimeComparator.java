/*
 * Casts both arguments to ThemeItem and compares their time fields with comparisons rather than
 * subtraction, so large differences can't overflow.
 */
package app.theme.gallery;

import java.util.Comparator;

import bean.ThemeItem;

/** Sorts themes newest first. */
public final class ThemeTimeComparator implements Comparator {
    public int compare(Object o1, Object o2) {
        ThemeItem i1 = (ThemeItem) o1;
        ThemeItem i2 = (ThemeItem) o2;
        return i1.time > i2.time ? -1 : (i1.time == i2.time ? 0 : 1);
    }
}
