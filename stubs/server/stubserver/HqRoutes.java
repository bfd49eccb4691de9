/*
 * Stand-in for the live API's HQ quiz paths (/api/hq/*): the quiz room (888…), its games and the
 * players' accounts, seeded from seed.json's "hq" key and kept in memory. The show is run through
 * the public calls below (startLive, askQuestion, revealAnswer, announceResult, endLive), as the
 * host's control desk would; each sends its chat-room message through ImRoutes. Answers are
 * scored when the answer is revealed: a wrong or missing one spends a revive card (one per game)
 * or puts the player out. A friend's invite code redeemed once gives a revive card. Calls signed
 * with a live session (LiveRoutes) act for that user; others see the room as a guest.
 */
package stubserver;

import static stubserver.LiveRoutes.answer;
import static stubserver.LiveRoutes.expired;
import static stubserver.LiveRoutes.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.mockwebserver.MockResponse;

public class HqRoutes implements StubServer.Routes {
    /** Seconds a question stays open. */
    private static final int ANSWER_SECONDS = 10;

    private final LiveRoutes live;
    private final ImRoutes im;
    private final JsonObject room;
    private final List<Game> games = new ArrayList<>();
    private final Map<String, Account> accounts = new HashMap<>();
    private final Set<String> inRoom = new HashSet<>();
    private int recommendPage;
    /** How far the server's clock runs ahead of this machine's, in ms. */
    public volatile long clockOffset;

    /** One game of the show; status 0 coming, 1 live, 4 ended. */
    class Game {
        String activityId;
        long begin;
        int reward;
        String advertisement;
        int status;
        JsonArray questions;
        int asked;
        boolean open;
        final Map<String, Player> players = new HashMap<>();
    }

    /** A player in a game; status 1 in, 2 late, 3 out. */
    static class Player {
        int status = 1;
        boolean reviveUsed;
        final Map<Long, Integer> answers = new HashMap<>();
    }

    static class Account {
        int cardNum;
        String coupon;
        boolean hasCoupon;
        double currencyTotal;
        double currencyRemain;
        int weekRank;
    }

    public HqRoutes(StubServer server, LiveRoutes live, ImRoutes im) {
        this.live = live;
        this.im = im;
        JsonObject hq = server.data.getAsJsonObject("hq");
        room = hq.getAsJsonObject("room");
        long now = System.currentTimeMillis();
        for (JsonElement e : hq.getAsJsonArray("games")) {
            JsonObject seed = e.getAsJsonObject();
            Game game = new Game();
            game.begin = now + seed.get("beginInMinutes").getAsLong() * 60000L;
            // A game is named by its start, so every run of the show has its own id.
            game.activityId = "hq-" + game.begin;
            game.reward = seed.get("reward").getAsInt();
            game.advertisement = seed.get("advertisement").getAsString();
            game.questions = seed.getAsJsonArray("questions");
            games.add(game);
        }
        for (JsonElement e : hq.getAsJsonArray("accounts")) {
            JsonObject seed = e.getAsJsonObject();
            Account account = new Account();
            account.cardNum = seed.get("cardNum").getAsInt();
            account.coupon = seed.get("coupon").getAsString();
            account.currencyTotal = seed.get("currencyTotal").getAsDouble();
            account.currencyRemain = seed.get("currencyRemain").getAsDouble();
            account.weekRank = seed.get("weekRank").getAsInt();
            accounts.put(seed.get("userId").getAsString(), account);
        }
    }

    public long serverTime() {
        return System.currentTimeMillis() + clockOffset;
    }

    @Override
    public synchronized MockResponse serve(StubServer.Call call) {
        if (!call.path.startsWith("/api/hq/") || call.path.equals("/api/hq/login/accessToken")) {
            return null;
        }
        String userId = live.signed(call) ? call.param("userId") : null;
        switch (call.path) {
            case "/api/hq/enter":
                return enter(call, userId);
            case "/api/hq/exit":
                if (userId != null && inRoom.remove(userId)) {
                    sendCount();
                }
                return ok(JsonNull.INSTANCE);
            case "/api/hq/heartbeat": {
                JsonObject beat = new JsonObject();
                beat.addProperty("serverTime", serverTime());
                return ok(beat);
            }
            case "/api/hq/recommend": {
                JsonObject data = new JsonObject();
                data.add("recommend", recommend());
                return ok(data);
            }
            case "/api/hq/share":
                return userId == null ? expired() : ok(share(userId));
            case "/api/hq/withdraw/checkAccount":
                return userId == null ? expired() : checkAccount(userId);
            case "/api/hq/bindCard":
                return userId == null ? expired() : bindCard(userId, call.param("coupon"));
            case "/api/hq/answer/v2":
                return userId == null ? expired() : answerQuestion(userId, Long.parseLong(call.param("qId")),
                        Integer.parseInt(call.param("answerId")));
            case "/api/hq/chat":
                return userId == null ? expired() : chat(userId, call.param("message"));
            default:
                return null;
        }
    }

