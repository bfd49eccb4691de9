/*
 * Runs room 888's quiz flow in Robolectric against a StubServer built with live, HQ and IM routes,
 * after pointing the SDK's static configuration at it. Tests open HQGamePreheatActivity and read
 * what it renders. They then push server events through HqRoutes (startLive, askQuestion,
 * revealAnswer, announceResult) and read back cardNum or playerStatus to confirm the app's
 * requests changed server state. The live-room tests open HQLiveRoomActivity with the very intent
 * the preheat page started, so the room gets exactly the extras the page sent. ApiClient and
 * TimeCalibrator hold process-wide state, so setUp and tearDown reset them around every test.
 */
package com.netease.mint.platform.hqgame;

import static com.netease.pineapple.vcr.AppTests.closeScreens;
import static com.netease.pineapple.vcr.AppTests.liveHost;
import static com.netease.pineapple.vcr.AppTests.open;
import static com.netease.pineapple.vcr.AppTests.text;
import static com.netease.pineapple.vcr.AppTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.mint.platform.R;
import com.netease.mint.platform.action.CallbackDispatcher;
import com.netease.mint.platform.callback.MintConfig;
import com.netease.mint.platform.control.LoginManager;
import com.netease.mint.platform.control.MintSDKLoginHelper;
import com.netease.mint.platform.data.bean.common.ChannelType;
import com.netease.mint.platform.hqgame.liveroom.HQLiveRoomActivity;
import com.netease.mint.platform.hqgame.preheat.HQGamePreheatActivity;
import com.netease.mint.platform.network.ApiClient;
import com.netease.mint.platform.network.EnvironmentType;
import com.netease.mint.platform.utils.CommonPrefs;
import com.netease.mint.platform.utils.DateUtils;
import com.netease.mint.platform.utils.DeviceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import stubserver.HqRoutes;
import stubserver.ImRoutes;
import stubserver.LiveRoutes;
import stubserver.StubServer;

