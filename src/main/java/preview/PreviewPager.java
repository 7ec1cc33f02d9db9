package preview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * The pages of a theme's previews on the download screen, one ImageView each. A page shows its
 * bitmap from the given list once it has arrived.
 */
public class PreviewPager extends PagerAdapter {
    private final Context context;
    private final List<Bitmap> bitmaps;
    /**
     * Holds only the live pages: filled in instantiateItem and cleared in destroyItem.
     */
    private final SparseArray<ImageView> views = new SparseArray<>();

    public PreviewPager(Context context, List<Bitmap> bitmaps) {
        this.context = context;
        this.bitmaps = bitmaps;
    }

    /** The page's view, or null while the page does not exist. */
    public ImageView getImageView(int position) {
        return views.get(position);
    }

    @Override
    public int getCount() {
        // The list's current size; call notifyDataSetChanged after the list changes.
        return bitmaps.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView view = new ImageView(context);
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // A null entry is a bitmap that has not arrived yet; the page stays blank until it is set
        // through getImageView.
        if (bitmaps.get(position) != null) {
            view.setImageBitmap(bitmaps.get(position));
        }
        container.addView(view);
        views.put(position, view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        views.remove(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself, so the view is its own key.
        return view == object;
    }
}
