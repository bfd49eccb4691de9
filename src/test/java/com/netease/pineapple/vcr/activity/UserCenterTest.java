/*
 * Robolectric tests for login, the user centre and its lists, settings logout and WebActivity.
 * They run against one StubServer carrying AppRoutes and UrsRoutes. The login chains follow result
 * passing: the caller's for-result intent is read with getNextStartedActivityForResult, and the
 * next screen is built from it. Its result code and intent are then handed back to the caller with
 * receiveResult. The list checks read the rows' data through titles instead of the drawn texts.
 * logIn and chooser set up the session and the login state that tests start from.
 */
package com.netease.pineapple.vcr.activity;

import static com.netease.pineapple.vcr.AppTests.text;
import static com.netease.pineapple.vcr.AppTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.netease.loginapi.NEConfig;
import com.netease.pineapple.activity.RegisterActivity;
import com.netease.pineapple.common.list.item.ListItem;
import com.netease.pineapple.common.list.view.AbstractListContentView;
import com.netease.pineapple.common.util.DeviceUtils;
import com.netease.pineapple.common.view.SwipeRefreshListView;
import com.netease.pineapple.vcr.R;
import com.netease.pineapple.vcr.analytics.UserSessionManager;
import com.netease.pineapple.vcr.api.BoluoApi;
import com.netease.pineapple.vcr.constant.ApiUrls;
import com.netease.pineapple.vcr.entity.NetEaseCode;
import com.netease.pineapple.vcr.entity.VideoItemBean;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubserver.AppRoutes;
import stubserver.StubServer;
import stubserver.UrsRoutes;

