/*
 * Shows a list of strings with one row per entry, inflated from list_dialog_item or reused. The
 * row's text and its tag both hold that entry, and each item's id is its position.
 */
package app.theme.gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrovan.plauncher.R;

import java.util.ArrayList;
import java.util.List;

public final class StringListAdapter extends BaseAdapter
{
    private Context context;
    private List<String> items;


    /**
     * The list is kept by reference, not copied, so changes made to it later reach the adapter
     * after notifyDataSetChanged.
     */
    public StringListAdapter(Context context, final ArrayList items)
    {
        this.items = items;
        this.context = context;
    }

    public final int getCount()
    {
        return this.items.size();
    }

    public final Object getItem(int position)
    {
        return this.items.get(position);
    }

    public final long getItemId(int position)
    {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (convertView == null)
        {
            // Inflating with a null parent means the layout params of the item's root element are
            // not applied.
            view = LayoutInflater.from(this.context).inflate(R.layout.list_dialog_item, (ViewGroup)null);
        }

        String item = items.get(position);
            ((TextView)view.findViewById(R.id.text)).setText(item);
            view.setTag(item);
        return view;
    }
}
