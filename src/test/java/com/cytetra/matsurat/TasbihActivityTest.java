/*
 * Drives the tasbih counter screen under Robolectric. Taps count up with a beep and a 50 ms
 * vibration, and the sound button silences the beep. A second activity built afterwards shows that
 * the count and the sound setting persisted and that the Gelap theme colours apply. Reset and the
 * home button are checked last.
 */
package com.cytetra.matsurat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.media.SoundPool;
import android.os.Vibrator;
import android.widget.Button;

import com.cytetra.matsurat.activities.TasbihActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class TasbihActivityTest extends AppTestCase {

    @Test
    public void tasbihCountsKeepsCountResetsAndTogglesSound() {
        TasbihActivity activity = Robolectric.buildActivity(TasbihActivity.class).setup().get();
        assertEquals("Tasbih", activity.getSupportActionBar().getTitle());
        Button count = activity.findViewById(R.id.btn_tasbih);
        Button sound = activity.findViewById(R.id.btn_sound);
        // The SoundPool is a private field, read by reflection so that its shadow can report which
        // sounds were played.
        ShadowSoundPool beeps = shadowOf((SoundPool) ReflectionHelpers.getField(activity, "soundPool"));
        assertEquals("Sound On", sound.getText().toString());
        count.performClick();
        count.performClick();
        assertEquals("2", count.getText().toString());
        assertTrue(beeps.wasResourcePlayed(R.raw.beep));
        assertEquals(50, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

        sound.performClick();
        assertEquals("Sound Off", sound.getText().toString());
        // Clears the earlier beeps so the next assertion sees only the tap made with sound off.
        beeps.clearPlayed();
        count.performClick();
        assertFalse(beeps.wasResourcePlayed(R.raw.beep));

        prefs.putString("selectTheme", "Gelap");
        // A fresh activity reads the saved state: three taps in total show 3. Gelap must be stored
        // before setup for its colours to show.
        activity = Robolectric.buildActivity(TasbihActivity.class).setup().get();
        count = activity.findViewById(R.id.btn_tasbih);
        assertEquals("3", count.getText().toString());
        assertEquals("Sound Off", ((Button) activity.findViewById(R.id.btn_sound)).getText().toString());
        assertEquals(app.getColor(R.color.colorWhite), count.getCurrentTextColor());
        assertEquals(app.getColor(R.color.darkColorAccent),
                ((ColorDrawable) activity.findViewById(R.id.screen).getBackground()).getColor());
        activity.findViewById(R.id.btn_reset).performClick();
        assertEquals("0", count.getText().toString());
        // The default of -1 separates a stored zero from a missing key.
        assertEquals(0, prefs.getInt("key_tasbih_count", -1));

        // Selecting the action bar's home item finishes the activity.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
