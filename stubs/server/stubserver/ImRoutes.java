/*
 * Stand-in for the IM server's chat rooms, which the IM SDK stand-in (ChatRoomLink) asks for
 * their messages: each room keeps the custom messages sent into it, in order. A client asks for
 * the messages sent since it joined (since, in ms) and then for those after the last index it got.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.mockwebserver.MockResponse;

public class ImRoutes implements StubServer.Routes {

    /** The messages of each chat room, in the order sent. */
    private final Map<String, List<JsonObject>> rooms = new HashMap<>();

    /**
     * Sends a custom message into the chat room: its type, the live user who sent it (null for
     * the server's own messages) and its payload.
     */
    public synchronized void send(String roomId, String type, String userId, JsonElement data) {
        JsonObject attach = new JsonObject();
        attach.addProperty("type", type);
        if (userId != null) {
            attach.addProperty("userId", userId);
        }
        attach.add("data", data);
        JsonObject message = new JsonObject();
        message.addProperty("uuid", UUID.randomUUID().toString());
        message.addProperty("time", System.currentTimeMillis());
        message.add("attach", attach);
        messages(roomId).add(message);
    }

    @Override
    public synchronized MockResponse serve(StubServer.Call call) {
        if (!"/im/chatroom/messages".equals(call.path)) {
            return null;
        }
        List<JsonObject> list = messages(call.param("roomId"));
        int from;
        if (call.param("after") != null) {
            from = Math.min(Integer.parseInt(call.param("after")), list.size());
        } else {
            long since = Long.parseLong(call.param("since"));
            from = list.size();
            while (from > 0 && list.get(from - 1).get("time").getAsLong() >= since) {
                from--;
            }
        }
        JsonArray array = new JsonArray();
        for (JsonObject message : list.subList(from, list.size())) {
            array.add(message);
        }
        JsonObject answer = new JsonObject();
        answer.add("messages", array);
        answer.addProperty("next", list.size());
        return StubServer.json(answer);
    }

    private List<JsonObject> messages(String roomId) {
        List<JsonObject> list = rooms.get(roomId);
        if (list == null) {
            list = new ArrayList<>();
            rooms.put(roomId, list);
        }
        return list;
    }
}
