package com.welrovan.theme.store;

import android.app.Activity;

/** The store's Mine tab: the themes and icon packs on the device. */
public class MineTabActivity extends Activity {
}