    private MockResponse enter(StubServer.Call call, String userId) {
        if (!room.get("roomId").getAsString().equals(call.param("roomId"))) {
            return answer(404, "房间不存在", JsonNull.INSTANCE);
        }
        Game game = current();
        JsonObject data = new JsonObject();
        JsonObject r = new JsonObject();
        r.add("roomId", room.get("roomId"));
        r.add("yxRoomId", room.get("yxRoomId"));
        r.add("liveCoverUrl", room.get("liveCoverUrl"));
        boolean living = game != null && game.status == 1;
        r.addProperty("living", living);
        if (userId != null && inRoom.add(userId)) {
            sendCount();
        }
        r.addProperty("onlineUserCount", onlineCount());
        if (game != null) {
            r.addProperty("liveId", game.activityId);
            data.add("hqActivity", activity(game));
        }
        data.add("room", r);
        JsonObject anchor = room.getAsJsonObject("anchor").deepCopy();
        anchor.addProperty("isFollowing", userId != null && live.follows(userId, anchor.get("userId").getAsString()));
        data.add("anchor", anchor);
        data.add("previewActivityList", previews(game));
        data.add("recommend", recommend());
        data.add("heartbeatTime", room.get("heartbeatTime"));
        data.addProperty("serverTime", serverTime());
        if (living) {
            data.add("pullUrl", room.get("pullUrl"));
        }
        if (userId != null) {
            data.add("user", live.user(userId));
            Account account = account(userId);
            data.add("hqUserAccount", account(account));
            data.addProperty("weekRank", account.weekRank);
            data.addProperty("hqStatus", game == null ? 1 : player(game, userId).status);
        }
        return ok(data);
    }

    /** A player who comes after the first question of a live game is late. */
    private Player player(Game game, String userId) {
        Player player = game.players.get(userId);
        if (player == null) {
            player = new Player();
            if (game.status == 1 && game.asked > 0) {
                player.status = 2;
            }
            game.players.put(userId, player);
        }
        return player;
    }

    private MockResponse answerQuestion(String userId, long qId, int answerId) {
        Game game = current();
        JsonObject question = game == null || game.asked == 0 ? null
                : game.questions.get(game.asked - 1).getAsJsonObject();
        if (question == null || !game.open || questionId(game, game.asked) != qId) {
            return answer(9904, "答题超时", JsonNull.INSTANCE);
        }
        Player player = player(game, userId);
        if (player.status == 3) {
            return answer(9901, "你已出局", JsonNull.INSTANCE);
        }
        if (player.status == 1) {
            player.answers.put(qId, answerId);
        }
        Account account = account(userId);
        JsonObject data = new JsonObject();
        data.addProperty("qi", qId);
        data.addProperty("no", game.asked);
        data.addProperty("ai", answerId);
        data.addProperty("aci", game.activityId);
        data.addProperty("hs", player.status);
        data.addProperty("cn", account.cardNum);
        data.addProperty("u", !player.reviveUsed);
        return ok(data);
    }

    private MockResponse chat(String userId, String message) {
        if (message == null || message.trim().isEmpty()) {
            return answer(400, "内容不能为空", JsonNull.INSTANCE);
        }
        JsonObject chat = new JsonObject();
        chat.add("nick", live.user(userId).get("nick"));
        chat.addProperty("message", message);
        im.send(yxRoomId(), "hq_msg_chat", userId, chat);
        JsonObject data = new JsonObject();
        data.add("eventData", chat);
        return ok(data);
    }

