package com.google.firebase;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRuntime;
import com.google.firebase.l.f;
import com.google.firebase.o.c_2;
import com.google.firebase.o.h;
import com.google.firebase.o.i;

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
    private final ComponentRuntime runtime = new ComponentRuntime(Runnable::run, Collections.emptyList(),
            Component.of(context, Context.class), com.google.firebase.l.d.b(), c_2.b(),
            h.a("fire-core", "19.3.0"), h.b("fire-app", Context::getPackageName));

    @Test
    public void heartbeatIsDueOncePerDayForEachSdkAndGlobally() {
        f heartbeat = runtime.get(f.class);
        assertEquals(f.a_2.COMBINED, heartbeat.a("fire-analytics"));
        assertEquals(f.a_2.NONE, heartbeat.a("fire-analytics"));
        assertEquals(f.a_2.SDK, heartbeat.a("fire-iid"));

        // A day later every heartbeat is due again, and the global one alone when the SDK's is not.
        context.getSharedPreferences("FirebaseAppHeartBeat", Context.MODE_PRIVATE).edit()
                .putLong("fire-global", System.currentTimeMillis() - 25 * 60 * 60 * 1000L).commit();
        assertEquals(f.a_2.GLOBAL, heartbeat.a("fire-iid"));
    }

    @Test
    public void userAgentJoinsRegisteredVersionsThenGlobalOnes() {
        i userAgent = runtime.get(i.class);
        assertEquals(new HashSet<>(Arrays.asList("fire-core/19.3.0", "fire-app/com.cytetra.matsurat")),
                new HashSet<>(Arrays.asList(userAgent.a().split(" "))));
        com.google.firebase.o.d.a().c("kotlin", "1.3.72");
        String[] parts = userAgent.a().split(" ");
        assertEquals(3, parts.length);
        assertEquals("kotlin/1.3.72", parts[2]);
    }
}
