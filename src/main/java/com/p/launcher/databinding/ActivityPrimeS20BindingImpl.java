package com.p.launcher.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout activity_prime_s20; it binds no views of its own.
 */
public class ActivityPrimeS20BindingImpl extends ViewDataBinding {

    /**
     * The component is not used; the base binding keeps only the root view.
     */
    public ActivityPrimeS20BindingImpl(View root, DataBindingComponent component) {
        super(root);
    }
}
