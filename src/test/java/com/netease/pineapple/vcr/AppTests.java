package com.netease.pineapple.vcr;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.mint.platform.action.CallbackDispatcher;
import com.netease.mint.platform.auth.ThirdPartyLogin;
import com.netease.mint.platform.callback.Callback2;
import com.netease.mint.platform.callback.MintConfig;
import com.netease.mint.platform.control.InvokerNotifyRouter;
import com.netease.pineapple.vcr.analytics.LocalDataCache;
import com.netease.pineapple.vcr.db.DaoMaster;
import com.netease.pineapple.vcr.db.VcrDaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * What the tests do alike: wait on the running app, read its screen, open and close its screens,
 * start it as a fresh install, sign the host's user in to the live SDK.
 */
public class AppTests {

    /** The screens open has opened and closeScreens has not closed yet, in order. */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /**
     * Runs the main looper (where answers and timers come back) until the condition holds, for
     * some seconds at the most, then asserts it. An error while the condition is not met yet
     * counts as not met.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 600 && !Boolean.TRUE.equals(quietly(condition)); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue(condition.call());
    }

    private static Boolean quietly(Callable<Boolean> condition) {
        try {
            return condition.call();
        } catch (Exception | AssertionError e) {
            return false;
        }
    }

    /** The texts of the shown text views under view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The texts on the activity's screen, in layout order. */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The text of the activity's text view of this id. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The local cache outlives each test's app: starts from empty tables, as a fresh install
     * does.
     */
    public static void freshInstall() {
        VcrDaoSession session = LocalDataCache.getInstance().getDaoSession();
        DaoMaster.dropAllTables(session.getDatabase(), true);
        DaoMaster.createAllTables(session.getDatabase(), true);
        forgetLoadedEntities();
    }

    /** Empties the cache session's identity scope, so what is loaded next is read from the tables. */
    public static void forgetLoadedEntities() {
        for (AbstractDao<?, ?> dao : LocalDataCache.getInstance().getDaoSession().getAllDaos()) {
            dao.detachAll();
        }
    }

    /** Opens a screen as Android does, up to resumed; closeScreens closes it. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Closes the screens that open opened, the last first, as the user leaves them. */
    public static void closeScreens() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
        opened.clear();
    }

    /**
     * The host app as the live SDK's login source (CallbackDispatcher.addSource): its signed-in
     * user's avatar, nick and URS token, under the names the SDK reads them by.
     */
    public static ThirdPartyLogin liveHost(final String avatar, final String nick, final String ursToken) {
        return new ThirdPartyLogin() {
            public String getAppKey() { return avatar; }
            public String getAppSecret() { return nick; }
            public String getRedirectUrl() { return "urs-config"; }
            public boolean isInstalled() { return true; }
            public void authorize(Activity act, Callback2 callback2) { }
            public String getAppId() { return ursToken; }
            public void login(Activity activity, Callback2 callback2) { }
        };
    }

    /** The host's user signs in to the live SDK through host, its login source; waits until done. */
    public static void logInToLive(ThirdPartyLogin host) throws Exception {
        CallbackDispatcher.addSource(host);
        final boolean[] done = new boolean[1];
        MintConfig.dispatchNotify(InvokerNotifyRouter.NotifyType.login_complete, new Callback2<Object>() {
            public void callBack(Object token) {
                done[0] = true;
            }
        });
        waitFor(() -> done[0]);
    }
}
