/*
 * Shows a fixed grid of wallpaper categories, one cell per entry in categoryImages. Each cell gets
 * its drawable through Glide and a name from a string array at the same index. Cell height is
 * computed once in the constructor from the screen width and the column-count resource, and it is
 * applied only to newly inflated cells.
 */
package app.theme.gallery;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welrovan.plauncher.R;

import display.DisplayInfo;

public final class WallpaperCategoryAdapter extends BaseAdapter {
    protected LayoutInflater inflater;
    private Context context;
    /**
     * The order must match the wallpaper_categories_name array, since getView pairs both by
     * position; getCount follows the length of these 19 entries.
     */
    public int[] categoryImages = new int[]{
            R.drawable.wallpaper_categories_scenery,
            R.drawable.wallpaper_categories_animal,
            R.drawable.wallpaper_categories_plants,
            R.drawable.wallpaper_categories_people,
            R.drawable.wallpaper_categories_still_life,
            R.drawable.wallpaper_categories_sports,
            R.drawable.wallpaper_categories_city,
            R.drawable.wallpaper_categories_galaxies,
            R.drawable.wallpaper_categories_food,
            R.drawable.wallpaper_categories_dreamworld,
            R.drawable.wallpaper_categories_cartoon,
            R.drawable.wallpaper_categories_love,
            R.drawable.wallpaper_categories_arts,
            R.drawable.wallpaper_categories_simplicity,
            R.drawable.wallpaper_categories_car,
            R.drawable.wallpaper_categories_technology,
            R.drawable.wallpaper_categories_festival,
            R.drawable.wallpaper_categories_solid_color,
            R.drawable.wallpaper_categories_others
    };
    private int itemHeight;
    /**
     * Replaced in the constructor by the resource array, which needs at least as many entries as
     * categoryImages or getView indexes past its end.
     */
    public String[] categoryNames = new String[19];

    public WallpaperCategoryAdapter(Activity context) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int columns = this.context.getResources().getInteger(R.integer.theme_gire_wallpaper_column);
        // The width left after columns + 1 gaps of 5 times density is split over the columns and
        // made 3% taller. Example: width 1080, 3 columns and density 3 give 1080 - 60 = 1020, then
        // 1020 / 3 = 340, then 340 * 1.03 = 350.2, stored as 350.
        this.itemHeight = (int) (((int) ((DisplayInfo.screenWidth - (((columns + 1) * 5) * DisplayInfo.density)) / columns)) * 1.03f);
        categoryNames = context.getResources().getStringArray(R.array.wallpaper_categories_name);
    }

    @Override
    public final int getCount() {
        return this.categoryImages != null ? this.categoryImages.length : 0;
    }

    @Override
    public final Object getItem(int position) {
        // The item is the category's drawable resource id, boxed.
        return Integer.valueOf(this.categoryImages[position]);
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.wallpaper_category_view_item, parent, false);
            // Set only on inflation; a recycled cell already carries this height.
            convertView.getLayoutParams().height = this.itemHeight;
        }
        ImageView wallpaperCategoryPic = (ImageView) convertView.findViewById(R.id.wallpaper_category_pic);
        TextView wallpaperName = (TextView) convertView.findViewById(R.id.wallpaper_category_name);
        Glide.with(this.context).load(Integer.valueOf(this.categoryImages[position])).into(wallpaperCategoryPic);
        wallpaperName.setText(categoryNames[position]);
        // The tag carries the category name for code that handles the cell.
        convertView.setTag(categoryNames[position]);
        return convertView;
    }
}
