/*
 * Robolectric tests of the main menu screen. They cover where each button leads under both themes,
 * how store links fall back from a market handler to a browser to a toast, the double back press
 * that exits, banner and interstitial timing, analytics logging, and the in-app update flow driven
 * through FakeAppUpdateManager. Helpers start the activity, click menu items and resolve what they
 * opened, register fake link handlers, and read the newest snackbar.
 */
package com.cytetra.matsurat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytetra.matsurat.activities.ContentActivity;
import com.cytetra.matsurat.activities.TasbihActivity;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestCase {

    /**
     * Idling after setup lets work posted during startup run before the test checks anything.
     */
    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void menuOpensEachTargetUnderEitherTheme() {
        int[] buttons = {R.id.btn_spagi, R.id.btn_kpagi, R.id.btn_ssore, R.id.btn_ksore,
                R.id.btn_tasbih, R.id.btn_rate, R.id.btn_other, R.id.btn_setting};
        // Indexed in step with buttons. List buttons are checked by the "nav" extra they pass to
        // ContentActivity, other screens by their class name, and links by their URI.
        String[] targets = {"spagi", "kpagi", "ssore", "ksore", TasbihActivity.class.getName(),
                "market://details?id=com.cytetra.matsurat", app.getString(R.string.ms_other_app),
                SettingActivity.class.getName()};
        // The theme is stored before start because the screen picks its backgrounds when it is
        // created.
        for (String theme : new String[] {"Terang", "Gelap"}) {
            prefs.putString("selectTheme", theme);
            MainActivity activity = start();
            View wrap = activity.findViewById(R.id.wrap_content);
            if (theme.equals("Terang")) {
                assertEquals(R.drawable.mosque, shadowOf(wrap.getBackground()).getCreatedFromResId());
            } else {
                assertEquals(app.getColor(R.color.darkColorAccent), ((ColorDrawable) wrap.getBackground()).getColor());
            }
            int buttonStyle = theme.equals("Terang") ? R.drawable.button_main : R.drawable.button_main_dark;
            for (int i = 0; i < buttons.length; i++) {
                View button = activity.findViewById(buttons[i]);
                assertEquals(buttonStyle, shadowOf(button.getBackground()).getCreatedFromResId());
                button.performClick();
                Intent started = shadowOf(activity).getNextStartedActivity();
                // Turns each click into one comparable string. An intent with no component is a
                // link, so its URI is used; a ContentActivity intent gives its "nav" extra; any
                // other gives its class name. For example, btn_kpagi yields "kpagi".
                String target = started.getComponent() == null ? started.getDataString()
                        : started.getComponent().getClassName().equals(ContentActivity.class.getName())
                        ? started.getStringExtra("nav") : started.getComponent().getClassName();
                assertEquals(targets[i], target);
            }
        }
    }

    private String open(Activity activity, int item) {
        shadowOf(activity).clickMenuItem(item);
        Intent started = shadowOf(activity).getNextStartedActivity();
        // When no activity was started, no app could handle the link and the screen showed a toast
        // instead, so the toast text is returned.
        if (started == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        return started.getComponent() != null ? started.getComponent().getClassName() : started.getDataString();
    }

    private void answer(String... schemes) {
        // Registers a fake VIEW handler for the given schemes so that link resolution finds it.
        // The first scheme names the component to keep handlers apart, so answer("market") adds
        // handler.market.
        ComponentName handler = new ComponentName("handler." + schemes[0], "Handler");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        for (String scheme : schemes) {
            filter.addDataScheme(scheme);
        }
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(handler);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(handler, filter);
    }

    @Test
    public void storeLinksFallBackFromStoreToWebToToast() {
        Activity[] screens = {start(), Robolectric.buildActivity(ContentActivity.class,
                new Intent(app, ContentActivity.class).putExtra("nav", "spagi")).setup().get()};
        // With no handler at all, rate and other-apps both end in the toast on both screens, while
        // settings opens in every case.
        for (Activity screen : screens) {
            assertEquals("No play store or browser app", open(screen, R.id.item_rate));
            // Clearing the toast makes the next check prove that a new toast was shown, rather
            // than reading the one left over from the first check.
            ShadowToast.reset();
            assertEquals("No play store or browser app", open(screen, R.id.item_other));
            assertEquals(SettingActivity.class.getName(), open(screen, R.id.item_settings));
        }
        // With only a browser available, links fall back to web store URLs: http for rate and
        // https for the developer page.
        answer("http", "https");
        for (Activity screen : screens) {
            assertTrue(open(screen, R.id.item_rate).startsWith("http://play.google.com/store/apps/details?id="));
            assertTrue(open(screen, R.id.item_other).startsWith("https://play.google.com/store/apps/dev?id="));
        }
        // Once a market handler also exists, market URIs win over the web ones.
        answer("market");
        for (Activity screen : screens) {
            assertTrue(open(screen, R.id.item_rate).startsWith("market://details?id="));
            assertTrue(open(screen, R.id.item_other).startsWith("market://dev?id="));
        }
    }

    @Test
    public void secondBackWithinThreeSecondsLeavesMainScreen() {
        MainActivity activity = start();
        activity.onBackPressed();
        assertEquals("Tekan sekali lagi untuk keluar", ShadowToast.getTextOfLatestToast());
        // Three idle seconds let the first press's window run out, so the next press counts as a
        // new first press and does not exit.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        // The exit path calls System.exit. This manager turns checkExit into an exception carrying
        // the status, so the test keeps running and can check for 0, and checkPermission allows
        // everything else.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            activity.onBackPressed();
            fail("the second back press should exit");
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        } finally {
            // Removing the manager afterwards stops it from affecting code that runs later.
            System.setSecurityManager(null);
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bannerShowsOnceLoadedAndInterstitialOnlyAfterTwoMinutes() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.adView).getVisibility());

        // The first resume stores the stamp; a pause and resume right away, far under two minutes,
        // must leave it unchanged.
        long seeded = prefs.getLong("time_start_key", 0);
        controller.pause().resume();
        assertEquals(seeded, prefs.getLong("time_start_key", 0));
        // The stamp is pushed 121 seconds back twice in a row, and each resume must reset it to at
        // least now, so the interstitial can show again each time the limit passes and not only
        // once.
        for (int shown = 0; shown < 2; shown++) {
            long now = System.currentTimeMillis() / 1000;
            prefs.putLong("time_start_key", now - 121);
            controller.pause().resume();
            assertTrue(prefs.getLong("time_start_key", 0) >= now);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void resumeLogsScreenViewToAnalytics() {
        start();
        // Analytics entries appear under the "FA" tag; starting the screen must log one that
        // mentions screen_view.
        assertTrue(ShadowLog.getLogsForTag("FA").stream().anyMatch(log -> log.msg.contains("screen_view")));
    }

    private View snackbar(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The snackbar is expected as the last child of the content view.
        return content.getChildAt(content.getChildCount() - 1);
    }

    private String snackbarText(Activity activity) {
        return ((TextView) snackbar(activity).findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString();
    }

    @Test
    public void updateFlowShowsStatusAndInstallsDownloadedUpdate() {
        // The property is only needed while the activity is set up, so it is cleared in finally
        // right afterwards; the check at the end depends on it being gone.
        System.setProperty("playstore.update.versionCode", "2");
        ActivityController<MainActivity> controller;
        try {
            controller = Robolectric.buildActivity(MainActivity.class).setup();
        } finally {
            System.clearProperty("playstore.update.versionCode");
        }
        ShadowLooper.idleMainLooper();
        // The factory's static field exposes the fake manager that the activity used.
        FakeAppUpdateManager store = AppUpdateManagerFactory.store;
        assertTrue(store.isConfirmationDialogVisible());
        // Drives the fake through accept, download start and completion, checking the snackbar
        // text at each stage.
        store.userAcceptsUpdate();
        store.downloadStarts();
        ShadowLooper.idleMainLooper();
        assertEquals("downloading...", snackbarText(controller.get()));
        store.downloadCompletes();
        ShadowLooper.idleMainLooper();
        assertEquals("Update Downloaded", snackbarText(controller.get()));
        // After resuming, one idle second lets the snackbar appear, and its action must bring up
        // the install splash.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        snackbar(controller.get()).findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        assertTrue(store.isInstallSplashScreenVisible());

        // A fresh start without the property must show no update dialog.
        start();
        assertFalse(AppUpdateManagerFactory.store.isConfirmationDialogVisible());
    }
}
