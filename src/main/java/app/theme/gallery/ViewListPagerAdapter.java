/*
 * PagerAdapter over a list of ready-made page views. Each page's key object is the View itself:
 * instantiateItem adds it to the ViewPager and destroyItem removes it. No state is saved or
 * restored.
 */
package app.theme.gallery;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

//代表每一页viewGroup对象
public final class ViewListPagerAdapter extends PagerAdapter
{
    ArrayList<View> views;

    public ViewListPagerAdapter(ArrayList<View> views)
    {
        new ArrayList<>();
        // The list is kept by reference, and getCount reads its current size, so changes to it
        // need notifyDataSetChanged.
        this.views = views;
    }
    public final void destroyItem(ViewGroup container, int position, Object object)
    {
        ((ViewPager)container).removeView((View)this.views.get(position));
    }

    public final int getCount()
    {
        return this.views.size();
    }
    /**
     * Overrides the View overload, which PagerAdapter's ViewGroup overload calls by default. The
     * container must be a ViewPager for the cast to succeed.
     */
    public final Object instantiateItem(View container, int position)
    {
        ((ViewPager)container).addView((View)this.views.get(position));
        return this.views.get(position);
    }

    public final boolean isViewFromObject(View view, Object object)
    {
        return view == object;
    }

    public final void restoreState(Parcelable state, ClassLoader loader)
    {
    }

    public final Parcelable saveState()
    {
        return null;
    }

    public final void startUpdate(View container)
    {
    }
}
