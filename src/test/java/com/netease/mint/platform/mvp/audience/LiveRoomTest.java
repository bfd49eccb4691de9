/*
 * Drives the audience side of live room 100101 in Robolectric against a StubServer whose
 * RoomRoutes and ImRoutes let a test act as the server and also inspect what the app did. setUp
 * points the SDK's static configuration at that server, fakes a connected WiFi network, media
 * decoding and storage permission, and logs the host's user in. Most tests go through enter(),
 * which opens LiveRoomActivity, waits for the anchor's nick, and returns the chat fragment of the
 * visible room page. Assertions then read chat rows, the latest popup and dialog fragments by tag,
 * and cross-check balances and red-packet takers held by RoomRoutes. Pushes from other viewers
 * arrive through im.send.
 */
package com.netease.mint.platform.mvp.audience;

import static com.netease.pineapple.vcr.AppTests.closeScreens;
import static com.netease.pineapple.vcr.AppTests.liveHost;
import static com.netease.pineapple.vcr.AppTests.logInToLive;
import static com.netease.pineapple.vcr.AppTests.open;
import static com.netease.pineapple.vcr.AppTests.text;
import static com.netease.pineapple.vcr.AppTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.netease.mint.platform.R;
import com.netease.mint.platform.callback.MintConfig;
import com.netease.mint.platform.control.GiftDataManager;
import com.netease.mint.platform.data.bean.bussiness.AdvanceGiftBean;
import com.netease.mint.platform.data.bean.bussiness.RushRedPacketResultBean;
import com.netease.mint.platform.data.bean.common.ChannelType;
import com.netease.mint.platform.data.bean.liveroombean.RewardPackageDataBean;
import com.netease.mint.platform.mvp.baselivefragment.BaseLiveChatFragment;
import com.netease.mint.platform.mvp.endlive.EndLiveAudienceActivity;
import com.netease.mint.platform.network.ApiClient;
import com.netease.mint.platform.network.EnvironmentType;
import com.netease.mint.platform.network.NetworkApi;
import com.netease.mint.platform.network.ResultCallback2;
import com.netease.mint.platform.utils.CommonPrefs;
import com.netease.mint.platform.utils.HashUtils;
import com.netease.mint.platform.view.BlessingComingDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.ImRoutes;
import stubserver.LiveRoutes;
import stubserver.RoomRoutes;
import stubserver.StubServer;

