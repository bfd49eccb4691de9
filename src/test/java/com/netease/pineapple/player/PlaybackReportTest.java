/*
 * Runs playback reporting and HttpDNS against a StubServer carrying ReportRoutes. One test
 * prepares a playback with a PlaybackTracker component and waits until the server has recorded a
 * "load" report with the expected fields. The other resolves hosts through HTHttpDNS and counts
 * the requests to the server's /httpdns/d path. The server starts before each test and stops after
 * it, once the cm.core module is released.
 */
package com.netease.pineapple.player;

import static com.netease.pineapple.vcr.AppTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.netease.cm.core.CoreFacade;
import com.netease.cm.core.module.player.PlaybackState;
import com.netease.hearttouch.hthttpdns.HTHttpDNS;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import stubserver.ReportRoutes;
import stubserver.StubServer;

/**
 * Playback reports and HttpDNS against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackReportTest {

    private StubServer server;
    private ReportRoutes routes;

    @Before
    public void startServer() throws Exception {
        server = new StubServer();
        routes = new ReportRoutes(server);
        // The report routes are added before start, so they are in place for the first request.
        server.add(routes).start();
    }

    @After
    public void stopServer() throws Exception {
        // Releases the cm.core module before stopping the server it was talking to.
        CoreFacade.getModule().release();
        server.stop();
    }

    @Test
    public void firstFrameReportReachesTheReportServer() throws Exception {
        String url = server.url() + "/video/1.mp4";
        // The 100 ms preparation delay falls within the 200 ms idle that follows.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 100));
        // The tracker is added before preparePlayback, so it is present when playback is prepared.
        CoreFacade.getInstance().addComponent(new PlaybackTracker());
        CoreFacade.getInstance().preparePlayback(new PlaybackState(Uri.parse(url)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        // waitFor keeps running the looper and sleeping until a "load" report has been recorded.
        waitFor(() -> routes.reports.get("load") != null);
        List<JsonObject> loads = routes.reports.get("load");
        assertNotNull("no first-frame report", loads);
        assertEquals(url, loads.get(0).get("videoUrl").getAsString());
        // The report's dns field must hold the server's IP address.
        assertEquals("127.0.0.1", loads.get(0).get("dns").getAsString());
        assertNotNull(loads.get(0).get("totalTime"));
    }

    @Test
    public void httpDnsResolvesThroughTheDnsServerAndKeepsTheAnswer() {
        HTHttpDNS dns = HTHttpDNS.getInstance();
        assertEquals(Collections.singletonList("127.0.0.1"), dns.getIpListByHost("report.example"));
        assertNull(dns.getIpListByHost("unknown.example"));
        assertEquals(Collections.singletonList("127.0.0.1"), dns.getIpListByHost("report.example"));
        // Three lookups and two calls: one each for report.example and unknown.example, with the
        // repeated report.example lookup answered without a new request.
        assertEquals(2, server.callsTo("/httpdns/d").size());
    }
}
