package com.netease.mam.agent;

import static com.netease.pineapple.vcr.AppTests.waitFor;
import static org.junit.Assert.assertEquals;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.pineapple.network.HttpManager;
import com.netease.pineapple.vcr.api.BoluoApi;

import java.net.ServerSocket;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.Request;

import stubserver.AppRoutes;
import stubserver.MamRoutes;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MamAgentTest {

    private static StubServer server;

    /** Up before the app is created, so that the agent reads the collector's settings as it starts. */
    @BeforeClass
    public static void startServer() throws Exception {
        server = new StubServer();
        server.add(new AppRoutes(server)).add(new MamRoutes(server)).start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    @Test
    public void appRequestReachesTheCollectorAsRecordWithItsUrlAndStatus() throws Exception {
        waitFor(() -> MamAgent.get().getConfig().getUploadInterval() == 1);
        BoluoApi.fetchCategories(null);
        waitFor(() -> !server.callsTo("/app/categories").isEmpty());
        String url = server.callsTo("/app/categories").get(0).request.getRequestUrl().toString();

        MamRoutes collector = server.routes(MamRoutes.class);
        // a stale pooled connection can fail first: OkHttp's retry is a record of its own
        waitFor(() -> hasRecord(collector, url, "c", 200));
    }

    @Test
    public void requestRefusedBeforeItsExchangeReachesTheCollectorWithErrorCode2() throws Exception {
        waitFor(() -> MamAgent.get().getConfig().getUploadInterval() == 1);
        int port;
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        String url = "http://127.0.0.1:" + port + "/refused";
        HttpManager.getInstance().requestString(new Request.Builder().url(url).build(), null);

        waitFor(() -> hasRecord(server.routes(MamRoutes.class), url, "d", 2));
    }

    /**
     * Whether a traced request to url arrived with the field (c: status, d: error code) at value.
     * Records may arrive out of order: earlier Applications' store workers still take items.
     */
    private static boolean hasRecord(MamRoutes collector, String url, String key, int value) {
        for (JsonObject batch : collector.batches) {
            if ("/data".equals(batch.get("path").getAsString())) {
                assertEquals("YOUR_MAM_PRODUCT_KEY", batch.get("product").getAsString());
                for (JsonElement record : batch.getAsJsonArray("records")) {
                    if (url.equals(record.getAsJsonObject().get("a").getAsString())
                            && record.getAsJsonObject().get(key).getAsInt() == value) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