/** J18, J19: the quiz page of room 888 and its live quiz room, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HqQuizTest {
    /**
     * Pull address the live room must receive: checked both as the pullUrl extra of the started
     * intent and among the sources handed to the shadow media player.
     */
    private static final String STREAM = "http://pull.live.example/hq/888.flv";

    private StubServer server;
    /**
     * Kept so tests can push quiz events to the app and inspect the server's record of cards and
     * player status afterwards.
     */
    private HqRoutes hq;
    /**
     * Every DataSource the shadow media player was asked about, in order; filled by the provider
     * set in setUp and searched by the live-room test.
     */
    private final List<DataSource> streams = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // A fresh server per test, so no route state carries over between tests.
        server = new StubServer();
        LiveRoutes live = new LiveRoutes(server);
        ImRoutes im = new ImRoutes();
        hq = new HqRoutes(server, live, im);
        // All three route sets are added before start, so the server answers every path from the
        // app's first request.
        server.add(live).add(hq).add(im).start();
        // Clearing the cached Retrofit and OkHttp clients makes the SDK build new ones under this
        // test's configuration instead of reusing an earlier test's.
        ApiClient.retrofit = null;
        ApiClient.okHttpClient = null;
        MintConfig.init(RuntimeEnvironment.getApplication(), ChannelType.MINT_BOLO_SDK);
        MintConfig.setEnvironment(EnvironmentType.online);
        CommonPrefs.init(RuntimeEnvironment.getApplication());
        CallbackDispatcher.addSource(liveHost("http://img.live.example/me.png", "小菠萝", "urs-token-1001"));
        // The host app starts without a live session.
        MintSDKLoginHelper.userId = null;
        // Both the static user id and the saved access token are cleared, because either could
        // otherwise survive from an earlier test in the same process.
        LoginManager.getInstance().saveAccessToken(null);
        // The device decodes every stream and sound it is given.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            streams.add(source);
            // Each source reports a 60 000 ms duration and no preparation delay, so a player
            // prepares at once.
            return new ShadowMediaPlayer.MediaInfo(60000, 0);
        });
    }

    @After
    public void tearDown() throws Exception {
        // Screens are closed first, while the server is still up to answer anything they send as
        // they go.
        closeScreens();
        // TimeCalibrator is a singleton; releasing it keeps one test's target time from reaching
        // the next.
        TimeCalibrator.getInstance().release();
        server.stop();
    }

    /** Opens the quiz page of room 888 and waits until it shows the room the server sent. */
    private HQGamePreheatActivity openPreheat() throws Exception {
        // The roomId extra 888 is the room the server's HQ routes describe.
        final HQGamePreheatActivity page = open(HQGamePreheatActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HQGamePreheatActivity.class).putExtra("roomId", 888));
        // Waiting for the name means callers start only after the server's room data has been
        // rendered.
        waitFor(() -> text(page, R.id.mint_hqgame_preheat_name).equals("小菠萝"));
        return page;
    }

    /**
     * Returns null while no fragment with that tag is attached, which waitFor conditions built on
     * it must allow for.
     */
    private static DialogFragment dialog(FragmentActivity activity, String tag) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static String dialogText(FragmentActivity activity, String tag, int id) {
        // Looks the view up in the dialog's own window, not the activity's layout, since dialog
        // content is not part of the activity's view tree.
        return ((TextView) dialog(activity, tag).getDialog().findViewById(id)).getText().toString();
    }

    /**
     * Goes through the real UI: tap the revive entry, type the code into the dialog's field, press
     * its button, then wait for the server's answer as a toast.
     */
    private void redeem(final HQGamePreheatActivity page, String code, final String toast) throws Exception {
        page.findViewById(R.id.mint_hqgame_preheat_resurrection_tv).performClick();
        // Showing a DialogFragment commits asynchronously, so the dialog is polled for instead of
        // read right after the tap.
        waitFor(() -> dialog(page, "preheat").getDialog().isShowing());
        View input = dialog(page, "preheat").getDialog().getWindow().getDecorView();
        ((EditText) input.findViewById(R.id.mint_hqgame_preheat_float_et)).setText(code);
        input.findViewById(R.id.mint_hqgame_preheat_float_btn).performClick();
        // Only the most recent toast is compared, so the wait ends as soon as that one carries the
        // given text.
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void thePageShowsTheNextGameAndARedeemCodeBindsAReviveCard() throws Exception {
        HQGamePreheatActivity page = openPreheat();

        // The current game's prize in 10 000 yuan, the game after it in the banner, the account.
        assertEquals("15", text(page, R.id.mint_hqgame_preheat_enter_message_money));
        assertEquals(View.VISIBLE, page.findViewById(R.id.mint_hqgame_preheat_predict_ll).getVisibility());
        // The banner is searched through all its child views for an exact text match, since its
        // layout is not addressed by id here.
        assertTrue(shows(page.findViewById(R.id.hq_activity_banner_view), "周末加场"));
        assertTrue(shows(page.findViewById(R.id.hq_activity_banner_view), "20"));
        assertEquals("12.50", text(page, R.id.mint_hqgame_preheat_allcount_money));
        // BOLO1001 is the user's own code; the successful redemption below uses a different one,
        // BOLO1002.
        assertEquals("BOLO1001", text(page, R.id.mint_hqgame_preheat_code));

        redeem(page, "NOPE", "邀请码无效");
        // A rejected code must leave the revive-card count untouched.
        assertEquals("0", text(page, R.id.mint_hqgame_preheat_resurrection_count));
        redeem(page, "BOLO1002", "兑换成功，复活卡+1");
        assertEquals("1", text(page, R.id.mint_hqgame_preheat_resurrection_count));
        // Checks the server's record as well as the label, so a label changed without a request
        // would fail.
        assertEquals(1, hq.cardNum("1001"));
        // Once a card has been redeemed, the entry to redeem is hidden.
        assertEquals(View.GONE, page.findViewById(R.id.mint_hqgame_preheat_resurrection_tv).getVisibility());
    }

    /**
     * Depth-first search: a TextView matches only on the whole text, a ViewGroup matches if any
     * descendant does, and any other view never matches.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView) {
            return text.equals(((TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void goingLiveOpensTheRoomWhereAQuestionIsAnsweredScoredAndTheResultShown() throws Exception {
        HQGamePreheatActivity page = openPreheat();
        // The page is already open, so this checks that it reacts to the game going live while
        // shown.
        hq.startLive();
        // peek leaves the intent queued; getNext below consumes it so it can be checked and
        // reused.
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(HQLiveRoomActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(STREAM, started.getStringExtra("pullUrl"));

        final HQLiveRoomActivity room = open(HQLiveRoomActivity.class, started);
        if (DeviceUtils.isX86Emulator()) {
            // The code's own path on an x86 machine: no stream, and the user is asked to leave.
            waitFor(() -> dialog(room, "mint_dialog") != null);
        } else {
            // The loading view hides once playback starts; only then are the stream and player
            // state checked.
            waitFor(() -> room.findViewById(R.id.loading).getVisibility() == View.GONE);
            assertTrue(streams.contains(DataSource.toDataSource(STREAM)));
            assertTrue(room.getmVideoView().isPlaying());
        }

        // The question arrives as a server push and is shown in the dialog tagged HQ.
        hq.askQuestion();
        waitFor(() -> dialogText(room, "HQ", R.id.tv_question_qa).equals("菠萝的原产地在哪个洲？"));
        dialog(room, "HQ").getDialog().findViewById(R.id.tv_answer_2_qa).performClick();
        // Exactly one call is awaited: a second would mean one tap sent the answer twice.
        waitFor(() -> server.callsTo("/api/hq/answer/v2").size() == 1);
        // answerId 2 matches the second answer view tapped above.
        assertEquals("2", server.callsTo("/api/hq/answer/v2").get(0).param("answerId"));

        // The revealed answer shows the right-answer dialog with the server's count for each answer.
        hq.revealAnswer();
        waitFor(() -> dialogText(room, "HQ", R.id.tv_ansrwer_right_num_2_hq).equals("1"));
        assertEquals("0", dialogText(room, "HQ", R.id.tv_ansrwer_right_num_1_hq));
        // The server recorded the player's status after the correct answer, not only the dialog's
        // count.
        assertEquals(1, hq.playerStatus("1001"));

        hq.announceResult();
        // The result dialog is looked up by its full class name used as its tag.
        String result = "com.netease.mint.platform.hqgame.liveroom.HqResultDialog";
        // 150000.00 agrees with the prize of 15 in units of 10 000 shown on the preheat page, held
        // by the single winner counted as 1人.
        waitFor(() -> dialogText(room, result, R.id.tv_money_per_user).equals("150000.00"));
        assertEquals("1人", dialogText(room, result, R.id.tv_total_user));
    }

    @Test
    public void theLiveRoomShowsSeventeenThousandWatchersAsOnePointSevenWan() throws Exception {
        // The room counts its base and each one who entered it: 17 000 here.
        server.data.getAsJsonObject("hq").getAsJsonObject("room").addProperty("onlineBase", 16998);
        HQGamePreheatActivity page = openPreheat();
        hq.startLive();
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        final HQLiveRoomActivity room = open(HQLiveRoomActivity.class, shadowOf(page).getNextStartedActivity());
        waitFor(() -> text(room, R.id.anchor_watch_number).equals("1.7\u4e07"));
    }

    @Test
    public void theHeartbeatKeepsTheServerClock() throws Exception {
        // The server's clock runs ten minutes ahead and the game is live, so the page keeps time.
        hq.clockOffset = 10 * 60000L;
        // Live is started before the page opens, so the page is already running its heartbeat when
        // it first shows.
        hq.startLive();
        openPreheat();
        // The count stays at 8 or 7 only while the page's clock agrees with hq.serverTime() to
        // within about a second, ten minutes ahead of the device.
        assertSecondsLeft(8);

        // The server's clock jumps; the next heartbeat brings the page's clock along.
        hq.clockOffset = 20 * 60000L;
        // Heartbeats are counted from here, after the jump, so earlier beats with the old offset
        // don't count.
        final int beats = server.callsTo("/api/hq/heartbeat").size();
        // Two more beats are awaited, not one, giving the reply to the first beat after the jump
        // time to reach the page before the check.
        waitFor(() -> server.callsTo("/api/hq/heartbeat").size() > beats + 1);
        assertSecondsLeft(8);
    }

    @Test
    public void aGameTimeFromLastYearKeepsItsLeadingHourZero() {
        Calendar past = Calendar.getInstance();
        // Calendar.set with five arguments sets HOUR_OF_DAY, so 9 is 09 in the morning; seconds
        // stay at the current time and play no part in the format.
        past.set(past.get(Calendar.YEAR) - 1, Calendar.DECEMBER, 31, 9, 5);
        // Expects the hour padded to two digits even for a date in a past year.
        assertEquals("09:05", DateUtils.formatTimeOfDay(past.getTimeInMillis()));
    }

    /** A countdown to seconds from now on the server's clock counts (almost) that many seconds. */
    private void assertSecondsLeft(int seconds) {
        // The target is measured on the server's clock, so only a calibrated page clock can count
        // down from it correctly.
        TimeCalibrator.getInstance().setTargetTime(hq.serverTime() + seconds * 1000L);
        int left = TimeCalibrator.getInstance().refreshCountdown();
        // Accepts 8 or 7 for 8, as time passes between setting the target and counting, and a part
        // second may be dropped.
        assertTrue("left " + left, left == seconds || left == seconds - 1);
    }
}
