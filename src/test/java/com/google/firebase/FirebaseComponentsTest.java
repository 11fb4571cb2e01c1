/*
 * Builds a ComponentRuntime by hand with components for the context, heartbeat info, user agent
 * and two library versions. It then checks when heartbeats fall due and how the user agent is
 * assembled. Heartbeat times live in the FirebaseAppHeartBeat shared preferences, which the first
 * test edits to move time back.
 */
package com.google.firebase;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRuntime;
import com.google.firebase.l.DefaultHeartBeatInfo;
import com.google.firebase.l.HeartBeatInfo;
import com.google.firebase.o.DefaultUserAgentPublisher;
import com.google.firebase.o.GlobalLibraryVersionRegistrar;
import com.google.firebase.o.LibraryVersionComponent;
import com.google.firebase.o.UserAgentPublisher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class FirebaseComponentsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Runnable::run does component work on the calling thread. The empty list adds no registrars
     * beyond the components given.
     */
    private final ComponentRuntime runtime = new ComponentRuntime(Runnable::run, Collections.emptyList(),
            Component.of(context, Context.class), DefaultHeartBeatInfo.component(), DefaultUserAgentPublisher.component(),
            LibraryVersionComponent.create("fire-core", "19.3.0"),
            LibraryVersionComponent.fromContext("fire-app", Context::getPackageName));

    @Test
    public void heartbeatIsDueOncePerDayForEachSdkAndGlobally() {
        HeartBeatInfo heartbeat = runtime.get(HeartBeatInfo.class);
        // On fresh state both the SDK beat and the global beat are due, giving COMBINED. Asking
        // again the same day gives NONE. A new SDK then gets only SDK, because the global beat was
        // just recorded.
        assertEquals(HeartBeatInfo.HeartBeat.COMBINED, heartbeat.getHeartBeatCode("fire-analytics"));
        assertEquals(HeartBeatInfo.HeartBeat.NONE, heartbeat.getHeartBeatCode("fire-analytics"));
        assertEquals(HeartBeatInfo.HeartBeat.SDK, heartbeat.getHeartBeatCode("fire-iid"));

        // A day later every heartbeat is due again, and the global one alone when the SDK's is not.
        context.getSharedPreferences("FirebaseAppHeartBeat", Context.MODE_PRIVATE).edit()
                .putLong("fire-global", System.currentTimeMillis() - 25 * 60 * 60 * 1000L).commit();
        // 25 hours is 90,000,000 ms, more than the 86,400,000 ms in a day, while fire-iid was
        // stamped moments earlier.
        assertEquals(HeartBeatInfo.HeartBeat.GLOBAL, heartbeat.getHeartBeatCode("fire-iid"));
    }

    @Test
    public void userAgentJoinsRegisteredVersionsThenGlobalOnes() {
        UserAgentPublisher userAgent = runtime.get(UserAgentPublisher.class);
        // The parts are compared as sets, so their order is not checked. The fire-app version is
        // the package name.
        assertEquals(new HashSet<>(Arrays.asList("fire-core/19.3.0", "fire-app/com.cytetra.matsurat")),
                new HashSet<>(Arrays.asList(userAgent.getUserAgent().split(" "))));
        GlobalLibraryVersionRegistrar.getInstance().registerVersion("kotlin", "1.3.72");
        // The agent is rebuilt on each call, and globally registered versions come after the
        // runtime's own, so kotlin is third.
        String[] parts = userAgent.getUserAgent().split(" ");
        assertEquals(3, parts.length);
        assertEquals("kotlin/1.3.72", parts[2]);
    }
}
