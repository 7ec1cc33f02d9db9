/*
 * Adapter for a fixed grid of theme categories: entry i pairs the drawable categoryIcons[i] with
 * string i of the theme_categories_name array. The constructor computes one cell height from the
 * screen width and the column count. getView applies that height only to freshly inflated cells,
 * so recycled cells keep it. Each cell's tag is its category name.
 */
package app.theme.gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrovan.plauncher.R;

import display.DisplayInfo;

public final class ThemeCategoryAdapter extends BaseAdapter {

    protected LayoutInflater inflater;
    public int[] categoryIcons = new int[]{R.drawable.theme_categories_cool,
            R.drawable.theme_categories_cartoon, R.drawable.theme_categories_simple,
            R.drawable.theme_categories_fresh_and_natural, R.drawable.theme_categories_realism,
            R.drawable.theme_categories_more};
    /**
     * The constructor replaces this with the resource array. That array must hold at least as many
     * entries as categoryIcons, or getView throws for the last positions.
     */
    public String[] categoryNames = new String[6];
    private int itemHeight;
    private Context context;

    public ThemeCategoryAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        int columns = this.context.getResources().getInteger(R.integer.theme_grid_columns_latest);
        int spacing = 14;
        // Cell width is the screen width minus columns+1 gaps of 14 dp, split evenly. With a 1080
        // px screen, density 3 and 3 columns: (1080 - 14*4*3) / 3 = 304 px, and the height below
        // becomes (int) 440.8 = 440 px.
        int itemWidth = (int) ((DisplayInfo.screenWidth - spacing * (columns + 1) * DisplayInfo.density) / columns);
        itemHeight = (int) (itemWidth * 1.45f);
        categoryNames = context.getResources().getStringArray(R.array.theme_categories_name);
    }

    @Override
    public int getCount() {
        int count = categoryIcons != null ? categoryIcons.length : 0;
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Returns the icon's drawable resource id, boxed.
        return categoryIcons[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView,
                        ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.theme_category_view_item,
                    parent, false);
            ((View)convertView).getLayoutParams().height = itemHeight;
        }
        ImageView categoryPic = (ImageView) ((View)convertView)
                .findViewById(R.id.theme_category_pic);
        TextView categoryName = (TextView) ((View)convertView)
                .findViewById(R.id.theme_category_name);

        categoryPic.setImageResource(categoryIcons[position]);
        categoryName.setText(categoryNames[position]);
        convertView.setTag(categoryNames[position]);
        return convertView;
    }

}
