/*
 * Stand-in for the live API's room paths: entering and leaving rooms, their watching users and
 * heartbeat, room chat, gifts (list, send, and the animation zips they name, built here), the
 * contribution ranking, share, red packets, the reward package, user cards, reports, the
 * end-of-live recommendations, and the anchor's side: stopping its live (the summary, and a replay
 * of a live of 5 minutes or more, which it may delete). Rooms, gifts, balances and rankings are seeded from seed.json's
 * "room" key and kept in memory; what happens in a room is sent into its chat room through
 * ImRoutes. The anchor's side is run through sendRedPacket and endLive, as the host's desk would.
 * Calls signed with a live session (LiveRoutes) act for that user.
 */
package stubserver;

import static stubserver.LiveRoutes.answer;
import static stubserver.LiveRoutes.expired;
import static stubserver.LiveRoutes.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

/**
 * Answers each request under the object's lock, which sendRedPacket, packetTakers, balanceOf and
 * endLive also take, so the in-memory rooms, balances, contributions and packets stay consistent
 * between the app's calls and the driving code. Gift zips are matched first and are served without
 * a session. Every other path gets a user id only when LiveRoutes accepts the call's signature,
 * and paths that act for a user answer expired without one. A user with no balance entry holds
 * startBalance until a gift or a packet writes one. A packet of 100 coins in 3 shares opens as 33,
 * 33, then the remaining 34.
 */
public class RoomRoutes implements StubServer.Routes {
    private final StubServer server;
    private final LiveRoutes live;
    private final ImRoutes im;
    private final Map<Integer, JsonObject> rooms = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> gifts = new LinkedHashMap<>();
    private final long startBalance;
    /** Each user's coins. */
    private final Map<String, Long> balances = new HashMap<>();
    /** Who watches each room, in the order they came. */
    private final Map<Integer, Set<String>> audiences = new HashMap<>();
    /** What each user gave each room: room id to user id to coins. */
    private final Map<Integer, Map<String, Long>> contributions = new HashMap<>();
    /** Red packets by id, with who opened each and for how much. */
    private final Map<String, Packet> packets = new HashMap<>();
    /** Reports made: reporter, type and reported user. */
    public final List<String> reports = new ArrayList<>();
    private int nextPacket = 1;
    /** When each room's live started; seeded rooms had been live for their liveSeconds. */
    private final Map<Integer, Long> liveStarted = new HashMap<>();
    /** The summary of each room's last live, once its anchor stopped it. */
    private final Map<Integer, JsonObject> stops = new HashMap<>();
    /** Replays kept, by id, with the anchor each belongs to. */
    public final Map<Long, String> replays = new HashMap<>();
    private long nextReplay = 900001;

    static class Packet {
        JsonObject bean;
        int roomId;
        long left;
        int shares;
        final Map<String, Long> got = new LinkedHashMap<>();
    }

