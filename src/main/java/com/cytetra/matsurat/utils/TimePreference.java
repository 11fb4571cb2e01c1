/*
 * A settings dialog with two 24-hour time pickers, one for the morning reminder and one for the
 * evening reminder. Opening the dialog reads the stored times, or 05:30 and 17:30 by default, into
 * the pickers. Confirming saves both as zero-padded "HH:MM" under the keys ReminderScheduler
 * reads. Cancelling leaves them unchanged.
 */
package com.cytetra.matsurat.utils;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TimePicker;

import com.cytetra.matsurat.R;

public class TimePreference extends DialogPreference {

    private TimePicker pagiPicker = null;
    private TimePicker petangPicker = null;

    private String pagiTime;
    private String petangTime;

    private PreferenceHelper prefs;

    public TimePreference(Context aContext, AttributeSet attrs) {
        super(aContext, attrs);
    }

    /**
     * Pads values below 10 with a leading zero: 7 becomes "07" and 17 stays "17".
     */
    public static String twoDigits(int nMin) {
        if (nMin < 10) return "0" + nMin;
        else return String.valueOf(nMin);
    }

    /**
     * For example, "05:30" becomes ["05", "30"]. parseInt accepts the leading zero.
     */
    public static String[] splitTime(String time) {
        return time.split(":");
    }

    @Override
    protected View onCreateDialogView() {

        // prefs is set only here, so onDialogClosed depends on the dialog view having been created
        // first.
        prefs = PreferenceHelper.getInstance(getContext());

        LayoutInflater inflater = LayoutInflater.from(getContext());
        View layout = inflater.inflate(R.layout.pref_time, null);

        pagiPicker = layout.findViewById(R.id.tp_pagi);
        petangPicker = layout.findViewById(R.id.tp_petang);

        pagiPicker.setIs24HourView(true);
        petangPicker.setIs24HourView(true);

        pagiTime = prefs.getString("key_time_pagi", "05:30");
        petangTime = prefs.getString("key_time_petang", "17:30");

        // A stored value without ":" makes index 1 out of range, and the dialog view fails to
        // build.
        pagiPicker.setCurrentHour(Integer.parseInt(splitTime(pagiTime)[0]));
        pagiPicker.setCurrentMinute(Integer.parseInt(splitTime(pagiTime)[1]));

        petangPicker.setCurrentHour(Integer.parseInt(splitTime(petangTime)[0]));
        petangPicker.setCurrentMinute(Integer.parseInt(splitTime(petangTime)[1]));

        return layout;
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        // On cancel, the picker values are discarded and the stored times stay as they were.
        if (positiveResult) {

            int hourPagi = pagiPicker.getCurrentHour();
            int minutePagi = pagiPicker.getCurrentMinute();

            int hourPetang = petangPicker.getCurrentHour();
            int minutePetang = petangPicker.getCurrentMinute();

            // For example, hour 5 and minute 7 are saved as "05:07".
            pagiTime = twoDigits(hourPagi) + ":" + twoDigits(minutePagi);
            petangTime = twoDigits(hourPetang) + ":" + twoDigits(minutePetang);

            // This method writes the preferences only. It does not reschedule the pending alarm
            // itself.
            prefs.putString("key_time_pagi", pagiTime);
            prefs.putString("key_time_petang", petangTime);

            Log.d("TimePreference", petangTime);

        }
    }
}
