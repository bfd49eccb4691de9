/*
 * Stand-in for the app's own servers: the app API (BoluoApi and VcrApi, /app/...), the feedback
 * host (feedback and log uploads, /uc/feedback/...), NOS uploads (/nos/{bucket}/{object}) and
 * the NOS monitor host (/nos-monitor, a JSON array of upload statistics).
 * Categories, topics with their videos, users, comments and collections come from seed.json's
 * "app" key; everything that changes is kept in memory: subscriptions, favourites, watch history
 * and dislikes per user, comments and votes, watch counts, searches, uploads and feedback.
 * The user is the account the request's User-U header names (as HeaderInterceptor encrypts it),
 * or the device of User-D. Lists page by start and size, or after lastId when it is given.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.pineapple.common.util.CryptoUtils;

import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

public class AppRoutes implements StubServer.Routes {

    /** The key HeaderInterceptor encrypts the user headers with. */
    private static final String HEADER_KEY = "YOUR_SECRET_KEY";
    /** The key BackgroundService encrypts the log upload with. */
    private static final String LOG_KEY = "ENCRYPTION_KEY_PLACEHOLDER";

    static class User {
        String nick = "";
        String head = "";
        String signature = "";
        int gender = -1;
        final List<String> subscriptions = new ArrayList<>();
        /** newest first */
        final List<String> favourites = new ArrayList<>();
        /** vid to watch time, newest last */
        final LinkedHashMap<String, Long> history = new LinkedHashMap<>();
        final Set<String> unliked = new HashSet<>();
    }

    static class Comment {
        String id;
        String user;
        String content;
        long createTime;
        String parentId = "";
        final Set<String> voters = new HashSet<>();
        int seedVotes;
        final List<Comment> replies = new ArrayList<>();
    }

    private final StubServer server;
    private final JsonObject seed;
    private final Map<String, JsonObject> topics = new LinkedHashMap<>();
    private final Map<String, JsonObject> videos = new LinkedHashMap<>();
    /** users by key: "user:" + account or "device:" + device id */
    public final Map<String, User> users = new HashMap<>();
    /** top-level comments by thread (a video's replyId), newest first */
    private final Map<String, List<Comment>> threads = new HashMap<>();
    private final Map<String, Integer> searches = new LinkedHashMap<>();
    /** upload token to "bucket/object" */
    private final Map<String, String> nosTokens = new HashMap<>();
    /** "bucket/object" to the stored content */
    public final Map<String, String> nosObjects = new HashMap<>();
    /** "bucket/object" to the stored bytes, as uploaded (pictures) */
    public final Map<String, byte[]> nosBytes = new HashMap<>();
    /** the upload statistics the NOS monitor host received */
    public final List<JsonObject> nosStats = new ArrayList<>();
    public final List<JsonObject> feedback = new ArrayList<>();
    public final List<JsonObject> logUploads = new ArrayList<>();
    public final List<String> pushOpens = new ArrayList<>();
    public final Map<String, Integer> shareCounts = new HashMap<>();
    private int nextComment = 100;

    public AppRoutes(StubServer server) {
        this.server = server;
        this.seed = server.data.getAsJsonObject("app");
        for (JsonElement t : seed.getAsJsonArray("topics")) {
            JsonObject topic = t.getAsJsonObject().deepCopy();
            for (JsonElement v : topic.remove("videos").getAsJsonArray()) {
                JsonObject video = v.getAsJsonObject();
                video.addProperty("tid", topic.get("tid").getAsString());
                videos.put(video.get("vid").getAsString(), video);
            }
            topics.put(topic.get("tid").getAsString(), topic);
        }
        for (JsonElement u : seed.getAsJsonArray("users")) {
            JsonObject o = u.getAsJsonObject();
            User user = new User();
            user.nick = o.get("nick").getAsString();
            user.head = o.get("head").getAsString();
            user.signature = o.get("signature").getAsString();
            for (JsonElement tid : o.getAsJsonArray("subscriptions")) {
                user.subscriptions.add(tid.getAsString());
            }
            for (JsonElement vid : o.getAsJsonArray("favourites")) {
                user.favourites.add(vid.getAsString());
            }
            users.put("user:" + o.get("name").getAsString(), user);
        }
        for (JsonElement c : seed.getAsJsonArray("comments")) {
            JsonObject o = c.getAsJsonObject();
            Comment comment = comment(o, "");
            for (JsonElement r : o.getAsJsonArray("replies")) {
                comment.replies.add(comment(r.getAsJsonObject(), comment.id));
            }
            thread(replyId(o.get("vid").getAsString())).add(comment);
        }
    }

    @Override
    public MockResponse serve(StubServer.Call call) throws Exception {
        if (call.path.startsWith("/nos/")) {
            return nos(call);
        }
        if (call.path.equals("/nos-monitor")) {
            for (JsonElement stat : new JsonParser().parse(call.body).getAsJsonArray()) {
                nosStats.add(stat.getAsJsonObject());
            }
            return new MockResponse();
        }
        String userKey = userKey(call);
        User user = users.get(userKey);
        if (user == null) {
            user = new User();
        }
        switch (call.path) {
            case "/app/user/profile":
                return ok(profile(user));
            case "/app/user/login": {
                if (!userKey.startsWith("user:")) {
                    return answer(401, "not signed in", null);
                }
                JsonObject body = call.json();
                if (user.nick.isEmpty()) {
                    user.nick = str(body, "nick");
                    user.head = str(body, "head");
                }
                users.put(userKey, user);
                return ok(profile(user));
            }
            case "/app/user/edit": {
                if (!userKey.startsWith("user:")) {
                    return answer(401, "not signed in", null);
                }
                JsonObject body = call.json();
                if (body.has("nick") && str(body, "nick").trim().isEmpty()) {
                    return answer(400, "昵称不能为空", null);
                }
                user.nick = body.has("nick") ? str(body, "nick").trim() : user.nick;
                user.head = body.has("head") ? str(body, "head") : user.head;
                user.signature = body.has("signature") ? str(body, "signature") : user.signature;
                users.put(userKey, user);
                return ok(profile(user));
            }
            case "/app/user/gender": {
                user.gender = Integer.parseInt(call.param("gender"));
                users.put(userKey, user);
                JsonArray list = new JsonArray();
                for (JsonObject topic : topicsByPopularity()) {
                    JsonObject item = new JsonObject();
                    item.add("id", topic.get("tid"));
                    item.add("name", topic.get("tname"));
                    item.add("icon", topic.get("icons"));
                    item.add("subscribeCount", topic.get("subCount"));
                    list.add(item);
                }
                JsonObject data = new JsonObject();
                data.add("topicList", list);
                return ok(data);
            }
            case "/app/user/exchange":
                return exchange(call);
            case "/app/categories":
                return ok(seed.getAsJsonArray("categories"));
            case "/app/feed":
                return feed(call, user);
            case "/app/video": {
                JsonObject video = videos.get(call.param("vid"));
                return video == null ? answer(404, "视频已删除", null) : ok(video(video, user));
            }
            case "/app/video/page": {
                JsonObject page = new JsonObject();
                page.addProperty("code", 200);
                page.addProperty("videoInfo", videoDetail(call.param("vid"), user).toString());
                page.addProperty("commentInfo", comments(call.param("replyId"), call.param("lastCommentId")).toString());
                return StubServer.json(page);
            }
            case "/app/video/unlike":
                user.unliked.add(call.param("vid"));
                users.put(userKey, user);
                return ok(JsonNull.INSTANCE);
            case "/app/comment/add":
                return addComment(call, userKey);
            case "/app/comment/replies":
                return replies(call);
            case "/app/comment/vote": {
                String postId = call.param("postId");
                Comment comment = find(call.param("docId"), postId.substring(postId.lastIndexOf('_') + 1));
                if (comment == null) {
                    return answer(404, "评论不存在", null);
                }
                comment.voters.add(userKey);
                return ok(JsonNull.INSTANCE);
            }
            case "/app/favorite/add":
            case "/app/favorite/remove":
                users.put(userKey, user);
                return editVideos(call, user.favourites, call.path.endsWith("add"));
            case "/app/favorite/list":
                return videoPage(call, user, user.favourites);
            case "/app/history/add":
                for (JsonElement v : call.json().getAsJsonArray("videos")) {
                    String vid = v.getAsJsonObject().get("vid").getAsString();
                    JsonObject video = videos.get(vid);
                    if (video != null) {
                        video.addProperty("watchCount", String.valueOf(video.get("watchCount").getAsLong() + 1));
                        user.history.remove(vid);
                        user.history.put(vid, System.currentTimeMillis());
                    }
                }
                users.put(userKey, user);
                return ok(JsonNull.INSTANCE);
            case "/app/history/list": {
                List<String> watched = new ArrayList<>(user.history.keySet());
                Collections.reverse(watched);
                return videoPage(call, user, watched);
            }
            case "/app/history/remove":
                if (call.json().get("clear").getAsBoolean()) {
                    user.history.clear();
                } else {
                    for (JsonElement v : call.json().getAsJsonArray("videos")) {
                        user.history.remove(v.getAsJsonObject().get("vid").getAsString());
                    }
                }
                return ok(JsonNull.INSTANCE);
            case "/app/topic/add":
            case "/app/topic/remove": {
                List<String> tids = new ArrayList<>();
                for (String tid : str(call.json(), "topicIds").split(",")) {
                    tids.add(tid.trim());
                }
                if ("true".equals(call.param("clear"))) {
                    subscribe(user, new ArrayList<>(user.subscriptions), false);
                }
                users.put(userKey, user);
                return subscribe(user, tids, call.path.endsWith("add"));
            }
            case "/app/code/subscribe":
            case "/app/code/unsubscribe": {
                List<String> tids = new ArrayList<>();
                for (JsonElement code : call.json().getAsJsonArray("netEaseCodes")) {
                    tids.add(code.getAsJsonObject().get("tid").getAsString());
                }
                users.put(userKey, user);
                return subscribe(user, tids, call.path.endsWith("/subscribe"));
            }
            case "/app/topics":
                return topicPage(call, user);
            case "/app/topic/videos":
                return topicVideos(call, user);
            case "/app/subscribe/list": {
                JsonArray codes = new JsonArray();
                for (String tid : user.subscriptions) {
                    codes.add(code(topics.get(tid), user));
                }
                JsonObject data = page(call, codes, "tid");
                data.add("topicList", data.remove("list"));
                return ok(data);
            }
            case "/app/subscribe/videos":
                return subscribeVideos(call, user);
            case "/app/discover":
                return discover(call, user);
            case "/app/collections":
                return collections(call);
            case "/app/collection":
                return collection(call, user);
            case "/app/search":
                return search(call, user);
            case "/app/search/hot":
                return hotWords();
            case "/app/features": {
                JsonObject body = new JsonObject();
                body.addProperty("code", 200);
                body.addProperty("features", seed.getAsJsonObject("features").toString());
                return StubServer.json(body);
            }
            case "/app/update": {
                JsonObject body = new JsonObject();
                body.addProperty("code", 200);
                JsonObject update = seed.getAsJsonObject("update");
                if (newer(update.get("version").getAsString(), call.param("version"))) {
                    body.add("up", update);
                }
                return StubServer.json(body);
            }
            case "/app/push/open":
                for (JsonElement id : call.json().getAsJsonArray("pushIds")) {
                    pushOpens.add(id.getAsString());
                }
                return ok(JsonNull.INSTANCE);
            case "/app/share/count":
                shareCounts.merge(call.param("id"), 1, Integer::sum);
                return ok(JsonNull.INSTANCE);
            case "/app/nos/token": {
                String object = call.param("fileName");
                String token = UUID.randomUUID().toString();
                nosTokens.put(token, "vcr-log/" + object);
                JsonObject body = new JsonObject();
                body.addProperty("status", 200);
                body.addProperty("bucket", "vcr-log");
                body.addProperty("token", token);
                body.addProperty("domain", server.url());
                body.addProperty("cdn_domain", server.url());
                body.addProperty("url", server.url() + "/nos/vcr-log/" + object);
                return StubServer.json(body);
            }
            case "/uc/feedback/api/pa/add":
                feedback.add(call.json());
                return ok(JsonNull.INSTANCE);
            case "/uc/feedback/api/pa/log/add": {
                String json = CryptoUtils.decrypt(LOG_KEY, call.body);
                if (json == null) {
                    return answer(400, "bad log report", null);
                }
                logUploads.add(new JsonParser().parse(json).getAsJsonObject());
                return ok(JsonNull.INSTANCE);
            }
            default:
                return null;
        }
    }

    //------------users-------------------------

    private static String userKey(StubServer.Call call) {
        String account = header(call, "User-U");
        if (account != null) {
            return "user:" + account;
        }
        String device = header(call, "User-D");
        return "device:" + (device == null ? "" : device);
    }

    /** A header as HeaderInterceptor sends it: encrypted and url-encoded; null when empty. */
    private static String header(StubServer.Call call, String name) {
        String value = call.request.getHeader(name);
        if (value == null || value.isEmpty()) {
            return null;
        }
        try {
            return CryptoUtils.decrypt(HEADER_KEY, URLDecoder.decode(value, "UTF-8"));
        } catch (Exception e) {
            return null;
        }
    }

    private JsonObject profile(User user) {
        JsonObject data = new JsonObject();
        data.addProperty("nick", user.nick);
        data.addProperty("head", user.head);
        data.addProperty("signature", user.signature);
        JsonArray codes = new JsonArray();
        for (String tid : user.subscriptions) {
            JsonObject code = new JsonObject();
            code.addProperty("tid", tid);
            code.add("ename", topics.get(tid).get("ename"));
            codes.add(code);
        }
        data.add("subscribeNetEaseCodes", codes);
        JsonArray favourites = new JsonArray();
        for (String vid : user.favourites) {
            JsonObject video = new JsonObject();
            video.addProperty("vid", vid);
            video.add("tid", videos.get(vid).get("tid"));
            favourites.add(video);
        }
        data.add("favoriteVideos", favourites);
        return data;
    }

    /**
     * A third party's token is signed in with the URS service registered beside (UrsRoutes) as the
     * account "weibo_{token}@oauth.example"; the session is encrypted with the app's URS key
     * (AES/CBC, zero IV), as the app decrypts it.
     */
    private MockResponse exchange(StubServer.Call call) throws Exception {
        String accessToken = call.param("accessToken");
        UrsRoutes urs = server.routes(UrsRoutes.class);
        if (urs == null || !urs.appId.equals(call.param("id")) || accessToken == null) {
            return answer(412, "unknown app or token", null);
        }
        JsonObject session = new JsonObject();
        urs.signIn(session, "weibo_" + accessToken + "@oauth.example");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(java.util.Base64.getDecoder().decode(urs.appKey), "AES"),
                new IvParameterSpec(new byte[16]));
        JsonObject body = new JsonObject();
        body.addProperty("code", 200);
        body.addProperty("result", java.util.Base64.getEncoder().encodeToString(
                cipher.doFinal(session.toString().getBytes("UTF-8"))));
        return StubServer.json(body);
    }

    //------------videos and topics-------------------------

    private static String replyId(String vid) {
        return "doc_" + vid;
    }

    private JsonObject video(JsonObject seedVideo, User user) {
        String vid = seedVideo.get("vid").getAsString();
        JsonObject topic = topics.get(seedVideo.get("tid").getAsString());
        JsonObject video = new JsonObject();
        for (String key : new String[]{"vid", "title", "cover", "duration", "publicTime", "watchCount"}) {
            video.add(key, seedVideo.get(key));
        }
        video.addProperty("replyId", replyId(vid));
        int replies = 0;
        for (Comment comment : thread(replyId(vid))) {
            replies += 1 + comment.replies.size();
        }
        video.addProperty("replyCount", replies);
        video.addProperty("category", category("cid", topic.get("cid").getAsString()).get("ename").getAsString());
        video.add("topicDesc", topic.get("alias"));
        JsonObject videoTopic = new JsonObject();
        videoTopic.add("tid", topic.get("tid"));
        videoTopic.add("tname", topic.get("tname"));
        videoTopic.add("ename", topic.get("ename"));
        videoTopic.add("alias", topic.get("alias"));
        videoTopic.add("topic_icons", topic.get("icons"));
        videoTopic.addProperty("subscribed", user.subscriptions.contains(topic.get("tid").getAsString()));
        video.add("videoTopic", videoTopic);
        JsonObject mp4 = new JsonObject();
        mp4.addProperty("vid", vid);
        mp4.add("url", seedVideo.get("url"));
        video.add("mp4", mp4);
        video.addProperty("likeFlag", user.favourites.contains(vid));
        video.add("unlikeReason", seed.get("unlikeReasons"));
        return video;
    }

    private JsonObject code(JsonObject topic, User user) {
        JsonObject code = new JsonObject();
        for (String key : new String[]{"tid", "tname", "ename", "alias", "icons"}) {
            code.add(key, topic.get(key));
        }
        code.addProperty("subCount", topic.get("subCount").getAsString());
        code.addProperty("subed", user.subscriptions.contains(topic.get("tid").getAsString()));
        return code;
    }

    /** The seed's category whose field (cid or ename) has this value. */
    private JsonObject category(String field, String value) {
        for (JsonElement c : seed.getAsJsonArray("categories")) {
            if (c.getAsJsonObject().get(field).getAsString().equals(value)) {
                return c.getAsJsonObject();
            }
        }
        return null;
    }

    /** The topics of a category; a category marked "all" has every topic. */
    private List<JsonObject> topicsOf(JsonObject category) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject topic : topics.values()) {
            if (category != null && (category.has("all") || topic.get("cid").equals(category.get("cid")))) {
                list.add(topic);
            }
        }
        return list;
    }

    private List<JsonObject> topicsByPopularity() {
        List<JsonObject> list = new ArrayList<>(topics.values());
        Collections.sort(list, new Comparator<JsonObject>() {
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(b.get("subCount").getAsLong(), a.get("subCount").getAsLong());
            }
        });
        return list;
    }

    /** The videos of the topics, newest first, without those the user dislikes. */
    private List<JsonObject> videosOf(List<JsonObject> topicList, User user) {
        Set<String> tids = new HashSet<>();
        for (JsonObject topic : topicList) {
            tids.add(topic.get("tid").getAsString());
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject video : videos.values()) {
            if (tids.contains(video.get("tid").getAsString()) && !user.unliked.contains(video.get("vid").getAsString())) {
                list.add(video);
            }
        }
        Collections.sort(list, new Comparator<JsonObject>() {
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(b.get("publicTime").getAsLong(), a.get("publicTime").getAsLong());
            }
        });
        return list;
    }

    /**
     * A refresh asks for page p (items from (p-1)*size), a load-more for the items after offset,
     * the count of entries the client holds: the first page carries the topics the user doesn't
     * subscribe as a recommendation block, which that count includes.
     */
    private MockResponse feed(StubServer.Call call, User user) {
        List<JsonObject> list = videosOf(topicsOf(category("ename", call.param("category"))), user);
        JsonArray recommended = new JsonArray();
        for (JsonObject topic : topicsByPopularity()) {
            String tid = topic.get("tid").getAsString();
            if (!user.subscriptions.contains(tid)) {
                JsonObject item = new JsonObject();
                item.addProperty("id", tid);
                item.add("name", topic.get("tname"));
                item.add("icon", topic.get("icons"));
                item.add("subscribeCount", topic.get("subCount"));
                item.addProperty("subscribeFlag", false);
                recommended.add(entry(6, item));
            }
        }
        int size = 10;
        int offset = intParam(call, "offset", 0);
        int blocks = list.isEmpty() || recommended.size() == 0 ? 0 : 1;
        int start = offset > 0 ? Math.max(0, offset - blocks) : (intParam(call, "page", 1) - 1) * size;
        JsonArray dataList = new JsonArray();
        int end = Math.min(list.size(), start + size);
        for (int i = start; i < end; i++) {
            dataList.add(entry(2, video(list.get(i), user)));
        }
        if (offset == 0 && start == 0 && dataList.size() > 0 && recommended.size() > 0) {
            JsonObject block = new JsonObject();
            block.addProperty("title", "推荐话题");
            block.add("dataList", recommended);
            dataList.add(entry(13, block));
        }
        JsonObject data = new JsonObject();
        data.add("nextPageParam", next(Math.max(start, end) + blocks, size,
                end > start ? list.get(end - 1).get("vid").getAsString() : "", end < list.size()));
        data.add("dataList", dataList);
        return ok(data);
    }

    /** The video, the other videos of its topic (10), a recommendation (13) and others (9). */
    private JsonObject videoDetail(String vid, User user) {
        JsonObject seedVideo = videos.get(vid);
        JsonObject detail = new JsonObject();
        if (seedVideo == null) {
            detail.addProperty("code", 404);
            detail.addProperty("message", "视频已删除");
            return detail;
        }
        JsonArray dataList = new JsonArray();
        String tid = seedVideo.get("tid").getAsString();
        for (JsonObject other : videosOf(new ArrayList<>(topics.values()), user)) {
            if (!other.get("vid").getAsString().equals(vid)) {
                dataList.add(entry(other.get("tid").getAsString().equals(tid) ? 10 : 9, video(other, user)));
            }
        }
        JsonObject data = new JsonObject();
        data.add("videoDetail", video(seedVideo, user));
        data.add("nextPageParam", next(dataList.size(), dataList.size(), "", false));
        data.add("dataList", dataList);
        detail.addProperty("code", 200);
        detail.add("data", data);
        return detail;
    }

    private MockResponse topicPage(StubServer.Call call, User user) {
        String cid = call.param("cid");
        List<JsonObject> list = cid == null ? topicsByPopularity() : topicsOf(category("cid", cid));
        JsonArray codes = new JsonArray();
        for (JsonObject topic : list) {
            codes.add(code(topic, user));
        }
        JsonObject data = page(call, codes, "tid");
        data.add("netEaseCodeList", data.remove("list"));
        return ok(data);
    }

    private MockResponse topicVideos(StubServer.Call call, User user) {
        JsonObject topic = topics.get(call.param("tid"));
        if (topic == null) {
            return answer(404, "话题不存在", null);
        }
        JsonArray list = new JsonArray();
        for (JsonObject video : videosOf(Collections.singletonList(topic), user)) {
            list.add(video(video, user));
        }
        JsonObject data = page(call, list, "vid");
        data.add("videoList", data.remove("list"));
        data.add("netEaseCode", code(topic, user));
        return ok(data);
    }

    /**
     * The subscribed topics (16) and their videos (17, each with its topic as netEaseCode); with no
     * subscription, recommended topics with their videos (4).
     */
    private MockResponse subscribeVideos(StubServer.Call call, User user) {
        List<JsonObject> subscribed = new ArrayList<>();
        for (String tid : user.subscriptions) {
            subscribed.add(topics.get(tid));
        }
        JsonArray items = new JsonArray();
        for (JsonObject video : videosOf(subscribed, user)) {
            JsonObject item = video(video, user);
            item.add("netEaseCode", code(topics.get(video.get("tid").getAsString()), user));
            items.add(entry(17, item));
        }
        if (subscribed.isEmpty()) {
            for (JsonObject topic : topicsByPopularity()) {
                items.add(entry(4, recommend(topic, user)));
            }
        }
        JsonObject data = page(call, items, null);
        JsonArray dataList = data.remove("list").getAsJsonArray();
        if (intParam(call, "start", 0) == 0 && !subscribed.isEmpty()) {
            JsonObject header = new JsonObject();
            header.addProperty("title", "我的订阅");
            JsonArray codes = new JsonArray();
            for (JsonObject topic : subscribed) {
                codes.add(code(topic, user));
            }
            header.add("netEaseCodeList", codes);
            header.add("nextPageParam", next(codes.size(), codes.size(), "", false));
            JsonArray withHeader = new JsonArray();
            withHeader.add(entry(16, header));
            withHeader.addAll(dataList);
            dataList = withHeader;
        }
        data.add("dataList", dataList);
        return ok(data);
    }

    private JsonObject recommend(JsonObject topic, User user) {
        JsonObject content = new JsonObject();
        content.add("netEaseCode", code(topic, user));
        JsonArray list = new JsonArray();
        for (JsonObject video : videosOf(Collections.singletonList(topic), user)) {
            if (list.size() < 3) {
                list.add(video(video, user));
            }
        }
        content.add("videoList", list);
        return content;
    }

    /**
     * Featured topics (3), categories (15), collections (5, the last entry opening the list of
     * all), then each topic with videos (4).
     */
    private MockResponse discover(StubServer.Call call, User user) {
        JsonArray items = new JsonArray();
        for (JsonObject topic : topicsByPopularity()) {
            items.add(entry(4, recommend(topic, user)));
        }
        JsonObject data = page(call, items, null);
        JsonArray dataList = new JsonArray();
        if (intParam(call, "start", 0) == 0) {
            JsonObject featured = new JsonObject();
            featured.addProperty("title", "精选话题");
            JsonArray codes = new JsonArray();
            for (JsonObject topic : topicsByPopularity()) {
                codes.add(code(topic, user));
            }
            featured.add("topicList", codes);
            dataList.add(entry(3, featured));
            JsonObject classify = new JsonObject();
            classify.addProperty("title", "分类");
            JsonArray categories = new JsonArray();
            for (JsonElement c : seed.getAsJsonArray("categories")) {
                categories.add(entry(1, c.getAsJsonObject()));
            }
            classify.add("dataList", categories);
            dataList.add(entry(15, classify));
            JsonObject collections = new JsonObject();
            collections.addProperty("title", "专题");
            JsonArray banners = new JsonArray();
            for (JsonElement b : seed.getAsJsonArray("collections")) {
                banners.add(entry(501, banner(b.getAsJsonObject())));
            }
            // the entry to the list of all collections
            JsonObject all = new JsonObject();
            all.addProperty("name", "全部专题");
            all.addProperty("cover", "/img/collections.jpg");
            all.addProperty("type", 0);
            banners.add(entry(501, all));
            collections.add("dataList", banners);
            dataList.add(entry(5, collections));
        }
        dataList.addAll(data.remove("list").getAsJsonArray());
        data.add("dataList", dataList);
        return ok(data);
    }

    private static JsonObject banner(JsonObject collection) {
        JsonObject banner = new JsonObject();
        for (String key : new String[]{"id", "name", "cover", "introduction"}) {
            banner.add(key, collection.get(key));
        }
        JsonArray tids = collection.getAsJsonArray("topics");
        banner.addProperty("topicCount", String.valueOf(tids.size()));
        banner.addProperty("type", tids.size() == 1 ? 1 : 2);
        banner.addProperty("singleTopicId", tids.size() == 1 ? tids.get(0).getAsString() : "");
        return banner;
    }

    private MockResponse collections(StubServer.Call call) {
        JsonArray items = new JsonArray();
        for (JsonElement b : seed.getAsJsonArray("collections")) {
            JsonObject item = entry(14, banner(b.getAsJsonObject()));
            item.addProperty("type", "14");
            items.add(item);
        }
        JsonObject data = page(call, items, null);
        data.add("dataList", data.remove("list"));
        return ok(data);
    }

    private MockResponse collection(StubServer.Call call, User user) {
        JsonObject collection = null;
        for (JsonElement b : seed.getAsJsonArray("collections")) {
            if (b.getAsJsonObject().get("id").getAsString().equals(call.param("id"))) {
                collection = b.getAsJsonObject();
            }
        }
        if (collection == null) {
            return answer(404, "专题不存在", null);
        }
        JsonArray items = new JsonArray();
        for (JsonElement tid : collection.getAsJsonArray("topics")) {
            items.add(entry(4, recommend(topics.get(tid.getAsString()), user)));
        }
        JsonObject data = page(call, items, null);
        JsonArray dataList = new JsonArray();
        if (intParam(call, "start", 0) == 0) {
            dataList.add(entry(14, banner(collection)));
        }
        dataList.addAll(data.remove("list").getAsJsonArray());
        data.add("dataList", dataList);
        JsonObject body = new JsonObject();
        body.addProperty("code", 200);
        body.addProperty("message", "ok");
        body.add("data", data);
        return StubServer.json(body);
    }

    //------------search-------------------------

    /**
     * Topics whose names, and videos whose titles, contain the keyword. type 0 answers the first
     * page of both, 1 the videos from cursor, 2 the topics from cursor; cursor is the next index.
     */
    private MockResponse search(StubServer.Call call, User user) {
        String keyword = call.param("keyword") == null ? "" : call.param("keyword").trim();
        int type = intParam(call, "type", 0);
        String queryId = call.param("queryId") == null || call.param("queryId").isEmpty()
                ? UUID.randomUUID().toString() : call.param("queryId");
        int cursor = type == 0 ? 0 : intParam(call, "cursor", 0);
        if (type == 0 && !keyword.isEmpty()) {
            searches.put(keyword, searches.containsKey(keyword) ? searches.get(keyword) + 1 : 1);
        }
        JsonObject data = new JsonObject();
        if (type != 1) {
            JsonArray codes = new JsonArray();
            for (JsonObject topic : topicsByPopularity()) {
                if (!keyword.isEmpty() && (contains(topic, "tname", keyword) || contains(topic, "alias", keyword)
                        || contains(topic, "ename", keyword))) {
                    codes.add(code(topic, user));
                }
            }
            JsonObject result = result(codes, cursor, type == 0 ? 3 : 20, queryId, keyword, "相关话题");
            result.add("netEaseCodeList", result.remove("list"));
            data.add("netEaseCodeResult", result);
        }
        if (type != 2) {
            JsonArray list = new JsonArray();
            for (JsonObject video : videosOf(new ArrayList<>(topics.values()), user)) {
                if (!keyword.isEmpty() && contains(video, "title", keyword)) {
                    list.add(video(video, user));
                }
            }
            JsonObject result = result(list, cursor, 10, queryId, keyword, "相关视频");
            result.add("videoList", result.remove("list"));
            data.add("videoResult", result);
        }
        return answer(200, "没有找到相关内容", data);
    }

    private static boolean contains(JsonObject o, String key, String keyword) {
        return o.get(key).getAsString().toLowerCase().contains(keyword.toLowerCase());
    }

    private static JsonObject result(JsonArray all, int cursor, int size, String queryId, String keyword, String title) {
        JsonArray list = new JsonArray();
        for (int i = cursor; i < Math.min(all.size(), cursor + size); i++) {
            list.add(all.get(i));
        }
        JsonObject result = new JsonObject();
        result.addProperty("hasMore", cursor + size < all.size());
        result.addProperty("cursor", String.valueOf(cursor + list.size()));
        result.addProperty("totalSize", String.valueOf(all.size()));
        result.addProperty("queryId", queryId);
        result.addProperty("keyword", keyword);
        result.addProperty("title", title);
        result.add("list", list);
        return result;
    }

    /** The seed's hot words and the keywords searched, most searched first. */
    private MockResponse hotWords() {
        final Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonElement word : seed.getAsJsonArray("hotWords")) {
            counts.put(word.getAsString(), 0);
        }
        counts.putAll(searches);
        List<String> words = new ArrayList<>(counts.keySet());
        Collections.sort(words, new Comparator<String>() {
            public int compare(String a, String b) {
                return counts.get(b) - counts.get(a);
            }
        });
        JsonArray list = new JsonArray();
        for (int i = 0; i < Math.min(10, words.size()); i++) {
            JsonObject item = new JsonObject();
            item.addProperty("id", i + 1);
            item.addProperty("keyword", words.get(i));
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("hotSearchList", list);
        return ok(data);
    }

    //------------comments-------------------------

    private Comment comment(JsonObject o, String parentId) {
        Comment comment = new Comment();
        comment.id = o.get("commentId").getAsString();
        comment.user = "user:" + o.get("user").getAsString();
        comment.content = o.get("content").getAsString();
        comment.createTime = o.get("createTime").getAsLong();
        comment.seedVotes = o.get("vote").getAsInt();
        comment.parentId = parentId;
        return comment;
    }

    private List<Comment> thread(String docId) {
        List<Comment> thread = threads.get(docId);
        if (thread == null) {
            thread = new ArrayList<>();
            threads.put(docId, thread);
        }
        return thread;
    }

    private Comment find(String docId, String commentId) {
        for (Comment comment : thread(docId)) {
            if (comment.id.equals(commentId)) {
                return comment;
            }
            for (Comment reply : comment.replies) {
                if (reply.id.equals(commentId)) {
                    return reply;
                }
            }
        }
        return null;
    }

    private JsonObject commentJson(String docId, Comment comment, JsonObject users) {
        JsonObject o = new JsonObject();
        o.addProperty("commentId", comment.id);
        o.addProperty("content", comment.content);
        o.addProperty("createTime", comment.createTime);
        o.addProperty("docId", docId);
        o.addProperty("parentId", comment.parentId);
        String userId = comment.user.substring(comment.user.indexOf(':') + 1);
        o.addProperty("userId", userId);
        o.addProperty("vote", comment.seedVotes + comment.voters.size());
        o.addProperty("replyCount", comment.replies.size());
        User author = this.users.get(comment.user);
        JsonObject info = new JsonObject();
        info.addProperty("nickname", author == null ? "网友" : author.nick);
        info.addProperty("avatar", author == null ? "" : author.head);
        users.add(userId, info);
        return o;
    }

    /** A page of 10 comments after lastCommentId, each with its first replies. */
    private JsonObject comments(String docId, String lastCommentId) {
        JsonArray list = new JsonArray();
        JsonObject users = new JsonObject();
        List<Comment> thread = thread(docId);
        int start = after(thread, lastCommentId);
        for (int i = start; i < Math.min(thread.size(), start + 10); i++) {
            Comment comment = thread.get(i);
            JsonObject o = commentJson(docId, comment, users);
            JsonArray replies = new JsonArray();
            for (int r = 0; r < Math.min(2, comment.replies.size()); r++) {
                replies.add(commentJson(docId, comment.replies.get(r), users));
            }
            o.add("subComments", replies);
            list.add(o);
        }
        JsonObject result = new JsonObject();
        result.addProperty("code", 200);
        result.add("comments", list);
        result.add("users", users);
        return result;
    }

    private MockResponse replies(StubServer.Call call) {
        Comment comment = find(call.param("docId"), call.param("commentId"));
        if (comment == null) {
            return answer(404, "评论不存在", null);
        }
        JsonObject users = new JsonObject();
        JsonObject result = commentJson(call.param("docId"), comment, users);
        JsonArray list = new JsonArray();
        int start = after(comment.replies, call.param("lastCommentId"));
        for (int i = start; i < Math.min(comment.replies.size(), start + 10); i++) {
            list.add(commentJson(call.param("docId"), comment.replies.get(i), users));
        }
        result.add("subComments", list);
        result.add("users", users);
        result.addProperty("code", 200);
        return StubServer.json(result);
    }

    private static int after(List<Comment> comments, String lastId) {
        for (int i = 0; lastId != null && i < comments.size(); i++) {
            if (comments.get(i).id.equals(lastId)) {
                return i + 1;
            }
        }
        return 0;
    }

    /** A signed-in user's comment on the thread docId, or a reply to its comment parentId. */
    private MockResponse addComment(StubServer.Call call, String userKey) {
        if (!userKey.startsWith("user:")) {
            return answer(401, "请先登录", null);
        }
        String docId = call.param("docId");
        String content = call.param("content");
        if (docId == null || content == null || content.trim().isEmpty()) {
            return answer(400, "评论不能为空", null);
        }
        Comment comment = new Comment();
        comment.id = "cm" + nextComment++;
        comment.user = userKey;
        comment.content = content;
        comment.createTime = System.currentTimeMillis();
        String parentId = call.param("parentId");
        if (parentId != null && !parentId.isEmpty()) {
            Comment parent = find(docId, parentId);
            if (parent == null) {
                return answer(404, "评论不存在", null);
            }
            comment.parentId = parent.parentId.isEmpty() ? parent.id : parent.parentId;
            find(docId, comment.parentId).replies.add(comment);
        } else {
            thread(docId).add(0, comment);
        }
        JsonObject data = new JsonObject();
        data.addProperty("docId", docId);
        data.addProperty("commentId", comment.id);
        return ok(data);
    }

    //------------lists the user keeps-------------------------

    /** Adds the request's videos to (newest first) or removes them from a user's list. */
    private MockResponse editVideos(StubServer.Call call, List<String> list, boolean add) {
        JsonObject body = call.json();
        if (body.has("clear") && body.get("clear").getAsBoolean()) {
            list.clear();
        }
        for (JsonElement v : body.getAsJsonArray("videos")) {
            String vid = v.getAsJsonObject().get("vid").getAsString();
            if (!videos.containsKey(vid)) {
                return answer(404, "视频已删除", null);
            }
            list.remove(vid);
            if (add) {
                list.add(0, vid);
            }
        }
        return ok(JsonNull.INSTANCE);
    }

    private MockResponse subscribe(User user, List<String> tids, boolean add) {
        for (String tid : tids) {
            JsonObject topic = topics.get(tid);
            if (topic == null) {
                return answer(404, "话题不存在", null);
            }
            if (add != user.subscriptions.contains(tid)) {
                if (add) {
                    user.subscriptions.add(tid);
                } else {
                    user.subscriptions.remove(tid);
                }
                topic.addProperty("subCount", topic.get("subCount").getAsLong() + (add ? 1 : -1));
            }
        }
        return ok(JsonNull.INSTANCE);
    }

    private MockResponse videoPage(StubServer.Call call, User user, List<String> vids) {
        JsonArray list = new JsonArray();
        for (String vid : vids) {
            JsonObject video = video(videos.get(vid), user);
            if (user.history.containsKey(vid)) {
                video.addProperty("watchTime", user.history.get(vid));
            }
            list.add(video);
        }
        JsonObject data = page(call, list, "vid");
        data.add("videoList", data.remove("list"));
        return ok(data);
    }

    //------------NOS-------------------------

    /** POST stores an object the token allows, GET answers it. */
    private MockResponse nos(StubServer.Call call) throws Exception {
        String key = URLDecoder.decode(call.path.substring("/nos/".length()), "UTF-8");
        if ("GET".equals(call.request.getMethod())) {
            byte[] content = nosBytes.get(key);
            return content == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(new Buffer().write(content));
        }
        String token = call.request.getHeader("x-nos-token");
        if (token == null || !key.equals(nosTokens.get(token))) {
            return new MockResponse().setResponseCode(403).setBody("{\"code\":\"AccessDenied\"}");
        }
        nosObjects.put(key, call.body);
        nosBytes.put(key, call.bytes);
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(call.bytes)) {
            md5.append(String.format("%02x", b));
        }
        return new MockResponse().setHeader("ETag", md5.toString()).setHeader("x-nos-md5", md5.toString())
                .setBody("{\"offset\":" + call.bytes.length + "}");
    }

    //------------answers-------------------------

    private static JsonObject entry(int type, JsonObject content) {
        JsonObject entry = new JsonObject();
        entry.addProperty("type", type);
        entry.add("content", content);
        return entry;
    }

    private static JsonObject next(int start, int size, String lastId, boolean hasMore) {
        JsonObject next = new JsonObject();
        next.addProperty("start", start);
        next.addProperty("size", size);
        next.addProperty("lastId", lastId);
        next.addProperty("hasMore", hasMore);
        return next;
    }

    /**
     * A page of the items ("list") and its nextPageParam: from start (after lastId when it names
     * an item by idKey), size items.
     */
    private static JsonObject page(StubServer.Call call, JsonArray items, String idKey) {
        int start = intParam(call, "start", 0);
        int size = intParam(call, "size", 20);
        String lastId = call.param("lastId");
        if (idKey != null && lastId != null && !lastId.isEmpty()) {
            for (int i = 0; i < items.size(); i++) {
                JsonObject item = items.get(i).getAsJsonObject();
                if (item.has(idKey) && item.get(idKey).getAsString().equals(lastId)) {
                    start = i + 1;
                }
            }
        }
        JsonArray list = new JsonArray();
        for (int i = start; i < Math.min(items.size(), start + size); i++) {
            list.add(items.get(i));
        }
        String last = "";
        if (idKey != null && list.size() > 0) {
            last = list.get(list.size() - 1).getAsJsonObject().get(idKey).getAsString();
        }
        JsonObject data = new JsonObject();
        data.add("nextPageParam", next(start + list.size(), size, last, start + list.size() < items.size()));
        data.add("list", list);
        return data;
    }

    private static int intParam(StubServer.Call call, String name, int fallback) {
        String value = call.param(name);
        try {
            return value == null || value.isEmpty() ? fallback : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** True when version a is newer than b ("1.10.0" is newer than "1.9.2"). */
    private static boolean newer(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = (b == null ? "" : b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? intOf(x[i]) : 0;
            int q = i < y.length ? intOf(y[i]) : 0;
            if (p != q) {
                return p > q;
            }
        }
        return false;
    }

    private static int intOf(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static MockResponse ok(JsonElement data) {
        return answer(200, "ok", data);
    }

    private static MockResponse answer(int code, String message, JsonElement data) {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("message", message);
        if (data != null) {
            body.add("data", data);
        }
        return StubServer.json(body);
    }
}
