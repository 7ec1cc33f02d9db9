/*
 * Binds a list of theme entries to row views and picks one image source per row, in order. It
 * tries a preview drawable found through the theme's package, then a remote icon loaded by Glide
 * or the installed app's icon on a tinted background, then a preview file on disk. Drawable and
 * file previews share pageBitmaps, keyed by package name, so whichever fills a package's slot
 * first is what later binds reuse. iconCache and colorByPackage likewise keep a package's icon and
 * color across binds.
 */
package app.theme.gallery;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import util.Globals;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.welrovan.plauncher.R;
import com.welrovan.theme.store.ThemeTabActivity;

import bean.ThemeItem;
import graphics.PlaceholderDrawable;
import util.BitmapLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ThemeListAdapter extends BaseAdapter {
    /**
     * Fallback drawable names, tried in this order when a theme package names no preview through
     * its theme_preview1 string; the first that resolves wins.
     */
    public static final String[] PREVIEW_FILE_NAMES = {"theme_preview1", "theme_preview", "preview", "preview1", "themepreview"};
    /**
     * Background colors for app-icon rows, cycled by row position.
     */
    private final Integer[] BACKGROUND_COLORS = {-9122305, -1379187, -80821, -1399809};
    private Context context;
    private final PlaceholderDrawable placeholder;
    private final List<ThemeItem> items;

    private PackageManager packageManager;
    /**
     * App icons by package name, filled in getView so later binds skip the package manager.
     */
    private HashMap<String, Bitmap> iconCache;
    /**
     * Color picked for a package on its first icon bind, kept so it stays the same when the row
     * shows up at another position.
     */
    public HashMap<String, Integer> colorByPackage;
    protected HashMap<String, Bitmap[]> pageBitmaps;
    private Resources resources;
    protected LayoutInflater inflater;

    public ThemeListAdapter(Context context, ArrayList<ThemeItem> items) {
        this.context = context;
        this.packageManager = context.getPackageManager();
        this.placeholder = new PlaceholderDrawable(context);
        // resources is set only under this flag, and getView reads it only under the same flag
        // when it resizes the image frame.
        if(ThemeTabActivity.useSmallPreview) {
            this.resources = this.context.getResources();
        }
        this.pageBitmaps = new HashMap<>();
        this.iconCache = new HashMap<>();
        this.colorByPackage = new HashMap<>();
        this.items = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Returns the package's preview, decoded within 360x640, or null. Each package gets a one-slot
     * array in pageBitmaps, which is shared with loadCachedPreview. A slot that is still null is
     * tried again, in the package's own resources, on the next call. Returns null without caching
     * when items is null.
     */
    protected final Bitmap loadPreviewBitmap(String packageName) {
        int resId;
        Context ctx;
        Bitmap[] arr = pageBitmaps.get(packageName);
        // Both an absent array and an empty slot take this branch, so a failed earlier attempt
        // gets a fresh array and a new package context.
        if (arr == null || arr[0] == null) {
            if (items == null) {
                return null;
            }
            try {
                // If the package is not installed, the adapter's own context is used instead, so
                // the lookups below search the app's own resources.
                ctx = context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
            } catch (PackageManager.NameNotFoundException e) {
                ctx = context;
            }
            if (ctx == null) {
                return null;
            }
            arr = new Bitmap[1];
            pageBitmaps.put(packageName, arr);
        } else {
            // A filled slot is returned as it is, so this context is not read.
            ctx = context;
        }
        if (arr[0] == null) {
            Resources res = ctx.getResources();
            resId = 0;
            // Exact names are tested before suffixes, so names that also end in .square, .s8 or
            // .ios get their own drawable rather than the suffix one. Built-in entries resolve by
            // name under this app's package name, in ctx's resources.
            if(packageName.equals("com.oro.launcher.Native")) {
                resId = res.getIdentifier("theme_preview_native",
                        "drawable", context.getPackageName());
            } else if(packageName.equals("com.oro.launcher.o")) {
                resId = res.getIdentifier("theme_preview_android_o",
                        "drawable", context.getPackageName());
            } else if(packageName.equals("com.oro.launcher.o.round")) {
                resId = res.getIdentifier("theme_preview_android_o_round",
                        "drawable", context.getPackageName());
            } else if(packageName.equals("com.oro.launcher.o.teardrop")) {
                resId = res.getIdentifier("theme_preview_android_o_teardrop",
                        "drawable", context.getPackageName());
            } else if(packageName.equals("com.oro.launcher.o.square")) {
                resId = res.getIdentifier("theme_preview_android_square",
                        "drawable", context.getPackageName());
            } else if(packageName.equals("com.oro.launcher.o.ios")) {
                resId = res.getIdentifier("theme_preview_android_ios",
                        "drawable", context.getPackageName());
            } else if(packageName.equals("com.oro.launcher.o.s8")) {
                resId = res.getIdentifier("theme_preview_android_s8",
                        "drawable", context.getPackageName());
            } else if(packageName.equals("com.oro.launcher.o.s8_no_unity")) {
                resId = res.getIdentifier("theme_preview_android_s8_no_unity",
                        "drawable", context.getPackageName());
            } else if (packageName.equals("native")) {
                resId = res.getIdentifier("theme_preview_native",
                        "drawable", context.getPackageName());
            } else if(packageName.endsWith(".androidL")) {
                resId = res.getIdentifier("theme_preview_android_n", "drawable", context.getPackageName());
            } else if(packageName.endsWith(".androidO")) {
                resId = res.getIdentifier("theme_preview_up", "drawable", context.getPackageName());
            } else if(packageName.endsWith(".androidO_native")) {
                resId = res.getIdentifier("theme_preview_circle", "drawable", context.getPackageName());
            } else if(packageName.endsWith(".androidO_round")) {
                resId = res.getIdentifier("theme_preview_up_round_icon", "drawable", context.getPackageName());
            } else if(packageName.endsWith(".teardrop")) {
                resId = res.getIdentifier("theme_preview_teardrop", "drawable", context.getPackageName());
            } else if(packageName.endsWith(".square")) {
                resId = res.getIdentifier("theme_preview_square", "drawable", context.getPackageName());
            } else if(packageName.endsWith(".colortheme")) {
                resId = res.getIdentifier("theme_preview_color", "drawable", context.getPackageName());
            } else if(packageName.endsWith(".s8")) {
                resId = res.getIdentifier("theme_preview_s8", "drawable", context.getPackageName());
            } else if(packageName.endsWith(".unity")) {
                resId = res.getIdentifier("theme_preview_s8_unity", "drawable", context.getPackageName());
            } else if(packageName.endsWith(".ios")) {
                resId = res.getIdentifier("theme_preview_ios", "drawable", context.getPackageName());
            } else if(packageName.endsWith(".androidP")) {
                resId = res.getIdentifier("theme_preview_p", "drawable", context.getPackageName());
            } else {
                // External theme package: use the preview drawable it ships itself
                res = ctx.getResources();
                // The package may name its preview indirectly, through a string resource whose
                // value is a drawable name; a string value of my_preview resolves to the drawable
                // my_preview.
                int resId4 = res.getIdentifier("theme_preview1", "string", ctx.getPackageName());
                int resId3 = 0;
                if (resId4 > 0) {
                    resId3 = res.getIdentifier(res.getString(resId4), "drawable", ctx.getPackageName());
                }
                resId = resId3;
                if (resId == 0) {
                    // getIdentifier returns 0 for a missing name, so resId stays 0 if no fallback
                    // name resolves either.
                    for (int i = 0; i < PREVIEW_FILE_NAMES.length; i++) {
                        if ((resId = res.getIdentifier(PREVIEW_FILE_NAMES[i], "drawable", ctx.getPackageName())) > 0) {
                            break;
                        }
                    }
                }
            }
            // Stored in the shared slot even when null, which leaves the slot to be retried or
            // filled from the preview file by loadCachedPreview.
            arr[0] = BitmapLoader.decodeResource(res, resId, 360, 640);
        }
        return arr[0];
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Size changes apply only when a row is inflated; recycled views keep the frame size they
        // got then.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.theme_list_item, parent, false);
            if(ThemeTabActivity.useSmallPreview) {
                FrameLayout frameLayout = (FrameLayout) convertView.findViewById(R.id.image_zone);
                ViewGroup.LayoutParams lp = frameLayout.getLayoutParams();
                lp.width = this.resources.getDimensionPixelSize(R.dimen.theme_list_img_widget_small);
                lp.height = this.resources.getDimensionPixelSize(R.dimen.theme_list_img_height_small);
                frameLayout.setLayoutParams(lp);
            }
        }
        ThemeItem item = this.items.get(position);
        TextView titleView = (TextView) convertView.findViewById(R.id.theme_name);
        ImageView iconView = (ImageView)convertView.findViewById(R.id.image_view);

        ImageView applyIcon = (ImageView) convertView.findViewById(R.id.apply_icon);
        PlaceholderDrawable placeholderDrawable = placeholder;

        try {
            // Cancels an icon load left by the row this view showed before, so it can't replace
            // the image set below.
            Glide.with(this.context).clear(iconView);
            // This also returns a preview that loadCachedPreview stored for the package on an
            // earlier bind, so from the second bind on a file preview is shown here with FIT_XY.
            Bitmap b = loadPreviewBitmap(item.packageName);
            // Priority order: bundled preview first, then remote icon or app icon when
            // Globals.fileExists(previewPath) is false or the preview is custom, otherwise the cached
            // preview file.
            if (b != null) {
                iconView.setScaleType(ImageView.ScaleType.FIT_XY);
                iconView.setImageBitmap(b);
            } else if (!Globals.fileExists(item.previewPath) || item.customPreview) {
                String iconUrl = item.iconUrl;
                if (iconUrl != null) {
                    Glide.with(this.context).load(iconUrl).placeholder(placeholderDrawable).priority(Priority.HIGH).into(iconView);
                } else {
                    Bitmap bigIcon = this.iconCache.get(item.packageName);
                    if (bigIcon == null && this.packageManager != null) {
                        // Any failure here is swallowed and leaves bigIcon null, so the
                        // placeholder is shown. That includes an icon that is not a BitmapDrawable
                        // and so fails the cast.
                        try {
                            ApplicationInfo info = this.packageManager.getPackageInfo(item.packageName, 0).applicationInfo;
                            if (info != null) {
                                Drawable d = info.loadIcon(this.packageManager);
                                if (d != null) {
                                    bigIcon = ((BitmapDrawable) d).getBitmap();
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                    if (bigIcon != null) {
                        Integer color = (Integer)this.colorByPackage.get(item.packageName);
                        if (color == null) {
                            // Example: position 5 gives 5 % 4 = 1, the second color. It is then
                            // stored so later binds at other positions keep it.
                            color = Integer.valueOf(this.BACKGROUND_COLORS[position % this.BACKGROUND_COLORS.length]);
                            this.colorByPackage.put(item.packageName, color);
                        }
                        // The cast below expects rect_color_bg to inflate to a GradientDrawable;
                        // otherwise the exception reaches the outer catch and the placeholder is
                        // shown.
                        iconView.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.rect_color_bg));
                        ((GradientDrawable) iconView.getBackground()).setColor(color.intValue());
                        iconView.setImageBitmap(bigIcon);
                        // CENTER keeps the icon at its own size on the colored background, unlike
                        // the FIT_XY used for previews.
                        iconView.setScaleType(ImageView.ScaleType.CENTER);
                        this.iconCache.put(item.packageName, bigIcon);
                    } else {
                        iconView.setImageDrawable(placeholderDrawable);
                    }
                }
            } else {
                showCachedPreview(iconView, item, position);
            }
        } catch (OutOfMemoryError e22) {
            // OutOfMemoryError is not an Exception, so it needs its own catch; a collection is
            // requested before the placeholder is set.
            System.gc();
            iconView.setImageDrawable(placeholderDrawable);
        } catch (Exception e4) {
            iconView.setImageDrawable(placeholderDrawable);
        }

        titleView.setText(item.name);
        int badgeType = item.badgeType;
        View newIcon = convertView.findViewById(R.id.new_icon);
        View hotIcon = convertView.findViewById(R.id.hot_icon);
        // Badge 1 shows the new marker, 2 the hot marker, and any other value hides both. Both
        // visibilities are set every time because the row may be recycled.
        switch (badgeType) {
            case 1:
                newIcon.setVisibility(View.VISIBLE);
                hotIcon.setVisibility(View.GONE);
                break;
            case 2:
                newIcon.setVisibility(View.GONE);
                hotIcon.setVisibility(View.VISIBLE);
                break;
            default:
                newIcon.setVisibility(View.GONE);
                hotIcon.setVisibility(View.GONE);
                break;
        }

        convertView.setTag(item.packageName);
        if (item.isApplied) {
            applyIcon.setVisibility(View.VISIBLE);
            applyIcon.setImageResource(R.drawable.theme_apply_icon);
        } else {
            applyIcon.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Fills the package's pageBitmaps slot by decoding the file at path within 360x640, or returns
     * the slot as it is if already filled. The key comes from the item at position, so position
     * must match the item whose path is passed. When decoding gives null, the file is deleted.
     */
    private Bitmap loadCachedPreview(int position, String path) {
        String key = ((ThemeItem) this.items.get(position)).packageName;
        Bitmap[] arr = (Bitmap[]) this.pageBitmaps.get(key);
        if (arr == null) {
            arr = new Bitmap[1];
            this.pageBitmaps.put(key, arr);
        }
        if (arr[0] == null) {
            arr[0] = BitmapLoader.decodeFile(360, 640, path);
            if(arr[0] == null){
                try {
                    new File(path).delete();
                } catch (Exception e) {
                }
            }
        }
        return arr[0];
    }

    /**
     * Shows the file preview, or the placeholder when decoding fails or memory runs out.
     */
    private void showCachedPreview(ImageView imageView, ThemeItem item, int position) {
        PlaceholderDrawable placeholderDrawable = this.placeholder;
        try {
            Bitmap bitmap = null;
            bitmap = loadCachedPreview(position, item.previewPath);
            // On failure the path is handed to Globals.deleteFile and the placeholder stays.
            if (bitmap == null) {
                imageView.setImageDrawable(placeholderDrawable);
                Globals.deleteFile(item.previewPath);
            } else {
                imageView.setImageDrawable(new BitmapDrawable(bitmap));
            }
        } catch (OutOfMemoryError e2) {
            System.gc();
            imageView.setImageDrawable(placeholderDrawable);
        }
    }

    /**
     * Drops the context and inflater, then releases each item before emptying the list. The list
     * is the one passed to the constructor, so the caller's list is emptied too, and getCount then
     * returns 0.
     */
    public final void release() {
        this.context = null;
        this.inflater = null;
        for (ThemeItem item : this.items) {
            item.release();
        }
        this.items.clear();
    }

    @Override
    public final int getCount() {
        int size;
        synchronized (this.items) {
            size = this.items.size();
        }
        return size;
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }
}
