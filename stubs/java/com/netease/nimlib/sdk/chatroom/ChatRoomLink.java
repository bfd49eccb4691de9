/*
 * Part of the IM SDK stand-in (com.netease.nimlib): the link to one joined chat room. The IM
 * server is the stand-in server's chat rooms (GET /im/chatroom/messages), asked every 250 ms for
 * the messages sent since the room was joined; the IM host follows the setting vcr.server.
 */
package com.netease.nimlib.sdk.chatroom;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class ChatRoomLink extends Thread {
    private static final String IM_HOST = "http://chatroom.nim.example";

    private final String roomId;
    private final List<Observer<List<ChatRoomMessage>>> observers;
    private final long joinedAt = System.currentTimeMillis();
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean closed;

    public ChatRoomLink(String roomId, List<Observer<List<ChatRoomMessage>>> observers) {
        super("chatroom-" + roomId);
        this.roomId = roomId;
        this.observers = observers;
        setDaemon(true);
    }

    public void close() {
        closed = true;
        interrupt();
    }

    @Override
    public void run() {
        long next = -1;
        while (!closed) {
            try {
                // This stub asks the server over HTTP for new messages, every 250 ms after an
                // answer and every 2 s after a failure, while the real IM SDK gets chat-room
                // messages pushed to it over its own long-lived connection.
                String query = next < 0 ? "since=" + joinedAt : "after=" + next;
                URL url = new URL(System.getProperty("vcr.server", IM_HOST) + "/im/chatroom/messages?roomId="
                        + URLEncoder.encode(roomId, "UTF-8") + "&" + query);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                JsonObject answer;
                try (Reader reader = new InputStreamReader(connection.getInputStream(), "UTF-8")) {
                    answer = new JsonParser().parse(reader).getAsJsonObject();
                }
                next = answer.get("next").getAsLong();
                deliver(answer.getAsJsonArray("messages"));
                Thread.sleep(250);
            } catch (InterruptedException e) {
                return;
            } catch (Exception e) {
                // The IM server is away: try again a little later.
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException stop) {
                    return;
                }
            }
        }
    }

    private void deliver(JsonArray array) {
        if (array.size() == 0) {
            return;
        }
        final List<ChatRoomMessage> messages = new ArrayList<>();
        for (JsonElement e : array) {
            JsonObject m = e.getAsJsonObject();
            messages.add(new ChatRoomMessage(m.get("uuid").getAsString(), roomId,
                    m.get("time").getAsLong(), m.get("attach").toString()));
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (closed) {
                    return;
                }
                for (Observer<List<ChatRoomMessage>> observer : observers) {
                    observer.onEvent(messages);
                }
            }
        });
    }
}
