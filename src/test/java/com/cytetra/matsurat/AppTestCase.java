package com.cytetra.matsurat;

import android.app.Application;

import com.cytetra.matsurat.utils.PreferenceHelper;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * PreferenceHelper keeps the SharedPreferences of the first application that asked; each test has
 * an application of its own, so the helper is made anew for it.
 */
public abstract class AppTestCase {

    protected Application app;
    protected PreferenceHelper prefs;

    @Before
    public void freshPreferences() throws Exception {
        Field instance = PreferenceHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceHelper.getInstance(app);
    }
}
