/*
 * Hosts the welcome guide by adding a ThemeSelectFragment to the content view on first creation.
 */
package com.p.launcher.welcomeguide;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/** The welcome guide: shows its theme step. */
public class WelcomeGuideActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After re-creation the fragment manager restores the earlier fragment, so adding one here
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new ThemeSelectFragment()).commit();
        }
    }
}