    private MockResponse bindCard(String userId, String coupon) {
        Account account = account(userId);
        if (account.hasCoupon) {
            return answer(400, "你已兑换过邀请码", JsonNull.INSTANCE);
        }
        if (coupon == null || coupon.equals(account.coupon)) {
            return answer(400, "不能兑换自己的邀请码", JsonNull.INSTANCE);
        }
        for (Account friend : accounts.values()) {
            if (coupon.equalsIgnoreCase(friend.coupon)) {
                account.hasCoupon = true;
                account.cardNum++;
                JsonObject data = new JsonObject();
                data.addProperty("cardNum", account.cardNum);
                return answer(200, "兑换成功，复活卡+1", data);
            }
        }
        return answer(400, "邀请码无效", JsonNull.INSTANCE);
    }

    private MockResponse checkAccount(String userId) {
        Account account = account(userId);
        JsonObject data = new JsonObject();
        data.addProperty("show", 1);
        data.addProperty("result", account.currencyRemain >= 1);
        data.addProperty("message", "满1元即可提现");
        return ok(data);
    }

    private JsonObject share(String userId) {
        String code = account(userId).coupon;
        JsonObject entry = new JsonObject();
        entry.addProperty("title", "来百万大赢家答题，一起分奖金");
        entry.addProperty("desc", "我的邀请码 " + code + "，输入即得复活卡");
        entry.addProperty("url", "http://live.example/hq/invite?code=" + code);
        entry.addProperty("imageUrl", room.get("liveCoverUrl").getAsString());
        JsonObject info = new JsonObject();
        for (String target : new String[]{"wechat_timeline", "wechat_friend", "qq", "qq_zone", "weibo", "copy"}) {
            info.add(target, entry);
        }
        JsonObject data = new JsonObject();
        data.add("shareInfo", info);
        return data;
    }

    /** The live rooms recommended, four at a time; each ask moves on to the next four. */
    private JsonObject recommend() {
        JsonArray all = room.getAsJsonArray("recommend");
        JsonArray page = new JsonArray();
        int start = (recommendPage * 4) % Math.max(1, all.size());
        for (int i = 0; i < Math.min(4, all.size()); i++) {
            page.add(all.get((start + i) % all.size()));
        }
        recommendPage++;
        JsonObject recommend = new JsonObject();
        recommend.addProperty("change", all.size() > 4 ? 1 : 0);
        recommend.add("anchorList", page);
        return recommend;
    }

    /** The game that runs now or comes next, null when all have ended. */
    private Game current() {
        for (Game game : games) {
            if (game.status != 4) {
                return game;
            }
        }
        return null;
    }

    private JsonArray previews(Game current) {
        JsonArray list = new JsonArray();
        for (Game game : games) {
            if (game.status != 4 && game != current) {
                list.add(activity(game));
            }
        }
        return list;
    }

    private JsonObject activity(Game game) {
        JsonObject activity = new JsonObject();
        activity.addProperty("activityId", game.activityId);
        activity.addProperty("status", game.status);
        activity.addProperty("activityBegin", game.begin);
        activity.addProperty("reward", game.reward);
        activity.addProperty("advertisement", game.advertisement);
        return activity;
    }

    private Account account(String userId) {
        Account account = accounts.get(userId);
        if (account == null) {
            account = new Account();
            account.coupon = "BOLO" + userId;
            accounts.put(userId, account);
        }
        return account;
    }

    private static JsonObject account(Account account) {
        JsonObject data = new JsonObject();
        data.addProperty("cardNum", account.cardNum);
        data.addProperty("hasCoupon", account.hasCoupon);
        data.addProperty("coupon", account.coupon);
        data.addProperty("currencyTotal", account.currencyTotal);
        data.addProperty("currencyRemain", account.currencyRemain);
        return data;
    }

    /** The revive cards the user holds now. */
    public synchronized int cardNum(String userId) {
        return account(userId).cardNum;
    }

    /** The game's state of the player: 1 in, 2 late, 3 out; 0 when not in the current game. */
    public synchronized int playerStatus(String userId) {
        Game game = current();
        Player player = game == null ? null : game.players.get(userId);
        return player == null ? 0 : player.status;
    }

    /** The current game goes live: its stream starts and the room hears of it. */
    public synchronized void startLive() {
        Game game = current();
        game.status = 1;
        JsonObject data = new JsonObject();
        data.addProperty("activityId", game.activityId);
        data.add("hqActivity", activity(game));
        data.add("pullUrl", room.get("pullUrl"));
        im.send(yxRoomId(), "hq_live_start", null, data);
    }

