package com.netease.pineapple.vcr.view.androidtagview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TagContainerLayoutTest {

    @Test
    public void tappedHistoryTagReportsItsPositionAndWord() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TagContainerLayout tags = new TagContainerLayout(activity);
        final List<String> taps = new ArrayList<>();
        tags.setOnTagClickListener(new TagItemView.TagClickListener() {
            @Override
            public void onTagClick(int position, String text) {
                taps.add(position + ":" + text);
            }

            @Override
            public void onTagLongClick(int position, String text) {
            }

            @Override
            public void onTagsCleared(int position) {
            }
        });
        tags.setIsTagViewClickable(true);
        tags.setTags(Arrays.asList("猫", "演唱会", "美食"));
        tags.setTags(Arrays.asList("演唱会", "猫"));

        tags.getChildAt(1).performClick();
        assertEquals(Arrays.asList("1:猫"), taps);
        assertEquals(2, tags.getChildCount());
        tags.removeAllTags();
        assertEquals(0, tags.getChildCount());
    }
}
