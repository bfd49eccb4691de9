/*
 * The ad server's paths on the stand-in server, for the ad SDK stand-in (com.netease.newad):
 * POST /ad/request answers the ads of seed.json's "ads" whose category is the request's adunit's
 * and whose location is one of its comma-separated locations, from the SSP, valid for an hour,
 * with their monitor paths pointing at GET /ad/monitor, which counts the reports per ad and
 * action.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;

public class AdRoutes implements StubServer.Routes {

    private final StubServer server;
    /** "adid/action" to the number of monitor reports */
    public final Map<String, Integer> reports = new HashMap<>();

    public AdRoutes(StubServer server) {
        this.server = server;
    }

    @Override
    public MockResponse serve(StubServer.Call call) {
        if ("/ad/monitor".equals(call.path)) {
            String key = call.param("adid") + "/" + call.param("action");
            reports.put(key, reports.containsKey(key) ? reports.get(key) + 1 : 1);
            return new MockResponse();
        }
        if (!"/ad/request".equals(call.path)) {
            return null;
        }
        JsonObject unit = call.json().getAsJsonObject("adunit");
        JsonArray ads = new JsonArray();
        for (JsonElement seed : server.data.getAsJsonArray("ads")) {
            JsonObject ad = seed.getAsJsonObject().deepCopy();
            if (!ad.get("category").equals(unit.get("category"))
                    || !Arrays.asList(unit.get("location").getAsString().split(",")).contains(ad.get("location").getAsString())) {
                continue;
            }
            ad.addProperty("from", 5);
            ad.addProperty("expire_time", System.currentTimeMillis() + 3600 * 1000);
            for (JsonElement monitor : ad.getAsJsonArray("monitors")) {
                JsonObject m = monitor.getAsJsonObject();
                m.addProperty("url", server.url() + "/ad/monitor?adid=" + ad.get("adid").getAsString()
                        + "&action=" + m.get("action").getAsInt());
            }
            ads.add(ad);
        }
        JsonObject body = new JsonObject();
        body.add("ads", ads);
        return StubServer.json(body);
    }
}
