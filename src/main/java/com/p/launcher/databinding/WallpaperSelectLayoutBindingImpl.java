package com.p.launcher.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout wallpaper_select_layout; it binds no views of its own.
 */
public class WallpaperSelectLayoutBindingImpl extends ViewDataBinding {

    /**
     * The component is not used; the base binding keeps only the root view.
     */
    public WallpaperSelectLayoutBindingImpl(View root, DataBindingComponent component) {
        super(root);
    }
}
