/*
 * Robolectric tests of the live SDK's login as driven by the host app. A ThirdPartyLogin
 * registered with CallbackDispatcher reports the host's token, and a login_complete notify makes
 * the SDK log in against LiveRoutes on a fresh StubServer. loginComplete posts that notify and
 * waits until its callback has delivered an AccessTokenBean. The tests then check the session
 * LoginManager keeps, the nick loaded afterwards, and pending callbacks for login-aware pages.
 * They also check the host login started when the server drops the session, and that the stored
 * token hides the session yet is read back after CommonPrefs is initialised again.
 */
package com.netease.mint.platform.control;

import static com.netease.pineapple.vcr.AppTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.netease.mint.platform.action.CallbackDispatcher;
import com.netease.mint.platform.activity.BaseFragmentActivity;
import com.netease.mint.platform.auth.LoginCallback;
import com.netease.mint.platform.auth.ThirdPartyLogin;
import com.netease.mint.platform.callback.Callback2;
import com.netease.mint.platform.callback.MintConfig;
import com.netease.mint.platform.data.bean.bussiness.AccessTokenBean;
import com.netease.mint.platform.data.bean.common.ChannelType;
import com.netease.mint.platform.data.bean.web.UserStateChange;
import com.netease.mint.platform.network.ApiClient;
import com.netease.mint.platform.network.EnvironmentType;
import com.netease.mint.platform.utils.CommonPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import stubserver.LiveRoutes;
import stubserver.StubServer;

/** J17: the host app's login reaches the live SDK, which logs in with the live server. */
@RunWith(RobolectricTestRunner.class)
public class MintLoginTest {

    /** An SDK page, as the SDK's screens are. */
    public static class RoomPage extends BaseFragmentActivity {
        /**
         * The overrides are empty: the page only needs to exist as a BaseFragmentActivity, so
         * anExpiredSessionStartsTheHostLogin can check it is the activity handed to the host's
         * login.
         */
        @Override
        protected void initWindow() {
        }

        @Override
        protected void initData() {
        }
    }

    private StubServer server;
    private LiveRoutes live;
    /** The host app's login state, as its login source reports it. */
    private String hostToken = "urs-token-1001";
    /**
     * Each activity the SDK asks the host to log in from, in call order.
     */
    private final List<Activity> loginScreens = new ArrayList<>();

    /**
     * The host's values travel through these getters: getAppId carries the token, getAppKey an
     * image URL, and getAppSecret the nick the SDK is later expected to show.
     */
    private final ThirdPartyLogin host = new ThirdPartyLogin() {
        public String getAppKey() { return "http://img.live.example/me.png"; }
        public String getAppSecret() { return "小菠萝"; }
        public String getRedirectUrl() { return "urs-config"; }
        public boolean isInstalled() { return !hostToken.isEmpty(); }
        // authorize does nothing, and login only records the activity and never calls back.
        public void authorize(Activity act, Callback2 callback2) { }
        public String getAppId() { return hostToken; }
        public void login(Activity activity, Callback2 callback2) { loginScreens.add(activity); }
    };

    @Before
    public void setUp() throws Exception {
        server = new StubServer();
        live = new LiveRoutes(server);
        server.add(live).start();
        // Static fields that outlive a test, cleared before MintConfig is set up again.
        ApiClient.retrofit = null;
        ApiClient.okHttpClient = null;
        Context app = RuntimeEnvironment.getApplication();
        MintConfig.init(RuntimeEnvironment.getApplication(), ChannelType.MINT_BOLO_SDK);
        MintConfig.setEnvironment(EnvironmentType.online);
        CommonPrefs.init(app);
        // Registers the host object the SDK consults for the host's login.
        CallbackDispatcher.addSource(host);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    private AccessTokenBean loginComplete() throws Exception {
        // The anonymous callback writes the token into this slot; the latch reaching 0 tells
        // waitFor that it has done so.
        final AccessTokenBean[] got = new AccessTokenBean[1];
        final CountDownLatch done = new CountDownLatch(1);
        MintConfig.dispatchNotify(InvokerNotifyRouter.NotifyType.login_complete, new Callback2<AccessTokenBean>() {
            @Override
            public void callBack(AccessTokenBean token) {
                got[0] = token;
                done.countDown();
            }
        });
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return done.getCount() == 0; }
        });
        return got[0];
    }

    @Test
    public void hostLoginIsExchangedForTheLiveUser() throws Exception {
        AccessTokenBean token = loginComplete();

        assertTrue(token.isSuccess());
        assertEquals("1001", token.getUserId());
        // getToken2 must equal the session LiveRoutes recorded for user 1001.
        assertEquals(live.sessions.get("1001"), LoginManager.getInstance().getToken2());
        // User info loads after the token, asynchronously, so the nick is read only once it
        // exists; it must be the host's getAppSecret value.
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return LoginManager.getInstance().getUserInfo() != null; }
        });
        assertEquals("小菠萝", LoginManager.getInstance().getUserNick());
        assertTrue(MintSDKLoginHelper.isLoggedIn());
    }

    @Test
    public void loginAndCancelReachTheLoginAwarePagesWhenTheyComeBack() throws Exception {
        final List<String> heard = new ArrayList<>();
        MintUpdateDispatcher page = new MintUpdateDispatcher(new LoginCallback() {
            public void onLoginSuccess(AccessTokenBean token) { heard.add("login " + token.getUserId()); }
            public void onUserStateChanged(UserStateChange stateChange) { }
            public void onBindPhone(String phone) { }
            public void onCancelLogin() { heard.add("cancel"); }
            public void onCharge(String url) { }
            public void onSesame() { }
        });
        try {
            hostToken = "";
            // With an empty host token and a null callback, the page hears nothing until
            // handlePending delivers the cancel.
            MintConfig.dispatchNotify(InvokerNotifyRouter.NotifyType.login_complete, null);
            page.handlePending();
            hostToken = "urs-token-1001";
            loginComplete();
            page.handlePending();
        } finally {
            // In finally, so the page is unregistered even when a step throws.
            page.unregister2();
        }
        // The exact list proves the cancel came first and each update was delivered once.
        assertEquals("[cancel, login 1001]", heard.toString());
    }

    @Test
    public void anExpiredSessionStartsTheHostLogin() throws Exception {
        Activity room = Robolectric.buildActivity(RoomPage.class).setup().get();
        loginComplete();
        // With the server's sessions cleared, the refresh below no longer has a valid session.
        live.sessions.clear();

        LoginManager.getInstance().refreshUserInfo();
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return !loginScreens.isEmpty(); }
        });
        assertEquals(1, loginScreens.size());
        // The host login must start once, from the RoomPage opened at the start of the test.
        assertSame(room, loginScreens.get(0));
    }

    @Test
    public void theStoredTokenIsEncryptedAndSurvivesARestart() throws Exception {
        String session = loginComplete().getToken();
        String stored = RuntimeEnvironment.getApplication()
                .getSharedPreferences("sp_common", Context.MODE_PRIVATE).getString("sp_access_token", "");
        assertFalse(stored.isEmpty());
        // The raw stored value must not contain the session token.
        assertFalse(stored.contains(session));

        // Initialising CommonPrefs again, as a restart would, must read the token back as the same
        // session and leave LoginManager reporting user 1001.
        CommonPrefs.init(RuntimeEnvironment.getApplication());
        AccessTokenBean restored = CommonPrefs.getInstance().getObject("sp_access_token", AccessTokenBean.class);
        assertNotNull(restored);
        assertEquals(session, restored.getToken());
        assertEquals("1001", LoginManager.getInstance().getUserId2());
    }
}
