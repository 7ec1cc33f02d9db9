/*
 * Routes a view click to one of four actions chosen by the index given at construction, casting
 * target to the type that action needs. Index 0 passes the search activity to its click handler, 1
 * navigates from the gallery settings activity, 2 finishes the upgrade dialog activity, and any
 * other index, negatives included, shows the quick-set-theme toast using the fragment's activity
 * and resources.
 */
package app.launcher.clicks;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.example.search.SearchActivity;
import com.welrovan.auto.wallpaper.gallery.GallerySettingsActivity;
import com.welrovan.plauncher.R;
import com.p.ad.billing.UpgradePrimeDialogActivity;
import com.p.launcher.welcomeguide.ThemeSelectFragment;

import navigation.ActivityNavigator;

public final class ClickDispatcher implements View.OnClickListener {
    // selects which action runs on the target when clicked
    public final int index;
    public final Object target;

    public ClickDispatcher(Object target, int index) {
        this.index = index;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        // A target of the wrong type for its index is only caught here, as a ClassCastException at
        // click time rather than at construction.
        switch (index) {
            case 0: {
                SearchActivity.handleClick((SearchActivity) target);
                return;
            }
            case 1: {
                GallerySettingsActivity activity = (GallerySettingsActivity) target;
                // fails on a missing activity before navigating
                activity.getClass();
                ActivityNavigator.navigate(activity, 3);
                return;
            }
            case 2: {
                Activity activity = (UpgradePrimeDialogActivity) target;
                activity.finish();
                return;
            }
            default: {
                Fragment fragment = (ThemeSelectFragment) target;
                Toast.makeText(fragment.getActivity(), fragment.getResources().getString(R.string.quick_set_theme_toast), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
