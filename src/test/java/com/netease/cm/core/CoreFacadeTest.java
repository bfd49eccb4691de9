/*
 * Robolectric tests of CoreFacade and the modules it hands out by name. They cover HTTP calls
 * against a MockWebServer, the task pool, cancellation tied to an activity's lifecycle, image
 * loading into an ImageView, and a VideoView whose components follow PlayerModule events. Each
 * test runs after install has set CoreFacade up on the test application. Asynchronous results land
 * in a Result callback, and await blocks in waitFor until onSuccess or onFailure has run. Player
 * tests register media info with ShadowMediaPlayer before preparing, then remove their listener
 * and release the shared player module.
 */
package com.netease.cm.core;

import static com.netease.pineapple.vcr.AppTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import com.netease.cm.core.call.Call2;
import com.netease.cm.core.call.Callback2;
import com.netease.cm.core.extension.videoview.R;
import com.netease.cm.core.extension.videoview.VideoView;
import com.netease.cm.core.extension.videoview.impl.DefaultStatusComp;
import com.netease.cm.core.failure.Failure;
import com.netease.cm.core.failure.HttpFailure;
import com.netease.cm.core.module.player.PlaybackState;
import com.netease.cm.core.module.player.PlayerEvents;
import com.netease.cm.core.module.player.PlayerModule;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import okhttp3.Request;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Url;

@RunWith(RobolectricTestRunner.class)
public class CoreFacadeTest {

    private final MockWebServer server = new MockWebServer();

    @Before
    public void install() {
        // Runs before every test; installGivesOneModulePerName then checks that a second install
        // returns the same instance that getInstance gives.
        CoreFacade.install(RuntimeEnvironment.getApplication());
    }

    @After
    public void shutdown() throws Exception {
        server.shutdown();
    }

    @Test
    public void installGivesOneModulePerName() {
        assertSame(CoreFacade.install(RuntimeEnvironment.getApplication()), CoreFacade.getInstance());
        assertNotNull(CoreFacade.getContext());
        // The no-argument getHttpModule must be the very module registered under the package-name
        // string, while task modules of different names must be distinct objects.
        assertSame(CoreFacade.getHttpModule(), CoreFacade.getHttpModule("com.netease.cm.core"));
        assertNotSame(CoreFacade.getTaskModule("a"), CoreFacade.getTaskModule("b"));
    }

    @Test
    public void httpCallReportsSuccessAndHttpFailure() throws Exception {
        // Responses are served in enqueue order: the first call gets the 200 body "hello", and the
        // second gets the 500, which must reach onFailure as an HttpFailure carrying code 500.
        server.enqueue(new MockResponse().setBody("hello"));
        server.enqueue(new MockResponse().setResponseCode(500));
        Result<String> ok = new Result<>();
        Result<String> failed = new Result<>();
        CoreFacade.getHttpModule().expect(String.class).call(request()).enqueue(ok);
        assertEquals("hello", ok.await().value);
        CoreFacade.getHttpModule().expect(String.class).call(request()).enqueue(failed);
        assertEquals(500, ((HttpFailure) failed.await().failure).getCode());
    }

    /** A service as HttpModule.service builds it. */
    interface Files {
        @GET("http://unused/")
        Call2<String> file(@Url String folder, @Path("name") String name);
    }

    @Test
    public void aServicePathParameterStaysOnePathSegment() throws Exception {
        server.enqueue(new MockResponse().setBody("file"));
        Result<String> result = new Result<>();
        // The folder URL keeps a literal {name}, which the service is expected to fill from the
        // second argument.
        CoreFacade.getHttpModule().service(Files.class).file(server.url("/files/") + "{name}", "a/b?c#d.txt")
                .enqueue(result);
        assertEquals("file", result.await().value);
        // Worked case: '/' becomes %2F, '?' becomes %3F and '#' becomes %23, so "a/b?c#d.txt"
        // stays one path segment instead of adding a directory, a query and a fragment.
        assertEquals("/files/a%2Fb%3Fc%23d.txt", server.takeRequest().getPath());
    }

    @Test
    public void taskRunsOnThePoolAndReportsOnMainThread() throws Exception {
        // A one-slot array, because the lambda may only capture effectively final locals but still
        // has to hand back the thread name.
        final String[] thread = new String[1];
        Result<String> result = new Result<>();
        CoreFacade.getTaskModule().newCall(() -> {
            thread[0] = Thread.currentThread().getName();
            return "done";
        }).enqueue(result);
        assertEquals("done", result.await().value);
        // The thread name doubles as the failure message; the task must have run on a pool thread
        // whose name has the expected prefix, not on the calling thread.
        assertTrue(thread[0], thread[0].startsWith("NetEase Thread"));
    }

