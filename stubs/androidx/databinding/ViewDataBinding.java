// Stand-in for the data-binding runtime's binding base (androidx.databinding:databinding-runtime),
// which the registry doesn't serve: a binding holds the root view of its inflated layout.
package androidx.databinding;

import android.view.View;

public abstract class ViewDataBinding {
    private final View root;

    protected ViewDataBinding(View root) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }
}
