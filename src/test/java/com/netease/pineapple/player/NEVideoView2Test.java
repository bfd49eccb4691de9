/*
 * Drives NEVideoView2 through PlayerHelper on Robolectric's ShadowMediaPlayer, stepping the main
 * looper by fixed times. The tests cover the loading indicator, time labels and seek bar, pause
 * and resume, completion with replay, the auto-next countdown and the error view. setUp reports a
 * connected Wi-Fi network and puts a new view into an activity. Before each play, media()
 * registers media info for a local URL; tearDown releases PlayerHelper after every test.
 */
package com.netease.pineapple.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.netease.cm.core.CoreFacade;
import com.netease.pineapple.vcr.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/**
 * The app's player as a screen runs it: an NEVideoView2 in an activity, played through
 * PlayerHelper over cm.core's player; the media info is what a device would decode.
 */
@RunWith(RobolectricTestRunner.class)
public class NEVideoView2Test {

    /**
     * Rebuilt in each setUp, so no test sees another's view.
     */
    private NEVideoView2 videoView;

    @Before
    public void setUp() {
        // On Wi-Fi, so PlayerHelper plays without the mobile network prompt.
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network reports Wi-Fi in the connected state.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        videoView = new NEVideoView2(activity);
        activity.setContentView(videoView);
    }

    @After
    public void tearDown() {
        PlayerHelper.release();
    }

    @Test
    public void urlPlaysItsPositionMovesAndPauseAndResumeWork() {
        PlayerHelper.play(videoView, media("a", 60000), null);
        View loading = videoView.findViewById(R.id.tips_loading_progress);
        assertEquals(View.VISIBLE, loading.getVisibility());
        // The media was registered with a 100 ms preparation delay, so 2500 ms of looper time
        // leaves about 2400 ms of playback. The label shows this in whole seconds as 00:02.
        run(2500);
        assertEquals(View.GONE, loading.getVisibility());
        assertTrue(PlayerHelper.isPlaying());
        TextView position = videoView.findViewById(R.id.mediacontroller_time_current);
        assertEquals("00:02", position.getText().toString());
        // 60000 ms shown as minutes and seconds is 01:00.
        assertEquals("01:00", ((TextView) videoView.findViewById(R.id.mediacontroller_time_total)).getText().toString());
        assertTrue(((SeekBar) videoView.findViewById(R.id.mediacontroller_seekbar)).getProgress() > 0);

        PlayerHelper.pause();
        assertFalse(PlayerHelper.isPlaying());
        // Reads the position from cm.core's controller rather than from the view's label.
        long paused = CoreFacade.getInstance().getController().getCurrentPosition();
        run(2000);
        // Two seconds pass while paused and the position must not move.
        assertEquals(paused, CoreFacade.getInstance().getController().getCurrentPosition());
        PlayerHelper.resume();
        run(2000);
        assertTrue(PlayerHelper.isPlaying());
        assertNotEquals(paused, CoreFacade.getInstance().getController().getCurrentPosition());
    }

    @Test
    public void completionShowsTheReplayViewAndReplayPlaysAgain() {
        // A 3000 ms clip plus its 100 ms preparation ends inside 4000 ms of looper time, so
        // playback completes.
        PlayerHelper.play(videoView, media("b", 3000), null);
        run(4000);
        View replay = videoView.findViewById(R.id.replay_btn);
        assertEquals(View.VISIBLE, replay.getVisibility());
        assertFalse(PlayerHelper.isPlaying());
        replay.performClick();
        run(1000);
        assertEquals(View.GONE, replay.getVisibility());
        assertTrue(PlayerHelper.isPlaying());
    }

    @Test
    public void reboundViewRequestsTheNextVideoOnceWhenTheCountdownEnds() {
        // An array, so the anonymous callback can increment the count.
        final int[] nextRequests = {0};
        NEVideoView2.NoopExtraCallback callback = new NEVideoView2.NoopExtraCallback() {
            @Override
            public boolean isAutoNext() {
                return true;
            }

            @Override
            public void onNextRequested() {
                nextRequests[0]++;
            }
        };
        videoView.setExtraCallback(callback);
        // The same callback is set twice; the test still expects exactly one next request.
        videoView.setExtraCallback(callback);
        PlayerHelper.play(videoView, media("d", 3000), null);
        // Playback completes and the next-up countdown runs out.
        run(10000);
        assertEquals(1, nextRequests[0]);
    }

    @Test
    public void failingSourceShowsTheErrorView() {
        String url = media("c", 60000);
        // Schedules an I/O error 500 ms into playback for this URL's media info.
        ShadowMediaPlayer.getMediaInfo(DataSource.toDataSource(url))
                .scheduleErrorAtOffset(500, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        PlayerHelper.play(videoView, url, null);
        // 1500 ms covers the 100 ms preparation and the 500 ms error offset.
        run(1500);
        View error = videoView.findComponent(MediaStatusComp.class).getStatusView(4);
        assertEquals(View.VISIBLE, error.getVisibility());
        // An error is not a completion, so the replay button must stay hidden.
        assertEquals(View.GONE, videoView.findViewById(R.id.replay_btn).getVisibility());
    }

    /**
     * Registers media info with the given duration and a 100 ms preparation delay, so the shadow
     * player can open the URL without a network. It must run before the URL is played.
     */
    private static String media(String name, int duration) {
        String url = "http://127.0.0.1/video/" + name + ".mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(duration, 100));
        return url;
    }

    /**
     * Advances the main looper's clock by millis and runs each timer and message that falls due in
     * that span.
     */
    private static void run(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
