/*
 * Robolectric tests of the dzikir list screen, each started with a "nav" extra that picks the
 * list. The helpers open a screen, bring one row's view into being, and read its texts or
 * background color. The tests cover titles and row counts for each list, counting by tapping,
 * settings picked up on resume, and back handling, using the seconds stored under "time_start_key"
 * to tell when the interstitial path ran.
 */
package com.cytetra.matsurat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytetra.matsurat.activities.ContentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ContentActivityTest extends AppTestCase {

    /**
     * setup drives the activity through create, start and resume; idling the main looper then runs
     * work posted during startup, such as laying out the list, before anything is asserted.
     */
    private ActivityController<ContentActivity> open(String nav) {
        ActivityController<ContentActivity> controller = Robolectric.buildActivity(ContentActivity.class,
                new Intent(app, ContentActivity.class).putExtra("nav", nav)).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    private View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.listAyat);
        // A row outside the laid-out area has no view holder. Scrolling to it and idling binds
        // one, otherwise findViewHolderForAdapterPosition would return null.
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private int background(View row) {
        // Expects the row background to be a plain ColorDrawable, as it is for the list colors
        // checked here.
        return ((ColorDrawable) row.getBackground()).getColor();
    }

    @Test
    public void eachListOpensWithItsTitleAndRowsFromItsFile() {
        // nav, title, rows, the row of the session's own dzikir and its session
        String[][] lists = {{"spagi", "Dzikir Pagi Sugro", "3", "1", "Pagi"}, {"kpagi", "Dzikir Pagi Kubro", "7", "3", "Pagi"},
                {"ssore", "Dzikir Petang Sugro", "3", "1", "Petang"}, {"ksore", "Dzikir Petang Kubro", "7", "3", "Petang"},
                {"other", "Dzikir Pagi Sugro", "3", "1", "Pagi"}};
        // The "other" entry shows that an unknown nav value opens the same list as "spagi". Every
        // list starts with the same Al-Ikhlas row at a count of 0.
        for (String[] list : lists) {
            ContentActivity activity = open(list[0]).get();
            assertEquals(list[1], activity.getTitle().toString());
            RecyclerView rows = activity.findViewById(R.id.listAyat);
            assertEquals(Integer.parseInt(list[2]), rows.getAdapter().getItemCount());
            View first = row(activity, 0);
            assertEquals("Surat Al-Ikhlas (3x)", text(first, R.id.title));
            assertTrue(text(first, R.id.arabic).startsWith("بِسْمِ اللَّهِ"));
            assertTrue(text(first, R.id.latin).startsWith("Bismillahir"));
            assertTrue(text(first, R.id.translation).startsWith("Dengan nama Allah"));
            assertEquals("0", text(first, R.id.tasbih));
            // list[3] is the row titled with the session name. For "kpagi" that is row 3, which
            // must read "Dzikir Pagi (1x)".
            assertEquals("Dzikir " + list[4] + " (1x)", text(row(activity, Integer.parseInt(list[3])), R.id.title));
        }
    }

    @Test
    public void tapOnRowCountsItAndVibrates() {
        ContentActivity activity = open("spagi").get();
        // Each tap on row 1 raises its counter by one, so it reads "1" after the first tap and "2"
        // after the second, while row 0 stays at "0": counts are kept per row.
        for (int taps = 1; taps <= 2; taps++) {
            row(activity, 1).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(String.valueOf(taps), text(row(activity, 1), R.id.tasbih));
        }
        assertEquals("0", text(row(activity, 0), R.id.tasbih));
        // The shadow vibrator records the requested duration; a tap asks for 50 ms.
        assertEquals(50, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void settingsChangeWhatRowsShowOnResume() {
        ActivityController<ContentActivity> controller = open("spagi");
        View first = row(controller.get(), 0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.latin).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.translation).getVisibility());
        // With no setting stored, the Arabic size is 30; after "40" is stored below it is 40.
        assertEquals(30f, ((TextView) first.findViewById(R.id.arabic)).getTextSize(), 0.01f);
        // Rows alternate colors by position, with even rows taking the even color and odd rows the
        // odd color, in both themes.
        assertEquals(app.getColor(R.color.colorListEven), background(first));
        assertEquals(app.getColor(R.color.colorListOdd), background(row(controller.get(), 1)));

        prefs.putBoolean("switchLatin", false);
        prefs.putBoolean("switchArtinya", false);
        prefs.putString("selectUkuranFontArab", "40");
        prefs.putString("selectTheme", "Gelap");
        // The preferences are written while the screen is open. Only the pause and resume makes
        // the activity read them again, and the rows bound afterwards must show the change.
        controller.pause().resume();
        ShadowLooper.idleMainLooper();
        first = row(controller.get(), 0);
        assertEquals(View.GONE, first.findViewById(R.id.latin).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.translation).getVisibility());
        assertEquals(40f, ((TextView) first.findViewById(R.id.arabic)).getTextSize(), 0.01f);
        // "Gelap" also switches the Arabic text to the dark theme's text color.
        assertEquals(app.getColor(R.color.darkColorText), ((TextView) first.findViewById(R.id.arabic)).getCurrentTextColor());
        assertEquals(app.getColor(R.color.darkColorListEven), background(first));
        assertEquals(app.getColor(R.color.darkColorListOdd), background(row(controller.get(), 1)));
    }

    @Test
    public void backClosesListAndShowsInterstitialAfterTwoMinutesOrFourPresses() {
        ContentActivity activity = open("spagi").get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
        // The stamp is stored in seconds, which is why the current time is divided by 1000.
        long now = System.currentTimeMillis() / 1000;
        // Ten seconds have passed, well under two minutes, so the first three presses only close
        // the list and leave the stamp as it was.
        prefs.putLong("time_start_key", now - 10);
        for (int press = 1; press <= 3; press++) {
            activity.onBackPressed();
            assertEquals(now - 10, prefs.getLong("time_start_key", 0));
        }
        assertTrue(activity.isFinishing());
        // The fourth press moves the stamp to now even though under two minutes have passed, so
        // the number of presses alone can start the interstitial path.
        activity.onBackPressed();
        assertTrue(prefs.getLong("time_start_key", 0) >= now);

        activity = open("spagi").get();
        // 121 seconds is just past the two-minute limit, so one press on a new screen is enough to
        // reset the stamp.
        prefs.putLong("time_start_key", now - 121);
        activity.onBackPressed();
        assertTrue(prefs.getLong("time_start_key", 0) >= now);

        activity = open("spagi").get();
        // The toolbar's home item also finishes the screen.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
