package com.netease.pineapple.vcr;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.pineapple.vcr.analytics.LocalDataCache;
import com.netease.pineapple.vcr.db.DaoMaster;
import com.netease.pineapple.vcr.db.VcrDaoSession;

import org.greenrobot.greendao.AbstractDao;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** What the tests do alike: wait on the running app, read its screen, start it as a fresh install. */
public class AppTests {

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
}
