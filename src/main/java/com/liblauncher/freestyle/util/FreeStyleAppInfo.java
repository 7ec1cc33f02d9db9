package com.liblauncher.freestyle.util;

import com.liblauncher.compat.ComponentKey;

/**
 * One app of a free-style widget and its position in the widget.
 */
public class FreeStyleAppInfo {
    /**
     * The slot this app fills; ShapeView draws slot i with the icon stored under index i.
     */
    public final int index;
    public final ComponentKey key;

    public FreeStyleAppInfo(int index, ComponentKey key) {
        this.index = index;
        this.key = key;
    }
}
