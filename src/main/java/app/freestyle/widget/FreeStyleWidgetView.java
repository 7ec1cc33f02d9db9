/*
 * A FrameLayout that shows one launcher widget as a ShapeView, or an edit hint when no style can
 * be built. applyStyle reads the widget's stored style id and builds a style with
 * FreeStyleFactory. It then loads that widget's settings from FreeStyleStorage and shared
 * preferences, pushes them into the style and the ShapeView, and redraws. The constructor runs
 * initViews first, so the child views exist before the first applyStyle. It then prepares an
 * app-list observer and a create-broadcast receiver. Both are hooked up only in
 * onAttachedToWindow, removed in onDetachedFromWindow, and both lead back to applyStyle.
 */
package app.freestyle.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.welrovan.plauncher.R;
import com.liblauncher.compat.ComponentKey;
import com.liblauncher.freestyle.FreeStyleSelectStyleActivity;
import com.liblauncher.freestyle.util.FreeStyleAppInfo;
import com.liblauncher.freestyle.util.ShapeView;
import com.liblauncher.freestyle.util.FreeStyleStyle;
import com.liblauncher.freestyle.util.FreeStyleStorage;
import com.liblauncher.freestyle.util.FreeStyleFactory;

import launcher.LauncherGlobals;

import model.AppsModel;

import util.DensityUtils;

import java.util.ArrayList;
import java.util.Objects;

public final class FreeStyleWidgetView extends FrameLayout implements FreeStyleStyle.StyleListener {
    private int widgetId;
    private FreeStyleStyle style;
    private ShapeView shapeView;
    private TextView editHint;
    private int appsCount;
    private boolean showLabels;
    private ArrayList appList;
    private int cornerRadius;
    private int alpha;
    /**
     * Static reference that setApps sets back to null; nothing in this class assigns it a view.
     */
    public static FreeStyleWidgetView sPendingInstance;
    BroadcastReceiver createReceiver;
    AppsModel liveSource;
    Observer appsObserver;

    /**
     * Builds or keeps the style for widgetId, then either configures the ShapeView and hides the
     * hint, or shows the hint when style is still null.
     */
    public final void applyStyle(int widgetId) {
        this.widgetId = widgetId;
        int styleId = FreeStyleStorage.getStyleId(widgetId, getContext());

        // Id 100 skips creation, so style keeps whatever it held before; on the first call that is
        // null, and the hint is shown.
        if (styleId != 100) {
            // Ids above 129 match no case, so they also leave style unchanged.
            if (styleId >= 127) {
                // Ids 127 to 129 select the factory styles 0 to 2
                switch (styleId) {
                    case 127:
                        style = (FreeStyleStyle) FreeStyleFactory.create(0, getContext());
                        break;
                    case 128:
                        style = (FreeStyleStyle) FreeStyleFactory.create(1, getContext());
                        break;
                    case 129:
                        style = (FreeStyleStyle) FreeStyleFactory.create(2, getContext());
                        break;
                }
            } else {
                style = (FreeStyleStyle) FreeStyleFactory.create(styleId, getContext());
                if (style == null) {
                    // No style for this id, retry with the shifted id
                    int defaultStyleId = styleId - 100 + 2;
                    style = (FreeStyleStyle) FreeStyleFactory.create(defaultStyleId, getContext());
                }
            }
        }

        Objects.toString(style);

        // The style is initialised, prepared and refreshed, in that order, before the ShapeView is
        // given it.
        if (style != null) {
            ((ShapeView.ShapeStyle) style).init();
            ((ShapeView.ShapeStyle) style).prepare();
            ((ShapeView.ShapeStyle) style).refresh();
            shapeView.setShapeStyle((ShapeView.ShapeStyle) style);

            if (style != null && shapeView != null) {
                int widId = widgetId;
                // Settings are read only for a positive widget id; for 0 or less the style keeps
                // its own defaults, but the hint is still hidden.
                if (widId > 0) {
                    // Mode 4 is Context.MODE_MULTI_PROCESS. The key is the id followed by the
                    // suffix, so widget 7 reads "7free_style_apps_count", and the count defaults
                    // to 6 when the key is absent.
                    appsCount = getContext().getSharedPreferences("free_style_share_pre", 4)
                            .getInt(widId + "free_style_apps_count", 6);
                    showLabels = FreeStyleStorage.getShowLabels(widId, getContext());
                    appList = FreeStyleStorage.getApps(getContext(), widId);
                    cornerRadius = FreeStyleStorage.getCornerRadius(widId, getContext());
                    alpha = FreeStyleStorage.getAlpha(widId, getContext());

                    ((ShapeView.ShapeStyle) style).setAppsCount(appsCount);
                    ((ShapeView.ShapeStyle) style).setApps(appList);
                    ((ShapeView.ShapeStyle) style).setShowLabels(showLabels);
                    // Corner radius and alpha are stored as percentages, so a stored 50 becomes
                    // 0.5.
                    style.cornerRatio = cornerRadius / 100.0f;

                    shapeView.setShapeAlpha((float) alpha / 100.0f);
                    // The ShapeView rebuilds from the new settings and then redraws.
                    shapeView.rebuild();
                    shapeView.invalidate();
                    if (style instanceof FreeStyleStyle) {
                        style.setStyleListener(this);
                    }
                }
            }
            editHint.setVisibility(GONE);
        } else {
            editHint.setVisibility(VISIBLE);
            editHint.setOnClickListener(new OnClickListener() {
                @Override
                public final void onClick(View view) {
                    FreeStyleWidgetView widgetView = FreeStyleWidgetView.this;
                    // 48dp is converted to pixels for the current screen density and sent as the
                    // desktop icon size.
                    int iconSize = DensityUtils.dpToPx(48.0F, widgetView.getResources().getDisplayMetrics());

                    Context context = widgetView.getContext();
                    Intent intent = new Intent(context, FreeStyleSelectStyleActivity.class);
                    intent.putExtra("appWidgetId", widgetId);
                    intent.putExtra("extra_is_drop_widget", true);
                    intent.putExtra("extra_desktop_icon_size", iconSize);
                    context.startActivity(intent);
                }
            });
        }
    }

