/*
 * Shows the welcome guide's theme step: it inflates the layout, obtains its binding through
 * DataBinderMapperImpl and hands quick-set clicks to a ClickDispatcher bound to this fragment.
 */
package com.p.launcher.welcomeguide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.launcher.clicks.ClickDispatcher;

import com.p.launcher.DataBinderMapperImpl;
import com.p.launcher.databinding.ThemeSelectLayoutBindingImpl;
import com.welrovan.plauncher.R;

/** The welcome guide's theme step: its quick-set button. */
public class ThemeSelectFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.theme_select_layout, container, false);
        // The cast holds only when the mapper returns this binding class for this layout id; that
        // class looks up quickSet by id in the root.
        ThemeSelectLayoutBindingImpl binding = (ThemeSelectLayoutBindingImpl)
                new DataBinderMapperImpl().getDataBinder(null, root, R.layout.theme_select_layout);
        binding.quickSet.setOnClickListener(new ClickDispatcher(this, 3));
        return binding.getRoot();
    }
}