    public RoomRoutes(StubServer server, LiveRoutes live, ImRoutes im) {
        this.server = server;
        this.live = live;
        this.im = im;
        JsonObject seed = server.data.getAsJsonObject("room");
        for (JsonElement e : seed.getAsJsonArray("rooms")) {
            JsonObject room = e.getAsJsonObject().deepCopy();
            int roomId = room.get("roomId").getAsInt();
            rooms.put(roomId, room);
            Map<String, Long> given = new HashMap<>();
            for (JsonElement c : room.remove("contributors").getAsJsonArray()) {
                JsonObject user = c.getAsJsonObject();
                given.put(user.get("userId").getAsString(), user.get("score").getAsLong());
            }
            contributions.put(roomId, given);
            audiences.put(roomId, new LinkedHashSet<String>());
            liveStarted.put(roomId, System.currentTimeMillis() - 1000L * (room.has("liveSeconds") ? room.get("liveSeconds").getAsLong() : 0));
        }
        for (JsonElement e : seed.getAsJsonArray("gifts")) {
            gifts.put(e.getAsJsonObject().get("giftId").getAsInt(), e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            live.addUser(e.getAsJsonObject());
        }
        startBalance = seed.get("startBalance").getAsLong();
    }

    @Override
    public synchronized MockResponse serve(StubServer.Call call) throws IOException {
        if (call.path.matches("/gift_(preview|advance)_\\d+\\.zip")) {
            return giftZip(call.path);
        }
        String userId = live.signed(call) ? call.param("userId") : null;
        switch (call.path) {
            case "/api/liveroom/user/enter":
                return enter(room(call.param("roomId")), userId);
            case "/api/liveroom/user/heartbeat":
                return userId == null ? expired() : ok(JsonNull.INSTANCE);
            case "/api/liveroom/user/exit":
                return exit(room(call.param("roomId")), userId);
            case "/api/liveroom/user/userList":
                return userList(room(call.param("roomId")));
            case "/api/liveroom/newsSdk/functionList": {
                JsonObject room = room(call.param("roomId"));
                JsonObject data = new JsonObject();
                data.add("rewardPackageData", room == null || !room.has("rewardPackageData") ? JsonNull.INSTANCE : room.get("rewardPackageData"));
                return ok(data);
            }
            case "/api/gift/giftList":
                return giftList(userId);
            case "/api/gift/sendGift":
                return userId == null ? expired() : sendGift(call, userId);
            case "/api/chat/roomChat":
                return userId == null ? expired() : chat(call, userId);
            case "/api/rank/liveroom/rankList":
                return rankList(call);
            case "/api/share/live":
                return share(room(call.param("roomId")));
            case "/api/share/live/sendMsg":
            case "/api/share/image/sendMsg":
                return userId == null ? expired() : shared(room(call.param("roomId")), userId);
            case "/api/packet/click":
                return userId == null ? expired() : openPacket(call.param("packetId"), userId);
            case "/api/packet/rank":
                return packetRank(call.param("packetId"), userId);
            case "/api/rewardPackage/receive":
            case "/api/rewardPackage/close":
                return userId == null ? expired() : ok(JsonNull.INSTANCE);
            case "/api/user/reportUser":
                if (userId == null) {
                    return expired();
                }
                reports.add(userId + " " + call.param("type") + " " + call.param("targetUserId"));
                return ok(JsonNull.INSTANCE);
            case "/api/user/infoCard":
                return infoCard(call, userId);
            case "/api/liveroom/end/recommend":
                return recommend(room(call.param("meetId")), userId);
            case "/api/liveroom/anchor/stopPlay":
                return userId == null ? expired() : stopPlay(userId);
            case "/api/liveroom/replay":
                if (userId == null) {
                    return expired();
                }
                Long replayId = call.param("replayId") == null ? null : Long.valueOf(call.param("replayId"));
                if (!userId.equals(replays.get(replayId))) {
                    return answer(404, "回放不存在", JsonNull.INSTANCE);
                }
                replays.remove(replayId);
                return answer(200, "回放已删除", JsonNull.INSTANCE);
            default:
                return null;
        }
    }

    private JsonObject room(String roomId) {
        try {
            return roomId == null ? null : rooms.get(Integer.parseInt(roomId));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static int id(JsonObject room) {
        return room.get("roomId").getAsInt();
    }

    private MockResponse enter(JsonObject room, String userId) {
        if (room == null) {
            return answer(404, "房间不存在", JsonNull.INSTANCE);
        }
        boolean living = room.get("living").getAsBoolean();
        JsonObject data = new JsonObject();
        data.add("room", roomInfo(room));
        data.add("anchor", anchor(room, userId));
        data.addProperty("loginNoticeTime", 60);
        if (living) {
            data.add("pullUrl", room.get("pullUrl"));
            data.add("announcement", room.get("announcement"));
            if (userId != null && audiences.get(id(room)).add(userId)) {
                JsonObject enter = new JsonObject();
                enter.add("user", live.user(userId));
                enter.addProperty("msg", "进入了直播间");
                enter.addProperty("enterType", 0);
                im.send(yxRoomId(room), "user_enter", userId, enter);
                data.add("eventData", enter);
                // The count changed: the room object above was built before the user came in.
                data.add("room", roomInfo(room));
            }
        }
        return ok(data);
    }

    private MockResponse exit(JsonObject room, String userId) {
        if (room != null && userId != null) {
            audiences.get(id(room)).remove(userId);
        }
        return ok(JsonNull.INSTANCE);
    }

    private JsonObject roomInfo(JsonObject room) {
        JsonObject r = new JsonObject();
        for (String key : new String[]{"roomId", "yxRoomId", "name", "city", "liveCoverUrl", "living"}) {
            r.add(key, room.get(key));
        }
        r.addProperty("onlineUserCount", room.get("onlineBase").getAsInt() + audiences.get(id(room)).size());
        return r;
    }

    private JsonObject anchor(JsonObject room, String userId) {
        JsonObject anchor = room.getAsJsonObject("anchor").deepCopy();
        anchor.addProperty("isFollowing", userId != null && live.follows(userId, anchor.get("userId").getAsString()));
        JsonObject given = new JsonObject();
        given.addProperty("anchorContribution", total(id(room)));
        anchor.add("anchor", given);
        return anchor;
    }

    private long total(int roomId) {
        long sum = 0;
        for (long coins : contributions.get(roomId).values()) {
            sum += coins;
        }
        return sum;
    }

    /** The room's givers first, by what they gave, then the others watching. */
    private MockResponse userList(JsonObject room) {
        if (room == null) {
            return answer(404, "房间不存在", JsonNull.INSTANCE);
        }
        Set<String> ids = new LinkedHashSet<>();
        for (JsonObject rank : ranking(id(room))) {
            if (audiences.get(id(room)).contains(rank.getAsJsonObject("user").get("userId").getAsString())) {
                ids.add(rank.getAsJsonObject("user").get("userId").getAsString());
            }
        }
        ids.addAll(audiences.get(id(room)));
        JsonArray list = new JsonArray();
        for (String userId : ids) {
            list.add(live.user(userId));
        }
        JsonObject data = new JsonObject();
        data.add("userList", list);
        return ok(data);
    }

    private List<JsonObject> ranking(int roomId) {
        List<Map.Entry<String, Long>> given = new ArrayList<>(contributions.get(roomId).entrySet());
        given.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        List<JsonObject> ranks = new ArrayList<>();
        for (Map.Entry<String, Long> e : given) {
            JsonObject rank = new JsonObject();
            rank.add("user", live.user(e.getKey()));
            rank.addProperty("rank", ranks.size() + 1);
            rank.addProperty("score", e.getValue());
            ranks.add(rank);
        }
        return ranks;
    }

    /** type 1 is the total ranking; type 2, today's, holds what was given since the server started. */
    private MockResponse rankList(StubServer.Call call) {
        JsonObject room = room(call.param("roomId"));
        if (room == null) {
            return answer(404, "房间不存在", JsonNull.INSTANCE);
        }
        JsonArray list = new JsonArray();
        boolean today = "2".equals(call.param("type"));
        for (JsonObject rank : ranking(id(room))) {
            if (!today || todayGiven.containsKey(id(room) + "/" + rank.getAsJsonObject("user").get("userId").getAsString())) {
                if (today) {
                    rank.addProperty("score", todayGiven.get(id(room) + "/" + rank.getAsJsonObject("user").get("userId").getAsString()));
                    rank.addProperty("rank", list.size() + 1);
                }
                list.add(rank);
            }
        }
        JsonObject data = new JsonObject();
        data.add("rankList", list);
        data.addProperty("anchorScore", total(id(room)));
        return ok(data);
    }

    private final Map<String, Long> todayGiven = new HashMap<>();

    private long balance(String userId) {
        Long coins = balances.get(userId);
        return coins == null ? startBalance : coins;
    }

    private JsonObject gift(JsonObject seed) {
        JsonObject gift = new JsonObject();
        int giftId = seed.get("giftId").getAsInt();
        gift.addProperty("giftId", giftId);
        gift.add("name", seed.get("name"));
        gift.add("imageUrl", seed.get("imageUrl"));
        gift.addProperty("priceDesc", seed.get("price").getAsLong() + "薄荷币");
        gift.add("combo", seed.get("combo"));
        gift.addProperty("previewType", seed.has("previewFrames") ? 1 : 0);
        if (seed.has("previewFrames")) {
            gift.addProperty("previewUrl", server.url() + "/gift_preview_" + giftId + ".zip");
        }
        if (seed.has("advanceFrames")) {
            gift.addProperty("advanceUrl", server.url() + "/gift_advance_" + giftId + ".zip");
        }
        return gift;
    }

    private MockResponse giftList(String userId) {
        JsonArray list = new JsonArray();
        for (JsonObject seed : gifts.values()) {
            list.add(gift(seed));
        }
        JsonObject data = new JsonObject();
        long coins = userId == null ? 0 : balance(userId);
        data.addProperty("cCurrency", coins);
        data.addProperty("cCurrencyDesc", coins + "薄荷币");
        data.add("giftList", list);
        return ok(data);
    }

    /** Charges the sender; the gift counts for the sender in the room's ranking. */
    private MockResponse sendGift(StubServer.Call call, String userId) {
        JsonObject room = room(call.param("roomId"));
        JsonObject seed = gifts.get(Integer.parseInt(call.param("giftId")));
        if (room == null || seed == null) {
            return answer(404, "礼物不存在", JsonNull.INSTANCE);
        }
        if (!room.get("living").getAsBoolean()) {
            return answer(1011, "直播已结束", JsonNull.INSTANCE);
        }
        long cost = seed.get("price").getAsLong() * Integer.parseInt(call.param("num"));
        long coins = balance(userId);
        if (cost > coins) {
            return answer(6005, "薄荷币不足，去充值吧", JsonNull.INSTANCE);
        }
        balances.put(userId, coins - cost);
        Map<String, Long> given = contributions.get(id(room));
        given.put(userId, (given.containsKey(userId) ? given.get(userId) : 0L) + cost);
        String key = id(room) + "/" + userId;
        todayGiven.put(key, (todayGiven.containsKey(key) ? todayGiven.get(key) : 0L) + cost);
        JsonObject sent = new JsonObject();
        sent.add("user", live.user(userId));
        sent.add("gift", gift(seed));
        sent.addProperty("combo", Integer.parseInt(call.param("num")));
        sent.addProperty("msg", "送了");
        im.send(yxRoomId(room), "msg_gift", userId, sent);
        JsonObject data = new JsonObject();
        JsonObject mine = sent.deepCopy();
        mine.addProperty("cCurrency", coins - cost);
        mine.addProperty("cCurrencyDesc", (coins - cost) + "薄荷币");
        data.add("eventData", mine);
        return ok(data);
    }

    /** The chat line goes to the room; the sender's own line comes back as the chat area shows it. */
    private MockResponse chat(StubServer.Call call, String userId) {
        JsonObject room = room(call.param("roomId"));
        String message = call.param("message");
        if (room == null) {
            return answer(404, "房间不存在", JsonNull.INSTANCE);
        }
        if (message == null || message.trim().isEmpty()) {
            return answer(400, "内容不能为空", JsonNull.INSTANCE);
        }
        JsonObject user = live.user(userId);
        JsonObject chat = new JsonObject();
        chat.add("user", user);
        chat.addProperty("message", message);
        im.send(yxRoomId(room), "msg_chat", userId, chat);
        JsonObject line = new JsonObject();
        line.add("user", user);
        line.addProperty("nick", user.get("nick").getAsString() + ":");
        line.addProperty("content", message);
        line.addProperty("contentColor", 0xFFFFFFFF);
        line.addProperty("type", "COMMON_MSG");
        line.add("wealthLevel", user.has("wealthLevel") ? user.get("wealthLevel") : JsonNull.INSTANCE);
        JsonObject data = new JsonObject();
        data.add("eventData", line);
        return ok(data);
    }

    private MockResponse share(JsonObject room) {
        if (room == null) {
            return answer(404, "房间不存在", JsonNull.INSTANCE);
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("title", room.get("name").getAsString());
        entry.addProperty("desc", room.getAsJsonObject("anchor").get("nick").getAsString() + "正在直播，快来看");
        entry.addProperty("url", "http://live.example/room/" + id(room));
        entry.add("imageUrl", room.get("liveCoverUrl"));
        JsonObject info = new JsonObject();
        for (String target : new String[]{"wechat_timeline", "wechat_friend", "qq", "qq_zone", "weibo", "copy"}) {
            info.add(target, entry);
        }
        JsonObject data = new JsonObject();
        data.add("shareInfo", info);
        return ok(data);
    }

    private MockResponse shared(JsonObject room, String userId) {
        if (room == null) {
            return answer(404, "房间不存在", JsonNull.INSTANCE);
        }
        JsonObject share = new JsonObject();
        share.add("user", live.user(userId));
        share.addProperty("msg", "分享了直播间");
        im.send(yxRoomId(room), "msg_share", userId, share);
        return ok(JsonNull.INSTANCE);
    }

    /** Each user opens a packet once; the coins left are split among the shares left. */
    private MockResponse openPacket(String packetId, String userId) {
        Packet packet = packetId == null ? null : packets.get(packetId);
        if (packet == null) {
            return answer(404, "红包不存在", JsonNull.INSTANCE);
        }
        JsonObject data = new JsonObject();
        if (packet.got.containsKey(userId) || packet.left == 0) {
            data.addProperty("result", false);
            return answer(200, packet.got.containsKey(userId) ? "你已经抢过这个红包了" : "红包已被抢完", data);
        }
        long coins = packet.shares - packet.got.size() <= 1 ? packet.left : packet.left / (packet.shares - packet.got.size());
        packet.left -= coins;
        packet.got.put(userId, coins);
        balances.put(userId, balance(userId) + coins);
        JsonObject got = new JsonObject();
        got.add("user", live.user(userId));
        got.addProperty("msg", "抢到了" + coins + "薄荷币");
        im.send(yxRoomId(rooms.get(packet.roomId)), "packet_get", null, got);
        data.addProperty("result", true);
        return ok(data);
    }

    private MockResponse packetRank(String packetId, String userId) {
        Packet packet = packetId == null ? null : packets.get(packetId);
        if (packet == null) {
            return answer(404, "红包不存在", JsonNull.INSTANCE);
        }
        JsonArray list = new JsonArray();
        long best = 0;
        for (long coins : packet.got.values()) {
            best = Math.max(best, coins);
        }
        for (Map.Entry<String, Long> e : packet.got.entrySet()) {
            JsonObject item = new JsonObject();
            item.add("user", live.user(e.getKey()));
            item.addProperty("cCurrency", e.getValue());
            item.addProperty("ifMyself", e.getKey().equals(userId));
            item.addProperty("level", e.getValue() == best ? 1 : 0);
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("packetInfo", packet.bean);
        data.add("rankList", list);
        return ok(data);
    }

    private MockResponse infoCard(StubServer.Call call, String userId) {
        String target = call.param("anchorId");
        JsonObject room = room(call.param("roomId"));
        if (target == null || live.findUser(target) == null) {
            return answer(404, "用户不存在", JsonNull.INSTANCE);
        }
        JsonObject user = live.user(target);
        user.addProperty("isFollowing", userId != null && live.follows(userId, target));
        JsonObject data = new JsonObject();
        data.add("targetUser", user);
        if (room != null) {
            data.add("targetAnchorUser", room.get("anchor"));
        }
        boolean isAnchor = room != null && userId != null && userId.equals(room.getAsJsonObject("anchor").get("userId").getAsString());
        data.addProperty("ifShowManager", isAnchor);
        data.addProperty("ifShowShutup", isAnchor);
        data.addProperty("ifShowPermission", isAnchor);
        return ok(data);
    }

    /** The rooms live now other than the one that ended, and its anchor. */
    private MockResponse recommend(JsonObject ended, String userId) {
        JsonArray list = new JsonArray();
        for (JsonObject room : rooms.values()) {
            if (room != ended && room.get("living").getAsBoolean()) {
                list.add(roomInfo(room));
            }
        }
        JsonObject data = new JsonObject();
        data.add("recommendList", list);
        if (ended != null) {
            data.add("anchor", anchor(ended, userId));
        }
        return ok(data);
    }

    /**
     * The anchor stops its room's live: the room ends as in endLive, and the summary answers: the
     * coins the room got, its viewers, how long it ran (s), and the replay kept of 5 minutes or
     * more. Stopping again answers the same summary.
     */
    private MockResponse stopPlay(String userId) {
        JsonObject room = null;
        for (JsonObject r : rooms.values()) {
            if (userId.equals(r.getAsJsonObject("anchor").get("userId").getAsString())) {
                room = r;
            }
        }
        if (room == null) {
            return answer(404, "你还没有直播间", JsonNull.INSTANCE);
        }
        if (room.get("living").getAsBoolean()) {
            JsonObject info = new JsonObject();
            long liveTime = (System.currentTimeMillis() - liveStarted.get(id(room))) / 1000;
            info.addProperty("income", total(id(room)));
            info.addProperty("pvTotal", room.get("onlineBase").getAsInt() + audiences.get(id(room)).size());
            info.addProperty("liveTime", liveTime);
            if (liveTime >= 300) {
                info.addProperty("replayId", nextReplay);
                replays.put(nextReplay++, userId);
            }
            stops.put(id(room), info);
            endLive(id(room));
        }
        JsonObject info = stops.get(id(room));
        return info == null ? answer(404, "当前没有直播", JsonNull.INSTANCE) : ok(info);
    }

    /**
     * The room's anchor sends a red packet of coins in shares; the room hears of it. Returns its id.
     */
    public synchronized String sendRedPacket(int roomId, long coins, int shares) {
        JsonObject room = rooms.get(roomId);
        Packet packet = new Packet();
        packet.roomId = roomId;
        packet.left = coins;
        packet.shares = shares;
        JsonObject bean = new JsonObject();
        String packetId = "p" + nextPacket++;
        bean.addProperty("packetId", packetId);
        bean.addProperty("name", "主播红包");
        bean.addProperty("price", coins);
        bean.addProperty("type", 0);
        bean.addProperty("ifAnchor", true);
        bean.add("senderUser", room.get("anchor"));
        packet.bean = bean;
        packets.put(packetId, packet);
        JsonObject data = new JsonObject();
        data.add("packet", bean);
        data.addProperty("msg", "发了一个红包");
        data.addProperty("title", "主播红包");
        data.addProperty("msgRoomId", roomId);
        im.send(yxRoomId(room), "packet_send", room.getAsJsonObject("anchor").get("userId").getAsString(), data);
        return packetId;
    }

    /** Who opened the packet and for how much. */
    public synchronized Map<String, Long> packetTakers(String packetId) {
        return new LinkedHashMap<>(packets.get(packetId).got);
    }

    public synchronized long balanceOf(String userId) {
        return balance(userId);
    }

    /** The anchor stops: the room is no longer live, and its chat room hears it. */
    public synchronized void endLive(int roomId) {
        JsonObject room = rooms.get(roomId);
        room.addProperty("living", false);
        JsonObject data = new JsonObject();
        data.addProperty("roomId", roomId);
        data.add("anchor", room.get("anchor"));
        data.addProperty("exitType", 0);
        im.send(yxRoomId(room), "anchor_exit", null, data);
    }

    private static String yxRoomId(JsonObject room) {
        return room.get("yxRoomId").getAsString();
    }

    /**
     * A gift's animation as a zip, at the host's root as the app fetches it: gift_preview_ID.zip
     * holds its frames; gift_advance_ID.zip holds config.json and the frames under the folder it
     * names, which, as many archivers do, it lists no entry of its own for.
     */
    private MockResponse giftZip(String path) throws IOException {
        String[] parts = path.substring(1, path.length() - 4).split("_");
        JsonObject seed = gifts.get(Integer.parseInt(parts[2]));
        boolean advance = parts[1].equals("advance");
        String framesKey = advance ? "advanceFrames" : "previewFrames";
        if (seed == null || !seed.has(framesKey)) {
            return new MockResponse().setResponseCode(404);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            int frames = seed.get(framesKey).getAsInt();
            String dir = "";
            if (advance) {
                dir = "frames/";
                JsonObject config = new JsonObject();
                config.addProperty("width", 750);
                config.addProperty("height", 750);
                config.addProperty("align", "center");
                config.addProperty("imageIdentity", "frames");
                JsonObject animation = new JsonObject();
                animation.addProperty("from", 0);
                animation.addProperty("end", frames);
                animation.addProperty("repeatNum", 1);
                animation.addProperty("duration", 0.3);
                config.add("animation", animation);
                zip.putNextEntry(new ZipEntry("config.json"));
                zip.write(config.toString().getBytes("UTF-8"));
                zip.closeEntry();
            }
            for (int i = 0; i < frames; i++) {
                zip.putNextEntry(new ZipEntry(dir + String.format("%03d.png", i)));
                zip.write(png(i));
                zip.closeEntry();
            }
        }
        return new MockResponse().setHeader("Content-Type", "application/zip")
                .setBody(new Buffer().write(bytes.toByteArray()));
    }

    /** One 8x8 frame, a shade of pink that steps with the frame. */
    private static byte[] png(int frame) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < 8; y++) {
            raw.write(0);
            for (int x = 0; x < 8; x++) {
                raw.write(255);
                raw.write(106 + frame * 30 % 120);
                raw.write(157);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        byte[] buf = new byte[1024];
        int n = deflater.deflate(buf);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, 0, 8, 0, 0, 0, 8, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", java.util.Arrays.copyOf(buf, n));
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        out.write(java.nio.ByteBuffer.allocate(4).putInt(data.length).array());
        byte[] typeBytes = type.getBytes("US-ASCII");
        out.write(typeBytes);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        out.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
