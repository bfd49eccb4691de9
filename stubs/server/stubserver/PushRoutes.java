/*
 * The push servers' paths on the stand-in server: POST /push/send (platform, message, optional
 * topic) queues a message for a platform ("gt" for Getui, "hy" for the HY push service); GET
 * /push/messages?platform= hands the queued messages to the stand-in push service that asks, once.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;

public class PushRoutes implements StubServer.Routes {

    private final Map<String, List<JsonObject>> queued = new HashMap<>();

    public PushRoutes(StubServer server) {
    }

    @Override
    public MockResponse serve(StubServer.Call call) {
        String platform = call.param("platform");
        if ("/push/send".equals(call.path) && platform != null && call.param("message") != null) {
            JsonObject message = new JsonObject();
            message.addProperty("topic", call.param("topic") != null ? call.param("topic") : "broadcast");
            message.addProperty("message", call.param("message"));
            List<JsonObject> list = queued.get(platform);
            if (list == null) {
                list = new ArrayList<>();
                queued.put(platform, list);
            }
            list.add(message);
            JsonObject body = new JsonObject();
            body.addProperty("code", 0);
            body.addProperty("queued", list.size());
            return StubServer.json(body);
        }
        if ("/push/messages".equals(call.path) && platform != null) {
            JsonArray messages = new JsonArray();
            List<JsonObject> list = queued.remove(platform);
            if (list != null) {
                for (JsonObject message : list) {
                    messages.add(message);
                }
            }
            JsonObject body = new JsonObject();
            body.add("messages", messages);
            return StubServer.json(body);
        }
        return null;
    }
}
