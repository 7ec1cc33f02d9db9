/*
 * Drives a two-column RecyclerView of wallpaper thumbnails. A bind picks the first usable source:
 * a bitmap cached in memory under the item's url, then the local file at localPath decoded by
 * loadLocalImage, then the url through Glide, then the placeholder. Local decodes are cached by
 * url, so a later bind of the same item skips the file. Each bind also sets square cell bounds and
 * attaches a WallpaperClickListener, which reads context through this adapter.
 */
package app.theme.gallery;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welrovan.plauncher.R;

import model.WallpaperItem;
import display.DisplayInfo;
import graphics.PlaceholderDrawable;
import util.DensityUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class  WallpaperListAdapter extends RecyclerView.Adapter {
    private final PlaceholderDrawable placeholder;
    LayoutInflater inflater;
    Context context;

    List<WallpaperItem> items;
    private int itemHeight;
    private int columnWidth;
    /**
     * Holds at most 12 bitmaps keyed by url; each entry counts as 1 because sizeOf is not
     * overridden.
     */
    private LruCache<String, Bitmap> bitmapCache;

    public WallpaperListAdapter(Activity context, ArrayList<WallpaperItem> items) {
        this.context = context;
        this.items = items;
        this.placeholder = new PlaceholderDrawable(context);
        // Three margins of 12 dp come off the screen width and the rest is halved. Example: if
        // dp2px gives 36 on a 1080-pixel screen, (1080 - 108) / 2 = 486; itemHeight equals this,
        // so cells are square.
        this.columnWidth = (DisplayInfo.screenWidth - (DensityUtils.dp2px(context, 12f) * 3)) / 2;
        this.itemHeight = (int) (columnWidth * 1.0f);
        this.inflater =  LayoutInflater.from(context);

        bitmapCache = new LruCache<>(12);
    }

    static final class ThumbnailViewHolder extends RecyclerView.ViewHolder{
        ImageView thumbnail;

        public ThumbnailViewHolder(View itemView) {
            super(itemView);

            thumbnail = (ImageView) itemView.findViewById(R.id.wallpaperitem);
            ImageView mImgPrime = (ImageView)itemView.findViewById(R.id.prime_icon);
        }
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ThumbnailViewHolder thumbnailViewHolder = (ThumbnailViewHolder)holder;
        WallpaperItem item = this.items.get(position);

        ImageView iconView = thumbnailViewHolder.thumbnail;
        PlaceholderDrawable placeholderDrawable = this.placeholder;
        try {
            Bitmap bitmap = null;
            // Items without a url skip the cache and go straight to the file check.
            if (item.url != null) {
                bitmap = bitmapCache.get(item.url);
            }
            if (bitmap == null) {
                final String path = item.localPath;
                // A null localPath makes this constructor throw; the exception is caught below and
                // the placeholder is shown.
                final File file = new File(path);
                // Files of 1 KB or less are treated as broken downloads
                if (file.exists()) {
                    // The cast binds before the division, giving whole kilobytes rounded down:
                    // 2047 bytes gives 1 and the file is deleted, while 2048 gives 2 and it is
                    // kept.
                    int size = (int) file.length() / 1024;
                    if(size <= 1)
                        file.delete();
                }

                // Checked again because the file may have just been deleted above.
                if(file.exists()){
                    loadLocalImage(iconView, item, position);
                }else {
                    if (!TextUtils.isEmpty(item.url)) {
                        Glide.with(this.context).load(item.url).placeholder(placeholderDrawable).into(iconView);
                    } else {
                        BitmapFactory.Options o1 = new BitmapFactory.Options();
                        o1.inPreferredConfig = Bitmap.Config.RGB_565;
                        o1.inPurgeable = true;
                        o1.inInputShareable = true;
                        iconView.setImageDrawable(placeholderDrawable);
                    }
                }
            } else {
                iconView.setImageBitmap(bitmap);
            }
        } catch (OutOfMemoryError e) {
            System.gc();
            BitmapFactory.Options o1 = new BitmapFactory.Options();
            o1.inPreferredConfig = Bitmap.Config.RGB_565;
            o1.inPurgeable = true;
            o1.inInputShareable = true;
            iconView.setImageDrawable(placeholderDrawable);
        } catch (Exception e) {
            BitmapFactory.Options o1 = new BitmapFactory.Options();
            o1.inPreferredConfig = Bitmap.Config.RGB_565;
            o1.inPurgeable = true;
            o1.inInputShareable = true;
            iconView.setImageDrawable(placeholderDrawable);
        }

        // Every cell gets the same width and height, recycled ones included.
        ViewGroup.LayoutParams lp = thumbnailViewHolder.itemView.getLayoutParams();
        lp.width = columnWidth;
        lp.height = itemHeight;

        // A new listener on each bind keeps the click tied to the item this holder now shows.
        thumbnailViewHolder.itemView.setOnClickListener(new WallpaperClickListener(this, item));
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every item uses the same layout and holder type.
        View view = inflater.inflate(R.layout.wallpaper_latest_view_item, parent, false);
        return new ThumbnailViewHolder(view);
    }

    /**
     * Decodes localPath at full size and caches the bitmap under the item's url when there is one;
     * a file that will not decode is deleted and the placeholder is shown. position must point at
     * item, since the cache key is read from the list.
     */
    private void loadLocalImage(ImageView iconView, WallpaperItem item, int position) {
        PlaceholderDrawable placeholderDrawable = this.placeholder;
        try {
            final String path = item.localPath;
            Bitmap bitmap = null;
            final String key = this.items.get(position).url;
            if (key != null) {
                bitmap = this.bitmapCache.get(key);
            }
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeFile(path);
                if (bitmap == null) {
                    try {
                        final File file = new File(path);
                        file.delete();
                    } catch (Exception e) {
                    }
                } else if (key != null) {
                    this.bitmapCache.put(key, bitmap);
                }
            }
            if (bitmap == null) {
                iconView.setImageDrawable(placeholderDrawable);
            } else {
                iconView.setImageBitmap(bitmap);
            }
        } catch (OutOfMemoryError e2) {
            System.gc();
            iconView.setImageDrawable(placeholderDrawable);
        }
    }

}