/** J20: the audience live room of room 100101 and its end-live page, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {
    /**
     * The room id sent in the intent and used for red packets and ending the live, so the server
     * routes and the app talk about the same room.
     */
    private static final int ROOM = 100101;

    private StubServer server;
    /**
     * Kept to make server-side moves (red packets, ending the live) and to read balances and
     * packet takers.
     */
    private RoomRoutes rooms;
    /**
     * Kept so tests can push chat and gift messages as another viewer.
     */
    private ImRoutes im;

    @Before
    public void setUp() throws Exception {
        server = new StubServer();
        LiveRoutes live = new LiveRoutes(server);
        im = new ImRoutes();
        rooms = new RoomRoutes(server, live, im);
        server.add(live).add(rooms).add(im).start();
        // Clearing the cached Retrofit and OkHttp clients makes the SDK build new ones under this
        // test's configuration.
        ApiClient.retrofit = null;
        ApiClient.okHttpClient = null;
        android.app.Application app = RuntimeEnvironment.getApplication();
        MintConfig.init(app, ChannelType.MINT_BOLO_SDK);
        MintConfig.setEnvironment(EnvironmentType.online);
        CommonPrefs.init(app);
        // The device is on WiFi, decodes every stream, and the user lets the app store gifts.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected WiFi network, so the room has a network to use when it opens.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Every source reports a 60 000 ms duration and no preparation delay, so the player
        // prepares at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Granted up front because the gift animation test writes downloaded files to storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The host's user logs in to the live SDK.
        logInToLive(liveHost("http://img.live.example/me.png", "小菠萝", "urs-token-1001"));
    }

    @After
    public void tearDown() throws Exception {
        closeScreens();
        server.stop();
    }

    /** Opens room 100101 as RoomNavigator does and waits until it shows the room the server sent. */
    private BaseLiveChatFragment enter() throws Exception {
        // Opened with the room id extra only, as the room is reached from a list.
        LiveRoomActivity activity = open(LiveRoomActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LiveRoomActivity.class).putExtra("roomId", ROOM));
        // Waiting for the anchor's nick means the room's server data is rendered before any test
        // acts.
        waitFor(() -> text(activity, R.id.anchor_name).equals("菠萝台主播阿菠"));
        return chat(activity);
    }

    private static BaseLiveChatFragment chat(FragmentActivity activity) {
        // Only the page whose user-visible hint is set counts, so a neighbouring page the pager
        // has also built is skipped; returns null if none is visible.
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            if (page instanceof LiveRoomFragment && page.getUserVisibleHint()) {
                return ((LiveRoomFragment) page).mLiveChatRoomFragment;
            }
        }
        return null;
    }

    /** The lines the chat area shows, newest first. */
    private static List<String> chatLines(BaseLiveChatFragment chat) {
        List<String> lines = new ArrayList<>();
        // message_list is read only as a ViewGroup, so its rows are whatever children it has
        // attached.
        ViewGroup list = (ViewGroup) chat.getView().findViewById(R.id.message_list);
        // A list that has not been laid out has no child rows, so without this every search of the
        // chat would find nothing.
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row's body view holds the whole line, nick included, so callers match text such
            // as "nick: message".
            lines.add(((TextView) list.getChildAt(i).findViewById(R.id.mint_live_room_msg_body)).getText().toString());
        }
        return lines;
    }

    /** Lays a view out on a phone-sized screen, as the window would draw it. */
    private static void layout(View view) {
        // EXACTLY specs pin the list to 1080 × 2000 pixels whatever its layout params say, so the
        // same rows attach on every run.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 2000);
    }

    private static boolean chatShows(BaseLiveChatFragment chat, String text) {
        for (String line : chatLines(chat)) {
            // Matches a substring, unlike the exact match used for HQ banners, so a line only has
            // to contain the text.
            if (line.contains(text)) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject viewer() {
        JsonObject user = new JsonObject();
        // User 6002 is the sender id that im.send also carries, so pushed messages and their user
        // object agree.
        user.addProperty("userId", "6002");
        user.addProperty("nick", "夜猫子");
        return user;
    }

    /** Taps as a person does: not within the app's quick-tap window of the tap before. */
    private static void tap(View view) throws InterruptedException {
        // Advances Robolectric's clock and runs tasks due in that window, for checks that read
        // SystemClock.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(850));
        // Also lets 850 ms of real time pass, for checks that read System.currentTimeMillis, which
        // the looper idle does not move.
        Thread.sleep(850);
        view.performClick();
    }

    @Test
    public void enteringShowsTheRoomAndChatGoesBothWays() throws Exception {
        BaseLiveChatFragment chat = enter();
        FragmentActivity activity = chat.getActivity();

        // The server's room: its anchor, 320 watching plus this user, its code; the user's entry.
        assertEquals("321", text(activity, R.id.anchor_watch_number));
        // The room number label is built from the room id the intent carried.
        assertEquals("房间号 100101", text(activity, R.id.mint_live_room_roomId));
        // The user's own entry line comes back through the chat room, so it is polled for.
        waitFor(() -> chatShows(chat, "小菠萝 进入了直播间"));

        // An empty message isn't sent; a message is, and shows under the user's nick.
        chat.getView().findViewById(R.id.mint_live_chat_send).performClick();
        EditText input = (EditText) chat.getView().findViewById(R.id.mint_live_chat_input);
        input.setText("主播晚上好");
        chat.getView().findViewById(R.id.mint_live_chat_send).performClick();
        waitFor(() -> chatShows(chat, "小菠萝: 主播晚上好"));
        // Exactly one call after two taps proves the tap with an empty input sent nothing.
        assertEquals(1, server.callsTo("/api/chat/roomChat").size());
        // The input is cleared once the message has gone.
        assertEquals("", input.getText().toString());

        // Another viewer's message comes through the room's chat room.
        JsonObject line = new JsonObject();
        line.add("user", viewer());
        line.addProperty("message", "来了来了");
        // Delivered as a msg_chat from sender 6002; the room shows it with the nick taken from the
        // message's user object.
        im.send("70101", "msg_chat", "6002", line);
        waitFor(() -> chatShows(chat, "夜猫子: 来了来了"));
    }

    @Test
    public void aGiftIsChargedAndShownAndTheRankingComesFromTheServer() throws Exception {
        BaseLiveChatFragment chat = enter();

        // tap, not performClick, keeps the taps far enough apart for the app to accept each one.
        tap(chat.getView().findViewById(R.id.sendgift_bottom));
        // The popup and its send button appear asynchronously, so both are polled for.
        waitFor(() -> popup().isShowing() && popup().getContentView().findViewById(R.id.send_gift) != null);
        View panel = popup().getContentView();
        // The balance shown before any gift is 300.
        assertEquals("300", ((TextView) panel.findViewById(R.id.mint_number)).getText().toString());

        tap(panel.findViewById(R.id.send_gift));
        waitFor(() -> chatShows(chat, "送了菠萝花"));
        // 300 − 290 = 10, the price the server charged, which is also the 10 coins this user has
        // in the ranking.
        assertEquals(290, rooms.balanceOf("1001"));
        // The panel shows the new balance without reopening.
        assertEquals("290", ((TextView) panel.findViewById(R.id.mint_number)).getText().toString());

        // Another viewer's sports car plays its animation, downloaded from the server and unpacked.
        JsonObject car = new JsonObject();
        car.addProperty("giftId", 2);
        car.addProperty("name", "菠萝跑车");
        // The zip is served by the same server, at a URL the gift message carries.
        car.addProperty("advanceUrl", server.url() + "/gift_advance_2.zip");
        JsonObject sent = new JsonObject();
        sent.add("user", viewer());
        sent.add("gift", car);
        sent.addProperty("msg", "送了");
        im.send("70101", "msg_gift", "6002", sent);
        // The animation is unpacked under advanceGiftDir in a folder named by the MD5 of its URL,
        // so the test can find it without asking the app.
        File animation = new File(GiftDataManager.advanceGiftDir, HashUtils.md5(server.url() + "/gift_advance_2.zip"));
        // Four frames plus config.json means the download finished and the zip was fully unpacked.
        waitFor(() -> new File(animation, "frames").list().length == 4 && new File(animation, "config.json").exists());
        waitFor(() -> chatShows(chat, "夜猫子 送了菠萝跑车"));

        // The ranking: the seeded givers, then this user's 10 coins.
        tap(chat.getView().findViewById(R.id.contribution_values_sdk));
        // Three rows: the givers seeded on the server plus this user, who sent a gift above.
        waitFor(() -> rankList(chat).getCount() == 3);
        ListView list = rankList(chat);
        // Rows are built straight from the adapter, so no layout is needed to read them.
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("榜一大哥", ((TextView) first.findViewById(R.id.mint_live_room_rank_nick)).getText().toString());
        assertEquals("贡献 8800", ((TextView) first.findViewById(R.id.mint_live_room_rank_score)).getText().toString());
        // This user is third, behind seeded givers with higher totals.
        View third = list.getAdapter().getView(2, null, list);
        assertEquals("小菠萝", ((TextView) third.findViewById(R.id.mint_live_room_rank_nick)).getText().toString());

        // An animation the server doesn't have is reported as failed, not waited for.
        String[] failure = new String[1];
        // gift_advance_1.zip is not served, so the loader has to report the failure through
        // onError.
        GiftDataManager.getInstance().loadAdvanceGift(server.url() + "/gift_advance_1.zip",
                new GiftDataManager.LoadCallback<AdvanceGiftBean>() {
                    @Override public void onSuccess(AdvanceGiftBean gift) {}
                    @Override public void onError(String error) { failure[0] = error; }
                });
        // A wait that ends only through onError; a hang here means the failure was never reported.
        waitFor(() -> failure[0] != null);
    }

    private static PopupWindow popup() {
        // The most recent popup created in the app, whichever screen created it.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static ListView rankList(BaseLiveChatFragment chat) {
        // The ranking is a DialogFragment tagged rankWindow in the chat fragment's manager.
        DialogFragment rank = (DialogFragment) chat.getFragmentManager().findFragmentByTag("rankWindow");
        return (ListView) rank.getDialog().findViewById(R.id.mint_rc_live_room_rank_total_list);
    }

    @Test
    public void aRedPacketIsOpenedOnce() throws Exception {
        BaseLiveChatFragment chat = enter();
        // The packet's two sizes are 100 and 2; this user later gets 50 of it.
        String packetId = rooms.sendRedPacket(ROOM, 100, 2);
        waitFor(() -> redPacket(chat) != null && redPacket(chat).getDialog().isShowing());
        // Opening goes through the dialog's own button, as a viewer would.
        redPacket(chat).getDialog().findViewById(R.id.iv_rush_red_packet).performClick();

        // The packet gives this user half, the room hears it, and the result shows.
        waitFor(() -> rooms.packetTakers(packetId).size() == 1);
        // The server records one taker, this user, with 50.
        assertEquals(Long.valueOf(50), rooms.packetTakers(packetId).get("1001"));
        // 300 before plus the 50 taken gives 350.
        assertEquals(350, rooms.balanceOf("1001"));
        waitFor(() -> chatShows(chat, "抢到了50薄荷币"));
        // The same dialog tag now holds a packet of type 2, awaited before any further check.
        waitFor(() -> redPacket(chat) != null && redPacket(chat).getType() == 2);

        // A second try gets nothing.
        final RushRedPacketResultBean[] again = new RushRedPacketResultBean[1];
        // A direct API call, not the UI, so the second try reaches the server even though the
        // dialog has moved on.
        NetworkApi.rushRedPacket(ROOM + "", packetId, new ResultCallback2<RushRedPacketResultBean>() {
            public void onSuccess(RushRedPacketResultBean result) { again[0] = result; }
            public void onError(String error, int code) { }
        });
        waitFor(() -> again[0] != null);
        // The server's answer says the packet was not taken again.
        assertFalse(again[0].isResult());
        assertEquals(350, rooms.balanceOf("1001"));
        Map<String, Long> takers = rooms.packetTakers(packetId);
        // Still one taker, and the balance above is unchanged, so nothing was paid twice.
        assertEquals(1, takers.size());
    }

    private static com.netease.mint.platform.mvp.redpacket.RedPacketDialog redPacket(BaseLiveChatFragment chat) {
        return (com.netease.mint.platform.mvp.redpacket.RedPacketDialog) chat.getFragmentManager()
                .findFragmentByTag(BaseLiveChatFragment.RED_PACKET_TAG);
    }

    @Test
    public void aRewardPackageDialogComesBackWithItsActivity() {
        // A bare FragmentActivity hosts the dialog, so the check does not depend on the live room
        // screen.
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        // The desc carries the two characters /r, which the dialog is expected to show as a line
        // break.
        RewardPackageDataBean data = new Gson().fromJson("{\"desc\":\"连看三天/r领福袋\"}", RewardPackageDataBean.class);
        BlessingComingDialog.newInstance(ROOM, data).show(host.get().getSupportFragmentManager(), "blessing");
        // show commits asynchronously; idling the main looper lets the dialog attach before
        // recreate.
        shadowOf(Looper.getMainLooper()).idle();

        // As after a rotation: the system saves the screen and builds it again.
        host.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment restored = (DialogFragment) host.get().getSupportFragmentManager().findFragmentByTag("blessing");
        // The text must come out of the restored dialog with /r turned into \n.
        assertEquals("连看三天\n领福袋", ((TextView) restored.getDialog().findViewById(R.id.tv_info)).getText().toString());
    }

    @Test
    public void whenTheLiveEndsTheEndPageRecommendsTheRoomsStillLive() throws Exception {
        BaseLiveChatFragment chat = enter();
        Activity room = chat.getActivity();
        // Ending the live on the server makes the room leave for the end page by itself.
        rooms.endLive(ROOM);
        // The started intent is queued on the room activity's shadow, so it is polled for there.
        waitFor(() -> shadowOf(room).peekNextStartedActivity() != null);
        Intent started = shadowOf(room).getNextStartedActivity();
        assertEquals(EndLiveAudienceActivity.class.getName(), started.getComponent().getClassName());
        // The room finishes itself instead of staying under the end page.
        assertTrue(room.isFinishing());

        // Opened with the room's own intent, so the end page gets the extras the room sent.
        EndLiveAudienceActivity end = open(EndLiveAudienceActivity.class, started);
        waitFor(() -> text(end, R.id.tv_nick).equals("菠萝台主播阿菠"));
        ViewGroup left = (ViewGroup) end.findViewById(R.id.fl_left);
        ViewGroup right = (ViewGroup) end.findViewById(R.id.fl_right);
        // The recommended rooms load after the nick, so the first name is polled for; the others
        // are then read once.
        waitFor(() -> ((TextView) left.findViewById(R.id.tv_name)).getText().toString().equals("小梨唱歌"));
        assertEquals("大橙开黑", ((TextView) right.findViewById(R.id.tv_name)).getText().toString());
        // The left card also shows the room's city as returned by the server.
        assertEquals("上海", ((TextView) left.findViewById(R.id.tv_adress)).getText().toString());
    }
}
