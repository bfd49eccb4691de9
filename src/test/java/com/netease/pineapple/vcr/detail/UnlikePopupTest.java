/*
 * A single Robolectric test shows UnlikePopup over a FrameLayout in a bare Activity. It picks the
 * second reason, confirms, and then checks both the callback and the request the server recorded
 * on /app/video/unlike. Only the app routes are served.
 */
package com.netease.pineapple.vcr.detail;

import static com.netease.pineapple.vcr.AppTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.netease.pineapple.vcr.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.AppRoutes;
import stubserver.StubServer;

/**
 * The unlike popup as the share menu opens it over a video, with reasons as the server sends
 * them ("label/code").
 */
@RunWith(RobolectricTestRunner.class)
public class UnlikePopupTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = new StubServer();
        server.add(new AppRoutes(server)).start();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void chosenReasonIsReportedForTheVideo() throws Exception {
        // A plain Activity is enough here, because the popup only needs a parent view to anchor
        // to.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        final List<String> unliked = new ArrayList<>();
        // Each reason arrives as "label/code": the list shows only the label, while the report
        // sends the whole string.
        new UnlikePopup().show(parent, Arrays.asList("看过了/1", "内容质量差/2", "不感兴趣/3"), "v1",
                new UnlikePopup.ReasonCallback() {
                    @Override
                    public void onUnliked(String bid) {
                        unliked.add(bid);
                    }
                });
        // The popup is not returned by show, so it is taken as the latest PopupWindow recorded on
        // the application.
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        // RecyclerView only creates its item views during layout, so without this measure and
        // layout pass getChildAt(1) would find nothing.
        content.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        content.layout(0, 0, 720, 1280);
        RecyclerView reasons = (RecyclerView) content.findViewById(R.id.recycler_unlike);
        TextView confirm = (TextView) content.findViewById(R.id.bt_unlike);
        // Child 1 is the second reason, shown as "内容质量差" without its "/2" code.
        assertEquals("内容质量差", ((TextView) reasons.getChildAt(1)).getText().toString());

        // Picking a reason turns the button into a confirmation; confirming reports it and closes.
        reasons.getChildAt(1).performClick();
        assertEquals(activity.getString(R.string.ok), confirm.getText().toString());
        confirm.performClick();
        assertFalse(popup.isShowing());
        // The callback can come after the click returns, so the test waits for it before checking
        // the list.
        waitFor(() -> !unliked.isEmpty());
        assertEquals(Arrays.asList("v1"), unliked);
        List<StubServer.Call> calls = server.callsTo("/app/video/unlike");
        assertEquals(1, calls.size());
        assertEquals("v1", calls.get(0).param("vid"));
        // The reason is reported in full, code included ("内容质量差/2"), not as the shown label.
        assertEquals("内容质量差/2", calls.get(0).param("reason"));
    }
}
