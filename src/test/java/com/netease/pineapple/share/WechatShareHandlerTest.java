/*
 * With WeChat absent under Robolectric, WechatShareHandler reports itself unavailable without a
 * toast, and a share attempt ends in the not-found toast with no activity started.
 */
package com.netease.pineapple.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.netease.pineapple.vcr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WechatShareHandlerTest {

    @Test
    public void shareWithoutWechatEndsInTheNotInstalledToast() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WechatShareHandler handler = new WechatShareHandler();
        // The handler is registered with the activity before its availability is checked or a
        // share is made.
        handler.register(activity);

        assertFalse(handler.isAvailable(activity, false));
        // The availability check, made with false as its second argument, leaves no toast behind.
        assertNull(ShadowToast.getLatestToast());
        handler.share(activity, "title", "text", "http://share.example/v/1", null, null, true, "t1");
        assertEquals(activity.getString(R.string.toast_wechat_not_found), ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity being null means no intent was sent anywhere.
        assertNull("nothing is sent to WeChat", shadowOf(activity).getNextStartedActivity());
    }
}
