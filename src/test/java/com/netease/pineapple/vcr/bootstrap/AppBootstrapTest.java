/*
 * Robolectric tests that start the app at HomeActivity and follow it into the quiz SDK's screens,
 * against a local StubServer built from app, ad, URS, live, HQ and IM routes. Each test first
 * opens the quiz with openQuiz; two then sign in with logIn, which walks the login screens. Both
 * helpers rely on next(), which takes the intent the current screen started and opens that
 * activity. setUp clears both login states before any screen opens, and tearDown closes the
 * screens, releases TimeCalibrator and stops the server, in that order.
 */
package com.netease.pineapple.vcr.bootstrap;

import static com.netease.pineapple.vcr.AppTests.closeScreens;
import static com.netease.pineapple.vcr.AppTests.open;
import static com.netease.pineapple.vcr.AppTests.text;
import static com.netease.pineapple.vcr.AppTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.netease.loginapi.NEConfig;
import com.netease.mint.platform.control.LoginManager;
import com.netease.mint.platform.control.MintSDKLoginHelper;
import com.netease.mint.platform.hqgame.TimeCalibrator;
import com.netease.mint.platform.hqgame.preheat.HQGamePreheatActivity;
import com.netease.pineapple.vcr.R;
import com.netease.pineapple.vcr.activity.BigWinnerShareActivity;
import com.netease.pineapple.vcr.activity.ChooseLoginMethodActivity;
import com.netease.pineapple.vcr.activity.HomeActivity;
import com.netease.pineapple.vcr.view.SharePopWindow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.AdRoutes;
import stubserver.AppRoutes;
import stubserver.HqRoutes;
import stubserver.ImRoutes;
import stubserver.LiveRoutes;
import stubserver.StubServer;
import stubserver.UrsRoutes;

/**
 * The live SDK from the running app (J17, J18): the big-winner button opens the quiz, the SDK's
 * login source is the app's login, and its share source the app's share screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppBootstrapTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = new StubServer();
        // LiveRoutes and ImRoutes are held in locals because HqRoutes is built with these same two
        // instances, which are then also added to the server in their own right.
        LiveRoutes live = new LiveRoutes(server);
        ImRoutes im = new ImRoutes();
        server.add(new AppRoutes(server)).add(new AdRoutes(server)).add(new UrsRoutes(server))
                .add(live).add(new HqRoutes(server, live, im)).add(im).start();
        // The app starts without a live session.
        MintSDKLoginHelper.userId = null;
        // Both the helper's userId and the access token are cleared, so isLoggedIn starts false
        // and logIn's wait can only pass once a real sign-in has happened.
        LoginManager.getInstance().saveAccessToken(null);
    }

    @After
    public void tearDown() throws Exception {
        closeScreens();
        // The TimeCalibrator singleton is released here, after the screens are closed and before
        // the server goes away.
        TimeCalibrator.getInstance().release();
        server.stop();
    }

    /** The next screen started (permission requests aside), opened. */
    private Activity next(Activity from) throws Exception {
        Intent intent;
        // Each pass waits until something has been started, then pops it; an intent with no
        // component, such as a permission request, is dropped and the loop waits for the next one.
        do {
            waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
            intent = shadowOf(from).getNextStartedActivity();
        } while (intent.getComponent() == null);
        // The named class is opened with the very intent that was started, so the new screen sees
        // its extras.
        return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /** Home's big-winner button, then the quiz page once it shows the server's game. */
    private HQGamePreheatActivity openQuiz() throws Exception {
        HomeActivity home = open(HomeActivity.class, new Intent());
        home.findViewById(R.id.big_winner).performClick();
        final HQGamePreheatActivity quiz = (HQGamePreheatActivity) next(home);
        // The default 0 means a missing roomId extra fails this check instead of passing.
        assertEquals(888, quiz.getIntent().getIntExtra("roomId", 0));
        // The quiz counts as ready only once the money field reads "15", which comes from the game
        // data the HQ routes serve.
        waitFor(() -> text(quiz, com.netease.mint.platform.R.id.mint_hqgame_preheat_enter_message_money).equals("15"));
        return quiz;
    }

    @Test
    public void theBigWinnerButtonOpensTheQuizOfRoom888WithTheServersGame() throws Exception {
        openQuiz();
    }

    /** The quiz's login card opens the app's login, where the seed's account signs in. */
    private void logIn(HQGamePreheatActivity quiz) throws Exception {
        quiz.findViewById(com.netease.mint.platform.R.id.mint_hqgame_preheat_unlogin).performClick();
        Activity choose = next(quiz);
        assertTrue(choose instanceof ChooseLoginMethodActivity);
        choose.findViewById(R.id.ne_login).performClick();
        // The login screen's class is not checked; it only has to carry the account, pwd and
        // login_btn views used below.
        Activity login = next(choose);
        ((TextView) login.findViewById(R.id.account)).setText("tester@mail.example");
        ((TextView) login.findViewById(R.id.pwd)).setText("test1234");
        login.findViewById(R.id.login_btn).performClick();
        // The wait covers both sides: the SDK's login and the app's user info, which the share
        // test reads right after.
        waitFor(() -> MintSDKLoginHelper.isLoggedIn() && LoginManager.getInstance().getUserInfo() != null);
    }

    @Test
    public void theAppUserWhoLogsInFromTheQuizIsTheSdksUser() throws Exception {
        HQGamePreheatActivity quiz = openQuiz();
        logIn(quiz);
        // The first call to /api/login/accessToken carries NEConfig's token, showing that the SDK
        // signed in with the app's login token.
        assertEquals(NEConfig.getToken(), server.callsTo("/api/login/accessToken").get(0).param("token"));
        assertEquals("小菠萝", LoginManager.getInstance().getUserNick());
        waitFor(() -> text(quiz, com.netease.mint.platform.R.id.mint_hqgame_preheat_name).equals("小菠萝"));
    }

    @Test
    public void theSdksShareOpensTheAppsShareScreenWithTheShareInfo() throws Exception {
        HQGamePreheatActivity quiz = openQuiz();
        logIn(quiz);
        // The invite code is "BOLO" followed by the app's userId2; for example, userId2 12 gives
        // "BOLO12". The share url, the share screen and the quiz's code field are all checked
        // against it.
        String code = "BOLO" + LoginManager.getInstance().getUserId2();
        waitFor(() -> text(quiz, com.netease.mint.platform.R.id.mint_hqgame_preheat_code).equals(code));
        quiz.findViewById(com.netease.mint.platform.R.id.mint_hqgame_preheat_share).performClick();
        Activity share = next(quiz);
        assertTrue(share instanceof BigWinnerShareActivity);
        SharePopWindow.ShareInfo info = (SharePopWindow.ShareInfo) share.getIntent().getSerializableExtra("share_info_bean");
        assertEquals("http://live.example/hq/invite?code=" + code, info.url);
        assertEquals("来百万大赢家答题，一起分奖金", info.title);
        assertEquals("888", info.targetId);
        assertEquals(code, text(share, R.id.share_code));

        // The SDK page it was opened over closes it when it finishes.
        quiz.finish();
        // Finishing the quiz alone is enough to put the share screen into finishing.
        assertTrue(share.isFinishing());
    }
}
