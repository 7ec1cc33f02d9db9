/*
 * Orders ThemeItems by likeNum, highest first.
 */
package com.welrovan.theme.store;

import bean.ThemeItem;

import java.util.Comparator;

final class ThemeLikeComparator implements Comparator {
   @Override
   public final int compare(Object o1, Object o2) {
      ThemeItem first = (ThemeItem)o1;
      int secondLikes = ((ThemeItem)o2).likeNum;
      // Comparing 3 likes with 9 returns 6, so the 9-like item sorts first.
      return secondLikes - first.likeNum;
   }
}
