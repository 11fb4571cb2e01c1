/*
 * Opens the settings screen under Robolectric and checks that its defaults, list choices, switches
 * and the two-picker time dialog all land in prefs under the keys asserted here. List values are
 * set directly, switches are clicked, and the time preference is opened through the screen's row
 * click so that its dialog appears.
 */
package com.cytetra.matsurat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.preference.ListPreference;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;
import android.widget.ListAdapter;
import android.widget.TimePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest extends AppTestCase {

    @Test
    public void settingsWriteTheKeysThatTheAppReads() {
        // setup() takes the activity through create, start and resume, so the defaults asserted
        // next are already stored.
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("Terang", prefs.getString("selectTheme", null));
        assertEquals("30", prefs.getString("selectUkuranFontArab", null));

        ((ListPreference) activity.findPreference("selectTheme")).setValue("Gelap");
        ((ListPreference) activity.findPreference("selectUkuranFontArab")).setValue("40");
        // Each switch starts checked. One click turns it off, and reading with a default of true
        // shows a stored false rather than a missing key.
        for (String key : new String[] {"switchLatin", "switchArtinya", "key_alarm_switch"}) {
            activity.findPreference(key).performClick(activity.getPreferenceScreen());
            assertFalse(((SwitchPreference) activity.findPreference(key)).isChecked());
            assertFalse(prefs.getBoolean(key, true));
        }
        assertEquals("Gelap", prefs.getString("selectTheme", null));
        assertEquals("40", prefs.getString("selectUkuranFontArab", null));

        PreferenceScreen screen = activity.getPreferenceScreen();
        ListAdapter rows = screen.getRootAdapter();
        // Walks the root adapter to find the row that holds key_time and clicks that position, as
        // a tap on the list would, so the preference's dialog opens.
        for (int position = 0; position < rows.getCount(); position++) {
            if (rows.getItem(position) == activity.findPreference("key_time")) {
                screen.onItemClick(null, null, position, 0);
            }
        }
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TimePicker pagi = dialog.findViewById(R.id.tp_pagi);
        TimePicker petang = dialog.findViewById(R.id.tp_petang);
        assertEquals(5, (int) pagi.getCurrentHour());
        pagi.setCurrentHour(6);
        pagi.setCurrentMinute(5);
        petang.setCurrentHour(18);
        petang.setCurrentMinute(45);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs work posted to the main looper before prefs are read. Times are stored zero-padded
        // as hours:minutes, so hour 6 and minute 5 give 06:05.
        ShadowLooper.idleMainLooper();
        assertEquals("06:05", prefs.getString("key_time_pagi", null));
        assertEquals("18:45", prefs.getString("key_time_petang", null));
    }
}
