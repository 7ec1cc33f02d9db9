/*
 * Binds ThemeItems to grid cards and opens ThemeApplyActivity with the item when a card's picture
 * is tapped. For a local theme, getView first shows a preview drawable from the theme package.
 * Failing that it shows the package's app icon on a random per-package color, and failing that a
 * placeholder. Next, a preview file on disk, a preview URL loaded by Glide, or a bundled drawable
 * for certain package names can replace that picture. Bitmaps, icons and colors are cached per
 * package name. Binding an applied theme records the selection that updateTheme clears, and
 * release must be the last call.
 */
package app.theme.gallery;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import util.Globals;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.welrovan.plauncher.R;
import com.welrovan.theme.store.ThemeApplyActivity;

import util.BitmapLoader;
import display.DisplayInfo;
import graphics.PlaceholderDrawable;
import bean.ThemeItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ThemeGridAdapter extends BaseAdapter {
    /**
     * Drawable names tried in this order when theme_preview1 does not lead to a drawable; the
     * first one that resolves is used.
     */
    public static final String[] previewNames = new String[]{"theme_preview1", "theme_preview", "preview", "preview1", "themepreview"};
    /**
     * Keyed by package name, and each value is a one-slot array. loadPreviewBitmap and
     * loadCachedBitmap share the key and the slot, so whichever stores a bitmap first decides what
     * both return afterwards.
     */
    private HashMap<String, Bitmap[]> previewCache;
    /**
     * Background colors for the icon fallback; one of these four is picked at random for each
     * package.
     */
    private final Integer [] bgColors = {-9122305, -1379187, -80821, -1399809};
    /**
     * Stays -1 until getView binds an item whose isApplied is set; after that it holds the
     * position of the last such item bound.
     */
    private int selectedPosition = -1;
    private ThemeItem selectedTheme;

    protected LayoutInflater inflater;
    private Context context;
    private List<ThemeItem> themes;
    /**
     * One instance shared by every card for the empty, failed and loading states.
     */
    private final PlaceholderDrawable placeholder;
    private int itemHeight;
    /**
     * App icons of theme packages, filled only when the icon fallback runs.
     */
    private HashMap<String, Bitmap> iconCache;
    /**
     * Color chosen for each package. It is also sent to ThemeApplyActivity, so the card and the
     * apply screen use the same color.
     */
    private HashMap<String, Integer> colorCache;
    private PackageManager packageManager;

    public ThemeGridAdapter(Context context, ArrayList<ThemeItem> themes) {
        this.context = context;
        previewCache = new HashMap<>();
        placeholder = new PlaceholderDrawable(context);
        iconCache = new HashMap<>();
        colorCache = new HashMap<>();
        packageManager = context.getPackageManager();

        this.themes = themes;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        int columns = context.getResources().getInteger(R.integer.theme_grid_columns_latest);
        int spacing = 14;
        // Same width formula as the category grid: the screen width minus columns+1 gaps of 14 dp,
        // divided by the number of columns.
        int itemWidth = (int) ((DisplayInfo.screenWidth - spacing * (columns + 1) * DisplayInfo.density) / columns);
        this.itemWidth = itemWidth;
        // Cards are 1.78 times as tall as they are wide: a width of 304 px gives (int) 541.12 =
        // 541 px.
        itemHeight = (int) (itemWidth * 1.78f);
    }

    /**
     * Decodes the preview file at path, passing the card width and height to BitmapLoader, and
     * keeps the result in slot 0 of the package's previewCache entry. A failed decode deletes the
     * file and leaves the slot null, so a later call decodes again.
     */
    private Bitmap loadCachedBitmap(int position, String path) {
        String pkg = themes.get(position).packageName;
        Bitmap[] bitmaps = previewCache.get(pkg);
        if (bitmaps == null)
            previewCache.put(pkg, bitmaps = new Bitmap[1]);
        if (bitmaps[0] == null) {
            bitmaps[0] = BitmapLoader.decodeFile(itemWidth, itemHeight, path);
            if (bitmaps[0] == null) {
                try {
                    // A failed delete is ignored; the null result alone tells the caller to show
                    // the placeholder.
                    new File(path).delete();
                } catch (Exception ignored) {
                }
            }
        }
        return bitmaps[0];
    }

    /**
     * Reads a preview drawable from the theme package's own resources. themeContext is set only
     * when no cache entry exists yet, so the resource decode is tried once per package. Later
     * calls return slot 0 even if it stayed null.
     */
    private Bitmap loadPreviewBitmap(String pkg) {
        Bitmap[] bitmaps = previewCache.get(pkg);
        Context themeContext = null;
        if (bitmaps == null) {
            if (themes == null) // Not inited yet, then do not cache it.
                return null;
            try {
                // If the package isn't installed, this app's own context is used, so the lookups
                // below search this app's resources instead.
                themeContext = context.createPackageContext(pkg, Context.CONTEXT_IGNORE_SECURITY);
            } catch (PackageManager.NameNotFoundException ignored) {
                themeContext = context;
            }
            if (themeContext == null) // If not found the theme, then do not cache it.
                return null;
            previewCache.put(pkg, (bitmaps = new Bitmap[1]));
        }
        if(bitmaps[0] == null && themeContext != null) {
            Resources res = themeContext.getResources();
            Resources resTheme = themeContext.getResources();
            int id;
            // When a theme_preview1 string resource exists, its value is looked up as a drawable
            // name in the same package.
            id = resTheme.getIdentifier("theme_preview1", "string", themeContext.getPackageName());
            if (id > 0)
                id = resTheme.getIdentifier(resTheme.getString(id), "drawable", themeContext.getPackageName());
            else
                id = 0;
            if (id == 0) {
                // The first name in previewNames that exists as a drawable wins; if none does, id
                // is still 0 when it is passed on.
                for (int i = 0; i < previewNames.length; i++) {
                    id = resTheme.getIdentifier(previewNames[i], "drawable", themeContext.getPackageName());
                    if (id > 0)
                        break;
                }
            }
            bitmaps[0] = BitmapLoader.decodeResource(res, id, itemWidth, itemHeight);
        }
        return bitmaps[0];
    }

    @Override
    public int getCount() {
        return themes != null ? themes.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return themes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.mine_theme_view_item, parent, false);
        }
        final ThemeItem theme = themes.get(position);
        ImageView themePic = (ImageView) convertView.findViewById(R.id.mine_theme_pic);
        // The picture and the apply overlay both get itemWidth by itemHeight, so they match in
        // size.
        ViewGroup.LayoutParams l = themePic.getLayoutParams();
        l.width = itemWidth;
        l.height = itemHeight;
        themePic.setLayoutParams(l);
        TextView themeName = (TextView) convertView.findViewById(R.id.mine_theme_name);
        RelativeLayout iv = (RelativeLayout) convertView.findViewById(R.id.ic_mine_apply);
        ViewGroup.LayoutParams layout = iv.getLayoutParams();
        layout.width = itemWidth;
        layout.height = itemHeight;
        iv.setLayoutParams(layout);

        try {
            // Clears a colour backdrop and cancels an image load left by the row this view showed
            // before, so a late load can't replace the image set below.
            themePic.setBackgroundDrawable(null);
            Glide.with(context).clear(themePic);
            // First stage, local themes only: the package preview, else the app icon on a colored
            // background, else the placeholder.
            if (!theme.isOnline) {
                Bitmap b = loadPreviewBitmap(theme.packageName);
                if (b != null) {
                    themePic.setScaleType(ImageView.ScaleType.FIT_XY);
                    themePic.setImageBitmap(b);
                } else {
                    Bitmap iconBitmap = iconCache.get(theme.packageName);
                    // The PackageManager is asked only when no icon is cached for the package.
                    if (iconBitmap == null && packageManager != null) {
                        try {
                            PackageInfo packageInfo = packageManager.getPackageInfo(theme.packageName, 0);
                            ApplicationInfo appInfo = packageInfo.applicationInfo;
                            if (appInfo != null) {
                                Drawable icon;
                                icon = appInfo.loadIcon(packageManager);
                                if (icon != null) {
                                    // An icon that isn't a BitmapDrawable throws
                                    // ClassCastException here. The catch below then leaves
                                    // iconBitmap null, so the placeholder is shown.
                                    iconBitmap = ((BitmapDrawable) icon).getBitmap();
                                }
                            }
                        } catch (Exception ignored) {
                        }
                    }
                    // Fall back to the app icon on a random colored background
                    if (iconBitmap != null) {
                        Integer bgColor = colorCache.get(theme.packageName);
                        if (bgColor == null) {
                            // Math.random() is in [0, 1), so the index runs from 0 to 3; for
                            // example 0.6 * 4 = 2.4 gives index 2. Caching the result keeps the
                            // color the same across rebinds.
                            bgColor = bgColors[(int) (Math.random() * bgColors.length)];
                            colorCache.put(theme.packageName, bgColor);
                        }
                        // rect_color_bg must inflate to a GradientDrawable for the cast on the
                        // next line.
                        themePic.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.rect_color_bg));
                        GradientDrawable background = (GradientDrawable) themePic.getBackground();
                        background.setColor(bgColor);
                        themePic.setImageBitmap(iconBitmap);
                        themePic.setScaleType(ImageView.ScaleType.CENTER);
                        iconCache.put(theme.packageName, iconBitmap);
                    }
                    else themePic.setImageDrawable(placeholder);
                }
            }
            // Second stage, which replaces the first stage's picture: a preview file on disk for a
            // local theme, else a preview URL, else a bundled drawable chosen by package name.
            if (Globals.fileExists(theme.previewPath) && !theme.isOnline) {
                themePic.setScaleType(ImageView.ScaleType.FIT_CENTER);
                setThemePreview(themePic, theme, position);
            } else if (theme.previewUrl != null) {
                themePic.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Glide shows the placeholder until the download is decoded, and HIGH priority
                // puts this request ahead of lower-priority ones.
                Glide.with(context).load(theme.previewUrl).placeholder(placeholder).priority(Priority.HIGH).into(themePic);
            } else {
                // Packages not listed keep the first-stage picture. A null packageName throws
                // NullPointerException here, and the catch below then shows the placeholder.
                switch (theme.packageName) {
                    case "com.oro.launcher.Native":
                        themePic.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        // The drawable is resolved by name in this app's package; getIdentifier
                        // returns 0 when no such drawable exists.
                        int id = context.getResources().getIdentifier("theme_preview_native", "drawable", context.getPackageName());
                        Glide.with(context).load(id).placeholder(placeholder).into(themePic);
                        break;
                    case "com.oro.launcher.o.square":
                        themePic.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        id = context.getResources().getIdentifier("theme_preview_android_square", "drawable", context.getPackageName());
                        Glide.with(context).load(id).placeholder(placeholder).into(themePic);
                        break;
                    case "com.oro.launcher.o.teardrop":
                        themePic.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        id = context.getResources().getIdentifier("theme_preview_android_o_teardrop", "drawable", context.getPackageName());
                        Glide.with(context).load(id).placeholder(placeholder).into(themePic);
                        break;
                    case "com.oro.launcher.o":
                        themePic.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        id = context.getResources().getIdentifier("theme_preview_android_o", "drawable", context.getPackageName());
                        Glide.with(context).load(id).placeholder(placeholder).into(themePic);
                        break;
                    case "com.oro.launcher.o.ios":
                        themePic.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        id = context.getResources().getIdentifier("theme_preview_android_ios", "drawable", context.getPackageName());
                        Glide.with(context).load(id).placeholder(placeholder).into(themePic);
                        break;
                    case "com.oro.launcher.o.round":
                        themePic.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        id = context.getResources().getIdentifier("theme_preview_android_o_round", "drawable", context.getPackageName());
                        Glide.with(context).load(id).placeholder(placeholder).into(themePic);
                        break;
                    case "com.oro.launcher.o.s8_no_unity":
                        themePic.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        id = context.getResources().getIdentifier("theme_preview_android_s8_no_unity", "drawable", context.getPackageName());
                        Glide.with(context).load(id).placeholder(placeholder).into(themePic);
                        break;
                    case "com.oro.launcher.o.s8":
                        themePic.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        id = context.getResources().getIdentifier("theme_preview_android_s8", "drawable", context.getPackageName());
                        Glide.with(context).load(id).placeholder(placeholder).into(themePic);
                        break;
                    case "com.oro.launcher.o.emui":
                        themePic.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        id = context.getResources().getIdentifier("theme_preview_android_emui", "drawable", context.getPackageName());
                        Glide.with(context).load(id).placeholder(placeholder).into(themePic);
                        break;
                    case "com.oro.launcher.wallpaper_adapter_native":
                        themePic.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        id = context.getResources().getIdentifier("theme_preview_android_wp_native", "drawable", context.getPackageName());
                        Glide.with(context).load(id).placeholder(placeholder).into(themePic);
                        break;
                    case "com.oro.launcher.wallpaper_adapter_circle":
                        themePic.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        id = context.getResources().getIdentifier("theme_preview_android_wp_circle", "drawable", context.getPackageName());
                        Glide.with(context).load(id).placeholder(placeholder).into(themePic);
                        break;
                    case "com.oro.launcher.wallpaper_adapter_ios":
                        themePic.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        id = context.getResources().getIdentifier("theme_preview_android_wp_ios", "drawable", context.getPackageName());
                        Glide.with(context).load(id).placeholder(placeholder).into(themePic);
                        break;
                    case "com.oro.launcher.wallpaper_adapter_samsung":
                        themePic.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        id = context.getResources().getIdentifier("theme_preview_android_wp_samsung", "drawable", context.getPackageName());
                        Glide.with(context).load(id).placeholder(placeholder).into(themePic);
                        break;
                }
            }
        } catch (OutOfMemoryError e) {
            themePic.setImageDrawable(placeholder);
            System.gc();
        } catch (Exception ignored) {
            themePic.setImageDrawable(placeholder);
        }
        // The listener is set on every bind, replacing the one left by the row this view showed
        // before. It captures this bind's theme and position.
        themePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ThemeApplyActivity.class);
                // ThemeItem goes into the intent as an extra, so it must be Parcelable or
                // Serializable.
                intent.putExtra("theme_data", theme);
                intent.putExtra("position", position);
                // True only for that exact package name.
                intent.putExtra("extra_color_wallpaper", TextUtils.equals(theme.packageName, "com.welrovan.theme.wallpaper_adapter"));
                // Null when this package never fell back to its icon, because only that path
                // stores a color.
                intent.putExtra("theme_icon_bg_color",  colorCache.get(theme.packageName));
                context.startActivity(intent);
            }
        });
        themeName.setText(theme.name);
        convertView.setTag(theme.packageName);
        // The selection is tracked as a side effect of binding. If several items are applied, the
        // last one bound wins, and items never bound don't count.
        if (theme.isApplied) {
            iv.setVisibility(View.VISIBLE);
            selectedPosition = position;
            selectedTheme = theme;
        } else {
            iv.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Shows the cached preview file. A failed decode shows the placeholder and passes the path to
     * Globals.deleteFile.
     */
    private void setThemePreview(ImageView themePic, ThemeItem theme, int position) {
        PlaceholderDrawable background = placeholder;
        try {
            Bitmap b = loadCachedBitmap(position, theme.previewPath);
            if (b == null) {
                themePic.setImageDrawable(background);
                Globals.deleteFile(theme.previewPath);
            } else {
                themePic.setImageDrawable(new BitmapDrawable(b));
            }
        } catch (OutOfMemoryError e) {
            themePic.setImageDrawable(background);
            System.gc();
        }
    }

    /**
     * Empties the caller's list, since it is the same object, and leaves themes null. Afterwards
     * getCount returns 0, but getItem, getView and updateTheme throw NullPointerException.
     */
    public void release() {
        context = null;
        inflater = null;
        for (ThemeItem theme : themes) {
            theme.release();
        }
        themes.clear();
        themes = null;
    }

    /**
     * Unless position is already the selection, this replaces the item at position, clears
     * isApplied on the previous selection and redraws; the rebind records the new selection. For
     * example, with item 2 selected, updateTheme(5, t) where t.isApplied is true stores t at 5 and
     * clears item 2. Binding item 5 then sets selectedPosition to 5.
     */
    public void updateTheme(final int position, ThemeItem theme) {
        if (position == selectedPosition) {
            return;
        }
        // A null theme or a position past the end skips the replacement but still clears the old
        // selection and redraws. A negative position makes set throw.
        if (theme != null && position < themes.size()) {
            themes.set(position, theme);
        }
        // selectedTheme is set together with selectedPosition, so it is non-null whenever this
        // branch runs.
        if (selectedPosition != -1) selectedTheme.isApplied = false;
        notifyDataSetChanged();
    }

    /**
     * Set once in the constructor, before either loader reads it.
     */
    private int itemWidth;
}
