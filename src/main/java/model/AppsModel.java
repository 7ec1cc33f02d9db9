package model;

import androidx.lifecycle.MutableLiveData;

import com.p.launcher.AppInfo;

import java.util.ArrayList;

/**
 * The launcher's installed apps, observable: set again whenever the launcher reloads them.
 */
public final class AppsModel {
    /**
     * setValue only works on the main thread; use postValue from other threads.
     */
    public final MutableLiveData<ArrayList<AppInfo>> apps = new MutableLiveData<>();
}
