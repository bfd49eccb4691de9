/*
 * Robolectric tests of NtesPushManager: picking the push vendor from the ROM and registering,
 * turning HY broadcasts into service starts, and showing only once per unique id.
 * RecordingPushService stands in for the app's service and notes each callback in a static list.
 * nextPushServiceStart polls until the manager starts that service, because the SDK delivers from
 * its own threads. handle clears the list and runs the captured intent through the service, so
 * each assertion sees only that one delivery.
 */
package com.netease.push.newpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.netease.push.newpush.service.NtesPushIntentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NtesPushManagerTest {

    /** The app's service as the push SDK sees it: records what it is handed. */
    public static class RecordingPushService extends NtesPushIntentService {
        /**
         * Static because Robolectric creates the service instance itself; handle clears the list
         * before every run, since it is shared across tests.
         */
        static final List<String> received = new ArrayList<>();

        @Override
        protected void onNotificationClick(Context context, String platform, String message) {
            received.add("click " + platform + " " + message);
        }

        @Override
        protected void onReceivePushId(Context context, String platform, String registrationID) {
            // Only whether an id arrived is recorded, so the assertion does not depend on the id's
            // value.
            received.add("id " + platform + " " + (registrationID != null));
        }

        @Override
        protected void onReceivePushMessage(Context context, String platform, String message) {
            received.add("message " + platform + " " + message);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    /** Waits for the next start of the app's push service, as the SDK's threads deliver it. */
    private Intent nextPushServiceStart() throws InterruptedException {
        // Up to 200 rounds with a 10 ms sleep each, so about two seconds plus idling. Starts of
        // any other service are discarded, and null comes back if the push service never starts.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent started;
            while ((started = shadowOf(app).getNextStartedService()) != null) {
                if (RecordingPushService.class.getName().equals(started.getComponent().getClassName())) {
                    return started;
                }
            }
            Thread.sleep(10);
        }
        return null;
    }

    private void handle(Intent intent) {
        RecordingPushService.received.clear();
        Robolectric.buildIntentService(RecordingPushService.class, intent).create().handleIntent();
    }

    @Test
    public void initPicksTheVendorTheRomGivesAndRegisters() throws Exception {
        // The manufacturer is set before init, which is what leads init to pick the Xiaomi vendor,
        // seen as platform_xm below.
        ShadowBuild.setManufacturer("Xiaomi");
        NtesPushManager.getInstance().init(app, new NtesPushBuilder().buildXM(new NtesPushBuilder.IXMBuilder() {
            @Override
            public String getAppId() {
                return "app-id";
            }

            @Override
            public String getAppKey() {
                return "app-key";
            }
        }), RecordingPushService.class);

        Intent started = nextPushServiceStart();
        assertEquals(NtesPushManager.ACTION_REGISTRATION_ID, started.getStringExtra("action"));
        handle(started);
        assertEquals("[id platform_xm true]", RecordingPushService.received.toString());
    }

    @Test
    public void hyBroadcastReachesThePushServiceAsMessageReceived() throws Exception {
        NtesPushManager.getInstance().init(app, new NtesPushBuilder(), RecordingPushService.class);
        // Both broadcasts use the same action, scoped to the app's package; the first has topic
        // vcr_chat and the second, copied from it, has topic vcr_Broadcast.
        Intent chat = new Intent("pineapple.vcr.PUSH_MESSAGE").setPackage(app.getPackageName())
                .putExtra("topic", "vcr_chat").putExtra("message", "{\"id\":0}");
        app.sendBroadcast(chat);
        app.sendBroadcast(new Intent(chat).putExtra("topic", "vcr_Broadcast").putExtra("message", "{\"id\":1}"));

        // Only the first start of the push service is examined, and it must carry the
        // vcr_Broadcast message with id 1.
        Intent started = nextPushServiceStart();
        Bundle args = started.getBundleExtra("args");
        assertEquals(NtesPushManager.ACTION_MESSAGE_RECEIVED, started.getStringExtra("action"));
        assertEquals(NtesPushManager.PLATFORM_HY, args.getString(NtesPushManager.EXTRA_PLATFORM));
        handle(started);
        // The chat topic, sent first, was not handed on.
        assertEquals("[message platform_hy {\"id\":1}]", RecordingPushService.received.toString());
    }

    @Test
    public void sameUniqueIdIsShownOncePerDay() {
        NtesPushManager manager = NtesPushManager.getInstance();
        // The first call for video/42 is true and a repeat of it is false, while video/43, a
        // different id, is still true.
        assertTrue(manager.needShowPushByUniqueId(app, "video", "42"));
        assertFalse(manager.needShowPushByUniqueId(app, "video", "42"));
        assertTrue(manager.needShowPushByUniqueId(app, "video", "43"));
    }
}