    /**
     * The app-list observer is created only when a global apps model exists and the context is a
     * LifecycleOwner; otherwise appsObserver stays null.
     */
    public FreeStyleWidgetView(Context context, int widgetId) {
        super(context);
        this.initViews(widgetId);
        liveSource = LauncherGlobals.appsModel;

        // App list changes are followed only for a LifecycleOwner context, and only while attached
        // to a window and its lifecycle allows.
        if (liveSource != null && context instanceof LifecycleOwner) {
            appsObserver = new Observer() {
                @Override
                public final void onChanged(Object value) {
                    ((ArrayList) value).size();
                    FreeStyleWidgetView widget = FreeStyleWidgetView.this;
                    // A change in the app list tells the style first and then reapplies the whole
                    // style; nothing happens while no style exists.
                    if (widget.style != null) {
                        widget.style.onAppsChanged();
                        widget.applyStyle(widget.widgetId);
                    }
                }
            };
        }

        createReceiver = new BroadcastReceiver() {
            @Override
            public final void onReceive(Context context, Intent intent) {
                if (TextUtils.equals(intent.getAction(), "com.xmodel.kkwidget.ACTION_FREE_STYLE_WIDGET_CREATE")) {
                    FreeStyleWidgetView widget = FreeStyleWidgetView.this;
                    // A missing extra defaults to this view's own id, so a create broadcast
                    // without an id refreshes every attached widget view.
                    if (intent.getIntExtra("appWidgetId", widget.widgetId) == widget.widgetId) {
                        widget.applyStyle(widget.widgetId);
                    }
                }
            }
        };
    }

    /**
     * Inflates the layout into this view and finds its children. This must run before applyStyle,
     * which uses shapeView and editHint without null checks.
     */
    private void initViews(int widgetId) {
        LayoutInflater.from(getContext()).inflate(R.layout.freestyle_widget_view, this, true);
        shapeView = (ShapeView) findViewById(R.id.shape);
        editHint = (TextView) findViewById(R.id.click_edit_free_style);
        applyStyle(widgetId);
    }

    /**
     * Stores the given component keys as FreeStyleAppInfo entries numbered by list position, then
     * reapplies the style. A null list skips the save but still refreshes the view.
     */
    public final void setApps(ArrayList apps) {
        if (apps != null) {
            ArrayList appInfos = new ArrayList();
            for (int i = 0; i < apps.size(); i++) {
                appInfos.add(new FreeStyleAppInfo(i, (ComponentKey) apps.get(i)));
            }
            FreeStyleStorage.saveApps(getContext(), widgetId, appInfos);
        }
        if (shapeView != null) {
            applyStyle(widgetId);
        } else {
            initViews(widgetId);
        }
        sPendingInstance = null;
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // appsObserver is non-null only when the constructor found a LifecycleOwner context, so
        // the cast here matches that check.
        if (appsObserver != null) {
            liveSource.apps.observe((LifecycleOwner) getContext(), appsObserver);
        }
        try {
            // Any exception from registering is ignored, and the view then does not react to
            // create broadcasts.
            getContext().registerReceiver(createReceiver, new IntentFilter("com.xmodel.kkwidget.ACTION_FREE_STYLE_WIDGET_CREATE"));
        } catch (Exception e) {
        }
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (appsObserver != null) {
            liveSource.apps.removeObserver(appsObserver);
        }
        try {
            // Exceptions are ignored here, such as the IllegalArgumentException thrown when the
            // receiver was never registered.
            getContext().unregisterReceiver(createReceiver);
        } catch (Exception e) {
        }
    }
}