/**
 * Login, the user centre with the user's lists, and web pages (J7, J8, J11), against the stand-in
 * server's app and URS paths.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class UserCenterTest {

    /**
     * This application gives the package manager for install, the device id and the context that
     * session loading reads.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = new StubServer();
        // Both route sets share one server, so the app and URS paths are served together.
        server.add(new AppRoutes(server)).add(new UrsRoutes(server)).start();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void loggingInWithAccountAndPasswordReturnsToTheUserCentreLoggedIn() throws Exception {
        UserCenterActivity centre = open(UserCenterActivity.class, null);
        // With no session, the centre shows its logged-out layout.
        assertEquals(View.VISIBLE, centre.findViewById(R.id.loged_out_layout).getVisibility());
        centre.findViewById(R.id.login_txt).performClick();
        // The chooser is started for a result, and the centre later receives that result.
        ShadowActivity.IntentForResult choose = shadowOf(centre).getNextStartedActivityForResult();
        ChooseLoginMethodActivity chooser = open(ChooseLoginMethodActivity.class, choose.intent);
        chooser.findViewById(R.id.ne_login).performClick();
        ShadowActivity.IntentForResult ne = shadowOf(chooser).getNextStartedActivityForResult();
        NELoginActivity login = open(NELoginActivity.class, ne.intent);

        login.findViewById(R.id.register_btn).performClick();
        // The register button starts RegisterActivity.
        assertEquals(RegisterActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        // An empty field is refused: no button without a password, a blank account isn't sent.
        type(login, "tester@mail.example", "");
        // The button stays disabled while the password is empty.
        assertFalse(login.findViewById(R.id.login_btn).isEnabled());
        type(login, "  ", "test1234");
        login.findViewById(R.id.login_btn).performClick();
        // A blank account raises a toast and sends no login request.
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        assertTrue(server.callsTo("/urs/login").isEmpty());
        type(login, "tester@mail.example", "wrong");
        login.findViewById(R.id.login_btn).performClick();
        // The server refuses the wrong password, and the error shows as a toast while the page
        // stays open.
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());

        type(login, "tester@mail.example", "test1234");
        login.findViewById(R.id.login_btn).performClick();
        waitFor(login::isFinishing);
        // The login page's result code and intent go back to the chooser, which finishes with
        // RESULT_OK.
        shadowOf(chooser).receiveResult(ne.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        assertTrue(chooser.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        // The chooser's result goes back to the centre, which switches to its logged-in layout.
        shadowOf(centre).receiveResult(choose.intent, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        assertEquals(View.VISIBLE, centre.findViewById(R.id.loged_in_layout).getVisibility());
        assertEquals("小菠萝", text(centre, R.id.nick_name_text));

        // The session is kept for the next start.
        UserSessionManager.initUserInfo(app);
        assertTrue(UserSessionManager.isLoggedIn());
    }

    @Test
    public void qqAndWeiboSignInThroughUrs() throws Exception {
        install("com.tencent.mobileqq");
        // Installing these packages makes the chooser treat the two apps as present.
        install("com.sina.weibo");
        ChooseLoginMethodActivity chooser = chooser();
        chooser.findViewById(R.id.qq_login).performClick();
        ShadowActivity.IntentForResult qq = shadowOf(chooser).getNextStartedActivityForResult();
        // The reply is a JSON text in "key_response" with a token and an openid. The nickname
        // asserted below ends with the openid's last four digits, 9876.
        shadowOf(chooser).receiveResult(qq.intent, Activity.RESULT_OK, new Intent()
                .putExtra("key_response", "{\"access_token\":\"qq-token\",\"openid\":\"OPEN9876\"}"));
        // The chooser finishes once the URS sign-in has completed.
        waitFor(chooser::isFinishing);
        assertEquals("QQ用户9876", UserSessionManager.getUserInfo().getNickName());

        // Weibo's token is exchanged for a URS session through the app's server.
        chooser = chooser();
        chooser.findViewById(R.id.weibo_login).performClick();
        ShadowActivity.IntentForResult weibo = shadowOf(chooser).getNextStartedActivityForResult();
        shadowOf(chooser).receiveResult(weibo.intent, Activity.RESULT_OK, new Intent()
                .putExtra("access_token", "wb-token-1234").putExtra("expires_in", "3600"));
        waitFor(chooser::isFinishing);
        assertEquals("微博用户1234", UserSessionManager.getUserInfo().getNickName());
        assertTrue(UserSessionManager.isLoggedIn());
    }

    @Test
    public void logoutInTheSettingsEndsTheSession() throws Exception {
        // logIn gives the centre a signed-in user to show.
        logIn();
        UserCenterActivity centre = open(UserCenterActivity.class, null);
        assertEquals("小菠萝", text(centre, R.id.nick_name_text));
        centre.findViewById(R.id.my_setting).performClick();
        Activity settings = open(SettingActivity.class, shadowOf(centre).getNextStartedActivity());
        settings.findViewById(R.id.log_out).performClick();
        // The confirm dialog must be accepted for logout to go ahead.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        assertFalse(UserSessionManager.isLoggedIn());
        // The NEConfig token is cleared along with the session.
        assertNull(NEConfig.getToken());
        assertTrue(settings.isFinishing());
        // The open centre switches back to its logged-out layout.
        assertEquals(View.VISIBLE, centre.findViewById(R.id.loged_out_layout).getVisibility());
    }

    @Test
    public void watchHistoryListsWatchedVideosRemovesOneAndClears() throws Exception {
        BoluoApi.addWatchVideo("v1", "t1");
        // Each add is awaited so that the two records reach the server in a fixed order.
        waitFor(() -> server.callsTo("/app/history/add").size() == 1);
        BoluoApi.addWatchVideo("v2", "t1");
        waitFor(() -> server.callsTo("/app/history/add").size() == 2);
        UserCenterActivity centre = open(UserCenterActivity.class, null);
        centre.findViewById(R.id.my_watch_history).performClick();
        Intent history = shadowOf(centre).getNextStartedActivity();
        Activity page = open(WatchHistoryActivity.class, history);
        // The newest comes first: v2 is shown above v1.
        waitFor(() -> titles(page).equals(Arrays.asList("猫咪第一次见到雪", "橘猫偷吃鱼干被抓现行")));

        // A long press on the first video (below its day's header) removes it.
        RecyclerView list = ((SwipeRefreshListView) page.findViewById(R.id.content_list)).getRecyclerView();
        // Position 1 is the first video because position 0 is its day's header.
        list.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        waitFor(() -> titles(page).equals(Collections.singletonList("橘猫偷吃鱼干被抓现行")));

        // Reopening from the same intent loads the list from the server, so the removal must have
        // reached it.
        Activity again = open(WatchHistoryActivity.class, history);
        waitFor(() -> titles(again).equals(Collections.singletonList("橘猫偷吃鱼干被抓现行")));
        again.findViewById(R.id.title_clear_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        waitFor(() -> titles(again).isEmpty());
        // With nothing left, the clear button is made invisible.
        assertEquals(View.INVISIBLE, again.findViewById(R.id.title_clear_btn).getVisibility());
        // The server forgot them too: watched again, only that video is listed.
        BoluoApi.addWatchVideo("v2", "t1");
        waitFor(() -> server.callsTo("/app/history/add").size() == 3);
        Activity later = open(WatchHistoryActivity.class, history);
        waitFor(() -> titles(later).equals(Collections.singletonList("猫咪第一次见到雪")));
    }

    @Test
    public void favouritesAndSubscriptionsListTheServersOwn() throws Exception {
        logIn();
        UserCenterActivity centre = open(UserCenterActivity.class, null);
        // The centre stays open, so its buttons can be clicked again after each list opens.
        centre.findViewById(R.id.my_like).performClick();
        Activity favourites = open(MyFavoriteActivity.class, shadowOf(centre).getNextStartedActivity());
        waitFor(() -> titles(favourites).equals(Collections.singletonList("一分钟学会番茄炒蛋")));
        centre.findViewById(R.id.my_subscribe).performClick();
        Activity subscriptions = open(MySubscribeActivity.class, shadowOf(centre).getNextStartedActivity());
        // Subscriptions are listed by their code names, which titles reads from NetEaseCode rows.
        waitFor(() -> titles(subscriptions).equals(Collections.singletonList("喵星人日记")));
    }

    @Test
    public void theWebPagesBridgeAnswersAndAPageNeedingLoginOpensWithATicket() throws Exception {
        Intent intent = new Intent(app, WebActivity.class).putExtra(WebActivity.KEY_WEB_URL, ApiUrls.FEEDBACK_URL)
                .putExtra(WebActivity.WEB_TITLE, "意见反馈");
        WebActivity page = open(WebActivity.class, intent);
        WebView web = (WebView) page.findViewById(R.id.webview);
        // The page loads the URL given in the intent.
        assertEquals(ApiUrls.FEEDBACK_URL, shadowOf(web).getLastLoadedUrl());

        // The answer comes back as WebViewJavascriptBridge._handleMessageFromNative("<message>").
        String js = callHandler(web, "getAppInfo");
        // The text between the first '(' and the last ')' is a JSON string literal.
        // JSONTokener.nextValue unquotes it into the message text, which is then parsed as an
        // object.
        JSONObject message = new JSONObject((String) new JSONTokener(js.substring(js.indexOf('(') + 1, js.lastIndexOf(')'))).nextValue());
        // The reply is matched to the call by the "cb_1" callback id that callHandler sends.
        assertEquals("cb_1", message.getString("responseId"));
        // responseData is itself JSON text, so it is parsed once more.
        JSONObject info = new JSONObject(message.getString("responseData"));
        assertEquals("1.0.0", info.getString("appVersion"));
        assertEquals(DeviceUtils.getDeviceId(app), info.getString("deviceId"));
        assertEquals("netease", info.getString("channel"));
        callHandler(web, "closeWebview");
        // The "closeWebview" handler finishes the page.
        assertTrue(page.isFinishing());

        logIn();
        // KEY_LOGIN_TAG marks the page as one that needs a signed-in user.
        WebActivity signed = open(WebActivity.class, intent.putExtra(WebActivity.KEY_LOGIN_TAG, true));
        WebView signedWeb = (WebView) signed.findViewById(R.id.webview);
        // String.valueOf turns a null URL, before any load, into "null", so the check keeps
        // polling instead of failing. The URL is expected to carry a ticket query.
        waitFor(() -> String.valueOf(shadowOf(signedWeb).getLastLoadedUrl()).startsWith(ApiUrls.FEEDBACK_URL + "?ticket="));
    }

    /** Calls a handler as the page's WebViewJavascriptBridge.callHandler does; the last url the view loaded. */
    private static String callHandler(WebView web, String handler) throws Exception {
        // The first URL tells the bridge that messages are queued, as the page's script does.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "yy://__QUEUE_MESSAGE__/");
        String queue = new JSONArray().put(new JSONObject().put("handlerName", handler).put("callbackId", "cb_1")).toString();
        // The second URL carries the queue: a JSON array with one message naming the handler and
        // "cb_1". Uri.encode escapes it so it fits in the URL.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "yy://return/_fetchQueue/" + Uri.encode(queue));
        // The bridge answers by loading JavaScript, so the last loaded URL holds the reply.
        return shadowOf(web).getLastLoadedUrl();
    }

    /** Logs in as the seed's tester through the URS login page. */
    private void logIn() throws Exception {
        // A null intent opens the login page the way it opens on its own.
        NELoginActivity login = open(NELoginActivity.class, null);
        type(login, "tester@mail.example", "test1234");
        login.findViewById(R.id.login_btn).performClick();
        // The page finishes only after the URS login succeeds.
        waitFor(login::isFinishing);
        assertTrue(UserSessionManager.isLoggedIn());
    }

    /** The login chooser, once it has initialised URS and ended any earlier URS session. */
    private ChooseLoginMethodActivity chooser() throws Exception {
        ChooseLoginMethodActivity chooser = open(ChooseLoginMethodActivity.class, null);
        // Polls until URS no longer needs initialising and no token is left from an earlier
        // sign-in.
        waitFor(() -> !NEConfig.needMobInit() && NEConfig.getToken() == null);
        return chooser;
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Registers the package with the shadow package manager so that installed-app checks find
        // it.
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void type(Activity login, String account, String password) {
        ((TextView) login.findViewById(R.id.account)).setText(account);
        ((TextView) login.findViewById(R.id.pwd)).setText(password);
    }

    /** The video titles or code names a list screen shows, in order. */
    private static List<String> titles(Activity activity) {
        List<String> titles = new ArrayList<>();
        // The content_list view sits inside an AbstractListContentView, whose list manager holds
        // the row items.
        AbstractListContentView list = (AbstractListContentView) activity.findViewById(R.id.content_list).getParent();
        for (Object row : list.getListManager().getItems()) {
            Object data = ((ListItem) row).getData();
            // Rows holding other data, such as day headers, add nothing.
            if (data instanceof VideoItemBean) {
                titles.add(((VideoItemBean) data).getTitle());
            } else if (data instanceof NetEaseCode) {
                titles.add(((NetEaseCode) data).getTname());
            }
        }
        return titles;
    }
}
