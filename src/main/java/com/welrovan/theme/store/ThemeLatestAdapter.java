/*
 * Grid adapter for theme previews, with one extra trailing cell that switches the tab activity to
 * its second tab. Each theme cell shows a preview, a name, a prime badge and a like control. An
 * installed theme first shows a preview decoded from its own package. That preview may then be
 * replaced by a Glide load from a URL or a bundled drawable, or by a preview file on disk. Decoded
 * bitmaps sit in a 10-entry LRU cache keyed by package name, which both local decode paths share.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.collection.LruCache;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.welrovan.plauncher.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import bean.ThemeItem;

import display.DisplayInfo;

import graphics.PlaceholderDrawable;

import util.BitmapLoader;

import util.DensityUtils;

import api.ThemeApiClient;

public final class ThemeLatestAdapter extends BaseAdapter {
    /**
     * Drawable names tried in this order when a theme package names no preview through its
     * theme_preview1 string; the first one that resolves is used.
     */
    public static final String[] previewNames = new String[]{"theme_preview1", "theme_preview", "preview", "preview1", "themepreview"};

    private Activity activity;
    /**
     * liked and likeNum hold the values for whichever item getView or a click handler touched
     * last. Every use re-reads them from ThemeApiClient first.
     */
    private Boolean liked;
    /**
     * Maps a package name to a one-slot array. A cache entry can therefore exist before its bitmap
     * is decoded and be filled in later.
     */
    private LruCache<String, Bitmap[]> bitmapCache;
    private int itemWidth;
    private int itemHeight;
    private int columns;
    private int likeNum;
    /**
     * Set by enableLowPriority and never cleared; it affects only previews loaded from a URL.
     */
    private boolean lowPriority = false;
    private List<ThemeItem> items;
    private final PlaceholderDrawable placeholder;

    protected LayoutInflater inflater;

    /**
     * Returns the preview bitmap for an installed theme package and caches it once decoded.
     * Resources come from a context for the theme package; if that package is not installed, the
     * activity itself is used instead. A fixed set of package names map to drawables bundled with
     * the app. Any other package names its preview through a theme_preview1 string or one of
     * previewNames. The method returns null when items is null, and otherwise whatever
     * decodeResource returns.
     */
    private Bitmap loadThemePreview(String themeApk) {
        Bitmap[] ret = null;
        if (themeApk != null) {
            ret = bitmapCache.get(themeApk);
        }

        Context themeContext = null;
        // A cache entry whose slot is empty, for example after a failed decode, counts as a miss.
        // The context is created again and the decode is retried.
        if (ret == null || ret[0] == null) {
            if (items == null) {
                return null;
            }
            try {
                themeContext = activity.createPackageContext(themeApk, Context.CONTEXT_IGNORE_SECURITY);
            } catch (PackageManager.NameNotFoundException e) {
                themeContext = activity;
            }
            if (themeContext == null) {
                return null;
            }
            ret = new Bitmap[1];
            if (themeApk != null) {
                bitmapCache.put(themeApk, ret);
            }
        }

        if (ret[0] == null) {
            int resId = 0;
            Resources resources = themeContext.getResources();

            if (themeApk.equals("com.oro.launcher.Native")) {
                // These fixed package names select previews bundled with the app, so the app's own
                // package name is passed as the lookup package.
                resId = resources.getIdentifier("theme_preview_native", "drawable", activity.getPackageName());
            } else if (themeApk.equals("com.oro.launcher.o")) {
                resId = resources.getIdentifier("theme_preview_android_o", "drawable", activity.getPackageName());
            } else if (themeApk.equals("com.oro.launcher.o.round")) {
                resId = resources.getIdentifier("theme_preview_android_o_round", "drawable", activity.getPackageName());
            } else if (themeApk.equals("com.oro.launcher.o.teardrop")) {
                resId = resources.getIdentifier("theme_preview_android_o_teardrop", "drawable", activity.getPackageName());
            } else if (themeApk.equals("com.oro.launcher.o.square")) {
                resId = resources.getIdentifier("theme_preview_android_square", "drawable", activity.getPackageName());
            } else if (themeApk.equals("com.oro.launcher.o.ios")) {
                resId = resources.getIdentifier("theme_preview_android_ios", "drawable", activity.getPackageName());
            } else if (themeApk.equals("com.oro.launcher.o.s8")) {
                resId = resources.getIdentifier("theme_preview_android_s8", "drawable", activity.getPackageName());
            } else if (themeApk.equals("com.oro.launcher.o.s8_no_unity")) {
                resId = resources.getIdentifier("theme_preview_android_s8_no_unity", "drawable", activity.getPackageName());
            } else {
                Resources res = themeContext.getResources();
                // A theme can name its preview indirectly: the string theme_preview1 holds a
                // drawable name, which is then resolved in the same package.
                int nameId = res.getIdentifier("theme_preview1", "string", themeContext.getPackageName());
                if (nameId > 0) {
                    resId = res.getIdentifier(res.getString(nameId), "drawable", themeContext.getPackageName());
                }

                // Zero means nothing was found, so the fixed names are tried next. If none
                // resolves, resId stays 0 and is passed to decodeResource as it is.
                if (resId == 0) {
                    for (int i = 0; i < previewNames.length; i++) {
                        resId = res.getIdentifier(previewNames[i], "drawable", themeContext.getPackageName());
                        if ((resId > 0)) {
                            break;
                        }
                    }
                }
            }
            // Decoded with the cell size as the target. The result is written into the cached slot
            // even when it is null.
            ret[0] = BitmapLoader.decodeResource(resources, resId, this.itemWidth, this.itemHeight);
        }

        return ret[0];
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (convertView == null) {
            view = inflater.inflate(R.layout.theme_latest_view_item, parent, false);
        }

        LinearLayout adLayout = (LinearLayout) view.findViewById(R.id.description_container);
        final TextView nameView = (TextView) view.findViewById(R.id.theme_name);
        final ImageView likeIcon = (ImageView) view.findViewById(R.id.theme_like_icon);
        final TextView likeNumView = (TextView) view.findViewById(R.id.theme_like_num);
        LinearLayout like = (LinearLayout) view.findViewById(R.id.theme_like);
        final ImageView imageView = (ImageView) view.findViewById(R.id.image_view);
        ImageView vipIcon = (ImageView) view.findViewById(R.id.prime_icon);
        ViewGroup.LayoutParams imageViewLayoutParams = imageView.getLayoutParams();
        // Each cell image takes the itemWidth by itemHeight computed in the constructor, whatever
        // size the inflated layout gives.
        imageViewLayoutParams.width = itemWidth;
        imageViewLayoutParams.height = itemHeight;
        imageView.setLayoutParams(imageViewLayoutParams);

        // the extra last cell leads to the online theme tab
        if (position == items.size()) {
            // The description row is GONE when the more-themes cell starts a row. It is INVISIBLE,
            // keeping its height, when the cell follows others in the same row. For example, with
            // 3 columns and 7 themes, position 7 gives 7 % 3 = 1, so the row is INVISIBLE.
            if (columns == 2) {
                switch (position % 2) {
                    case 0:
                        adLayout.setVisibility(View.GONE);
                        break;
                    case 1:
                        adLayout.setVisibility(View.INVISIBLE);
                        break;
                }
            } else if (columns == 3) {
                switch (position % 3) {
                    case 0:
                        adLayout.setVisibility(View.GONE);
                        break;
                    case 1:
                    case 2:
                        adLayout.setVisibility(View.INVISIBLE);
                        break;
                }

            }
            // A cell recycled from a prime theme would keep its prime icon.
            if (vipIcon != null) {
                vipIcon.setVisibility(View.GONE);
            }
            Glide.with(activity).load(R.drawable.theme_latest_more_themes).into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Only a ThemeTabActivity host can switch tabs; in any other activity, tapping
                    // this cell does nothing.
                    if (activity instanceof ThemeTabActivity) {
                        ((ThemeTabActivity) activity).selectTab(1);
                    }
                }
            });
        } else if (position < items.size()) {
            adLayout.setVisibility(View.VISIBLE);
            final ThemeItem item = items.get(position);
            if (vipIcon != null) {
                if (item.isPrime) {
                    vipIcon.setVisibility(View.VISIBLE);
                } else {
                    vipIcon.setVisibility(View.GONE);
                }
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // An online theme opens the download screen with the item passed as the
                    // theme_data extra. An installed theme is opened by its package name.
                    if (item.isOnline) {
                        Intent intent = new Intent(activity, ThemeDownloadActivity.class);
                        intent.putExtra("theme_data", item);
                        activity.startActivity(intent);
                    } else {
                        DensityUtils.openTheme(activity, item.packageName);
                    }
                }
            });
            PlaceholderDrawable placeholderDrawable = placeholder;
            // The label lets the default switch case leave the whole try. A package with no URL
            // and no bundled preview keeps the image that was just set.
            label:
            try {
                // An image load left by the item this cell showed before is cancelled, so it can't
                // replace the image set below.
                Glide.with(activity).clear(imageView);
                // Installed themes first show the locally decoded preview, else the placeholder,
                // and the Glide load below may replace it.
                if (!item.isOnline) {
                    Bitmap bitmap = loadThemePreview(item.packageName);
                    if (bitmap != null) {
                        imageView.setImageBitmap(bitmap);
                    } else {
                        imageView.setImageDrawable(placeholderDrawable);
                    }
                }
                // Glide is used for online themes and for installed themes without a preview file
                // on disk. An installed theme whose file exists is decoded locally by
                // loadItemImage instead.
                if (!util.Globals.fileExists(item.previewPath) || item.isOnline) {
                    com.bumptech.glide.request.BaseRequestOptions requestBuilder;
                    if (item.previewUrl == null) {
                        switch (item.packageName) {
                            case "com.oro.launcher.Native":
                                requestBuilder = Glide.with(activity)
                                        .load(activity.getResources().getIdentifier("theme_preview_native", "drawable", activity.getPackageName())).placeholder(placeholderDrawable);
                                break;
                            case "com.oro.launcher.o":
                                requestBuilder = Glide.with(activity)
                                        .load(activity.getResources().getIdentifier("theme_preview_android_o", "drawable", activity.getPackageName())).placeholder(placeholderDrawable);
                                break;
                            case "com.oro.launcher.o.round":
                                requestBuilder = Glide.with(activity)
                                        .load(activity.getResources().getIdentifier("theme_preview_android_o_round", "drawable", activity.getPackageName())).placeholder(placeholderDrawable);
                                break;
                            case "com.oro.launcher.o.teardrop":
                                requestBuilder = Glide.with(activity)
                                        .load(activity.getResources().getIdentifier("theme_preview_android_o_teardrop", "drawable", activity.getPackageName())).placeholder(placeholderDrawable);
                                break;
                            case "com.oro.launcher.o.square":
                                requestBuilder = Glide.with(activity)
                                        .load(activity.getResources().getIdentifier("theme_preview_android_square", "drawable", activity.getPackageName())).placeholder(placeholderDrawable);
                                break;
                            case "com.oro.launcher.o.ios":
                                requestBuilder = Glide.with(activity)
                                        .load(activity.getResources().getIdentifier("theme_preview_android_ios", "drawable", activity.getPackageName())).placeholder(placeholderDrawable);
                                break;
                            case "com.oro.launcher.o.s8":
                                requestBuilder = Glide.with(activity)
                                        .load(activity.getResources().getIdentifier("theme_preview_android_s8", "drawable", activity.getPackageName())).placeholder(placeholderDrawable);
                                break;
                            case "com.oro.launcher.o.s8_no_unity":
                                requestBuilder = Glide.with(activity)
                                        .load(activity.getResources().getIdentifier("theme_preview_android_s8_no_unity", "drawable", activity.getPackageName())).placeholder(placeholderDrawable);
                                break;
                            default:
                                break label;
                        }
                    } else {
                        requestBuilder = Glide.with(activity)
                                .load(item.previewUrl).placeholder(placeholderDrawable);
                        // Only URL loads get a priority: LOW after enableLowPriority has been
                        // called, and HIGH otherwise.
                        com.bumptech.glide.request.BaseRequestOptions intenalBuilder = ((RequestBuilder) requestBuilder).priority(lowPriority ? Priority.LOW : Priority.HIGH);
                        requestBuilder = intenalBuilder;
                    }
                    ((RequestBuilder) requestBuilder).into(imageView);
                } else {
                    loadItemImage(imageView, item, position);
                }
            } catch (OutOfMemoryError e) {
                System.gc();
                imageView.setImageDrawable(placeholderDrawable);
            } catch (Exception e) {
                imageView.setImageDrawable(placeholderDrawable);
            }

            nameView.setText(item.name);

            likeNum = ThemeApiClient.getThemeLikeNum(activity, item.likeNum, item.name);
            liked = ThemeApiClient.getThemeIsLike(activity, item.name);

            // The stored count is kept only while it equals the item's count or is one more, which
            // is the most a single like adds. For example, with an item count of 10, a stored 11
            // is shown, while a stored 13 or 9 is reset to 10 and saved.
            if (likeNum - item.likeNum > 1 || likeNum - item.likeNum < 0) {
                likeNum = item.likeNum;
                ThemeApiClient.setThemeLikeNum(activity, likeNum, item.name);
            }
            likeNumView.setText("" + likeNum);

            // The item's isLike is overwritten from storage, so the stored state takes precedence
            // over the value the item arrived with.
            item.isLike = liked;
            likeIcon.setImageResource(liked ? R.drawable.ic_love_selected : R.drawable.ic_love);
            like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Re-read on each click because the adapter fields hold the values of
                    // whichever cell was bound last, which may not be this one.
                    likeNum = ThemeApiClient.getThemeLikeNum(activity, item.likeNum, item.name);
                    liked = ThemeApiClient.getThemeIsLike(activity, item.name);

                    if (!liked) {
                        // A like adds one to the re-read count on screen, in storage and in the
                        // item. For example, 10 becomes 11, which the bind check above still
                        // accepts.
                        ThemeApiClient.setLikeNumAdd(item);
                        likeNumView.setText("" + (likeNum + 1));
                        ThemeApiClient.setThemeLikeNum(activity, likeNum + 1, item.name);
                        item.likeNum = likeNum + 1;
                        likeIcon.setImageResource(R.drawable.ic_love_selected);
                        ThemeApiClient.setThemeIsLike(activity, item.name, true);
                        item.isLike = true;
                    } else {
                        ThemeApiClient.setLikeNumMin(item);
                        likeNumView.setText("" + (likeNum - 1));
                        ThemeApiClient.setThemeLikeNum(activity, likeNum - 1, item.name);
                        item.likeNum = likeNum - 1;
                        likeIcon.setImageResource(R.drawable.ic_love);
                        ThemeApiClient.setThemeIsLike(activity, item.name, false);
                        item.isLike = false;
                    }
                    Animation anim = AnimationUtils.loadAnimation(activity, R.anim.like_icon_anim);
                    likeIcon.startAnimation(anim);
                }
            });

            view.setTag(item);
        }

        return view;
    }

    /**
     * Keeps the given list by reference rather than copying it. Cell width is the screen width,
     * less a 14 dp gap beside every column plus one extra, divided among the columns. Height is
     * 1.78 times the width. For example, 3 columns at density 2 on a 1080 px screen give space =
     * 14*4*2 = 112, width = (1080-112)/3 = 322 and height = 573.
     */
    public ThemeLatestAdapter(Activity a, ArrayList<ThemeItem> items) {
        activity = a;
        placeholder = new PlaceholderDrawable(activity);

        if (ThemeTabActivity.needResources) {
            activity.getResources();
        }

        // Holds at most ten package entries, evicting the least recently used one beyond that.
        bitmapCache = new LruCache<String, Bitmap[]>(10);
        this.items = items;
        columns = activity.getResources().getInteger(R.integer.theme_grid_columns_online);
        float space = (float) (14 * (columns + 1)) * DisplayInfo.density;
        itemWidth = (int) ((DisplayInfo.screenWidth - space) / (float) columns);
        itemHeight = (int) ((float) itemWidth * 1.78f);

        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Returns the preview decoded from fileName for the item at position, sharing a cache slot
     * with loadThemePreview under the same package name. A file that fails to decode is deleted
     * and the slot stays empty, so a later call decodes again.
     */
    private Bitmap loadCachedPreview(int position, String fileName) {
        String theme_pkgname = items.get(position).packageName;
        Bitmap[] ret = null;
        if (theme_pkgname != null) {
            ret = bitmapCache.get(theme_pkgname);
        }
        if (ret == null) {
            ret = new Bitmap[1];
            if (theme_pkgname != null) {
                bitmapCache.put(theme_pkgname, ret);
            }
        }

        // If loadThemePreview has already filled the slot for this package, that bitmap is
        // returned and the file is not read.
        if (ret[0] == null) {
            ret[0] = BitmapLoader.decodeFile(itemWidth, itemHeight, fileName);
            if (ret[0] == null) {
                try {
                    new File(fileName).delete();
                } catch (Exception e) {
                }
            }
        }
        return ret[0];
    }

    /**
     * Shows the preview from disk or, when nothing decodes, the placeholder, and in that case also
     * deletes the file through Globals.
     */
    private void loadItemImage(ImageView imageview, ThemeItem item, int position) {
        PlaceholderDrawable placeholderDrawable = placeholder;
        try {
            Bitmap bitmap = loadCachedPreview(position, item.previewPath);
            if (bitmap == null) {
                imageview.setImageDrawable(placeholderDrawable);
                util.Globals.deleteFile(item.previewPath);
            } else {
                imageview.setImageDrawable(new BitmapDrawable(bitmap));
            }
        } catch (OutOfMemoryError e) {
            System.gc();
            imageview.setImageDrawable(placeholderDrawable);
        }
    }

    /**
     * Affects only URL previews requested after this call.
     */
    public void enableLowPriority() {
        lowPriority = true;
    }

    @Override
    public int getCount() {
        // One more than the item count, for the trailing cell. A null list gives 0, so not even
        // that cell appears.
        return items != null ? items.size() + 1 : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Drops the activity and inflater references. getView uses both, so no views may be bound
     * after this call.
     */
    public void release() {
        activity = null;
        inflater = null;
    }
}
