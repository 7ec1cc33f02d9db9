package com.p.launcher.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout flip_widget_config_item; it binds no views of its own.
 */
public class FlipWidgetConfigItemBindingImpl extends ViewDataBinding {

    /**
     * The component is not used; the base binding keeps only the root view.
     */
    public FlipWidgetConfigItemBindingImpl(View root, DataBindingComponent component) {
        super(root);
    }
}
