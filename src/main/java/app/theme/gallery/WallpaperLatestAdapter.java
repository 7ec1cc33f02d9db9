/*
 * Feeds a grid of wallpaper thumbnails, loading each item's url through Glide and showing a
 * default image while it loads. Each cell's height is fixed from the screen width divided by the
 * column count, and the view's tag holds the item. release blanks every item, empties and drops
 * the list, and clears the bitmap cache, after which getCount returns 0.
 */
package app.theme.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.collection.LruCache;

import com.bumptech.glide.Glide;
import com.welrovan.plauncher.R;

import model.WallpaperItem;
import display.DisplayInfo;

import java.util.List;

public final class WallpaperLatestAdapter extends BaseAdapter {
    protected LayoutInflater inflater;
    private Context context;
    private List<WallpaperItem> items;
    private int itemHeight;

    /**
     * Holds at most 22 entries, each counted as 1 because sizeOf is not overridden.
     */
    private LruCache<String, Bitmap> bitmapCache;

    public final void release() {
        this.inflater = null;
        // Items are reset in place, so any other holder of these objects sees the cleared fields;
        // the list is the caller's own and is emptied too.
        for (WallpaperItem item : this.items) {
            item.name = null;
            item.url = null;
            item.localPath = null;
            item.category = null;
            item.description = null;
            item.enabled = true;
            item.tags = null;
            item.count = 0;
            item.extras = null;
            item.selected = false;
        }
        this.items.clear();
        this.items = null;
        if (this.bitmapCache != null) {
            this.bitmapCache.evictAll();
        }
    }

    public WallpaperLatestAdapter(Context context, List<WallpaperItem> items) {
        this.context = context;
        this.bitmapCache = new LruCache<>(22);
        this.items = items;
        // Example: width 1080 and 3 columns give (1080 - 6) / 3 = 358 pixels per cell.
        this.itemHeight = (int) (((DisplayInfo.screenWidth - 6) / this.context.getResources().getInteger(R.integer.theme_gire_wallpaper_column)) * 1.0f);
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public final int getCount() {
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.wallpaper_latest_view_item, parent, false);
        }
        // Height is set on every bind, recycled views included.
        convertView.getLayoutParams().height = this.itemHeight;
        WallpaperItem item = (WallpaperItem) this.items.get(position);
        ImageView itemView = (ImageView) convertView.findViewById(R.id.wallpaperitem);
        Glide.with(itemView).load(item.url).placeholder(R.drawable.ic_wallpaper_default_images).into(itemView);
        convertView.setTag(item);
        return convertView;
    }
}
