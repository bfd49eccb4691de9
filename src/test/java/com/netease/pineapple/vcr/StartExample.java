package com.netease.pineapple.vcr;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.pineapple.vcr.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.AdRoutes;
import stubserver.AppRoutes;
import stubserver.StubServer;

/**
 * The start: does the host's part and no more. Starts the stand-in server on 127.0.0.1 and points
 * the setting at it, then (in {@link Screen}, run by Robolectric) creates the app from the
 * manifest, launches the launcher activity, lets it hand on and prints what the screen shows.
 */
public class StartExample {

    /** Held so that its level stays: the stand-in server's log of each request. */
    private static final java.util.logging.Logger SERVER_LOG =
            java.util.logging.Logger.getLogger(okhttp3.mockwebserver.MockWebServer.class.getName());

    public static void main(String[] args) throws Exception {
        SERVER_LOG.setLevel(java.util.logging.Level.WARNING);
        StubServer server = new StubServer();
        server.add(new AppRoutes(server)).add(new AdRoutes(server)).start();
        Result result = new JUnitCore().run(Screen.class);
        server.stop();
        for (org.junit.runner.notification.Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public static class Screen {

        @Test
        public void launch() throws Exception {
            Activity splash = Robolectric.buildActivity(SplashActivity.class,
                    new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
            print(splash);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Intent next = shadowOf(splash).getNextStartedActivity();
            Activity home = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
            settle();
            print(home);
        }
    }

    /** Runs the main looper while the app's requests come back. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void print(Activity activity) {
        // Lets the window lay out what changed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println(activity.getClass().getName());
        for (String text : texts) {
            System.out.println("  " + text);
        }
    }

    /** The texts of the views shown on the screen (a pager's neighbour pages lie beside it). */
    static void collect(View view, List<String> texts) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
