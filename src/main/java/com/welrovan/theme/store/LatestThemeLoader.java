/*
 * Background loader that builds the latest-themes list from the themes JSON fetched through
 * ThemeConfigService. It parses the layer_themes array and then the themes array into ThemeItem
 * objects. It keeps only entries with at least one preview, at least one category, a non-empty zip
 * URL and no existing folder under the theme folder, and gives each kept item the view's next
 * themeIndex as its position. Kept items whose first category is Latest are added to the shared
 * resultList, which is then ordered by the stored sort preference. A parse error is printed and
 * stops the work, leaving resultList with whatever was added so far.
 */
package com.welrovan.theme.store;

import android.content.SharedPreferences;
import android.text.TextUtils;

import bean.ThemeItem;
import com.welrovan.theme.store.config.ThemeConfigService;
import org.apache.commons.collections4.CollectionUtils;
import api.ThemeApiClient;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

final class LatestThemeLoader implements Runnable {
   final ThemeLatestView themeView;
   /**
    * List supplied by the caller and filled in place; this loader only appends to it and reorders
    * it, never clears it.
    */
   final ArrayList resultList;

   @Override
   public final void run() {
      String json = null;

      // A failure while fetching is treated like no JSON: the run ends without touching
      // resultList.
      try {
         json = ThemeConfigService.getThemesJson();
      } catch (Exception e) {
      }

      if (TextUtils.isEmpty(json)) {
         return;
      }

      ArrayList resultTmpList = new ArrayList();

      JSONObject jo;
      JSONArray arr1;
      try {
         // A failure to parse the top level ends the run; arr1 is null when layer_themes is
         // absent, which skips the first loop.
         jo = new JSONObject(json);
         arr1 = jo.optJSONArray("layer_themes");
      } catch (Exception e) {
         e.printStackTrace();
         return;
      }

      try {
         if (arr1 != null && arr1.length() > 0) {
            // Layer themes are parsed first, so they take the lower themeIndex values.
            for(int i = 0; i < arr1.length(); ++i) {
               JSONObject jOne = arr1.getJSONObject(i);
               ThemeItem ti = new ThemeItem();
               ti.name = jOne.optString("theme_name");
               ti.themePath = util.Globals.themeFolder;
               ti.themeId = jOne.optInt("theme_id");
               ti.likeNum = jOne.optInt("theme_like");
               ti.zipSize = jOne.optDouble("zip_size");
               ti.isPrime = jOne.optInt("prime_tag") == 1;
               // When the host package equals this fixed name, every theme is marked prime,
               // whatever prime_tag says.
               if ("launcher.mi.launcher.v2".equals(this.themeView.getContext().getPackageName())) {
                  ti.isPrime = true;
               }

               ti.previewUrls.clear();
               JSONArray pviewjArr = jOne.optJSONArray("theme_preview");
               String encodeString;
               if (pviewjArr != null) {
                  for(int j = 0; j < pviewjArr.length(); ++j) {
                     // Each preview URL goes through ThemeApiClient.encodeUrl before it is stored.
                     encodeString = ThemeApiClient.encodeUrl(pviewjArr.getString(j));
                     ti.previewUrls.add(encodeString);
                  }
               }

               // An item with no previews is skipped; otherwise its first preview becomes
               // previewUrl.
               if (ti.previewUrls != null) {
                  if (ti.previewUrls.size() <= 0) {
                     continue;
                  }
                  ti.previewUrl = (String)ti.previewUrls.get(0);
               }

               ti.categoryNames.clear();
               // getJSONArray throws when category_name is missing, and the outer catch then ends
               // the whole remaining parse and the sorting, not just this item.
               JSONArray tagjArrX = jOne.getJSONArray("category_name");

               for(int j = 0; j < tagjArrX.length(); ++j) {
                  ti.categoryNames.add(tagjArrX.getString(j));
               }

               if (ti.categoryNames != null) {
                  if (ti.categoryNames.size() <= 0) {
                     continue;
                  }
                  ti.categoryName = (String)ti.categoryNames.get(0);
               }

               // A layer theme with an empty zip URL falls through this branch and is never added.
               encodeString = ThemeApiClient.encodeUrl(jOne.optString("zip_url"));
               if (!TextUtils.isEmpty(encodeString)) {
                  ti.zipUrl = encodeString;
                  ti.isOnline = true;
                  // The package name is the fixed prefix plus the theme name, so the substring
                  // below recovers the name as the folder name.
                  ti.packageName = "com.welrovan.theme." + ti.name;
                  // only themes that are not downloaded yet are listed
                  File destDir = new File(ti.themePath + ti.packageName.substring("com.welrovan.theme.".length()));
                  // The folder name is the theme name; for "Neon" the package is
                  // "com.welrovan.theme.Neon" and the folder is themePath + "Neon".
                  if (!destDir.exists()) {
                     // themeIndex on the view is shared and advances only for kept items, so three
                     // kept items starting at index 5 get positions 5, 6 and 7.
                     ti.position = this.themeView.themeIndex++;
                     resultTmpList.add(ti);
                  }
               }
            }
         }

         // A missing themes array throws here and skips every later step, including the sort.
         JSONArray ja = jo.getJSONArray("themes");

         for(int i = 0; i < ja.length(); ++i) {
            JSONObject jOne = ja.getJSONObject(i);
            ThemeItem ti = new ThemeItem();
            ti.name = jOne.optString("theme_name");
            ti.themePath = util.Globals.themeFolder;
            ti.themeId = jOne.optInt("theme_id");
            ti.likeNum = jOne.optInt("theme_like");
            ti.zipSize = jOne.optDouble("zip_size");
            ti.isPrime = jOne.optInt("prime_tag") == 1;
            if ("launcher.mi.launcher.v2".equals(this.themeView.getContext().getPackageName())) {
               ti.isPrime = true;
            }

            ti.tagCategories.clear();
            // arr1 is reused to hold each item's tag_category array.
            arr1 = jOne.optJSONArray("tag_category");
            String encodeString;
            if (arr1 != null) {
               for(int j = 0; j < arr1.length(); ++j) {
                  encodeString = arr1.getString(j);
                  ti.tagCategories.add(encodeString);
               }
            }

            ti.previewUrls.clear();
            JSONArray pviewjArr = jOne.optJSONArray("theme_preview");
            if (pviewjArr != null) {
               for(int j = 0; j < pviewjArr.length(); ++j) {
                  encodeString = ThemeApiClient.encodeUrl(pviewjArr.getString(j));
                  ti.previewUrls.add(encodeString);
               }
            }

            if (ti.previewUrls != null) {
               if (ti.previewUrls.size() <= 0) {
                  continue;
               }
               ti.previewUrl = (String)ti.previewUrls.get(0);
            }

            ti.categoryNames.clear();
            JSONArray tagjArr = jOne.getJSONArray("category_name");

            for(int j = 0; j < tagjArr.length(); ++j) {
               ti.categoryNames.add(tagjArr.getString(j));
            }

            if (ti.categoryNames != null) {
               if (ti.categoryNames.size() <= 0) {
                  continue;
               }
               ti.categoryName = (String)ti.categoryNames.get(0);
            }

            encodeString = ThemeApiClient.encodeUrl(jOne.optString("zip_url"));
            // Unlike the layer loop, an empty zip URL here skips the item explicitly.
            if (TextUtils.isEmpty(encodeString)) {
               continue;
            }

            ti.zipUrl = encodeString;
            ti.isOnline = true;
            ti.packageName = "com.welrovan.theme." + ti.name;
            File destDir = new File(ti.themePath + ti.packageName.substring("com.welrovan.theme.".length()));
            if (!destDir.exists()) {
               ti.position = this.themeView.themeIndex++;
               resultTmpList.add(ti);
            }
         }

         ArrayList topThemeList = new ArrayList();
         Iterator iterator = resultTmpList.iterator();

         while(iterator.hasNext()) {
            ThemeItem ti = (ThemeItem)iterator.next();
            String specifyThemeStr = KKStoreTabHostActivity.specifyTheme;
            boolean isTopTheme = false;
            if (!TextUtils.isEmpty("")) {
               Iterator tagIterator = ti.tagCategories.iterator();

               while(tagIterator.hasNext()) {
                  String tagStr = (String)tagIterator.next();
                  String specTagStr = KKStoreTabHostActivity.specifyTheme;
                  if ("".contains(tagStr)) {
                     isTopTheme = true;
                     this.resultList.add(ti);
                     topThemeList.add(ti);
                     break;
                  }
               }
            }

            // Only items whose first category equals Latest, ignoring case, are added to
            // resultList.
            if (!isTopTheme && ti.categoryName.equalsIgnoreCase("Latest")) {
               this.resultList.add(ti);
            }
         }

         if (CollectionUtils.isNotEmpty(this.resultList)) {
            // Reads the same preference file and key that the sort dialog writes.
            SharedPreferences pref = this.themeView.mContext.getSharedPreferences("store_pref_file", 0);
            int sorttype = 0;

            try {
               sorttype = pref.getInt("theme_latest_sort", 0);
            } catch (Exception e) {
               // A stored value of the wrong type makes getInt throw; the key is removed and
               // sorting falls back to 0.
               pref.edit().remove("theme_latest_sort").commit();
            }

            // 0: random order with top themes first, 1: most liked first
            if (sorttype == 0) {
               // Mode 0 shuffles and then moves top themes to the front: with more than two, two
               // random ones are swapped into slots 0 and 1; otherwise all of them go to the head
               // in their own order.
               Collections.shuffle(this.resultList);
               if (CollectionUtils.isNotEmpty(topThemeList)) {
                  if (topThemeList.size() > 2) {
                     Collections.shuffle(topThemeList);
                     Collections.swap(this.resultList, 0, this.resultList.indexOf(topThemeList.get(0)));
                     Collections.swap(this.resultList, 1, this.resultList.indexOf(topThemeList.get(1)));
                  } else {
                     this.resultList.removeAll(topThemeList);
                     this.resultList.addAll(0, topThemeList);
                  }
               }
            } else if (sorttype == 1) {
               // Mode 1 orders by likeNum, highest first; any other value, such as 2 from the
               // dialog, leaves the list in parse order.
               Collections.sort(this.resultList, new ThemeLikeComparator());
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   LatestThemeLoader(ThemeLatestView themeView, ArrayList resultList) {
      this.themeView = themeView;
      this.resultList = resultList;
   }
}
