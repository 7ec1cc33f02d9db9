/*
 * Each start sets an RTC alarm a day ahead that starts this service again, so once started it
 * reschedules itself daily. It also posts a toast with the next update's time to the main thread.
 * It is not sticky and cannot be bound.
 */
package com.welrovan.auto.wallpaper.quatavio;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import app.quatavio.NextUpdateToast;

import java.text.DateFormat;
import java.util.Date;

/**
 * The auto-wallpaper source: each start schedules its next update (a start again) a day ahead
 * and tells the user when that is.
 */
public class QuataVioSource extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        scheduleNextUpdate();
        return START_NOT_STICKY;
    }

    private void scheduleNextUpdate() {
        // A start at 09:00 schedules the next one for 09:00 the following day; an RTC alarm does
        // not wake the device.
        long time = System.currentTimeMillis() + AlarmManager.INTERVAL_DAY;
        // Request code 0 and the same intent give a matching PendingIntent each time, so set
        // replaces the earlier alarm rather than adding another.
        getSystemService(AlarmManager.class).set(AlarmManager.RTC, time, PendingIntent.getService(
                this, 0, new Intent(this, QuataVioSource.class), PendingIntent.FLAG_IMMUTABLE));
        String text = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(new Date(time));
        new Handler(Looper.getMainLooper()).post(new NextUpdateToast(this, text));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
