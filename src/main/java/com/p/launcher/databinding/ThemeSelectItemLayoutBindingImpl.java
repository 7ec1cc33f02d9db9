package com.p.launcher.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout theme_select_item_layout; it binds no views of its own.
 */
public class ThemeSelectItemLayoutBindingImpl extends ViewDataBinding {

    /**
     * The component is not used; the base binding keeps only the root view.
     */
    public ThemeSelectItemLayoutBindingImpl(View root, DataBindingComponent component) {
        super(root);
    }
}
