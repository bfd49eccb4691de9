package com.netease.pineapple.vcr.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.netease.pineapple.vcr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataBindingTest {

    @Test
    public void inflatedListItemGetsItsBindingWithViewsAndIncludedBinding() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LayoutInflater inflater = LayoutInflater.from(activity);
        ListItemAdBigImageBinding binding = DataBindingUtil.inflate(inflater,
                R.layout.list_item_ad_big_image, new FrameLayout(activity), false);
        View root = binding.getRoot();
        assertSame(root.findViewById(R.id.cover), binding.cover);
        assertSame(root.findViewById(R.id.down_load), binding.downLoad);
        assertSame(binding.aspectRatioLayout, binding.cover.getParent());
        assertSame(root.findViewById(R.id.title), binding.titleCoverMask.title);
        assertSame(binding, DataBindingUtil.getBinding(root));

        // A layout inflated without DataBindingUtil is bound later by its root tag.
        View item = inflater.inflate(R.layout.watch_history_video_type, null);
        WatchHistoryVideoTypeBinding typeBinding = DataBindingUtil.bind(item);
        assertSame(item.findViewById(R.id.cicle), typeBinding.circle);
    }

    @Test
    public void activityContentViewGetsItsBinding() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SettingBinding binding = DataBindingUtil.setContentView(activity, R.layout.vcr_setting);
        assertSame(activity.findViewById(R.id.auto_play_check), binding.autoPlayCheck);
        assertSame(activity.findViewById(R.id.title_bar_back), binding.titleBarBack);
        assertEquals(activity.getString(R.string.bound_log_out), binding.logOutText.getText().toString());
        binding.executePendingBindings();
        assertTrue(!binding.hasPendingBindings());
    }
}
