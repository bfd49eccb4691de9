/*
 * Stand-in for the live SDK's API server (com.netease.mint.platform's ApiClient host): the SDK's
 * login exchange, the IM token, the logged-in user's profile, follow, heartbeat, and image uploads
 * (/api/common/upload, served back under /upload/). Users come from seed.json's "live" key;
 * sessions, IM tokens, follows and uploads are kept in memory. Calls signed
 * with the common params are checked like the server does (encryptToken from the session token,
 * timeStamp and random) and answer code 401 when the session is unknown.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.netease.mint.platform.utils.HashUtils;

import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

public class LiveRoutes implements StubServer.Routes {

    /** Live users by id. */
    private final Map<String, JsonObject> users = new HashMap<>();
    /** The live user id a host token or a device id logged in as. */
    private final Map<String, String> accounts = new HashMap<>();
    /** Session token by live user id. */
    public final Map<String, String> sessions = new HashMap<>();
    private final Map<String, Set<String>> follows = new HashMap<>();
    private int nextUserId;
    private final StubServer server;
    /** Uploaded files by name; a private image is shown only with its token. */
    public final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, String> privateTokens = new HashMap<>();

    public LiveRoutes(StubServer server) {
        this.server = server;
        JsonObject live = server.data.getAsJsonObject("live");
        for (JsonElement e : live.getAsJsonArray("users")) {
            JsonObject user = e.getAsJsonObject().deepCopy();
            String hostToken = user.remove("hostToken").getAsString();
            users.put(user.get("userId").getAsString(), user);
            accounts.put(hostToken, user.get("userId").getAsString());
        }
        nextUserId = live.get("nextUserId").getAsInt();
    }

    @Override
    public MockResponse serve(StubServer.Call call) {
        if (call.path.startsWith("/upload/")) {
            return uploaded(call);
        }
        switch (call.path) {
            case "/api/login/accessToken":
            case "/api/hq/login/accessToken":
                return login(call);
            case "/api/login/refreshYxToken":
                return signed(call) ? ok(token(call.param("userId"))) : expired();
            case "/api/user/appLoginUserInfo":
                if (!signed(call)) {
                    return expired();
                }
                JsonObject info = new JsonObject();
                info.add("user", user(call.param("userId")));
                return ok(info);
            case "/api/follow":
                return follow(call);
            case "/api/liveroom/anchor/heartbeat":
                return signed(call) ? ok(JsonNull.INSTANCE) : expired();
            case "/api/common/upload":
                return upload(call);
            default:
                return null;
        }
    }

    /**
     * type token: the host's login (token, nick, avatar) maps to a live user, made on its first
     * login. type anon: the device (id) gets an anonymous user. Either way a new session starts.
     */
    private MockResponse login(StubServer.Call call) {
        String type = call.param("type");
        String key;
        if ("token".equals(type)) {
            key = call.param("token");
        } else if ("anon".equals(type)) {
            key = "anon:" + call.param("id");
        } else {
            return answer(400, "unknown login type", JsonNull.INSTANCE);
        }
        if (key == null || key.isEmpty() || key.equals("anon:null")) {
            return answer(400, "missing login", JsonNull.INSTANCE);
        }
        String userId = accounts.get(key);
        if (userId == null) {
            userId = String.valueOf(nextUserId++);
            JsonObject user = new JsonObject();
            user.addProperty("userId", userId);
            user.addProperty("nick", "token".equals(type) ? call.param("nick") : "游客" + userId);
            user.addProperty("avatar", "token".equals(type) ? call.param("avatar") : "");
            user.addProperty("followCount", 0);
            user.addProperty("followedCount", 0);
            users.put(userId, user);
            accounts.put(key, userId);
        }
        sessions.put(userId, UUID.randomUUID().toString());
        return ok(token(userId));
    }

    /** A session answer; each one carries a new IM token. */
    private JsonObject token(String userId) {
        JsonObject token = new JsonObject();
        token.addProperty("userId", userId);
        token.addProperty("token", sessions.get(userId));
        token.addProperty("accid", "yx" + userId);
        token.addProperty("yunxinToken", UUID.randomUUID().toString());
        return token;
    }

    /** POST follows followId, DELETE unfollows it; the user's follow count follows along. */
    private MockResponse follow(StubServer.Call call) {
        if (!signed(call)) {
            return expired();
        }
        String userId = call.param("userId");
        Set<String> mine = follows.get(userId);
        if (mine == null) {
            mine = new HashSet<>();
            follows.put(userId, mine);
        }
        boolean changed = "DELETE".equals(call.request.getMethod())
                ? mine.remove(call.param("followId")) : mine.add(call.param("followId"));
        if (changed) {
            JsonObject user = users.get(userId);
            user.addProperty("followCount", user.get("followCount").getAsInt()
                    + ("DELETE".equals(call.request.getMethod()) ? -1 : 1));
        }
        return ok(JsonNull.INSTANCE);
    }

    /**
     * Keeps the multipart's Filedata under a new name. Type image answers its public url (image);
     * type imageprivate answers its name (imagePrivate) and a url with a token (imagePrivateUrl).
     */
    private synchronized MockResponse upload(StubServer.Call call) {
        Map<String, Part> parts = parts(call);
        Part file = parts.get("Filedata");
        String type = parts.containsKey("type") ? new String(parts.get("type").data, StandardCharsets.UTF_8) : "";
        if (file == null || file.data.length == 0) {
            return answer(400, "文件为空", JsonNull.INSTANCE);
        }
        String name = (uploads.size() + 1) + "-" + file.fileName;
        uploads.put(name, file.data);
        String url = server.url() + "/upload/" + name;
        JsonObject info = new JsonObject();
        if ("imageprivate".equals(type)) {
            String token = UUID.randomUUID().toString();
            privateTokens.put(name, token);
            info.addProperty("imagePrivate", name);
            info.addProperty("imagePrivateUrl", url + "?token=" + token);
        } else if ("image".equals(type)) {
            info.addProperty("image", url);
        } else {
            uploads.remove(name);
            return answer(400, "unknown upload type", JsonNull.INSTANCE);
        }
        return ok(info);
    }

    private synchronized MockResponse uploaded(StubServer.Call call) {
        String name = call.path.substring("/upload/".length());
        byte[] file = uploads.get(name);
        String token = privateTokens.get(name);
        if (file == null || (token != null && !token.equals(call.param("token")))) {
            return new MockResponse().setResponseCode(404);
        }
        String type = URLConnection.guessContentTypeFromName(name);
        return new MockResponse().setHeader("Content-Type", type == null ? "application/octet-stream" : type)
                .setBody(new Buffer().write(file));
    }

    /** One part of a multipart body: the file name it carries, if any, and its content. */
    private static class Part {
        String fileName;
        byte[] data;
    }

    /** A multipart/form-data body's parts by name. */
    private static Map<String, Part> parts(StubServer.Call call) {
        Map<String, Part> parts = new HashMap<>();
        String type = call.request.getHeader("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            return parts;
        }
        byte[] boundary = ("--" + type.substring(at + 9)).getBytes(StandardCharsets.UTF_8);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.UTF_8);
        int start = indexOf(call.bytes, boundary, 0);
        while (start >= 0) {
            int headers = start + boundary.length + 2;
            int next = indexOf(call.bytes, boundary, headers);
            int content = indexOf(call.bytes, blank, headers);
            if (next < 0 || content < 0 || content > next) {
                break;
            }
            String head = new String(call.bytes, headers, content - headers, StandardCharsets.UTF_8);
            Matcher name = Pattern.compile("; name=\"([^\"]*)\"").matcher(head);
            Matcher file = Pattern.compile("; filename=\"([^\"]*)\"").matcher(head);
            if (name.find()) {
                Part part = new Part();
                part.fileName = file.find() ? file.group(1) : name.group(1);
                part.data = Arrays.copyOfRange(call.bytes, content + blank.length, next - 2);
                parts.put(name.group(1), part);
            }
            start = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        for (int i = from; i <= data.length - part.length; i++) {
            int j = 0;
            while (j < part.length && data[i + j] == part[j]) {
                j++;
            }
            if (j == part.length) {
                return i;
            }
        }
        return -1;
    }

    /** A live user another area seeds (anchors, other viewers), who has no host login. */
    void addUser(JsonObject user) {
        users.put(user.get("userId").getAsString(), user.deepCopy());
    }

    JsonObject findUser(String userId) {
        return users.get(userId);
    }

    JsonObject user(String userId) {
        JsonObject user = users.get(userId).deepCopy();
        user.addProperty("isFollowing", false);
        return user;
    }

    /** True when userId follows followId. */
    boolean follows(String userId, String followId) {
        Set<String> mine = follows.get(userId);
        return mine != null && mine.contains(followId);
    }

    /** True when the call's encryptToken matches the session of its userId. */
    boolean signed(StubServer.Call call) {
        String session = sessions.get(call.param("userId"));
        String encryptToken = call.param("encryptToken");
        return session != null && encryptToken != null && encryptToken.equals(
                HashUtils.md5WithPrimeIndexesRemoved(session, call.param("timeStamp"), call.param("random")));
    }

    /** The live API's answer: its data under code 200. */
    static MockResponse ok(JsonElement data) {
        return answer(200, "ok", data);
    }

    /** The live API's answer to a call whose session is unknown. */
    static MockResponse expired() {
        return answer(401, "登录已过期，请重新登录", JsonNull.INSTANCE);
    }

    /** The live API's answer envelope (code, msg, data), as the SDK's ApiClient reads it. */
    static MockResponse answer(int code, String msg, JsonElement data) {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("msg", msg);
        body.add("data", data);
        return StubServer.json(body);
    }
}
