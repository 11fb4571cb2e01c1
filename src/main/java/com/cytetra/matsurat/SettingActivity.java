package com.cytetra.matsurat;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The settings screen; its preferences are stored in the default SharedPreferences that
 * PreferenceHelper reads.
 */
public class SettingActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