    /** Asks the live game's next question, open for ANSWER_SECONDS. */
    public synchronized void askQuestion() {
        Game game = current();
        game.asked++;
        game.open = true;
        im.send(yxRoomId(), "hq_question", null, question(game, false));
    }

    /**
     * Closes the question and scores it: players who didn't choose the right answer spend a
     * revive card if they have one and haven't used one in this game, or are out.
     */
    public synchronized void revealAnswer() {
        Game game = current();
        game.open = false;
        long qId = questionId(game, game.asked);
        int right = game.questions.get(game.asked - 1).getAsJsonObject().get("right").getAsInt();
        for (Map.Entry<String, Player> e : game.players.entrySet()) {
            Player player = e.getValue();
            Integer chosen = player.answers.get(qId);
            if (player.status != 1 || (chosen != null && chosen == right)) {
                continue;
            }
            Account account = account(e.getKey());
            if (account.cardNum > 0 && !player.reviveUsed) {
                account.cardNum--;
                player.reviveUsed = true;
            } else {
                player.status = 3;
            }
        }
        im.send(yxRoomId(), "hq_answer", null, question(game, true));
    }

    /** The players still in share the prize; the room hears how many won and each one's share. */
    public synchronized void announceResult() {
        Game game = current();
        List<String> winners = new ArrayList<>();
        for (Map.Entry<String, Player> e : game.players.entrySet()) {
            if (e.getValue().status == 1) {
                winners.add(e.getKey());
            }
        }
        double share = winners.isEmpty() ? 0 : Math.floor(game.reward * 100.0 / winners.size()) / 100;
        for (String userId : winners) {
            account(userId).currencyTotal += share;
            account(userId).currencyRemain += share;
        }
        JsonObject data = new JsonObject();
        data.addProperty("activityId", game.activityId);
        data.addProperty("num", winners.size());
        data.addProperty("currency", share);
        data.addProperty("time", serverTime());
        data.add("fst", room.get("fst"));
        im.send(yxRoomId(), "hq_result", null, data);
    }

    /** The live game ends; the room hears of it with the games that come next. */
    public synchronized void endLive() {
        Game game = current();
        game.status = 4;
        JsonObject data = new JsonObject();
        data.addProperty("activityId", game.activityId);
        data.add("hqActivity", activity(game));
        data.add("previewActivityList", previews(current()));
        im.send(yxRoomId(), "hq_live_end", null, data);
    }

    /**
     * The question message; with the answer it also tells which answer is right and how many
     * players chose each.
     */
    private JsonObject question(Game game, boolean withAnswer) {
        int no = game.asked;
        JsonObject seed = game.questions.get(no - 1).getAsJsonObject();
        long qId = questionId(game, no);
        JsonArray answers = new JsonArray();
        JsonArray texts = seed.getAsJsonArray("answers");
        for (int i = 0; i < texts.size(); i++) {
            int answerId = i + 1;
            int num = 0;
            for (Player player : game.players.values()) {
                Integer chosen = player.answers.get(qId);
                if (chosen != null && chosen == answerId) {
                    num++;
                }
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("answerId", answerId);
            answer.add("desc", texts.get(i));
            answer.addProperty("ifRight", withAnswer && seed.get("right").getAsInt() == answerId);
            answer.addProperty("num", withAnswer ? num : 0);
            answers.add(answer);
        }
        JsonObject question = new JsonObject();
        question.addProperty("qId", qId);
        question.addProperty("no", no);
        question.addProperty("type", 0);
        question.addProperty("activityId", game.activityId);
        question.add("question", seed.get("question"));
        question.add("answerList", answers);
        JsonObject data = new JsonObject();
        data.addProperty("time", serverTime());
        data.addProperty("endTime", serverTime() + ANSWER_SECONDS * 1000L);
        data.addProperty("maxNo", game.questions.size());
        data.add("fst", room.get("fst"));
        data.add("hqQuestion", question);
        return data;
    }

    private long questionId(Game game, int no) {
        return (games.indexOf(game) + 1) * 100L + no;
    }

    private int onlineCount() {
        return room.get("onlineBase").getAsInt() + inRoom.size();
    }

    private void sendCount() {
        JsonObject count = new JsonObject();
        count.addProperty("userCount", onlineCount());
        im.send(yxRoomId(), "hq_user_count", null, count);
    }

    private String yxRoomId() {
        return room.get("yxRoomId").getAsString();
    }
}