    @Test
    public void destroyingTheActivityCancelsItsScopedCalls() throws Exception {
        // NO_RESPONSE keeps the exchange open forever, so only cancellation can end this call.
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE));
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        Result<okhttp3.Response> result = new Result<>();
        // with(activity) ties the call to that activity, which is what lets destroy cancel it.
        CoreFacade.getHttpModule().with(controller.get()).call(request()).enqueue(result);
        // takeRequest blocks until the request reaches the server, so the call is in flight before
        // the activity goes away.
        server.takeRequest();
        // Drains main-looper tasks queued while the call started, before the lifecycle moves on.
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().stop().destroy();
        // Cancellation must arrive through onFailure with exactly this message.
        assertEquals("This action has been cancelled", result.await().failure.getMessage());
    }

    @Test
    public void imageModuleLoadsResourceIntoImageView() throws Exception {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        ImageView view = new ImageView(activity);
        CoreFacade.getImageModule().with(activity)
                .load(R.drawable.core_video_control_view_btn_start).size(48, 48).into(view);
        // The drawable is set asynchronously, so the test waits for it before asserting.
        waitFor(() -> view.getDrawable() != null);
        assertNotNull(view.getDrawable());
    }

    @Test
    public void videoViewComponentsFollowPlayerEvents() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        String url = "http://127.0.0.1/video.mp4";
        VideoView videoView = attachedVideoView(activity, url);
        PlayerModule player = CoreFacade.getModule();
        player.prepare(new PlaybackState(Uri.parse(url)));
        player.start();
        View buffering = videoView.findViewById(R.id.video_status_buffering);
        // Right after start, the status component shows its buffering view; after the main looper
        // has run the queued player callbacks, the view must be GONE.
        assertEquals(View.VISIBLE, buffering.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, buffering.getVisibility());

        // This event is expected to move the VideoView into the window's decor view and request
        // landscape orientation, as the next two assertions check.
        PlayerEvents.post(7, 2);
        assertSame(activity.getWindow().getDecorView(), videoView.getParent());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        // The player module comes from CoreFacade rather than being made per test, so the test
        // detaches the view and releases the player before it ends.
        player.removeListener(videoView);
        player.release();
    }

    @Test
    public void aComponentSetWhileAPlayerIsAttachedFollowsIt() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        String url = "http://127.0.0.1/swap.mp4";
        VideoView videoView = attachedVideoView(activity, url);
        PlayerModule player = CoreFacade.getModule();
        DefaultStatusComp status = new DefaultStatusComp(activity);
        // The component is set after the view is already a player listener, yet it must show
        // buffering on start like the built-in one.
        videoView.setComponent(3, status);
        player.prepare(new PlaybackState(Uri.parse(url)));
        player.start();
        assertEquals(View.VISIBLE, status.findViewById(R.id.video_status_buffering).getVisibility());
        player.removeListener(videoView);
        player.release();
    }

    /** A VideoView filling the activity, attached to the player, for a minute-long video at url. */
    private static VideoView attachedVideoView(FragmentActivity activity, String url) {
        VideoView videoView = new VideoView(activity);
        activity.setContentView(videoView);
        // ShadowMediaPlayer looks this info up by data source when the player sets it;
        // MediaInfo(60000, 0) gives a 60000 ms duration and a 0 ms preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        CoreFacade.getModule().addListener(videoView);
        return videoView;
    }

    @Test
    public void aLaidOutVideoViewTakesANewRatio() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        VideoView videoView = new VideoView(activity);
        activity.setContentView(videoView);
        // The first idle lays the view out with a real width; the second lets the layout requested
        // by setRatio run. With ratio 2, a width of 480 must yield a height of 240.
        shadowOf(Looper.getMainLooper()).idle();
        videoView.setRatio(2f);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(videoView.getWidth() / 2, videoView.getHeight());
    }

    @Test
    public void playerStartsAgainAfterStop() {
        String url = "http://127.0.0.1/again.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // As on a device, a call in a wrong MediaPlayer state throws.
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
        PlayerModule player = CoreFacade.getModule();
        player.prepare(new PlaybackState(Uri.parse(url)));
        player.start();
        shadowOf(Looper.getMainLooper()).idle();
        // stop, then start with no new prepare: the module must lead the MediaPlayer back through
        // valid states, or the ASSERT behaviour fails the test.
        player.stop();
        player.start();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, player.getController().getState());
        player.release();
    }

    private Request request() {
        // Every HTTP test targets /core on this test's server.
        return new Request.Builder().url(server.url("/core")).build();
    }

    /** Records what reaches the callback; await runs the main looper until it comes. */
    private static class Result<T> implements Callback2<T> {
        T value;
        Failure failure;
        /**
         * A separate flag rather than a null check marks completion, because a success may carry a
         * null value.
         */
        boolean done;

        @Override
        public void onSuccess(T result) {
            value = result;
            done = true;
        }

        @Override
        public void onFailure(Failure f) {
            failure = f;
            done = true;
        }

        Result<T> await() throws Exception {
            // Returning this lets a test read value or failure in the same expression.
            waitFor(() -> done);
            return this;
        }
    }
}
