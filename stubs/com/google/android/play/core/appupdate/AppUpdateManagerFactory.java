// Stand-in for the Play Store: replaces the app-update library's factory, which needs the store
// app, with the library's own FakeAppUpdateManager. It offers an update only when the system
// property playstore.update.versionCode gives its version code.
package com.google.android.play.core.appupdate;

import android.content.Context;

import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;

public final class AppUpdateManagerFactory {

    /** The store of the last create(): a run acts through it as the store and the user. */
    public static FakeAppUpdateManager store;

    private AppUpdateManagerFactory() {
    }

    public static AppUpdateManager create(Context context) {
        store = new FakeAppUpdateManager(context);
        String versionCode = System.getProperty("playstore.update.versionCode");
        if (versionCode != null) {
            store.setUpdateAvailable(Integer.parseInt(versionCode));
        }
        return store;
    }
}
