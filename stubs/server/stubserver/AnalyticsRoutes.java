/*
 * The analytics host's path on the stand-in server: POST /galaxy/events, the analytics client's
 * form upload of an event batch (events as a JSON array, with the app key, channel and device of
 * the install). Every event received is kept, with the install's fields, in the order it came.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;

public class AnalyticsRoutes implements StubServer.Routes {

    /** The events received, each with appkey, channel and deviceId of its batch. */
    public final List<JsonObject> events = new ArrayList<>();

    public AnalyticsRoutes(StubServer server) {
    }

    @Override
    public MockResponse serve(StubServer.Call call) {
        if (!"/galaxy/events".equals(call.path) || !"POST".equals(call.request.getMethod())) {
            return null;
        }
        if (call.param("events") == null || call.param("appkey") == null) {
            return new MockResponse().setResponseCode(400);
        }
        for (JsonElement element : new JsonParser().parse(call.param("events")).getAsJsonArray()) {
            JsonObject event = element.getAsJsonObject();
            for (String key : new String[]{"appkey", "channel", "deviceId"}) {
                event.addProperty(key, call.param(key));
            }
            events.add(event);
        }
        JsonObject body = new JsonObject();
        body.addProperty("code", 200);
        body.addProperty("received", events.size());
        return StubServer.json(body);
    }
}
