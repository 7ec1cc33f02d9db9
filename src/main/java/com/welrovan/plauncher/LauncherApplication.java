/*
 * Passes the application context to ContextProvider when the process's Application is created,
 * before any activity or service runs.
 */
package com.welrovan.plauncher;

import android.app.Application;

import platform.ContextProvider;

public class LauncherApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        ContextProvider.getInstance().setContext(this);
    }
}
