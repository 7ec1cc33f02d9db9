package com.p.launcher.databinding;

import android.view.View;
import android.widget.Button;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welrovan.plauncher.R;

/**
 * Binding of layout theme_select_layout, the welcome guide's theme step: its quick-set view.
 */
public class ThemeSelectLayoutBindingImpl extends ViewDataBinding {
    public final Button quickSet;

    public ThemeSelectLayoutBindingImpl(View root, DataBindingComponent component) {
        super(root);
        // Looked up once under the root; null if the layout holds no quick_set view.
        quickSet = root.findViewById(R.id.quick_set);
    }
}
