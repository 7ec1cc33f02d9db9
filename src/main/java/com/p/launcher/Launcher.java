/*
 * Builds the home screen and keeps it in step with installed packages. onCreate sets up the icon
 * cache, a new shared AppsModel and the free-style widget, registers the package receiver and
 * fills the list through showApps. showApps queries every launcher activity, wraps each in an
 * AppInfo with its first install time, hands the list to the apps view and publishes it to the
 * model. Package broadcasts update the FavoriteStore records and then call showApps again. A
 * tapped icon starts its app, and a DeferredCall on BackgroundTasks records the launch.
 */
package com.p.launcher;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import app.freestyle.widget.FreeStyleWidgetView;

import com.p.launcher.allapps.AllAppsContainerView;
import com.welrovan.plauncher.R;

import common.BackgroundTasks;
import favorites.DeferredCall;
import favorites.FavoriteStore;
import launcher.LauncherGlobals;
import model.AppsModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen: a free-style widget above the list of launchable apps. It starts the app
 * tapped and records its launch, and keeps the usage records true when packages are added or
 * removed.
 */
public class Launcher extends AppCompatActivity implements View.OnClickListener {
    /** The id of the home's free-style widget, under which its style and settings are saved. */
    public static final int FREE_STYLE_WIDGET_ID = 1;
    private IconCache iconCache;
    private AllAppsContainerView appsView;

    private final BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter's "package" data scheme means the data URI is always present; for
            // "package:com.example.app" this yields "com.example.app".
            String pkg = intent.getData().getSchemeSpecificPart();
            FavoriteStore store = FavoriteStore.getInstance(context);
            if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
                // An update removes and adds the package again; only a real removal drops records.
                if (!intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                    ArrayList<String> packages = new ArrayList<>();
                    packages.add(pkg);
                    // The list is built before queuing so the Runnable captures a ready,
                    // unchanging value; removal runs on BackgroundTasks, not the receiver's
                    // thread.
                    BackgroundTasks.execute(new Runnable() {
                        @Override
                        public void run() {
                            FavoriteStore.removePackages(store, packages);
                        }
                    }, null);
                }
            } else if (!intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                // Nor does an update count as an install.
                ArrayList<ComponentName> components = new ArrayList<>();
                ArrayList<Long> installed = new ArrayList<>();
                // The query is limited to this package: a package with two launcher activities
                // adds two components, each paired by index with an installed flag of 1.
                for (ResolveInfo info : queryApps(pkg)) {
                    components.add(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
                    installed.add(1L);
                }
                store.updateInstalled(components, installed);
            }
            // Runs for every add and remove broadcast, updates included, so the list is rebuilt
            // even when no records changed.
            showApps();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.launcher);
        iconCache = new IconCache(this);
        appsView = findViewById(R.id.apps_view);
        // The model is replaced on each creation, so it must exist before the first showApps below
        // writes to it.
        LauncherGlobals.appsModel = new AppsModel();
        ((ViewGroup) findViewById(R.id.workspace)).addView(new FreeStyleWidgetView(this, FREE_STYLE_WIDGET_ID));
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        registerReceiver(packageReceiver, filter);
        showApps();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate; the receiver lives exactly as long as this
        // activity.
        unregisterReceiver(packageReceiver);
        super.onDestroy();
    }

    /** Starts the tapped app and records the launch off the UI thread. */
    @Override
    public void onClick(View view) {
        // The cast holds because AllAppsContainerView sets this listener only on BubbleTextView
        // icons.
        AppInfo app = ((BubbleTextView) view).getApp();
        startActivity(app.getIntent());
        // The app is started first; recording the launch is queued afterwards so the tap never
        // waits on the store.
        BackgroundTasks.execute(new DeferredCall(0, FavoriteStore.getInstance(this), app.componentName), null);
    }

    private void showApps() {
        PackageManager pm = getPackageManager();
        ArrayList<AppInfo> apps = new ArrayList<>();
        for (ResolveInfo info : queryApps(null)) {
            // Zero stays when the package lookup fails.
            long installTime = 0;
            try {
                installTime = pm.getPackageInfo(info.activityInfo.packageName, 0).firstInstallTime;
            } catch (PackageManager.NameNotFoundException e) {
                // Listed but gone already: sorts as the oldest.
            }
            apps.add(new AppInfo(info.loadLabel(pm),
                    new ComponentName(info.activityInfo.packageName, info.activityInfo.name), installTime));
        }
        // setApps copies the list before sorting, so the model below still gets it in query order.
        appsView.setApps(apps, iconCache, this);
        LauncherGlobals.appsModel.apps.setValue(apps);
    }

    private List<ResolveInfo> queryApps(String pkg) {
        // A null package sets no restriction, so showApps gets every launcher activity on the
        // device.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
        return getPackageManager().queryIntentActivities(main, 0);
    }
}
